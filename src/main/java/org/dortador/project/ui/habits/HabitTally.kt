package org.dortador.project.ui.habits

/**
 * Comptages d'une habitude : observations (hors validations), franchissements et validations.
 */
data class HabitTally(
    val habit: String,
    val observations: Int,
    val crossings: Int,
    /** Nombre d'observations au résultat « validated ». */
    val validations: Int = 0,
) {
    /**
     * Whole-number percentage, rounded down: 2 crossings out of 3 observations gives 66. It is 0
     * when there are no observations.
     */
    val crossingRate: Int get() = if (observations == 0) 0 else crossings * 100 / observations
}
