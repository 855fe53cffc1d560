package org.dortador.project.parcours

/**
 * Étape du parcours — un module ou un projet.
 */
sealed interface ParcoursStepPlan {
    /**
     * Sealed, so implementations stay in this package and a when over steps can be exhaustive.
     */
    val code: String
    val title: String

    /** Temps de l'étape, en minutes. */
    val minutes: Int
}
