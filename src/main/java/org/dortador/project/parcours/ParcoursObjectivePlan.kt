package org.dortador.project.parcours

/**
 * Un objectif pédagogique, découpé en tâches.
 * [outcome] : le résultat attendu de l'objectif.
 */
data class ParcoursObjectivePlan(
    val code: String,
    val title: String,
    val outcome: String?,
    val tasks: List<ParcoursTaskPlan>,
) {
    /**
     * Recomputed on every read from the tasks; an objective with no tasks counts 0.
     */
    val minutes: Int get() = tasks.sumOf { it.minutes }
}
