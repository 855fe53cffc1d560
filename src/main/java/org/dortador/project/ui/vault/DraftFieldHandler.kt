/*
 * Sends each edit of one text field into the matching EntryDraft property, chosen by a kind code
 * fixed at construction.
 */
package org.dortador.project.ui.vault

import org.dortador.project.vault.VaultFormat

internal class DraftFieldHandler(private val kind: Int, private val draft: EntryDraft) : (String) -> Unit {
    override fun invoke(s: String) {
        // Any kind outside 0 to 5 falls through to notes.
        when (kind) {
            0 -> draft.title = s
            1 -> draft.format = VaultFormat.of(s)
            2 -> draft.content = s
            3 -> draft.username = s
            4 -> draft.secret = s
            5 -> draft.url = s
            else -> draft.notes = s
        }
    }
}
