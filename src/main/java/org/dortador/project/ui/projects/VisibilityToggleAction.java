/*
 * Changes one shared MutableState holding a Boolean in one of three ways, chosen by mode. Modes 0
 * and 8 flip the value. Modes 1, 3 and 6 set it to true, and modes 2, 4, 5, 7, 9 and any other
 * value set it to false. Modes 5 to 7 go through ProjectsScreenKt.setStateValue instead of writing
 * the holder directly.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.MutableState;

import p4.a_2;
import z3.z;

public final class VisibilityToggleAction implements a_2 {
    public final int mode;

    public final MutableState state;

    public VisibilityToggleAction(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

        @Override
        public final Object invoke() {
            Boolean bool = Boolean.FALSE;
            MutableState state = this.state;
            z unitResult = z.a;
            switch (mode) {
                case 0: {
                    // The flip reads the current value first, so true becomes false and false
                    // becomes true. A null or non-Boolean value makes the cast or the unboxing
                    // throw.
                    state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                    return unitResult;
                }
                case 1: {
                    state.setValue(true);
                    return unitResult;
                }
                case 2: {
                    state.setValue(bool);
                    return unitResult;
                }
                case 3: {
                    state.setValue(true);
                    return unitResult;
                }
                case 4: {
                    state.setValue(bool);
                    return unitResult;
                }
                case 5: {
                    // Passes the holder and a plain boolean to setStateValue rather than calling
                    // setValue here.
                    ProjectsScreenKt.setStateValue(state, false);
                    return unitResult;
                }
                case 6: {
                    ProjectsScreenKt.setStateValue(state, true);
                    return unitResult;
                }
                case 7: {
                    ProjectsScreenKt.setStateValue(state, false);
                    return unitResult;
                }
                case 8: {
                    state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                    return unitResult;
                }
                case 9: {
                    state.setValue(bool);
                    return unitResult;
                }
                // Any mode outside 0 to 9 also sets the state to false.
                default: {
                    state.setValue(bool);
                    return unitResult;
                }
            }
        }
    }
