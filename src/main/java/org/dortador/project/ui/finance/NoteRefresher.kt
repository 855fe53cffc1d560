/*
 * Refreshes one state from another: refresh passes the key and the source's current text to the
 * suspending resolver and stores its non-null answer in target.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState

internal class NoteRefresher(
    private val resolver: suspend (String, String) -> String?,
    private val key: String,
    private val source: MutableState<String>,
    private val target: MutableState<String>,
) {
    suspend fun refresh() {
        val amt = source.value
        val st = resolver(key, amt)
        // A null result keeps the current value.
        target.value = st ?: target.value
    }
}
