/*
 * Packs the state used by detail sections and on invoke forwards it with the Composer and p2 to
 * one of four functions, returning their result. The six-argument constructor, for classId 0, 1 or
 * 2, stores five MutableState values and an r_2 callback for the three task-detail functions. The
 * other constructor fixes classId 3 and stores a ProjectsModel, two States, a scope, the
 * repositories and a Project for projectDetailContent. Field names do not track what each
 * constructor stores, so the casts in invoke are what tie each slot to its type.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.valriza.db.Project;

import org.dortador.project.db.TeddRepositories;

import p4.r_2;
import p7.a0_2;

public final class ProjectsSectionContent implements p4.o_2 {
    public final int classId;
    /**
     * Declared as Object because it holds the fifth MutableState in the first form and the
     * repositories in the second.
     */
    public final Object $dialogOpen$delegate;
    public final State $editingTask$delegate;
    /**
     * Holds the fourth MutableState in the first form and the a0_2 scope in the second.
     */
    public final Object $errorMessage$delegate;
    public final State $filterStatuses$delegate;
    /**
     * Holds the r_2 update callback in the first form and the Project in the second.
     */
    public final Object $task;
    public final Object $this_TaskDetailView;

    /**
     * Any classId other than 0, 1 or 2 given here reaches the default branch, which expects the
     * second constructor's types.
     */
    public ProjectsSectionContent(int classId, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, MutableState fifthState, r_2 updateCallback) {
        this.classId = classId;
        this.$this_TaskDetailView = firstState;
        this.$task = updateCallback;
        this.$editingTask$delegate = secondState;
        this.$filterStatuses$delegate = thirdState;
        this.$errorMessage$delegate = fourthState;
        this.$dialogOpen$delegate = fifthState;
    }

    public ProjectsSectionContent(ProjectsModel projectsModel, State error, State filterStatuses, a0_2 scope, TeddRepositories repositories, Project project) {
        this.classId = 3;
        this.$this_TaskDetailView = projectsModel;
        this.$editingTask$delegate = error;
        this.$filterStatuses$delegate = filterStatuses;
        this.$errorMessage$delegate = scope;
        this.$dialogOpen$delegate = repositories;
        this.$task = project;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0:
                // These three cases forward p2 as a boxed Integer through a cast, while the
                // default branch unboxes it to an int.
                return ProjectsExpandedPartsKt.taskDetailActions((MutableState) this.$this_TaskDetailView, (r_2) this.$task, (MutableState) this.$editingTask$delegate, (MutableState) this.$filterStatuses$delegate, (MutableState) this.$errorMessage$delegate, (MutableState) this.$dialogOpen$delegate, (Composer) p1, (Integer) p2);
            case 1:
                return ProjectsExpandedPartsKt.taskDetailInfoRow((MutableState) this.$this_TaskDetailView, (r_2) this.$task, (MutableState) this.$editingTask$delegate, (MutableState) this.$filterStatuses$delegate, (MutableState) this.$errorMessage$delegate, (MutableState) this.$dialogOpen$delegate, (Composer) p1, (Integer) p2);
            case 2:
                return ProjectsExpandedPartsKt.taskDetailStatusRow((MutableState) this.$this_TaskDetailView, (r_2) this.$task, (MutableState) this.$editingTask$delegate, (MutableState) this.$filterStatuses$delegate, (MutableState) this.$errorMessage$delegate, (MutableState) this.$dialogOpen$delegate, (Composer) p1, (Integer) p2);
            default: {
                // Each cast restores the type the second constructor stored; a mismatch throws
                // ClassCastException.
                ProjectsModel model = (ProjectsModel) this.$this_TaskDetailView;
                a0_2 scope = (a0_2) this.$errorMessage$delegate;
                TeddRepositories repositories = (TeddRepositories) this.$dialogOpen$delegate;
                Project task = (Project) this.$task;
                Composer composer = (Composer) p1;
                int changed = (Integer) p2;
                // The two State fields go through uncast, since they are already declared as
                // State.
                return ProjectsScreenKt.projectDetailContent(model, this.$editingTask$delegate, this.$filterStatuses$delegate, scope, repositories, task, composer, changed);
            }
        }
    }
}
