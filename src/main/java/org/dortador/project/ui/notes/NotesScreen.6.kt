package org.dortador.project.ui.notes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddNavRail

/**
 * Fixed widths for the index (232dp) and notes list (320dp) plus two 1dp dividers; the paper takes
 * whatever is left via weight(1f).
 */
@Composable
private fun NotesExpandedContent(model: NotesModel, onResult: (Section) -> Unit, onAction: () -> Unit) {
    Row(modifier = Modifier
        .fillMaxSize()
        .background(TeddTokens.bg)) {
        // Section rail docked at the far left.
        TeddNavRail(Section.Notes, onResult, onAction)
        // Book index sidebar.
        Column(modifier = Modifier
                .width(232.dp)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(TeddSpace.s4),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(2.dp)) {
            BooksColumn(model)
        }
        // Divider between book index and notes panel.
        Box(Modifier.width(1.dp).fillMaxHeight().background(TeddTokens.line))
        // Notes panel.
        Column(modifier = Modifier
                .width(320.dp)
                .fillMaxHeight()
                .padding(TeddSpace.s4),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            NotesListHeader(model)
            // Only the list scrolls, so the header above it stays in place.
            Column(modifier = Modifier.fillMaxHeight().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(2.dp)) {
                for (n in model.visible) {
                    // Matching by id means no row is highlighted when nothing is selected.
                    val sel = n.id == model.selected?.id
                    NoteRow(n, model, sel, false, { model.select(n) })
                }
                // Shown only when there are no visible notes, in place of the rows the loop would
                // have drawn.
                if (model.visible.isEmpty()) NotesEmptyLine()
            }
        }
        // Divider between notes panel and paper.
        Box(Modifier.width(1.dp).fillMaxHeight().background(TeddTokens.line))
        // The paper: the selected note, centred at the top of the remaining space.
        Column(modifier = Modifier.weight(1f).fillMaxHeight(),
            horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            // Read once into a local so the null check below also covers the NoteEditor call.
            val sel = model.selected
            if (sel == null) {
                NotesEmpty(model::newNote)
            } else {
                // Scroll comes before padding, so the padding scrolls along with the note.
                Box(modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = TeddSpace.s8, vertical = TeddSpace.s6),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // Caps the line length; on narrow windows the paper shrinks below the cap.
                    Box(modifier = Modifier.widthIn(max = TeddSize.measure), contentAlignment = Alignment.TopStart) {
                        NoteEditor(sel, model, false, { onResult(it) })
                    }
                }
            }
        }
    }
}

@Composable
private fun NotesGroupTitle(title: String) {
    // Kotlin's uppercase() ignores the device locale, so titles case the same everywhere.
    Text(title.uppercase(), color = TeddTokens.inkMuted, style = TeddType.overline,
        modifier = Modifier.padding(start = TeddSpace.s1, top = TeddSpace.s2))
}
