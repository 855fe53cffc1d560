/*
 * Zero-argument action bound to one mind map row. By variant, it opens the map in the model or
 * sets the model's attachments from the map's objective id or from its skill id.
 */
package org.dortador.project.ui.mindmap;

import com.valriza.db.Mind_map;

import java.util.List;

import z3.z;

public final class MindMapItemAction implements p4.a_2 {
    // Selects which map action invoke() performs.
    public final int variant;
    public final MindMapModel model;
    public final Mind_map map;

    public MindMapItemAction(MindMapModel model, Mind_map map, int variant) {
        this.variant = variant;
        this.model = model;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        z unit = z.a;
        Mind_map map = this.map;
        MindMapModel model = this.model;
        switch (variant) {
            case 0:
                List list = MindMapScreenKt.mapTemplates;
                // Opens by the map's id, read from the row when invoke runs.
                model.open(map.getId());
                return unit;
            case 1:
                List list2 = MindMapScreenKt.mapTemplates;
                // Passes null first and the objective id second. The default branch does the
                // reverse with the skill id, so each call supplies one id and null for the other
                // slot.
                model.setAttachments(null, map.getObjective_id());
                return unit;
            default:
                List list3 = MindMapScreenKt.mapTemplates;
                model.setAttachments(map.getSkill_id(), null);
                return unit;
        }
    }
}
