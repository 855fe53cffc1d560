/*
 * A function object that writes a key field and one more field into a CoreFacts.Fields, with names
 * chosen by kind. Kinds 0 to 5 take a String value, and every other kind takes a List<String> that
 * is written raw as an array.
 */
package org.dortador.project.core

internal class CoreFactsFieldWriter(
    private val key: String,
    private val kind: Int,
    private val value: Any?,
) : (CoreFacts.Fields) -> Unit {
    override fun invoke(fields: CoreFacts.Fields) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            // For kinds 0 to 5, a null value or one that is not a String makes the cast throw.
            0 -> { fields.put("goal_id", key); fields.put("titre", value as String) }
            1 -> { fields.put("goal_id", key); fields.put("reflexion", value as String) }
            // Kinds 2 and 3 write the same two field names, so the written fields alone cannot
            // tell them apart.
            2 -> { fields.put("competence_id", key); fields.put("feuille_id", value as String) }
            3 -> { fields.put("competence_id", key); fields.put("feuille_id", value as String) }
            4 -> { fields.put("id", key); fields.put("titre", value as String) }
            5 -> { fields.put("competence_id", key); fields.put("tache_nom", value as String) }
            else -> {
                // Items are JSON objects already, written as they are; an empty list gives [].
                val parcelles = (value as List<String>).joinToString(",")
                // Kind 6, and any kind outside 0 to 5, including negatives, ends up here.
                fields.put("goal_id", key)
                fields.putRaw("parcelles", """[$parcelles]""")
            }
        }
    }
}
