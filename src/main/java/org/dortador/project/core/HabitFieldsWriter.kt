/*
 * Writes the given habit id under habitude_id in the CoreFacts.Fields given as argument.
 */
package org.dortador.project.core

class HabitFieldsWriter(val habitId: String) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Unit {
        val fields = value as CoreFacts.Fields
        CoreFacts.apply {
            fields.put("habitude_id", habitId)
        }
    }
}
