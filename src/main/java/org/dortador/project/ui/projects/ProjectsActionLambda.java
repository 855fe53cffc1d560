/*
 * Runs one of four small actions on an untyped target and argument, chosen by mode, and always
 * returns z.a. The caller must pair each mode with the right types. Mode 0 needs two MutableState
 * holders, modes 1 and 2 need a ProjectsModel with an Organization or a ProjectStatus, and any
 * other mode needs a ProjectsModel with a State holding a List. A mismatch throws
 * ClassCastException.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.util.x;

import com.valriza.db.Organization;
import com.valriza.db.ProjectStatus;

import java.util.List;

import p4.a_2;
import z3.z;

public final class ProjectsActionLambda implements a_2 {
    public final int mode;
    public final Object target;
    public final Object argument;

    public ProjectsActionLambda(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                MutableState state = (MutableState) this.target;
                MutableState query = (MutableState) this.argument;
                // Sets the target holder to true and the argument holder to an empty string in the
                // same call.
                state.setValue(true);
                query.setValue("");
                break;
            }
            case 1: {
                ProjectsModel model = (ProjectsModel) this.target;
                Organization org = (Organization) this.argument;
                model.deleteOrganization(org);
                break;
            }
            case 2: {
                ProjectsModel model2 = (ProjectsModel) this.target;
                ProjectStatus status = (ProjectStatus) this.argument;
                model2.deleteStatus(status);
                break;
            }
            default: {
                ProjectsModel model3 = (ProjectsModel) this.target;
                State statusesState = (State) this.argument;
                // The list is read when invoked, so changes to statusesState after construction
                // are seen here.
                List statuses = (List) statusesState.getValue();
                // The new-task status id comes from the ProjectStatus that x.r1 returns for the
                // list. The cast fails if that value is not a ProjectStatus.
                model3.setNewTaskForStatusId(((ProjectStatus) x.r1(statuses)).getId());
                break;
            }
        }
        return z.a;
    }
}
