/*
 * A function object that fills a CoreFacts.Fields with one record. The field names depend on kind:
 * 0 and 1 write three strings, and any other kind writes two strings and a raw array.
 */
package org.dortador.project.core

internal class CoreFactsEntryWriter(
    private val key: String,
    private val label: String,
    private val kind: Int,
    private val value: Any?,
) : (CoreFacts.Fields) -> Unit {
    override fun invoke(fields: CoreFacts.Fields) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            // Here value must be a String, or the cast throws.
            0 -> { fields.put("id", key); fields.put("nom", label); fields.put("categorie", value as String) }
            1 -> { fields.put("langue_cible", key); fields.put("tentative", label); fields.put("intention", value as String) }
            else -> {
                // Items are joined unquoted, so ["a","b"] is written as [a,b] and an empty list as
                // [].
                val etapes = (value as List<String>).joinToString(",")
                fields.put("competence_id", key)
                fields.put("titre", label)
                fields.putRaw("etapes", """[$etapes]""")
            }
        }
    }
}
