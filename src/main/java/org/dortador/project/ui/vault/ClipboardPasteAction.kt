/*
 * Turns clipboard text into a new vault entry when invoked as a no-argument callback.
 */
package org.dortador.project.ui.vault

import androidx.compose.ui.platform.ClipboardManager

internal class ClipboardPasteAction(
    private val kind: Int,
    private val clipboard: ClipboardManager,
    private val model: VaultModel
) : () -> Unit {
    override fun invoke() {
        // Missing clipboard text becomes empty, so it reaches the snackbar branch.
        val text = clipboard.getText()?.text.orEmpty()
        if (text.isBlank()) model.snackbar.show("Le presse-papiers est vide")
        else model.newEntryFrom(text)
    }
}
