/*
 * Writes a card result into the CoreFacts.Fields given as argument; a null competence id becomes
 * an empty string, and the success flag is written as true or false.
 */
package org.dortador.project.core

class CardResultFieldsWriter(
    val cardId: String,
    val competenceId: String?,
    val succeeded: Boolean,
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Unit {
        val fields = value as CoreFacts.Fields
        CoreFacts.apply {
            fields.put("carte_id", cardId)
            fields.put("competence_id", competenceId ?: "")
            fields.putRaw("reussie", succeeded.toString())
        }
    }
}
