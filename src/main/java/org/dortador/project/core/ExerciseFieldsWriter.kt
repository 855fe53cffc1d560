/*
 * Writes an exercise record into the CoreFacts.Fields given as argument and clamps the numbers
 * first: the duration to at least 1, the heart rate to at least 0, and the efficiency to 0.0
 * through 1.0.
 */
package org.dortador.project.core

class ExerciseFieldsWriter(
    val exercise: String,
    val durationSeconds: Int,
    val averageHeartRate: Int,
    val efficiencyScore: Double,
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Unit {
        val fields = value as CoreFacts.Fields
        CoreFacts.apply {
            fields.put("exercice", exercise)
            // A duration of 0 or -5 is written as 1.
            fields.putRaw("duree_secondes", durationSeconds.coerceAtLeast(1).toString())
            fields.putRaw("frequence_cardiaque_moyenne", averageHeartRate.coerceAtLeast(0).toString())
            // A score of 1.7 is clamped to 1.0 before formatAmount formats it.
            fields.putRaw("score_efficacite", formatAmount(efficiencyScore.coerceIn(0.0, 1.0)))
        }
    }
}
