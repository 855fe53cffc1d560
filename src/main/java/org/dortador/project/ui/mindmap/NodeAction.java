/*
 * Zero-argument action bound to one node id that, by variant, adds a child or sibling to that
 * node, toggles its collapse, or selects it and asks the model to center on it.
 */
package org.dortador.project.ui.mindmap;

import java.util.List;

import z3.z;

public final class NodeAction implements p4.a_2 {
    // Selects which node action invoke() performs.
    public final int variant;
    public final MindMapModel model;
    public final String nodeId;

    /**
     * Variants 0, 1 and 2 add a child, add a sibling and toggle collapse. Any other value selects
     * and centers.
     */
    public NodeAction(MindMapModel model, String nodeId, int variant) {
        this.variant = variant;
        this.model = model;
        this.nodeId = nodeId;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        z unit = z.a;
        String nodeId = this.nodeId;
        MindMapModel model = this.model;
        switch (variant) {
            case 0:
                model.addChild(nodeId);
                return unit;
            case 1:
                model.addSibling(nodeId);
                return unit;
            case 2:
                model.toggleCollapse(nodeId);
                return unit;
            default:
                List list = MindMapScreenKt.mapTemplates;
                // Both calls use the same id, so the node being selected is the one the model is
                // asked to center on.
                model.select(nodeId);
                model.setCenterRequest(nodeId);
                return unit;
        }
    }
}
