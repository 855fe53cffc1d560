/*
 * Per-project action: mode 0 puts the model's project form into edit mode for the project, and any
 * other mode marks the project for delete confirmation. In both cases the shared confirmState
 * holder is then set to false, so anything observing it sees false once the action has run.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Project;

import p4.a_2;
import z3.z;

public final class ProjectEditDeleteAction implements a_2 {
    public final int mode;

    public final ProjectsModel model;
    public final Project project;
    public final MutableState confirmState;

    public ProjectEditDeleteAction(ProjectsModel model, Project project, MutableState confirmState, int mode) {
        this.mode = mode;
        this.model = model;
        this.project = project;
        this.confirmState = confirmState;
    }

        @Override
        public final Object invoke() {
            // Both branches write this same false value, after the model call.
            Boolean bool = Boolean.FALSE;
            MutableState state = this.confirmState;
            z unitResult = z.a;
            switch (mode) {
                case 0: {
                    ProjectsModel projectsModel = this.model;
                    ProjectFormMode.Edit edit = new ProjectFormMode.Edit(this.project);
                    projectsModel.setProjectFormMode(edit);
                    state.setValue(bool);
                    return unitResult;
                }
                default: {
                    ProjectsModel projectsModel2 = this.model;
                    Project project = this.project;
                    projectsModel2.setConfirmDeleteProject(project);
                    state.setValue(bool);
                    return unitResult;
                }
            }
        }
    }
