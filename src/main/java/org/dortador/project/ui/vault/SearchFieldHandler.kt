/*
 * Writes each search-field edit into the model's search query, and both branches take the same
 * action.
 */
package org.dortador.project.ui.vault

internal class SearchFieldHandler(private val kind: Int, private val model: VaultModel) : (String) -> Unit {
    override fun invoke(s: String) {
        when (kind) {
            0 -> model.search = s
            else -> model.search = s
        }
    }
}
