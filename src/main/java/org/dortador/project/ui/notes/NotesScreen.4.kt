package org.dortador.project.ui.notes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Note
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconBtn
import org.dortador.project.ui.TeddModColor
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTagKind
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddCardShadow
import org.dortador.project.ui.teddClickable

/** One note in the list: title, pin mark, body preview and date / book line. */
@Composable
private fun NoteRow(
    note: Note,
    model: NotesModel,
    elevated: Boolean,
    expanded: Boolean = false,
    onClick: () -> Unit,
) {
    // The same shape is used for the shadow, the border and the click ripple, so their corners
    // line up.
    val shape = RoundedCornerShape(TeddTokens.rMd)
    // A plain row has no shadow or border. It is transparent until hovered. Elevated or expanded
    // rows keep the surface colour in both states.
    val plain = !elevated && !expanded
    Column(
        Modifier
            .fillMaxWidth()
            .then(if (elevated) Modifier.teddCardShadow(shape) else Modifier)
            .then(if (expanded) Modifier.border(1.dp, TeddTokens.line, shape) else Modifier)
            .teddClickable(
                onClick,
                shape,
                if (plain) Color.Transparent else TeddTokens.surface,
                if (plain) TeddTokens.surfaceHover else TeddTokens.surface,
                onLongClick = null,
            )
            .padding(
                horizontal = if (expanded) TeddSpace.s4 else TeddSpace.s3,
                vertical = if (expanded) TeddSpace.s3 else 10.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(if (expanded) 4.dp else 2.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null or blank title shows as "Sans titre".
            val title = note.title ?: ""
            Text(
                if (title.isBlank()) "Sans titre" else title,
                Modifier.weight(1f),
                color = TeddTokens.ink,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TeddType.bodyStrong,
            )
            // The pin mark appears only when is_pinned is exactly 1.
            if (note.is_pinned == 1L) {
                TeddIcon("pin", size = 13.dp, color = TeddTokens.modNotes)
            }
        }

        // Plain-text preview: markdown marks stripped, whitespace collapsed.
        val preview = note.body
            .replace(Regex("[#*_`>]+"), "")
            .replace(Regex("\\s+"), " ")
            .trim()
        // A body made only of marks and spaces, such as "## **", strips to empty and draws no
        // preview line. "## Hi\n**bold**" becomes "Hi bold".
        if (preview.isNotEmpty()) {
            // The character cap of 110, or 220 when expanded, applies before the maxLines ellipsis
            // and bounds the text passed to layout.
            Text(
                preview.take(if (expanded) 220 else 110),
                color = TeddTokens.inkMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (expanded) 3 else 2,
                style = if (expanded) TeddType.body else TeddType.caption,
            )
        }

        // updated_at is in milliseconds, and dividing by 86 400 000 gives whole days since the
        // epoch (172 800 000 ms becomes day 2). The date then goes through ISO form before short
        // formatting. A null from formatShort shows as an empty date.
        val date = TeddDates.formatShort(
            TeddDates.isoFromDays((note.updated_at / 86400000L).toInt()),
        ) ?: ""
        // A null book name drops the tag when expanded, and drops the " · book" suffix when
        // compact.
        val bookName = model.bookName(note.parent_id)
        if (expanded) {
            Row(
                Modifier.fillMaxWidth().padding(top = TeddSpace.s1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (bookName != null) {
                    TeddTag(bookName, mod = "notes")
                }
                // The spacer pushes the date to the right edge, with or without a tag.
                Spacer(Modifier.weight(1f))
                Text(
                    date,
                    color = TeddTokens.inkMuted,
                    style = TeddType.monoSm.copy(fontSize = 11.sp),
                )
            }
        } else {
            Text(
                if (bookName != null) "$date · $bookName" else date,
                Modifier.padding(top = 2.dp),
                color = TeddTokens.inkMuted,
                style = TeddType.monoSm.copy(fontSize = 11.sp),
            )
        }
    }
}

/**
 * Edits the selected note's title and body, with a toolbar for pin, export and delete. Draws
 * nothing when no note is selected.
 */
@Composable
private fun NoteEditor(
    model: NotesModel,
    resolved: ResolvedTeddTheme,
    onChange: (Long, String?, String?) -> Unit,
    onMutate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val mode = LocalAppMode.current
    // The smaller title2 style is used only in mode M without a flat background.
    val elevated = mode == AppMode.M && !resolved.flatModernBg

    // Local editable state. Keyed to the note id so switching notes resets it
    // (and Compose text-field input is preserved between keystrokes).
    val note = model.selectedNote ?: return
    // Title edits call onChange(id, title, null) and body edits call onChange(id, null, body). A
    // null argument stands for the field that was not edited.
    val noteId = model.selectedNoteId
    // Both fields are keyed on the note id, so an edit that changes the stored title or body of
    // the same note does not overwrite what is typed.
    var title by remember(model.selectedNote?.id) { mutableStateOf(model.selectedNote?.title ?: "") }
    var body by remember(model.selectedNote?.id) { mutableStateOf(model.selectedNote?.body ?: "") }

    // Padding comes before widthIn, so the 740 dp cap applies to the content inside the 40 dp
    // margins. fillMaxWidth then fills only up to that cap.
    Column(
        modifier
            .fillMaxSize()
            .background(TeddTokens.surface)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 40.dp, vertical = 28.dp)
            .widthIn(max = 740.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // Toolbar: save-state pill + book tag + pin + export + delete.
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                val accent = noteColor().circleColor()
                Box(Modifier.size(7.dp).clip(CircleShape).background(accent))
                // Without a selected book name, no tag is drawn.
                model.selectedBookName?.let {
                    TeddTag(it, color = noteColor(), kind = TeddTagKind.Custom)
                }
                Text("· enregistré", style = TeddType.caption, color = TeddTokens.inkMuted)
            }
            TeddIconBtn(
                kind = if (model.isPinned) TeddButtonKind.Primary else TeddButtonKind.Secondary,
                onClick = { onMutate(NotesLogic.OP_TOGGLE_PIN) },
            ) {
                TeddIcon(
                    "pin",
                    size = 16.dp,
                    color = if (note.is_pinned == 1L) TeddTokens.ink else TeddTokens.inkMuted,
                )
            }
            NoteIconBtn(iconName = "download", kind = TeddButtonKind.Secondary) {
                onMutate(NotesLogic.OP_EXPORT_NOTE)
            }
            NoteIconBtn(iconName = "trash", kind = TeddButtonKind.Danger) {
                onMutate(NotesLogic.OP_DELETE_NOTE)
            }
        }

        // Title field — large display font, placeholder drawn in the decoration box.
        BasicTextField(
            value = title,
            onValueChange = {
                title = it
                onChange(noteId, it, null)
            },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            textStyle = (if (elevated) TeddType.title2 else TeddType.title1).copy(
                color = TeddTokens.ink,
            ),
            decorationBox = { inner ->
                if (title.isEmpty()) {
                    // The placeholder uses the same style as the field so it sits exactly where
                    // typed text will start.
                    Text(
                        "Titre",
                        style = if (elevated) TeddType.title2 else TeddType.title1,
                        color = TeddTokens.inkSubtle,
                    )
                }
                inner()
            },
        )

        // Body field — multi-line, mono font.
        Box(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            BasicTextField(
                value = body,
                onValueChange = {
                    body = it
                    onChange(noteId, null, it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 360.dp),
                textStyle = TeddType.mono.copy(color = TeddTokens.ink, fontSize = 13.sp),
                decorationBox = { inner ->
                    if (body.isEmpty()) {
                        Text(
                            "Écris ici. Titres avec #, listes avec -, gras avec **. " +
                                "Rien à enregistrer, c'est déjà fait.",
                            style = TeddType.bodyLg,
                            color = TeddTokens.inkSubtle,
                        )
                    }
                    inner()
                },
            )
        }
    }
}

/** Accent colour of the notes module. */
private fun noteColor(): TeddModColor = TeddModColor.Notes

@Composable
private fun NoteIconBtn(
    iconName: String,
    kind: TeddButtonKind,
    onClick: () -> Unit,
) {
    TeddIconBtn(iconName = iconName, kind = kind, onClick = onClick)
}

// ── Dialogs ────────────────────────────────────────────────────────────────────
//
// Single ModalDialog instance. Dispatches title / body / buttons by the
// pending dialog kind.
@Composable
private fun NotesDialog(
    kind: PendingDialog?,
    model: NotesModel,
    onConfirm: (PendingDialog?, String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keep the input across recompositions, but reset it whenever the
    // PendingDialog kind changes (e.g. user opens TRASH_NOTE then CREATE_NOTE).
    var input by remember(kind) { mutableStateOf("") }

    // Each branch yields four strings: title, body, primary label and primary kind. The kind is
    // the plain text "danger" or "primary", and the button style, its trash icon and the dialog
    // layout below all test for "danger".
    val (title, body, primaryLabel, primaryKind) = when (kind) {
        PendingDialog.CREATE_BOOK ->
            arrayOf("+ Carnet", "", "Créer", "primary")
        PendingDialog.RENAME_BOOK ->
            arrayOf("Renommer le carnet", "", "Enregistrer", "primary")
        // If no book matches the selected id, the title reads "ce carnet".
        PendingDialog.DELETE_BOOK ->
            arrayOf(
                "Supprimer « ${model.books.find { it.id == model.selectedBookId }?.name ?: "ce carnet" } » ?",
                "Les ${model.noteCountInBook} notes de ce carnet passeront dans « Inbox ».",
                "Supprimer", "danger",
            )
        PendingDialog.CREATE_NOTE ->
            arrayOf("+ Note", "", "Créer", "primary")
        PendingDialog.RENAME_NOTE ->
            arrayOf("Renommer la note", "", "Enregistrer", "primary")
        PendingDialog.TRASH_NOTE ->
            arrayOf("Déplacer la note dans la corbeille ?",
                "Suppression définitive après 30 jours.",
                "Corbeille", "danger")
        PendingDialog.DELETE_NOTE ->
            arrayOf("Supprimer définitivement la note ?",
                "Action irréversible. La note sera retirée de toutes tes sources synchronisées.",
                "Supprimer", "danger")
        // With no pending dialog nothing is drawn, so ModalDialog is only reached with open =
        // true.
        null -> return
    }

    // Confirm passes the input only when it is not blank, otherwise null. Confirm-only dialogs
    // never show the field, so they always pass null.
    ModalDialog(
        open = true,
        onDismiss = onDismiss,
        title = title,
        subtitle = body,
        actions = {
            TeddButton(label = "Annuler", kind = TeddButtonKind.Secondary, onClick = onDismiss)
            TeddButton(
                label = primaryLabel,
                icon = if (primaryKind == "danger") "trash" else null,
                kind = if (primaryKind == "danger") TeddButtonKind.Danger else TeddButtonKind.Primary,
                onClick = { onConfirm(kind, input.takeIf { it.isNotBlank() }) },
            )
        },
    ) {
        // Icon + body block — visible only for confirm dialogs.
        if (primaryKind == "danger") {
            // Danger dialogs show the body next to a trash badge. Create and rename dialogs have
            // an empty body and show the input field instead.
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                Box(
                    Modifier.size(36.dp).clip(TeddTokens.radiusSm)
                        .background(TeddTokens.dangerSoft),
                    contentAlignment = Alignment.Center,
                ) { TeddIcon("trash", size = 18.dp, color = TeddTokens.danger) }
                Text(body, style = TeddType.body, color = TeddTokens.inkMuted)
            }
        } else {
            // Input field for create / rename.
            BasicTextField(
                value = input,
                onValueChange = { input = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(TeddTokens.radiusSm)
                    .background(TeddTokens.surface)
                    .border(1.dp, TeddTokens.line, TeddTokens.radiusSm)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                textStyle = TeddType.body.copy(color = TeddTokens.ink),
                singleLine = true,
                decorationBox = { inner -> inner() },
            )
        }
    }
}
