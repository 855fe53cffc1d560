/*
 * Writes one new value into a single MutableState when invoked, picked by kind from thirty
 * branches. Kinds 0 to 2, 4 and 5 write null. Kinds 6, 8, 9, 14, 15, 20 and 25 write true. Kinds
 * 7, 10 to 13, 16, 21, 24 and 26 write false. Kinds 3, 17, 22, 23, 27, 28 and any other value
 * invert the current boolean, while 18 and 19 pass the current list and a new PieceLink or
 * PieceImage to a4.x.I1 and store the result.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.MutableState;

import java.util.List;

import org.dortador.project.portfolio.PieceImage;
import org.dortador.project.portfolio.PieceLink;

// Modifie un état de composition ; kind choisit la nouvelle valeur.
public final class StateToggleAction implements p4.a_2 {
    public final int kind;
    public final MutableState state;

    public StateToggleAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                state.setValue(null);
                return z3.z.a;
            case 1:
                state.setValue(null);
                return z3.z.a;
            case 2:
                state.setValue(null);
                return z3.z.a;
            case 3:
                // Every inverting kind requires the current value to be a Boolean. Unboxing a null
                // throws NullPointerException, and a value of another type throws
                // ClassCastException.
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return z3.z.a;
            case 4:
                state.setValue(null);
                return z3.z.a;
            case 5:
                state.setValue(null);
                return z3.z.a;
            case 6:
                // For kinds like this one, the value written is fixed by kind alone. The current
                // state is never read first.
                state.setValue(Boolean.valueOf(true));
                return z3.z.a;
            case 7:
                state.setValue(Boolean.valueOf(false));
                return z3.z.a;
            case 8:
                state.setValue(Boolean.valueOf(true));
                return z3.z.a;
            case 9:
                state.setValue(Boolean.valueOf(true));
                return z3.z.a;
            case 10:
                state.setValue(Boolean.valueOf(false));
                return z3.z.a;
            case 11:
                state.setValue(Boolean.valueOf(false));
                return z3.z.a;
            case 12:
                state.setValue(Boolean.valueOf(false));
                return z3.z.a;
            case 13:
                state.setValue(Boolean.valueOf(false));
                return z3.z.a;
            case 14:
                state.setValue(Boolean.valueOf(true));
                return z3.z.a;
            case 15:
                state.setValue(Boolean.valueOf(true));
                return z3.z.a;
            case 16:
                state.setValue(Boolean.valueOf(false));
                return z3.z.a;
            case 17:
                // This is the same inversion as kind 3, done through a local of type Object that
                // is cast back to MutableState.
                Object s1 = state;
                ((MutableState) s1).setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return z3.z.a;
            case 18:
                // The state must hold a List here. Whatever a4.x.I1 returns for that list and the
                // new PieceLink replaces the state's value.
                state.setValue(a4.x.I1((List) state.getValue(), new PieceLink("", "")));
                return z3.z.a;
            case 19:
                // Works like kind 18, but with a PieceImage instead of a PieceLink.
                state.setValue(a4.x.I1((List) state.getValue(), new PieceImage("", "")));
                return z3.z.a;
            case 20:
                state.setValue(Boolean.valueOf(true));
                return z3.z.a;
            case 21:
                state.setValue(Boolean.valueOf(false));
                return z3.z.a;
            case 22:
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return z3.z.a;
            case 23:
                Object state2 = state;
                ((MutableState) state2).setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return z3.z.a;
            case 24:
                state.setValue(Boolean.valueOf(false));
                return z3.z.a;
            case 25:
                state.setValue(Boolean.valueOf(true));
                return z3.z.a;
            case 26:
                state.setValue(Boolean.valueOf(false));
                return z3.z.a;
            case 27:
                Object state1 = state;
                Boolean v = (Boolean) state.getValue();
                ((MutableState) state1).setValue(!v.booleanValue());
                return z3.z.a;
            case 28:
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return z3.z.a;
            // Unknown kinds fall through to this branch and invert the boolean, so a kind above 28
            // acts as a toggle rather than doing nothing.
            default:
                Object s = state;
                Boolean current = (Boolean) state.getValue();
                ((MutableState) s).setValue(!current.booleanValue());
                return z3.z.a;
        }
    }
}
