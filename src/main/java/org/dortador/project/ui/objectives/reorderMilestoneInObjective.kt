/*
 * Hands a move between two list positions to the milestone repository, which receives only the
 * objective id and both indexes; no bounds check is made here.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective

import org.dortador.project.db.TeddRepositories

/** Réordonne les jalons au sein de l'objectif */
suspend fun reorderMilestoneInObjective(
    repositories: TeddRepositories,
    objective: Objective,
    fromIndex: Int,
    toIndex: Int
) {
    repositories.milestones.reorderInObjective(
        objectiveId = objective.id,
        fromIndex = fromIndex,
        toIndex = toIndex
    )
}
