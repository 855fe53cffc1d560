/*
 * Zero-argument action bound to one mind map node that, by variant, adds a child or a sibling to
 * it and then opens notes, or toggles its collapse. It holds the node row and reads its id each
 * time invoke runs.
 */
package org.dortador.project.ui.mindmap;

import com.valriza.db.Mind_map_node;

import java.util.List;

import z3.z;

public final class NodeMenuAction implements p4.a_2 {
    // Selects which node action invoke() performs.
    public final int variant;
    public final MindMapModel model;
    public final Mind_map_node node;

    public NodeMenuAction(MindMapModel model, Mind_map_node node, int variant) {
        this.variant = variant;
        this.model = model;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        z unit = z.a;
        Mind_map_node node = this.node;
        MindMapModel model = this.model;
        switch (variant) {
            case 0:
                List list = MindMapScreenKt.mapTemplates;
                model.addChild(node.getId());
                // Notes open only after the child is added. The collapse branch leaves the notes
                // state untouched.
                model.setNotesOpen(true);
                return unit;
            case 1:
                List list2 = MindMapScreenKt.mapTemplates;
                model.addSibling(node.getId());
                // Same sequence as case 0, for a sibling.
                model.setNotesOpen(true);
                return unit;
            default:
                List list3 = MindMapScreenKt.mapTemplates;
                model.toggleCollapse(node.getId());
                return unit;
        }
    }
}
