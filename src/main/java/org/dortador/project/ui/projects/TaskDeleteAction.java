/*
 * Deletes the captured Task through ProjectsModel.deleteTask when invoked, with no confirmation
 * step here, then returns z.a. Every mode value makes that same call.
 */
package org.dortador.project.ui.projects;

import com.valriza.db.Task;

import p4.a_2;
import z3.z;

public final class TaskDeleteAction implements a_2 {
    public final int mode;

    public final ProjectsModel model;
    public final Task task;

    public TaskDeleteAction(ProjectsModel model, Task task, int mode) {
        this.mode = mode;
        this.model = model;
        this.task = task;
    }

        @Override
        public final Object invoke() {
            // Each invocation repeats the delete for the same Task object; what a second call does
            // depends on deleteTask.
            switch (this.mode) {
                case 0: {
                    ProjectsModel projectsModel = this.model;
                    Task task = this.task;
                    projectsModel.deleteTask(task);
                    return z.a;
                }
                default: {
                    ProjectsModel projectsModel2 = this.model;
                    Task task2 = this.task;
                    projectsModel2.deleteTask(task2);
                    return z.a;
                }
            }
        }
    }
