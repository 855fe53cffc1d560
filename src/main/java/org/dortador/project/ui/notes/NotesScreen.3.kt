package org.dortador.project.ui.notes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.mikepenz.markdown.m3.Markdown
import com.mikepenz.markdown.m3.markdownColor
import com.mikepenz.markdown.m3.markdownTypography
import com.valriza.db.Note
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.TeddVisibility
import org.dortador.project.ui.TeddVisibilityBadge
import org.dortador.project.ui.projects.MenuAction
import org.dortador.project.ui.projects.ProjectMoreMenu

@Composable
private fun NoteEditor(
    note: Note,
    model: NotesModel,
    isPublic: Boolean = false,
    onOpenMindMap: ((String) -> Unit)? = null,
) {
    // Keyed on note.id, so typed text survives recomposition and resets only when another note is
    // shown. Changes to the same note from elsewhere are not picked up here.
    var title by remember(note.id) { mutableStateOf(note.title ?: "") }
    var body by remember(note.id) { mutableStateOf(note.body) }
    // A note with content opens in read mode; an empty one opens ready for writing.
    var preview by remember(note.id) { mutableStateOf(note.body.isNotBlank()) }
    val linkedCard = model.mindMapOf(note)
    Column(verticalArrangement = Arrangement.Top, modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = TeddSpace.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
        ) {
            TeddIcon(if (linkedCard != null) "mindmap" else "notes", size = 14.dp, tint = TeddTokens.modNotes)
            // Label priority is the linked card's title, then the notebook name, then the
            // fallback.
            Text(
                linkedCard?.let { "Carte : ${it.title}" }
                    ?: model.bookName(note.parent_id)
                    ?: "Sans carnet",
                style = TeddType.caption,
                color = if (linkedCard != null && onOpenMindMap != null) TeddTokens.link
                        else TeddTokens.inkMuted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                // Carte liée → ouvre la carte au clic.
                modifier = Modifier.weight(1f).let { base ->
                    if (linkedCard != null && onOpenMindMap != null)
                        base.clickable { onOpenMindMap(linkedCard.id) } else base
                },
            )
            if (!isPublic) TeddVisibilityBadge(TeddVisibility.Private)
            TeddTabs(
                tabs = listOf(
                    TeddTab("read", "Lire", if (isPublic) null else "eye"),
                    TeddTab("write", "Écrire", if (isPublic) null else "edit"),
                ),
                current = if (preview) "read" else "write",
                onChange = { preview = it == "read" },
            )
            // The pinned flag is stored as a Long, and only 1 counts as pinned.
            TeddIconButton(
                onClick = { model.togglePinned(note) },
                on = note.is_pinned == 1L,
            ) {
                TeddIcon("pin")
            }
            ProjectMoreMenu(
                model.roots.filter { it.id != note.parent_id }.map { notebook ->
                    MenuAction("Ranger dans ${notebook.name}", "notes", {
                        model.move(note, notebook.id)
                    })
                } + listOfNotNull(
                    if (note.parent_id != null) MenuAction("Sortir du carnet", "arrow-right", {
                        model.move(note, null)
                    }) else null,
                    MenuAction("Supprimer la note", "trash", {
                        model.delete(note)
                    }, true),
                ),
            )
        }
        BasicTextField(
            value = title,
            onValueChange = { title = it; model.saveNote(note, it, body) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = (if (isPublic) TeddType.title2 else TeddType.title1).copy(color = TeddTokens.ink),
            cursorBrush = SolidColor(TeddTokens.ink),
            decorationBox = { inner ->
                if (title.isEmpty()) Text(
                    "Titre de la note",
                    style = if (isPublic) TeddType.title2 else TeddType.title1,
                    color = TeddTokens.inkFaint,
                )
                inner()
            },
        )
        // Trimming first and dropping empty pieces makes a blank body count 0 words instead of 1;
        // "  a  b " counts 2.
        val words = body.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.size
        Text(
            buildString {
                if (isPublic) append("Privée · ")
                // Zero and one both take the singular "mot".
                append("$words ${if (words <= 1) "mot" else "mots"}")
                append(" · modifiée le ")
                // Treats updated_at as epoch milliseconds: dividing by 86,400,000 truncates to
                // whole days since the epoch, so 172,800,000 becomes day 2. A null format result
                // prints nothing after the label.
                append(TeddDates.formatShort(TeddDates.isoFromDays((note.updated_at / 86_400_000L).toInt())) ?: "")
            },
            style = TeddType.monoSm,
            color = TeddTokens.inkMuted,
            modifier = Modifier.padding(top = TeddSpace.s2, bottom = TeddSpace.s6),
        )
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            if (preview) {
                Markdown(
                    body,
                    markdownColor(TeddTokens.ink),
                    markdownTypography(
                        h1 = TeddType.title1,
                        h2 = TeddType.title2,
                        h3 = TeddType.heading,
                        text = TeddType.bodyLg,
                        quote = TeddType.quote,
                        paragraph = TeddType.bodyLg,
                        ordered = TeddType.bodyLg,
                        bullet = TeddType.bodyLg,
                        list = TeddType.bodyLg,
                    ),
                    Modifier.fillMaxWidth().heightIn(min = 360.dp),
                )
            } else {
                BasicTextField(
                    value = body,
                    onValueChange = { body = it; model.saveNote(note, title, it) },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 360.dp),
                    textStyle = TeddType.bodyLg.copy(color = TeddTokens.ink),
                    cursorBrush = SolidColor(TeddTokens.ink),
                    decorationBox = { inner ->
                        if (body.isEmpty()) Text(
                            "Commence à écrire… (titre # · gras **…** · italique *…* · liste -)",
                            style = TeddType.bodyLg,
                            color = TeddTokens.inkFaint,
                        )
                        inner()
                    },
                )
            }
        }
    }
}
