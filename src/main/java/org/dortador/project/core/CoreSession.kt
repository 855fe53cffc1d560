package org.dortador.project.core

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** Session du cœur fournie à l'arbre de composition. */
val LocalCoreSession = staticCompositionLocalOf<CoreSession?> { null }

/** « morning | afternoon | evening | night » depuis une horloge injectée. */
fun currentTimeOfDay(nowMillis: Long): String {
    // Hour is taken in UTC with no zone offset, so 13:30 UTC gives 13, which is afternoon. A
    // negative input yields a negative hour, which falls to night.
    val heure = ((nowMillis / 3_600_000L) % 24L).toInt()
    return when (heure) {
        in 6..11 -> "morning"
        in 12..17 -> "afternoon"
        in 18..23 -> "evening"
        else -> "night"
    }
}

/**
 * Lit la valeur d'un champ d'un JSON plat sans dépendance externe
 * (chaîne entre guillemets ou valeur brute jusqu'à ',' ou '}'), null si absent.
 */
internal fun jsonField(json: String, name: String): String? {
    // The colon must follow the name directly, and the first match anywhere wins, nested keys
    // included.
    val key = "\"$name\":"
    val at = json.indexOf(key).takeIf { it >= 0 } ?: return null
    var i = at + key.length
    while (i < json.length && json[i] == ' ') i++
    if (i >= json.length) return null
    if (json[i] == '"') {
        i++
        val end = json.indexOf('"', i).takeIf { it >= 0 } ?: return null
        return json.substring(i, end)
    }
    // A raw value ends at ',' or '}', so {"n": 5} gives "5".
    val end = generateSequence(i) { it + 1 }.firstOrNull { it >= json.length || json[it] == ',' || json[it] == '}' } ?: json.length
    return json.substring(i, end).trim().ifEmpty { null }
}
