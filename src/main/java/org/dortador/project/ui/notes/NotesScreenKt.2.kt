package org.dortador.project.ui.notes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import h7.StringUtils
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddFab
import org.dortador.project.ui.TeddSearchField
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav

@Composable
private fun NotesCompact(
    model: NotesModel,
    onNavigate: (Section) -> Unit,
) {
    val selected = remember { mutableStateOf<String?>(null) }
    // Looked up in the visible list on every recomposition. If the selected note drops out of the
    // visible list, the list view shows again even though the id is kept.
    val note = selected.value?.let { id -> model.visible.find { it.id == id } }
    // Holds the visible note ids captured when the FAB is pressed. Null means no new note is
    // waiting to be opened.
    val selectMode = remember { mutableStateOf<Set<String>?>(null) }

    // Opens the note that appeared after the FAB was pressed.
    LaunchedEffect(model.visible.size, selectMode.value) {
        // With no snapshot pending, nothing was just created, so a change in size alone opens
        // nothing.
        val before = selectMode.value ?: return@LaunchedEffect
        // The new note is the first visible id missing from the snapshot. If the list has not
        // updated yet, the effect stays pending and runs again when the visible count changes.
        val created = model.visible.firstOrNull { it.id !in before } ?: return@LaunchedEffect
        selected.value = created.id
        // Clearing the snapshot ends the wait, so later list changes do not reopen a note.
        selectMode.value = null
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(TeddTokens.bg)
                .statusBarsPadding(),
        ) {
            if (note == null) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(TeddSpace.s3),
                ) {
                    Row(verticalAlignment = Alignment.Bottom) {
                        Text(
                            "Notes",
                            modifier = Modifier.weight(1f),
                            style = TeddType.title1,
                            color = TeddTokens.ink,
                        )
                        // Only sizes above one add an "s": 0 gives "0 note", 1 gives "1 note", 2
                        // gives "2 notes".
                        val count = model.visible.size.toString() +
                            " note" + (if (model.visible.size > 1) "s" else "")
                        Text(
                            count,
                            modifier = Modifier.padding(bottom = 6.dp),
                            style = TeddType.monoSm,
                            color = TeddTokens.inkMuted,
                        )
                    }
                    TeddSearchField(
                        value = model.search,
                        onValueChange = model::onSearch,
                        placeholder = "Chercher dans les notes",
                    )
                    BooksRow(model)

                    // Only an exact 1L counts as pinned. Every other value falls into the second
                    // group, so no note is lost or shown twice.
                    val pinned = model.visible.filter { it.is_pinned() == 1L }
                    val others = model.visible.filter { it.is_pinned() != 1L }
                    // Headings appear only when both groups have notes and the Pinned filter is
                    // off.
                    val showGroups = model.filter !is NotesFilter.Pinned && pinned.isNotEmpty() && others.isNotEmpty()

                    if (showGroups) NotesGroupTitle("Épinglées")
                    pinned.forEach { n ->
                        NoteRow(n, model, false, true, onClick = { selected.value = n.id })
                    }
                    if (showGroups) NotesGroupTitle("Les autres")
                    others.forEach { n ->
                        NoteRow(n, model, false, true, onClick = { selected.value = n.id })
                    }
                    if (model.visible.isEmpty()) {
                        // A blank search means the list itself is empty, so only then is the hint
                        // about the FAB shown.
                        val title = if (StringUtils.isBlank(model.search))
                            "Aucune note ici" else "Aucune note ne correspond"
                        val detail = if (StringUtils.isBlank(model.search))
                            "Touche le bouton en bas à droite pour écrire la première." else null
                        TeddEmptyState(
                            title = title,
                            modifier = Modifier.padding(top = TeddSpace.s6),
                            text = detail,
                            glyph = "notes",
                        )
                    }
                    // Leaves room so the last row can scroll clear of the FAB, which is drawn over
                    // the list.
                    Spacer(Modifier.height(72.dp))
                }
            } else {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                ) {
                    TeddButton(
                        text = "Notes",
                        onClick = { selected.value = null },
                        kind = TeddButtonKind.Ghost,
                        size = TeddButtonSize.Sm,
                        icon = "chevron-left",
                    )
                    NoteEditor(note, model, fullScreen = true, onNavigate = { onNavigate(it) })
                }
            }
            TeddBottomNav(Section.Notes, onNavigate, modifier = Modifier.navigationBarsPadding())
        }

        if (note == null) {
            TeddFab(
                glyph = "edit",
                onClick = {
                    selectMode.value = model.visible.map { it.id }.toSet()
                    model.createNote()
                },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .navigationBarsPadding()
                    .padding(end = 20.dp, bottom = 88.dp),
            )
        }
    }
}
