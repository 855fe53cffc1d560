/*
 * Creates a milestone task with the given title and the optional minute estimate from
 * nextTaskBlock, then calls onTaskCreated for the milestone. The state is only read and is left
 * unchanged.
 */
package org.dortador.project.ui.objectives

import androidx.compose.runtime.MutableState

import com.valriza.db.Milestone

import org.dortador.project.db.ParentKind
import org.dortador.project.db.TeddRepositories

suspend fun createMilestoneTaskFromMenu(
    repositories: TeddRepositories,
    milestone: Milestone,
    title: String,
    nextTaskBlock: MutableState<Int?>
) {
    repositories.tasks.create(
        parentKind = ParentKind.Milestone,
        title = title,
        parentId = milestone.id,
        estimatedMinutes = nextTaskBlock.value?.toLong()
    )
    repositories.progress.onTaskCreated(milestone.id)
}
