package org.dortador.project.parcours

/**
 * Une tâche — découpage pédagogique d'un objectif, composée de micros.
 */
data class ParcoursTaskPlan(
    val code: String,
    val title: String,
    val micros: List<ParcoursMicroPlan>,
) {
    /**
     * Sum of micro minutes, recomputed on every read; a task without micros counts 0.
     */
    val minutes: Int get() = micros.sumOf { it.minutes }
}
