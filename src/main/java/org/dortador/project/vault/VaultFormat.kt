package org.dortador.project.vault

/** Format du contenu d'une entrée ; [key] est la forme stockée dans [VaultEntry.format]. */
enum class VaultFormat(val key: String) {
    Text("text"),
    Markdown("markdown"),
    Json("json");

    companion object {
        /** Une clé inconnue ou vide donne [Text]. */
        fun of(key: String?): VaultFormat = entries.firstOrNull { it.key == key } ?: Text

        /** Devine le format d'un texte collé. */
        fun guess(text: String): VaultFormat {
            val t = text.trim()
            return when {
                (t.startsWith("{") && t.endsWith("}")) || (t.startsWith("[") && t.endsWith("]")) -> Json
                t.lines().any { it.startsWith("#") || it.startsWith("- ") || it.startsWith("```") } -> Markdown
                else -> Text
            }
        }
    }
}
