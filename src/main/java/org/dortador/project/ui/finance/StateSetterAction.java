/*
 * Writes into one MutableState when its no-argument invoke runs, with the value and the way of
 * writing chosen by a mode fixed at construction. Most modes call setValue with a constant: true,
 * false, null, or the strings reset and recreate. A few route the write through the focus screens'
 * updateBooleanState helpers, and one flips the current boolean. Because the state is untyped,
 * each mode must be paired with a state whose readers accept the value that mode writes.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import java.util.List;

import org.dortador.project.ui.focus.BdnfPauseKt;
import org.dortador.project.ui.focus.FocusScreenKt;
import org.dortador.project.ui.focus.FocusV2HelpersKt;
import org.dortador.project.ui.mindmap.MindMapScreenKt;

public final class StateSetterAction implements p4.a_2 {
    public final MutableState state;
    /**
     * Values 0 to 28 each have a case; anything else, negative values included, takes the default
     * and writes null.
     */
    public final int mode;

    public StateSetterAction(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // each mode writes a fixed value into the shared state
        switch (mode) {
            case 0:
                state.setValue(false);
                return z3.z.a;
            case 1:
                state.setValue(true);
                return z3.z.a;
            case 2:
                state.setValue(true);
                return z3.z.a;
            case 3:
                state.setValue(false);
                return z3.z.a;
            case 4:
                state.setValue(null);
                return z3.z.a;
            case 5:
                state.setValue(false);
                return z3.z.a;
            // Modes 6 and 7 are the only ones writing strings, so their state must accept a String
            // rather than a Boolean.
            case 6:
                state.setValue("reset");
                return z3.z.a;
            case 7:
                state.setValue("recreate");
                return z3.z.a;
            case 8:
                int mode2 = BdnfPauseKt.BDNF_SECONDS;
                state.setValue(true);
                return z3.z.a;
            // Modes 9, 11 and 12 hand the write to FocusScreenKt.updateBooleanState, and modes 20
            // and 21 to the helper in FocusV2HelpersKt, so any behaviour those helpers add applies
            // only to these five modes.
            case 9:
                FocusScreenKt.updateBooleanState(state, true);
                return z3.z.a;
            case 10:
                state.setValue(null);
                return z3.z.a;
            case 11:
                FocusScreenKt.updateBooleanState(state, false);
                return z3.z.a;
            case 12:
                FocusScreenKt.updateBooleanState(state, false);
                return z3.z.a;
            case 13:
                state.setValue(false);
                return z3.z.a;
            case 14:
                state.setValue(false);
                return z3.z.a;
            case 15:
                state.setValue(true);
                return z3.z.a;
            // Requires the state to hold a non-null Boolean: null makes booleanValue throw a
            // NullPointerException and any other type fails the cast; true becomes false and false
            // becomes true.
            case 16:
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return z3.z.a;
            case 17:
                state.setValue(null);
                return z3.z.a;
            case 18:
                state.setValue(true);
                return z3.z.a;
            case 19:
                state.setValue(false);
                return z3.z.a;
            case 20:
                FocusV2HelpersKt.updateBooleanState(state, true);
                return z3.z.a;
            case 21:
                FocusV2HelpersKt.updateBooleanState(state, false);
                return z3.z.a;
            case 22:
                state.setValue(true);
                return z3.z.a;
            case 23:
                state.setValue(false);
                return z3.z.a;
            case 24:
                List mapTemplates = MindMapScreenKt.mapTemplates;
                state.setValue(null);
                return z3.z.a;
            case 25:
                List mapTemplates2 = MindMapScreenKt.mapTemplates;
                state.setValue(false);
                return z3.z.a;
            case 26:
                List mapTemplates3 = MindMapScreenKt.mapTemplates;
                state.setValue(false);
                return z3.z.a;
            case 27:
                List mapTemplates4 = MindMapScreenKt.mapTemplates;
                state.setValue(true);
                return z3.z.a;
            case 28:
                List mapTemplates5 = MindMapScreenKt.mapTemplates;
                state.setValue(true);
                return z3.z.a;
            default:
                state.setValue(null);
                return z3.z.a;
        }
    }
}
