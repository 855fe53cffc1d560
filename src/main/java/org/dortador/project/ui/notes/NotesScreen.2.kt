package org.dortador.project.ui.notes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.finance.FieldValueHandler
import org.dortador.project.ui.teddOverlayShadow

@Composable
private fun BookNameDialog(
    name: String, initialName: String,
    onSave: (String) -> Unit,
    onDelete: (() -> Unit)? = null, onCreateChild: (() -> Unit)? = null,
    onCancel: () -> Unit,
) {
    // Keyed on initialName so the draft resets when a different name is passed in, but keeps typed
    // text across recompositions otherwise.
    val draft = remember(initialName) { mutableStateOf(initialName) }
    // Disabling the platform default width lets the fixed 420.dp width below take effect.
    Dialog(onDismissRequest = onCancel, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // Modifier order matters: the shadow is drawn under the background, and the padding sits
        // inside the border.
        Column(
            modifier = Modifier
                .width(420.dp)
                .teddOverlayShadow(RoundedCornerShape(TeddTokens.rLg))
                .background(TeddTokens.surfaceOverlay, RoundedCornerShape(TeddTokens.rLg))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg))
                .padding(TeddSpace.s6),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
            horizontalAlignment = Alignment.Start,
            content = {
                Text(name, color = TeddTokens.ink, style = TeddType.title2)
                InlineField(
                    draft.value, "Nom du carnet",
                    remember(draft) { FieldValueHandler(draft, 25) },
                )
                if (onCreateChild != null) {
                    TeddButton(
                        "Créer un sous-dossier ici", onCreateChild,
                        kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm,
                    )
                }
                if (onDelete != null) {
                    // Shown under the same condition as the Supprimer button, so the warning only
                    // appears when deleting is possible.
                    Text(
                        "Supprimer ce dossier ne supprime rien : ses notes reviennent dans « Toutes », ses sous-dossiers remontent à la racine.",
                        color = TeddTokens.inkMuted, fontSize = 12.sp,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // The save lambda reads draft.value at click time, so it sends the latest
                    // text.
                    TeddButton(
                        "Enregistrer", remember(onSave, draft) { { onSave(draft.value) } },
                        Modifier.weight(1f), kind = TeddButtonKind.Primary, size = TeddButtonSize.Md,
                    )
                    if (onDelete != null) {
                        TeddButton("Supprimer", onDelete, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Md)
                    }
                    TeddButton("Annuler", onCancel, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Md)
                }
            },
        )
    }
}

@Composable
private fun BooksColumn(model: NotesModel) {
    val overline = TeddType.overline
    val muted = TeddTokens.inkMuted
    Text(
        "VUES",
        modifier = Modifier.padding(start = TeddSpace.s1, bottom = TeddSpace.s2),
        color = muted, style = overline,
    )
    // Counts run over all of model.notes whatever the current filter, skipping notes whose
    // is_deleted is not 0.
    val liveCount = model.notes.count { it.is_deleted == 0L }
    val allSelected = model.filter is NotesFilter.All
    // Top-level entries use depth 0 and pass no child or edit callbacks.
    BookEntry(
        "Toutes les notes", liveCount, allSelected, 0, false, false, null, null,
        remember(model) { NotesFilterAction(model, 2) },
    )
    // A note is counted here only if it is both live and pinned.
    val pinnedCount = model.notes.count { it.is_deleted == 0L && it.is_pinned == 1L }
    val pinnedSelected = model.filter is NotesFilter.Pinned
    BookEntry(
        "Épinglées", pinnedCount, pinnedSelected, 0, false, false, null, null,
        remember(model) { NotesFilterAction(model, 5) },
    )
    Row(
        modifier = Modifier.padding(start = TeddSpace.s1, top = TeddSpace.s4, bottom = TeddSpace.s1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        content = {
            Text("CARNETS", color = muted, style = overline, modifier = Modifier.weight(1f))
            TeddIconButton(
                onClick = remember(model) { NotesFilterAction(model, 7) },
                size = 28.dp, content = { Text("+") },
            )
        },
    )
    // With no roots the hint is shown and the forEach below draws nothing.
    if (model.roots.isEmpty()) {
        Text(
            "Aucun carnet. Crée-en un pour ranger tes notes.",
            modifier = Modifier.padding(horizontal = TeddSpace.s1),
            color = TeddTokens.inkMuted, style = TeddType.caption,
        )
    }
    // Roots start at depth 0.
    model.roots.forEach { BookBranch(it, model, 0) }
}
