/*
 * Writes one habit entry into CoreFacts.Fields, with the boolean and the number as raw literals.
 */
package org.dortador.project.core

internal class CoreFactsHabitWriter(
    private val habitId: String,
    private val intensity: Int,
    private val sensations: String,
    private val pulsionCedee: Boolean,
) : (CoreFacts.Fields) -> Unit {
    override fun invoke(fields: CoreFacts.Fields) {
        fields.put("habitude_id", habitId)
        fields.put("sensations_physiques", sensations)
        fields.putRaw("pulsion_cedee", pulsionCedee.toString())
        // The value is clamped to 0..10, so 14 is written as 10 and -2 as 0.
        fields.putRaw("intensite", intensity.coerceIn(0, 10).toString())
    }
}
