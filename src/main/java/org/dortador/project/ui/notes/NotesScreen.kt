/*
 * Renders the notes area: notebook filters, a list of the filtered notes, and an editor that saves
 * each keystroke through NotesModel. NotesScreen builds one model and picks a layout by window
 * class. The compact layout shows a single pane, and the wider layout shows a rail, a book index,
 * a note list and the paper. The book-name and delete dialogs sit outside that switch and are
 * driven by fields on the same model. Every component reads shared state (filter, search, visible,
 * selected, expanded, roots) from that model and writes back only through its methods or fields.
 * The compact layout also keeps its own open-note id and a snapshot of ids, so a note created from
 * the FAB opens once it appears in the list.
 */
package org.dortador.project.ui.notes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.mikepenz.markdown.m3.Markdown
import com.mikepenz.markdown.m3.markdownColor
import com.mikepenz.markdown.m3.markdownTypography
import com.valriza.db.Note
import com.valriza.db.Notebook
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddFab
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSearchField
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.TeddVisibility
import org.dortador.project.ui.TeddVisibilityBadge
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.projects.MenuAction
import org.dortador.project.ui.projects.ProjectMoreMenu
import org.dortador.project.ui.projects.ProjectsConfirmDelete
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.rememberSettingsDrawer
import org.dortador.project.ui.teddCardShadow
import org.dortador.project.ui.teddClickable
import org.dortador.project.ui.teddOverlayShadow

/** Notes screen: compact or expanded layout by window class, plus the book and delete dialogs. */
@Composable
fun NotesScreen(repos: TeddRepositories, onNavigate: (Section) -> Unit = {}, modifier: Modifier = Modifier) {
    // One model feeds both layouts and all three dialogs; every read and write on this screen goes
    // through it.
    val model = rememberNotesModel(repos)
    // WindowClass.Compact gets the single-pane layout; every other class falls through to the
    // multi-column one.
    WithWindowClass(modifier) { wc ->
        when (wc) {
            WindowClass.Compact -> {
                NotesCompact(model, onNavigate)
            }
            else -> {
                NotesExpanded(model, onNavigate)
            }
        }
    }
    // The dialogs are composed after the layout switch, so they open over whichever layout is
    // showing.
    if (model.creatingBook) {
        val str = model.creatingUnderName()
        // A non-null name switches the title to the sub-folder form, e.g. "Travail" gives "Nouveau
        // dossier dans « Travail »"; null gives "Nouveau carnet".
        val str2 = str?.let { "Nouveau dossier dans « $it »" } ?: "Nouveau carnet"
        // Only the confirm and dismiss actions; the two optional actions keep their defaults.
        BookNameDialog(str2, "", { model.createBook(it) }) { model.cancelCreateBook() }
    }
    // Read once into a local so the null check smart-casts and the callbacks capture this exact
    // note even if the model field changes later.
    val confirmDelete = model.confirmDelete
    if (confirmDelete != null) {
        // A null or blank title is shown as "Sans titre", the same fallback NoteRow uses.
        val title = confirmDelete.title ?: ""
        // Arguments are positional: heading, note name, warning, then the cancel action, then the
        // confirm action that passes the captured note to deleteNote.
        ProjectsConfirmDelete(
            "Supprimer la note ?",
            if (title.isBlank()) "Sans titre" else title,
            "Cette action est définitive.",
            { model.cancelDelete() },
            { model.deleteNote(confirmDelete) },
        )
    }
    // Same local-copy pattern: the captured notebook is the one that rename, delete and
    // create-child act on.
    val renamingBook = model.renamingBook
    if (renamingBook != null) {
        // The rename form passes all six arguments, so the dialog also shows the sub-folder
        // button, the delete button and its explanation; the draft starts from the current name.
        BookNameDialog(
            "Renommer le carnet",
            renamingBook.name,
            { model.renameBook(renamingBook, it) },
            { model.deleteBook(renamingBook) },
            { model.startCreatingBook(renamingBook) },
            { model.cancelRename() },
        )
    }
}

/**
 * Header above the expanded list: a one-line title that follows the current filter, the "Écrire"
 * button and a search field bound to model.search.
 */
@Composable
private fun NotesListHeader(model: NotesModel) {
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A Book filter shows that notebook's name, falling back to "Carnet" when bookName
            // returns null for the id.
            val str = when (val filter = model.filter) {
                NotesFilter.All -> "Toutes les notes"
                NotesFilter.Pinned -> "Épinglées"
                is NotesFilter.Book -> model.bookName(filter.id) ?: "Carnet"
            }
            Text(
                str,
                Modifier.weight(1f),
                color = TeddTokens.ink,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TeddType.title2,
            )
            TeddButton(
                "Écrire",
                model::newNote,
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Sm,
                icon = "edit",
            )
        }
        // Each keystroke goes to updateSearch; the field holds no text of its own, so it always
        // shows model.search.
        InlineField(model.search, "Chercher dans les notes", { model.updateSearch(it) }, "search")
    }
}

/**
 * Placeholder for the paper panel when no note is selected; its action starts a new note through
 * the callback passed in.
 */
@Composable
private fun NotesEmpty(onAction: () -> Unit) {
    // État vide : aucune note ouverte, centré dans le panneau.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        TeddEmptyState(
            title = "Aucune note ouverte",
            description = "Choisis une note dans la liste, ou commence à écrire.",
            icon = "notes",
            actionLabel = "Écrire une note",
            onAction = onAction,
        )
    }
}

/**
 * Shown in the expanded list only when model.visible is empty.
 */
@Composable
private fun NotesEmptyLine() {
    Text(
        "Aucune note ici. Écris la première.",
        color = TeddTokens.inkMuted,
        style = TeddType.body,
        modifier = Modifier.padding(TeddSpace.s3),
    )
}

/**
 * Wraps the expanded content in the settings drawer host; the rail's extra action opens the
 * drawer.
 */
@Composable
private fun NotesExpanded(model: NotesModel, resultEmitter: (Section) -> Unit) {
    // Hôte des réglages posé à la racine de l'agencement « Notes ».
    val settings = rememberSettingsDrawer()
    SettingsDrawerHost(state = settings, onNavigate = resultEmitter) {
        // Remembering the bound reference keyed on settings hands the rail the same lambda across
        // recompositions until the drawer state changes.
        NotesExpandedContent(model, resultEmitter, onAction = remember(settings) { settings::open })
    }
}

@Composable
private fun NotesExpandedContent(model: NotesModel, onResult: (Section) -> Unit, onAction: () -> Unit) {
    // Four regions from left to right: nav rail, 232 dp book index, 320 dp note list, then the
    // paper, which takes all remaining width through weight(1f).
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
            // BooksColumn emits its rows straight into this scrolling column, so its overlines,
            // view entries and tree share one scroll.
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
            Column(modifier = Modifier.fillMaxHeight().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(2.dp)) {
                for (n in model.visible) {
                    // Selection is matched by id rather than by object, so the row stays
                    // highlighted after the note's other fields change.
                    val sel = n.id == model.selected?.id
                    // Expanded-layout rows get elevated = selected and expanded = false, so only
                    // the selected row draws a card shadow and a surface background.
                    NoteRow(n, model, sel, false, { model.select(n) })
                }
                if (model.visible.isEmpty()) NotesEmptyLine()
            }
        }
        // Divider between notes panel and paper.
        Box(Modifier.width(1.dp).fillMaxHeight().background(TeddTokens.line))
        // The paper: the selected note, centred at the top of the remaining space.
        Column(modifier = Modifier.weight(1f).fillMaxHeight(),
            horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            val sel = model.selected
            if (sel == null) {
                NotesEmpty(model::newNote)
            } else {
                Box(modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = TeddSpace.s8, vertical = TeddSpace.s6),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // widthIn caps the text at TeddSize.measure while the outer Box centres it, so
                    // on wide windows the paper stays a narrow column.
                    Box(modifier = Modifier.widthIn(max = TeddSize.measure), contentAlignment = Alignment.TopStart) {
                        // The mind-map action first passes the card id to NavIntent.openMindMap
                        // and then switches to Section.MindMaps; false selects the larger title
                        // style and tabs with icons.
                        NoteEditor(sel, model, false, { NavIntent.openMindMap(it); onResult(Section.MindMaps) })
                    }
                }
            }
        }
    }
}

/**
 * Group header in the compact list, drawn upper-cased in the overline style.
 */
@Composable
private fun NotesGroupTitle(title: String) {
    Text(title.uppercase(), color = TeddTokens.inkMuted, style = TeddType.overline,
        modifier = Modifier.padding(start = TeddSpace.s1, top = TeddSpace.s2))
}

/**
 * Single-pane layout: it shows either the list or one note in the editor, never both, with bottom
 * navigation and, on the list, a FAB.
 */
@Composable
private fun NotesCompact(
    model: NotesModel,
    onNavigate: (Section) -> Unit,
) {
    // Holds the open note's id rather than the note, so the editor always receives the current
    // copy from model.visible.
    val selected = remember { mutableStateOf<String?>(null) }
    // If the open note leaves model.visible, for example because the search or filter no longer
    // includes it, note becomes null and the list shows again.
    val note = selected.value?.let { id -> model.visible.find { it.id == id } }
    // Null when idle; after a FAB press it holds the ids that were visible just before createNote.
    val selectMode = remember { mutableStateOf<Set<String>?>(null) }

    // Opens the note that appeared after the FAB was pressed.
    LaunchedEffect(model.visible.size, selectMode.value) {
        // Runs on each change of the visible count or of the snapshot; without a snapshot nothing
        // is pending.
        val before = selectMode.value ?: return@LaunchedEffect
        // The first visible id missing from the snapshot is taken as the new note: with snapshot
        // {a, b} and visible [c, a, b], c opens. If no new id shows up, the snapshot stays and the
        // check repeats on the next size change.
        val created = model.visible.firstOrNull { it.id !in before } ?: return@LaunchedEffect
        selected.value = created.id
        // Clearing the snapshot ends the wait, so later list changes open nothing.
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
                        // Plural only above one: 0 gives "0 note", 1 gives "1 note", 3 gives "3
                        // notes".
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
                        onValueChange = model::updateSearch,
                        placeholder = "Chercher dans les notes",
                    )
                    BooksRow(model)

                    // Pinned means is_pinned exactly 1 and any other value lands in the second
                    // group, so the two lists cover model.visible once each.
                    val pinned = model.visible.filter { it.is_pinned == 1L }
                    val others = model.visible.filter { it.is_pinned != 1L }
                    // Group titles appear only when both groups have notes and the filter is not
                    // Pinned; with 2 pinned and 0 others the list has no headers.
                    val showGroups = model.filter !is NotesFilter.Pinned && pinned.isNotEmpty() && others.isNotEmpty()

                    if (showGroups) NotesGroupTitle("Épinglées")
                    // Compact rows are bordered cards that are never elevated; tapping one stores
                    // its id to open the editor.
                    pinned.forEach { n ->
                        NoteRow(n, model, false, true, onClick = { selected.value = n.id })
                    }
                    if (showGroups) NotesGroupTitle("Les autres")
                    others.forEach { n ->
                        NoteRow(n, model, false, true, onClick = { selected.value = n.id })
                    }
                    if (model.visible.isEmpty()) {
                        // With a blank search the empty state gives the hint to write the first
                        // note; with an active search it shows a no-match title and no
                        // description.
                        val title = if (model.search.isBlank())
                            "Aucune note ici" else "Aucune note ne correspond"
                        val detail = if (model.search.isBlank())
                            "Touche le bouton en bas à droite pour écrire la première." else null
                        TeddEmptyState(
                            title = title,
                            modifier = Modifier.padding(top = TeddSpace.s6),
                            description = detail,
                            icon = "notes",
                        )
                    }
                    // Trailing space at the end of the list; the FAB floats over this column 88 dp
                    // above the bottom, so the last rows can scroll clear of it.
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
                    // Goes back to the list by clearing the local id; the model's own selection is
                    // not touched.
                    TeddButton(
                        text = "Notes",
                        onClick = { selected.value = null },
                        kind = TeddButtonKind.Ghost,
                        size = TeddButtonSize.Sm,
                        icon = "chevron-left",
                    )
                    // true selects the compact editor: the smaller title style and tabs without
                    // icons.
                    NoteEditor(note, model, true, { NavIntent.openMindMap(it); onNavigate(Section.MindMaps) })
                }
            }
            // The bottom navigation sits under both panes, inside the column that carries the
            // status-bar padding.
            TeddBottomNav(Section.Notes, onNavigate, modifier = Modifier.navigationBarsPadding())
        }

        // The FAB exists only while the list is showing.
        if (note == null) {
            // The snapshot is taken before createNote so the effect above can tell the new note
            // apart from those already listed.
            TeddFab(
                icon = "edit",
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

@Composable
private fun BooksRow(model: NotesModel) {
    // Compact filter bar that scrolls sideways: "Toutes" and "Épinglées", one chip per root
    // notebook with its count, then the children of the active notebook.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        BookChip("Toutes", model.filter is NotesFilter.All,
            { model.filter = NotesFilter.All })
        BookChip("Épinglées", model.filter is NotesFilter.Pinned,
            { model.filter = NotesFilter.Pinned })

        // Id of the active notebook filter, or null for All and Pinned.
        val active = (model.filter as? NotesFilter.Book)?.id
        model.roots.forEach { root ->
            val n = model.countIn(root.id)
            // The label joins name and count, e.g. "Travail · 4"; the chip is selected only when
            // its id is the active filter.
            BookChip("${root.name} · $n", active == root.id,
                { model.selectBook(root.id) })
        }
        // Sub-notebooks of the selected book follow the root chips.
        active?.let { model.childrenOf(it) }?.forEach { child ->
            val n2 = model.countIn(child.id)
            // Child chips carry a "›" prefix and are always drawn unselected; only children of the
            // active notebook appear, one level deep.
            BookChip("› ${child.name} · $n2", false,
                { model.selectBook(child.id) })
        }
    }
}

/**
 * Single-line text field with a placeholder and an optional icon, sized as a medium control.
 */
@Composable
private fun InlineField(
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    trailing: String? = null,
) {
    val shape = RoundedCornerShape(TeddTokens.rSm)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(TeddSize.controlMd)
            .background(TeddTokens.surface, shape)
            .border(1.dp, TeddTokens.lineStrong, shape)
            .padding(horizontal = TeddSpace.s3),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon named by trailing is drawn before the text, at the start of the row.
        if (trailing != null) TeddIcon(trailing, size = 16.dp, tint = TeddTokens.inkMuted)
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            textStyle = TeddType.body.copy(color = TeddTokens.ink),
            singleLine = true,
            cursorBrush = SolidColor(TeddTokens.ink),
            decorationBox = { inner ->
                if (value.isEmpty()) {
                    // The placeholder is drawn under the inner field only while value is empty, so
                    // it vanishes with the first character.
                    Text(placeholder, color = TeddTokens.inkSubtle, maxLines = 1, style = TeddType.body)
                }
                inner()
            },
        )
    }
}

/**
 * Dialog for naming a notebook; onSave receives the draft text, and each optional action adds its
 * buttons only when given.
 */
@Composable
private fun BookNameDialog(
    name: String, initialName: String,
    onSave: (String) -> Unit,
    onDelete: (() -> Unit)? = null, onCreateChild: (() -> Unit)? = null,
    onCancel: () -> Unit,
) {
    // Keyed on initialName, so the draft resets when the dialog opens with a different starting
    // name and survives plain recomposition.
    val draft = remember(initialName) { mutableStateOf(initialName) }
    // usePlatformDefaultWidth = false lets the column's own 420 dp width apply instead of the
    // platform dialog width.
    Dialog(onDismissRequest = onCancel, properties = DialogProperties(usePlatformDefaultWidth = false)) {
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
                    remember(draft) { { draft.value = it } },
                )
                if (onCreateChild != null) {
                    TeddButton(
                        "Créer un sous-dossier ici", onCreateChild,
                        kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm,
                    )
                }
                if (onDelete != null) {
                    // This explanation accompanies the delete button and appears only with it.
                    Text(
                        "Supprimer ce dossier ne supprime rien : ses notes reviennent dans « Toutes », ses sous-dossiers remontent à la racine.",
                        color = TeddTokens.inkMuted, fontSize = 12.sp,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // The save lambda reads draft.value at click time, so it sends the text as
                    // typed, even when it is unchanged or empty.
                    TeddButton(
                        "Enregistrer", remember(onSave, draft) { { onSave(draft.value) } },
                        Modifier.weight(1f), kind = TeddButtonKind.Primary, size = TeddButtonSize.Md,
                    )
                    if (onDelete != null) {
                        TeddButton("Supprimer", onDelete, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Md)
                    }
                    // Both "Annuler" and dismissing the dialog call onCancel.
                    TeddButton("Annuler", onCancel, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Md)
                }
            },
        )
    }
}

/**
 * Content of the expanded book index: two views with counts, a "CARNETS" header with a + button,
 * then the notebook tree.
 */
@Composable
private fun BooksColumn(model: NotesModel) {
    val overline = TeddType.overline
    val muted = TeddTokens.inkMuted
    Text(
        "VUES",
        modifier = Modifier.padding(start = TeddSpace.s1, bottom = TeddSpace.s2),
        color = muted, style = overline,
    )
    // Counts come from model.notes with is_deleted 0 rather than from visible, so they ignore the
    // current search and filter.
    val liveCount = model.notes.count { it.is_deleted == 0L }
    val allSelected = model.filter is NotesFilter.All
    // The views pass depth 0, no children, no toggle and no menu, so they always show their count
    // on the right.
    BookEntry(
        "Toutes les notes", liveCount, allSelected, 0, false, false, null, null,
        remember(model) { { model.filter = NotesFilter.All } },
    )
    val pinnedCount = model.notes.count { it.is_deleted == 0L && it.is_pinned == 1L }
    val pinnedSelected = model.filter is NotesFilter.Pinned
    BookEntry(
        "Épinglées", pinnedCount, pinnedSelected, 0, false, false, null, null,
        remember(model) { { model.filter = NotesFilter.Pinned } },
    )
    // The + button calls startCreatingBook with null, whereas the rename dialog passes the
    // notebook being renamed.
    Row(
        modifier = Modifier.padding(start = TeddSpace.s1, top = TeddSpace.s4, bottom = TeddSpace.s1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        content = {
            Text("CARNETS", color = muted, style = overline, modifier = Modifier.weight(1f))
            TeddIconButton(
                onClick = remember(model) { { model.startCreatingBook(null) } },
                size = 28.dp, content = { Text("+") },
            )
        },
    )
    if (model.roots.isEmpty()) {
        Text(
            "Aucun carnet. Crée-en un pour ranger tes notes.",
            modifier = Modifier.padding(horizontal = TeddSpace.s1),
            color = TeddTokens.inkMuted, style = TeddType.caption,
        )
    }
    // Each root starts a recursive branch at depth 0.
    model.roots.forEach { BookBranch(it, model, 0) }
}

/**
 * Draws one notebook and, when its id is in model.expanded, recurses into its children one level
 * deeper.
 */
@Composable
private fun BookBranch(
    book: Notebook,
    model: NotesModel,
    depth: Int,
) {
    // One row for this notebook, then its children one level deeper when expanded.
    val children = model.childrenOf(book.id)
    // Expansion is stored per notebook id in the model, so a collapsed branch composes none of its
    // children while their own expansion stays recorded.
    val expanded = book.id in model.expanded
    val selected = (model.filter as? NotesFilter.Book)?.id == book.id
    BookEntry(
        label = book.name,
        count = model.countIn(book.id),
        selected = selected,
        depth = depth,
        hasChildren = children.isNotEmpty(),
        expanded = expanded,
        // Callbacks are remembered per model and notebook.
        onToggle = remember(model, book) { { model.toggleExpanded(book.id) } },
        onMore = remember(model, book) { { model.renamingBook = book } },
        onClick = remember(model, book) { { model.filter = NotesFilter.Book(book.id) } },
    )
    if (expanded) {
        children.forEach { child ->
            BookBranch(child, model, depth + 1)
        }
    }
}

/**
 * Filter chip for a notebook; a thin wrapper around [TeddFilterChip].
 */
@Composable
private fun BookChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    TeddFilterChip(label, selected, onClick)
}

@Composable
private fun BookEntry(
    label: String,
    count: Int,
    selected: Boolean,
    depth: Int = 0,
    hasChildren: Boolean = false,
    expanded: Boolean = false,
    onToggle: (() -> Unit)? = null,
    onMore: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // A notebook row: indented by depth, with a chevron toggle (or the notes icon),
    // the name, and on the right either the count or the ⋯ menu trigger.
    val shape = RoundedCornerShape(TeddTokens.rSm)
    // The start indent is 6 dp plus 16 dp per depth, so depth 0 gives 6 dp and depth 2 gives 38
    // dp; selected rows get a card shadow and a surface background that stays the same when
    // pressed.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (selected) Modifier.teddCardShadow(shape) else Modifier)
            .teddClickable(
                onClick = onClick,
                shape = shape,
                background = if (selected) TeddTokens.surface else Color.Transparent,
                pressedBackground = if (selected) TeddTokens.surface else TeddTokens.surfaceSunken,
            )
            .height(36.dp)
            .padding(start = (6 + depth * 16).dp, end = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The chevron needs both children and a toggle; otherwise a fixed 22 dp box with the notes
        // icon keeps labels aligned with rows that have a chevron.
        if (hasChildren && onToggle != null) {
            TeddIconButton(
                onClick = onToggle,
                size = 22.dp,
            ) {
                TeddIcon(
                    name = if (expanded) "chevron-down" else "chevron-right",
                    size = 14.dp,
                    tint = TeddTokens.inkMuted,
                )
            }
        } else {
            Box(Modifier.size(22.dp), contentAlignment = Alignment.Center) {
                TeddIcon(
                    "notes",
                    size = 15.dp,
                    tint = if (selected) TeddTokens.modNotes else TeddTokens.inkSubtle,
                )
            }
        }
        // Selected rows use weight 540 and ink colour; other rows use weight 400 and muted ink.
        Text(
            label,
            style = TeddType.label.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight(if (selected) 540 else 400),
            ),
            color = if (selected) TeddTokens.ink else TeddTokens.inkMuted,
            modifier = Modifier.weight(1f).padding(start = 4.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The ⋯ menu trigger replaces the count when the row is selected.
        if (selected && onMore != null) {
            TeddIconButton(
                onClick = onMore,
                size = 26.dp,
            ) {
                TeddIcon(
                    "more",
                    size = 14.dp,
                    tint = TeddTokens.inkMuted,
                )
            }
        } else {
            Text(
                count.toString(),
                style = TeddType.monoSm.copy(fontSize = 11.sp),
                color = TeddTokens.inkMuted,
                modifier = Modifier.padding(end = 4.dp),
            )
        }
    }
}

/** One note in the list: title, pin mark, body preview and date / book line. */
@Composable
private fun NoteRow(
    note: Note,
    model: NotesModel,
    elevated: Boolean,
    expanded: Boolean = false,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(TeddTokens.rMd)
    // Plain rows have neither shadow nor border and stay transparent until pressed, then turn
    // sunken; elevated or expanded rows sit on the surface colour.
    val plain = !elevated && !expanded
    // Expanded rows add a 1 dp border and larger padding and spacing; elevated rows add a card
    // shadow.
    Column(
        Modifier
            .fillMaxWidth()
            .then(if (elevated) Modifier.teddCardShadow(shape) else Modifier)
            .then(if (expanded) Modifier.border(1.dp, TeddTokens.line, shape) else Modifier)
            .teddClickable(
                onClick,
                shape,
                if (plain) Color.Transparent else TeddTokens.surface,
                if (plain) TeddTokens.surfaceSunken else TeddTokens.surface,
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
            val title = note.title ?: ""
            Text(
                if (title.isBlank()) "Sans titre" else title,
                Modifier.weight(1f),
                color = TeddTokens.ink,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TeddType.bodyStrong,
            )
            if (note.is_pinned == 1L) {
                TeddIcon("pin", size = 13.dp, color = TeddTokens.modNotes)
            }
        }

        // Plain-text preview: markdown marks stripped, whitespace collapsed.
        val preview = note.body
            .replace(Regex("[#*_`>]+"), "")
            .replace(Regex("\\s+"), " ")
            .trim()
        // The check runs after stripping, so a body of only markup or spaces shows no preview; "##
        // Plan\n\n- **A**" becomes "Plan - A".
        if (preview.isNotEmpty()) {
            // take cuts the text to 220 or 110 characters before layout, so long bodies are never
            // measured in full.
            Text(
                preview.take(if (expanded) 220 else 110),
                color = TeddTokens.inkMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (expanded) 3 else 2,
                style = if (expanded) TeddType.body else TeddType.caption,
            )
        }

        // updated_at is treated as epoch milliseconds: dividing by 86,400,000 gives whole days,
        // e.g. 172,800,000 becomes day 2; a null from formatShort leaves the date empty.
        val date = TeddDates.formatShort(
            TeddDates.isoFromDays((note.updated_at / 86400000L).toInt()),
        ) ?: ""
        // When bookName returns null, the tag or the "· book" suffix below is left out.
        val bookName = model.bookName(note.parent_id)
        // With expanded = true (compact list) the book tag sits left and the date right; otherwise
        // both share one line, e.g. "date · Travail".
        if (expanded) {
            Row(
                Modifier.fillMaxWidth().padding(top = TeddSpace.s1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (bookName != null) {
                    TeddTag(bookName)
                }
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
 * Editor for one note: a header with source, visibility, read/write tabs, pin and menu, then the
 * title field, a stats line, and either rendered markdown or the body field.
 */
@Composable
private fun NoteEditor(
    note: Note,
    model: NotesModel,
    isPublic: Boolean = false,
    onOpenMindMap: ((String) -> Unit)? = null,
) {
    // Local copies keyed on note.id: switching notes reloads them, while a new copy of the same
    // note keeps the text being typed.
    var title by remember(note.id) { mutableStateOf(note.title ?: "") }
    var body by remember(note.id) { mutableStateOf(note.body) }
    // Opens in read mode when the body has text, and in write mode for an empty note.
    var preview by remember(note.id) { mutableStateOf(note.body.isNotBlank()) }
    val linkedCard = model.mindMapOf(note)
    Column(verticalArrangement = Arrangement.Top, modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = TeddSpace.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
        ) {
            TeddIcon(if (linkedCard != null) "mindmap" else "notes", size = 14.dp, tint = TeddTokens.modNotes)
            // Source line: a linked mind map takes precedence over the notebook name, which takes
            // precedence over "Sans carnet".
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
                        // The text is clickable only when there is both a linked card and a
                        // callback, the same test that picks the link colour.
                        base.clickable { onOpenMindMap(linkedCard.id) } else base
                },
            )
            // The compact layout passes isPublic = true and gets no badge; the expanded layout
            // passes false and shows the private badge.
            if (!isPublic) TeddVisibilityBadge(TeddVisibility.Private)
            TeddTabs(
                tabs = listOf(
                    TeddTab("read", "Lire", if (isPublic) null else "eye"),
                    TeddTab("write", "Écrire", if (isPublic) null else "edit"),
                ),
                selected = if (preview) "read" else "write",
                onSelect = { preview = it == "read" },
            )
            // The pinned state is read from note rather than local state, so the button follows
            // the model after togglePinned.
            TeddIconButton(
                onClick = { model.togglePinned(note) },
                selected = note.is_pinned == 1L,
            ) {
                TeddIcon("pin")
            }
            // Move targets are the root notebooks other than the current parent; "Sortir du
            // carnet" is added only when the note has a parent, and the delete action always comes
            // last.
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
        // Each edit updates the local title and then calls saveNote with the new title and the
        // current local body, so the model receives both fields together.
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
                    color = TeddTokens.inkSubtle,
                )
                inner()
            },
        )
        // Counts whitespace-separated words after trimming; the filter turns a blank body into 0,
        // and "  un  deux " gives 2.
        val words = body.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.size
        Text(
            buildString {
                if (isPublic) append("Privée · ")
                // Singular for 0 and 1 ("0 mot", "1 mot"), plural above that.
                append("$words ${if (words <= 1) "mot" else "mots"}")
                append(" · modifiée le ")
                // Same millisecond-to-day conversion as in NoteRow.
                append(TeddDates.formatShort(TeddDates.isoFromDays((note.updated_at / 86_400_000L).toInt())) ?: "")
            },
            style = TeddType.monoSm,
            color = TeddTokens.inkMuted,
            modifier = Modifier.padding(top = TeddSpace.s2, bottom = TeddSpace.s6),
        )
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Read mode renders body with Markdown using the app's type scale; both modes keep a
            // minimum height of 360 dp.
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
                // Same pattern as the title: update the local body, then call saveNote with the
                // current local title.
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
                            color = TeddTokens.inkSubtle,
                        )
                        inner()
                    },
                )
            }
        }
    }
}
