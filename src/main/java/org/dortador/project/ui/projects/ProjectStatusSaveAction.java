/*
 * Applies a chosen ProjectStatus: on invoke it stores the status id in selectedIdState, then calls
 * the r_2 callback with five strings taken from four MutableState holders and the status itself.
 * The holders are read at invoke time, so the callback gets their current contents, not those at
 * construction. Both mode values run the same steps in the same order.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.MutableState;

import com.valriza.db.ProjectStatus;

import p4.a_2;
import p4.r_2;
import z3.z;

public final class ProjectStatusSaveAction implements a_2 {
    public final int mode;

    /**
     * The status whose id is both stored and forwarded.
     */
    public final ProjectStatus status;
    public final r_2 callback;
    /**
     * Written before the callback is invoked.
     */
    public final MutableState selectedIdState;
    /**
     * firstState through fourthState must each hold a String or null; any other type fails the
     * casts.
     */
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    public ProjectStatusSaveAction(ProjectStatus status, r_2 callback, MutableState selectedIdState, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, int mode) {
        this.mode = mode;
        this.status = status;
        this.callback = callback;
        this.selectedIdState = selectedIdState;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

        @Override
        public final Object invoke() {
            switch (this.mode) {
                case 0: {
                    ProjectStatus status2 = this.status;
                    this.selectedIdState.setValue(status2.getId());
                    r_2 updateCallback = this.callback;
                    MutableState mutableState = this.firstState;
                    String str = (String) mutableState.getValue();
                    MutableState mutableState2 = this.secondState;
                    String str2 = (String) mutableState2.getValue();
                    // The id is read from the status again rather than read back from
                    // selectedIdState.
                    String id = status2.getId();
                    MutableState mutableState3 = this.thirdState;
                    String str3 = (String) mutableState3.getValue();
                    MutableState mutableState4 = this.fourthState;
                    // Argument order is first, second, status id, third, fourth. For example, "A",
                    // "B", status "s1", "C", "D" gives callback.invoke("A", "B", "s1", "C", "D").
                    updateCallback.invoke(str, str2, id, str3, (String) mutableState4.getValue());
                    return z.a;
                }
                // Same sequence as mode 0.
                default: {
                    ProjectStatus status3 = this.status;
                    this.selectedIdState.setValue(status3.getId());
                    r_2 updateCallback2 = this.callback;
                    MutableState mutableState5 = this.firstState;
                    String str4 = (String) mutableState5.getValue();
                    MutableState mutableState6 = this.secondState;
                    String str5 = (String) mutableState6.getValue();
                    String id2 = status3.getId();
                    MutableState mutableState7 = this.thirdState;
                    String str6 = (String) mutableState7.getValue();
                    MutableState mutableState8 = this.fourthState;
                    updateCallback2.invoke(str4, str5, id2, str6, (String) mutableState8.getValue());
                    return z.a;
                }
            }
        }
    }
