/*
 * Draws the vault screen from one VaultModel, which every composable below reads and writes, so a
 * tap in one place changes a field and the next recomposition shows the result elsewhere. The
 * window class chooses the frame, and both frames end in vaultPanelContent. That function picks
 * one pane by a fixed order of checks: cipher availability, loading, creation, no keychain,
 * locked, then open. Inside an open keychain, showVaultBody picks again between the draft editor,
 * one entry's card and the filtered list. Deletions go through two confirmation dialogs, each held
 * in a nullable model field.
 */
package org.dortador.project.ui.vault

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddConfirmDialog
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddListCard
import org.dortador.project.ui.TeddScreenHeader
import org.dortador.project.ui.TeddSearchField
import org.dortador.project.ui.TeddSnackbarHost
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.rememberSettingsDrawer
import org.dortador.project.ui.teddPasswordTransformation
import org.dortador.project.vault.VaultCipher
import org.dortador.project.vault.VaultFormat

/**
 * The vault screen: keychains, each locked by its passphrase (or opened by the device secret), and
 * the entries of the selected one. Compact windows put the keychains in a chip row above the body
 * and the bottom nav below; wider windows give them a column beside the navigation rail.
 */
@Composable
fun VaultScreen(
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The same model goes to both frames, so the chips, the column and the panel all read one
    // selection, one draft and one error.
    val model = rememberVaultModel(repos)
    WithWindowClass(modifier.fillMaxSize()) { wc ->
        if (wc == WindowClass.Compact) showCompact(model, onNavigate) else showVaultExpanded(model, onNavigate)
    }
    // Composed after the frame, so it appears over either layout while confirmDeleteItem holds an
    // entry. Dismissing sets the field back to null. A blank title such as "  " is shown as "Sans
    // titre".
    model.confirmDeleteItem?.let { e ->
        TeddConfirmDialog(
            "Supprimer l'entrée ?", "« ${e.entry.title.ifBlank { "Sans titre" }} » sera effacée du trousseau.", "Supprimer",
            onConfirm = { model.deleteItem(e) }, onDismiss = { model.confirmDeleteItem = null },
        )
    }
    // Works like the entry dialog, but confirming passes the keychain to deleteKeychain. Its
    // message shows the keychain name as it is stored.
    model.confirmDeleteKeychain?.let { kc ->
        TeddConfirmDialog(
            "Supprimer le trousseau ?", "« ${kc.name} » et toutes ses entrées seront effacés.", "Supprimer",
            onConfirm = { model.deleteKeychain(kc) }, onDismiss = { model.confirmDeleteKeychain = null },
        )
    }
}

/**
 * In the compact frame, the panel takes all the height the bottom nav leaves, through weight. The
 * snackbar floats over the panel's bottom edge and does not push content.
 */
@Composable
internal fun showCompact(model: VaultModel, onNavigate: (Section) -> Unit) {
    // The status bar inset is applied to the whole column. The navigation bar inset is applied
    // only to the nav, so each system bar is cleared once.
    Column(Modifier.fillMaxSize().background(TeddTokens.bg).statusBarsPadding()) {
        Box(Modifier.weight(1f).fillMaxWidth()) {
            vaultPanelContent(model, compact = true)
            // The 28 dp bottom padding lifts the snackbar off the panel's lower edge.
            TeddSnackbarHost(model.snackbar, Modifier.align(Alignment.BottomCenter).padding(bottom = 28.dp))
        }
        TeddBottomNav(Section.Vault, onNavigate, modifier = Modifier.navigationBarsPadding())
    }
}

/**
 * In the wide frame, the settings drawer wraps the whole row and the rail gets the drawer state to
 * open it. The keychains column sits between the rail and the panel, which is why the panel is
 * called with compact = false and draws no chips.
 */
@Composable
internal fun showVaultExpanded(model: VaultModel, onNavigate: (Section) -> Unit) {
    val drawer = rememberSettingsDrawer()
    SettingsDrawerHost(drawer, onNavigate) {
        Row(Modifier.fillMaxSize().background(TeddTokens.bg)) {
            TeddNavRail(Section.Vault, onNavigate, VaultExpandedDrawerOpen(drawer))
            // The keychains column is 240 dp wide, and the panel box takes the rest of the row
            // through weight.
            showKeychainsColumn(model)
            Box(Modifier.weight(1f).fillMaxSize()) {
                vaultPanelContent(model, compact = false)
                TeddSnackbarHost(model.snackbar, Modifier.align(Alignment.BottomCenter).padding(bottom = 28.dp))
            }
        }
    }
}

/** Header, then the unavailable notice, the create form, the unlock pane or the open keychain. */
@Composable
internal fun vaultPanelContent(model: VaultModel, compact: Boolean) {
    // The whole panel scrolls as one column. Compact windows use the narrower s4 side padding, and
    // wider ones use s8.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(horizontal = if (compact) TeddSpace.s4 else TeddSpace.s8, vertical = TeddSpace.s4),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
    ) {
        TeddScreenHeader("Coffre", subtitle = "Tes secrets, chiffrés sur cet appareil, rangés par trousseau.")
        // When the cipher is missing, only the header and the notice are shown. return@Column
        // leaves the column lambda, so nothing below it is composed.
        if (!VaultCipher.isAvailable) {
            unavailableContent()
            return@Column
        }
        // Until the model reports loaded, only the header shows, so "Aucun trousseau" never
        // appears for a list that has not been read yet.
        if (!model.loaded) return@Column
        // The chips appear only in compact mode and only when there is at least one keychain. With
        // none, the empty state's own action offers creation.
        if (compact && model.keychains.isNotEmpty()) showKeychainChips(model)
        val keychain = model.selectedKeychain
        // The order of the branches matters. creating wins first, so the create form replaces even
        // an open keychain. A null keychain is checked before unlocked, so showUnlockPane is never
        // reached here without a selection.
        when {
            model.creating -> createKeychainForm(model)
            // The action opens the form and clears any earlier error, so the form starts with no
            // stale message.
            keychain == null -> TeddEmptyState(
                "Aucun trousseau", description = "Crée un trousseau pour y ranger tes mots de passe et documents.",
                icon = "lock", actionLabel = "Créer un trousseau", onAction = { model.creating = true; model.error = null },
            )
            !model.unlocked -> showUnlockPane(model)
            else -> showVaultBody(model)
        }
    }
}

/** Shown where the platform has no cipher for the vault. */
@Composable
fun Unavailable() {
    // This uses the same empty-state card as the rest of the screen, with no action button because
    // no actionLabel is passed.
    TeddEmptyState(
        "Coffre indisponible",
        description = "Le chiffrement du coffre n'est pas disponible sur cet appareil.",
        icon = "lock",
    )
}

@Composable
internal fun showKeychainChips(model: VaultModel) {
    // The row scrolls sideways when the chips overflow. A chip is selected when its id equals the
    // selected keychain's id.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
        for (kc in model.keychains) {
            // The lock icon marks only keychains that are not unlocked, and an unlocked one shows
            // no icon.
            TeddFilterChip(kc.name, kc.id == model.selectedKeychain?.id, { model.select(kc.id) }, icon = if (model.isUnlocked(kc.id)) null else "lock")
        }
        // This last chip starts creation and stays highlighted while the form is open.
        TeddFilterChip("Nouveau trousseau", model.creating, { model.creating = true; model.error = null }, icon = "plus")
    }
}

/**
 * This is the wide-layout list of keychains. It uses the same selection rule and lock marker as
 * the chips, with a ghost button to start creation.
 */
@Composable
internal fun showKeychainsColumn(model: VaultModel) {
    Column(
        Modifier.width(240.dp).fillMaxSize().padding(TeddSpace.s4),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
    ) {
        Text("Trousseaux", color = TeddTokens.inkMuted, style = TeddType.overline)
        for (kc in model.keychains) {
            TeddListCard({ model.select(kc.id) }, selected = kc.id == model.selectedKeychain?.id) {
                Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2), verticalAlignment = Alignment.CenterVertically) {
                    if (!model.isUnlocked(kc.id)) lockIconContent()
                    Text(kc.name, color = TeddTokens.ink, style = TeddType.bodyStrong)
                }
            }
        }
        TeddButton("Nouveau trousseau", { model.creating = true; model.error = null }, kind = TeddButtonKind.Ghost, icon = "plus")
    }
}

/** Name and passphrase; a blank passphrase makes an automatic keychain opened by the device secret. */
@Composable
private fun createKeychainForm(model: VaultModel) {
    // Both values live in plain remember. They survive recomposition but start empty each time the
    // form enters composition again, for example after Annuler followed by Nouveau trousseau.
    var name by remember { mutableStateOf("") }
    var passphrase by remember { mutableStateOf("") }
    TeddCard(Modifier.fillMaxWidth(), title = "Nouveau trousseau") {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            TeddField("Nom", name, { name = it }, placeholder = "Personnel")
            TeddField("Phrase secrète", passphrase, { passphrase = it }, visualTransformation = teddPasswordTransformation())
            Text(
                "Laisse la phrase vide pour un mot de passe automatique : le trousseau ne s'ouvrira que sur cet appareil.",
                color = TeddTokens.inkMuted, style = TeddType.caption,
            )
            // Any model error, such as a failed create, is shown under the fields until something
            // clears model.error.
            model.error?.let { Text(it, color = TeddTokens.inkMuted, style = TeddType.caption) }
            if (model.busy) openingTextContent()
            Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                // Créer is disabled while busy, so a second tap cannot start another create. The
                // name and passphrase are passed as typed, a blank passphrase included.
                TeddButton("Créer", { model.create(name, passphrase) }, kind = TeddButtonKind.Primary, enabled = !model.busy, icon = "check")
                // Annuler only clears creating. The form then leaves composition and the typed
                // values are dropped.
                TeddButton("Annuler", { model.creating = false }, kind = TeddButtonKind.Ghost)
            }
        }
    }
}

@Composable
internal fun showUnlockPane(model: VaultModel) {
    // Nothing is drawn if no keychain is selected.
    val keychain = model.selectedKeychain ?: return
    // The field is keyed on the keychain id, so switching keychains gives a fresh empty field. A
    // phrase typed for one keychain is never sent to another.
    var passphrase by remember(keychain.id) { mutableStateOf("") }
    TeddCard(Modifier.fillMaxWidth(), title = keychain.name, subtitle = "Verrouillé") {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            // An automatic keychain opens with the device secret, so it asks for no phrase.
            if (!model.selectedIsAuto) {
                TeddField("Phrase secrète", passphrase, { passphrase = it }, visualTransformation = teddPasswordTransformation())
            }
            model.error?.let { Text(it, color = TeddTokens.inkMuted, style = TeddType.caption) }
            if (model.busy) openingTextContent()
            Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                // unlock always receives passphrase. For an automatic keychain it is still empty,
                // because the field is never shown.
                TeddButton("Déverrouiller", { model.unlock(passphrase) }, kind = TeddButtonKind.Primary, enabled = !model.busy, icon = "lock")
                // This button only asks for confirmation. The keychain is deleted from the dialog.
                TeddButton("Supprimer le trousseau", { model.confirmDeleteKeychain = keychain }, kind = TeddButtonKind.Ghost, icon = "trash")
            }
        }
    }
}

/** The open keychain: the entry editor, one entry's detail, or the searchable list. */
@Composable
internal fun showVaultBody(model: VaultModel) {
    val clipboard = LocalClipboardManager.current
    // Puts the value on the clipboard and names what was copied, so copying the username shows
    // "Identifiant copié".
    val onCopy: (String, String) -> Unit = { label, value ->
        clipboard.setText(AnnotatedString(value))
        model.snackbar.show("$label copié")
    }
    // The entries are read once per composition and shared by the entry lookup and the list.
    val entries = model.openEntries()
    val draft = model.draft
    // The entry is looked up by row id. If selectedItemId is null or matches no entry, open is
    // null and the list is shown instead.
    val open = entries.firstOrNull { it.row.id == model.selectedItemId }
    when {
        // An active draft, for a new entry or an edit, takes precedence and hides both the card
        // and the list.
        draft != null -> entryEditorContent(draft, model)
        open != null -> showEntryCard(open, model, onCopy)
        else -> {
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                TeddButton("Nouvelle entrée", { model.newEntry() }, kind = TeddButtonKind.Primary, icon = "plus")
                TeddButton("Coller", ClipboardPasteAction(0, clipboard, model), icon = "copy")
                TeddButton("Verrouiller", { model.lock() }, kind = TeddButtonKind.Ghost, icon = "lock")
                // Like the unlock pane, this only arms the confirmation dialog for the selected
                // keychain.
                TeddButton("Supprimer le trousseau", { model.confirmDeleteKeychain = model.selectedKeychain }, kind = TeddButtonKind.Ghost, icon = "trash")
            }
            // The query lives in model.search, so it stays when an entry card is opened and then
            // closed.
            TeddSearchField(model.search, SearchFieldHandler(0, model), "Rechercher une entrée")
            showVaultBodyList(model, entries)
        }
    }
}

@Composable
internal fun showVaultBodyList(model: VaultModel, entries: List<OpenEntry>) {
    // The query is trimmed, and an empty result means no filter.
    val query = model.search.trim()
    // The filter matches title, username or url, ignoring case. Notes, secret and content are not
    // searched. For example, " mail " becomes "mail" and matches the title "Gmail".
    val shown = entries.filter {
        query.isEmpty() || it.entry.title.contains(query, ignoreCase = true) || it.entry.username.contains(query, ignoreCase = true) ||
            it.entry.url.contains(query, ignoreCase = true)
    }
    if (shown.isEmpty()) {
        // The wording tells an empty keychain apart from a query with no match.
        TeddEmptyState(if (entries.isEmpty()) "Aucune entrée" else "Aucun résultat", icon = "lock")
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
        for (e in shown) {
            // Tapping a card sets selectedItemId, and on the next composition showVaultBody shows
            // that entry's card.
            TeddListCard({ model.selectedItemId = e.row.id }) {
                Text(e.entry.title.ifBlank { "Sans titre" }, color = TeddTokens.ink, style = TeddType.bodyStrong)
                // The second line falls back to the url when the username is blank. When both are
                // blank, no second line is drawn.
                val sub = e.entry.username.ifBlank { e.entry.url }
                if (sub.isNotBlank()) Text(sub, color = TeddTokens.inkMuted, style = TeddType.caption)
            }
        }
    }
}

/** One entry's fields, each with its copy button; the secret stays masked until revealed. */
@Composable
internal fun showEntryCard(e: OpenEntry, model: VaultModel, onCopy: (String, String) -> Unit) {
    // Reveal is keyed on the row id, so opening another entry masks its secret again.
    var reveal by remember(e.row.id) { mutableStateOf(false) }
    TeddCard(Modifier.fillMaxWidth(), title = e.entry.title.ifBlank { "Sans titre" }) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            entryLine("Identifiant", e.entry.username, { onCopy("Identifiant", e.entry.username) })
            // The mask is capped at 12 bullets. A 5-character secret shows 5 bullets and a
            // 30-character one shows 12. Copy always copies the real secret, revealed or not.
            entryLine("Secret", if (reveal) e.entry.secret else "•".repeat(e.entry.secret.length.coerceAtMost(12)), { onCopy("Secret", e.entry.secret) }) {
                TeddIconButton({ reveal = !reveal }) { TeddIcon(if (reveal) "eye-off" else "eye", size = 16.dp, tint = TeddTokens.inkMuted) }
            }
            // Address and notes get null for onCopy, so entryLine draws no Copier button for them.
            entryLine("Adresse", e.entry.url, null)
            entryLine("Notes", e.entry.notes, null)
            // The content block appears only for non-empty content. The format goes through
            // VaultFormat.of, so a blank or unknown key is shown as text.
            if (e.entry.content.isNotEmpty()) showContentBlock(e.entry.content, VaultFormat.of(e.entry.format)) { onCopy("Contenu", e.entry.content) }
            Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                TeddButton("Modifier", { model.edit(e) }, kind = TeddButtonKind.Primary, icon = "edit")
                TeddButton("Supprimer", { model.confirmDeleteItem = e }, kind = TeddButtonKind.Ghost, icon = "trash")
                // Retour clears the selection, and showVaultBody falls back to the list.
                TeddButton("Retour", { model.selectedItemId = null }, kind = TeddButtonKind.Ghost, icon = "arrow-left")
            }
        }
    }
}

@Composable
private fun entryLine(label: String, value: String, onCopy: (() -> Unit)?, extra: @Composable () -> Unit = {}) {
    // A blank value draws nothing, not even its label or extra. A blank secret therefore hides its
    // reveal button as well.
    if (value.isBlank()) return
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
        // Weight 1 lets the label and value take the free width, which pushes extra and the copy
        // button to the row's end.
        Column(Modifier.weight(1f)) {
            Text(label, color = TeddTokens.inkMuted, style = TeddType.caption)
            Text(value, color = TeddTokens.ink, style = TeddType.body)
        }
        extra()
        if (onCopy != null) TeddButton("Copier", onCopy, kind = TeddButtonKind.Ghost, icon = "copy")
    }
}

@Composable
internal fun showContentBlock(content: String, format: VaultFormat, onCopy: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The header names the stored format key, for example "Contenu · markdown".
            Text("Contenu · ${format.key}", Modifier.weight(1f), color = TeddTokens.inkMuted, style = TeddType.caption)
            TeddButton("Copier le contenu", onCopy, kind = TeddButtonKind.Ghost, icon = "copy")
        }
        // The content is drawn as plain monospace text on the sunken surface, whatever its format.
        Text(content, Modifier.fillMaxWidth().background(TeddTokens.surfaceSunken).padding(TeddSpace.s3), color = TeddTokens.ink, style = TeddType.mono)
    }
}

/** The entry form: fields, secret generator, content with its format, and a paste from the clipboard. */
@Composable
internal fun entryEditorContent(draft: EntryDraft, model: VaultModel) {
    val clipboard = LocalClipboardManager.current
    // Reveal is keyed on the draft instance, so each new draft, whether a new entry or another
    // edit, starts masked.
    var reveal by remember(draft) { mutableStateOf(false) }
    // A draft with no existing entry is a new entry, which chooses the card title.
    TeddCard(Modifier.fillMaxWidth(), title = if (draft.existing == null) "Nouvelle entrée" else "Modifier l'entrée") {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            // Each field shows a draft property and writes changes back through a
            // DraftFieldHandler built from the draft and an index.
            TeddField("Titre", draft.title, DraftFieldHandler(0, draft))
            TeddField("Identifiant", draft.username, DraftFieldHandler(3, draft))
            TeddField(
                "Secret", draft.secret, DraftFieldHandler(4, draft),
                visualTransformation = if (reveal) VisualTransformation.None else teddPasswordTransformation(),
                trailing = { TeddIconButton({ reveal = !reveal }) { TeddIcon(if (reveal) "eye-off" else "eye", size = 16.dp, tint = TeddTokens.inkMuted) } },
            )
            // The generated secret replaces draft.secret, and reveal is switched on so the new
            // value is visible at once.
            TeddButton("Générer un secret", { draft.secret = model.generateSecret(); reveal = true }, kind = TeddButtonKind.Ghost, icon = "refresh")
            TeddField("Adresse", draft.url, DraftFieldHandler(5, draft))
            TeddField("Notes", draft.notes, DraftFieldHandler(6, draft))
            TeddField("Contenu", draft.content, DraftFieldHandler(2, draft))
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                // There is one chip per VaultFormat, selected when it equals draft.format. A tap
                // sends that chip's key through a DraftFieldHandler.
                for (f in VaultFormat.entries) TeddFilterChip(f.key, draft.format == f, { DraftFieldHandler(1, draft)(f.key) })
                TeddButton("Coller le contenu", {
                    // Blank clipboard text pastes nothing.
                    clipboard.getText()?.text?.takeIf { it.isNotBlank() }?.let { draft.paste(it) }
                }, kind = TeddButtonKind.Ghost, icon = "copy")
            }
            Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                // Saving goes through the model. Annuler drops the draft, which returns to the
                // entry card if one is selected, or to the list.
                TeddButton("Enregistrer", { model.saveDraft() }, kind = TeddButtonKind.Primary, icon = "check")
                TeddButton("Annuler", { model.draft = null }, kind = TeddButtonKind.Ghost)
            }
        }
    }
}
