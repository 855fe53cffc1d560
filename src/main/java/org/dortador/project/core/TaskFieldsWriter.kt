/*
 * Writes a task record into the CoreFacts.Fields given as argument; the duration goes through
 * putRaw as plain decimal text, without clamping.
 */
package org.dortador.project.core

class TaskFieldsWriter(
    val competenceId: String,
    val taskName: String,
    val durationSeconds: Long,
    val autoExplanation: String,
    val sheetId: String?,
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Unit {
        val fields = value as CoreFacts.Fields
        CoreFacts.apply {
            fields.put("competence_id", competenceId)
            fields.put("tache_nom", taskName)
            fields.putRaw("duree_secondes", durationSeconds.toString())
            fields.put("auto_explication", autoExplanation)
            // A null sheet id leaves feuille_id out entirely instead of writing an empty value.
            if (sheetId != null) {
                fields.put("feuille_id", sheetId)
            }
        }
    }
}
