/*
 * Describes a project step whose time is always the sum of its actions' minutes.
 */
package org.dortador.project.parcours

/** Projet — une étape regroupant des actions. */
data class ParcoursProjectPlan(
    override val code: String,
    override val title: String,
    val context: String?,
    val deliverables: List<String>,
    val levelName: String?,
    val levelDesc: String?,
    val actions: List<ParcoursActionPlan>,
) : ParcoursStepPlan {
    /**
     * Recomputed on every read, so an empty actions list gives 0.
     */
    override val minutes: Int get() = actions.sumOf { it.minutes }
}
