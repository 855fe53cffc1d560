/*
 * Runs a navigation callback for one mind map when invoked. The 2-argument constructor fixes kind
 * to 2; the 3-argument constructor lets a caller choose kind 0 or 1, which both pass the map's id
 * straight to onNavigate.
 */
package org.dortador.project.ui.notes;

import com.valriza.db.Mind_map;

import org.dortador.project.ui.nav.NavIntent;
import org.dortador.project.ui.nav.Section;

import p4.l_2;

// Navigation vers une carte mentale ; kind choisit l'action.
public final class MindMapNavAction implements p4.a_2 {
    public final int kind;
    public final Mind_map mindMap;
    public final l_2 onNavigate;

    public MindMapNavAction(Mind_map mindMap, l_2 onNavigate) {
        kind = 2;
        this.mindMap = mindMap;
        this.onNavigate = onNavigate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                onNavigate.invoke(mindMap.getId());
                return z3.z.a;
            case 1:
                onNavigate.invoke(mindMap.getId());
                return z3.z.a;
            default:
                // Any kind other than 0 or 1 lands here. The id goes to NavIntent first, and then
                // the callback gets Section.MindMaps instead of an id, so what onNavigate receives
                // depends on kind.
                NavIntent.INSTANCE.openMindMap(mindMap.getId());
                onNavigate.invoke(Section.MindMaps);
                return z3.z.a;
        }
    }

    public MindMapNavAction(l_2 onNavigate, Mind_map mindMap, int kind) {
        this.kind = kind;
        this.onNavigate = onNavigate;
        this.mindMap = mindMap;
    }
}
