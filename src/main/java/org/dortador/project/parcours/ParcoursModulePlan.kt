package org.dortador.project.parcours

/** Socle — un module regroupant des objectifs pédagogiques. */
data class ParcoursModulePlan(
    override val code: String,
    override val title: String,
    val summary: String?,
    val objectives: List<ParcoursObjectivePlan>,
) : ParcoursStepPlan {
    /**
     * Recomputed on every read from the objectives; a module with no objectives counts 0 minutes.
     */
    override val minutes: Int get() = objectives.sumOf { it.minutes }
}
