/*
 * Runs one of three ProjectsModel actions on a single captured Project, chosen by mode, and always
 * returns z.a. Mode 0 deletes at once, mode 1 opens the project form in edit mode, and any other
 * mode only records the project as awaiting delete confirmation.
 */
package org.dortador.project.ui.projects;

import com.valriza.db.Project;

import p4.a_2;
import z3.z;

public final class ProjectActionHandler implements a_2 {
    public final int mode;

    public final ProjectsModel model;
    public final Project project;

    public ProjectActionHandler(ProjectsModel model, Project project, int mode) {
        this.mode = mode;
        this.model = model;
        this.project = project;
    }

        @Override
        public final Object invoke() {
            switch (this.mode) {
                case 0: {
                    ProjectsModel projectsModel3 = this.model;
                    Project project = this.project;
                    // Deletes without the confirmation step that the default branch sets up.
                    projectsModel3.deleteProject(project);
                    return z.a;
                }
                case 1: {
                    ProjectsModel projectsModel2 = this.model;
                    ProjectFormMode.Edit edit = new ProjectFormMode.Edit(this.project);
                    // Each invocation wraps the project in a new ProjectFormMode.Edit.
                    projectsModel2.setProjectFormMode(edit);
                    return z.a;
                }
                default: {
                    ProjectsModel projectsModel = this.model;
                    projectsModel.setConfirmDeleteProject(this.project);
                    return z.a;
                }
            }
        }
    }
