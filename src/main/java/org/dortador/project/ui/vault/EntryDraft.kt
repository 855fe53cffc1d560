package org.dortador.project.ui.vault

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valriza.db.Keychain_item
import org.dortador.project.vault.VaultEntry
import org.dortador.project.vault.VaultFormat

/** Editing draft for one entry, seeded from the opened entry (or empty). */
class EntryDraft(val existing: Keychain_item?, initial: VaultEntry) {
    /**
     * Each field is Compose state, so edits recompose its readers. Secret and content are later
     * saved untrimmed.
     */
    var title by mutableStateOf(initial.title)
    var username by mutableStateOf(initial.username)
    var secret by mutableStateOf(initial.secret)
    var url by mutableStateOf(initial.url)
    var notes by mutableStateOf(initial.notes)
    var content by mutableStateOf(initial.content)
    /**
     * Held as a parsed format. toEntry writes its key only when content is non-empty, otherwise an
     * empty format.
     */
    var format by mutableStateOf(VaultFormat.of(initial.format))

    /** Apply a pasted/opened document: it replaces the content, format auto-detected. */
    fun paste(text: String) {
        content = text
        // The guess replaces any format chosen before the paste.
        format = VaultFormat.guess(text)
    }

    /** The entry as currently shown on screen, with the text fields trimmed. */
    fun toEntry() = VaultEntry(
        title.trim(),
        username.trim(),
        secret,
        url.trim(),
        notes.trim(),
        content,
        if (content.isEmpty()) "" else format.key)
}
