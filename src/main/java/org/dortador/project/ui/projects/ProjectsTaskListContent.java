/*
 * Turns a four-argument invoke into a task view call. The Task, the List of tasks, a Composer and
 * an Integer are cast in order and sent with the captured model to a ProjectsScreenKt function:
 * compactTaskSheet when mode is 0, or expandedTaskDetailScope for any other mode. The target's
 * result is returned unchanged.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;

import com.valriza.db.Task;

import java.util.List;

import p4.q;

public final class ProjectsTaskListContent implements q {
    public final int mode;

    public final ProjectsModel model;

    public ProjectsTaskListContent(ProjectsModel model, int mode) {
        this.mode = mode;
        this.model = model;
    }

        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
            // A null fourth argument fails when unboxed to int, before either target runs.
            switch (this.mode) {
                case 0: {
                    Task task = (Task) obj;
                    List tasks = (List) obj2;
                    Composer composer = (Composer) obj3;
                    int intValue = (Integer) obj4;
                    return ProjectsScreenKt.compactTaskSheet(this.model, task, tasks, composer, intValue);
                }
                default: {
                    Task task2 = (Task) obj;
                    List tasks2 = (List) obj2;
                    Composer composer2 = (Composer) obj3;
                    int intValue2 = (Integer) obj4;
                    return ProjectsScreenKt.expandedTaskDetailScope(this.model, task2, tasks2, composer2, intValue2);
                }
            }
        }
    }
