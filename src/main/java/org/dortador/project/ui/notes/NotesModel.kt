/*
 * Holds the notes screen's state as Compose snapshot state and turns user actions into repository
 * calls. rememberNotesModel keeps one model per repositories instance and, on every recomposition,
 * copies the latest notes, notebooks, mind maps and nodes from observed flows into it. The derived
 * views (visible, selected, roots, countIn) are recomputed on each read from those lists, skipping
 * soft-deleted rows. Mutations launch coroutines on the remembered scope, and their database
 * changes come back through the flows. Selection and dialog flags, by contrast, are set directly
 * on the model.
 */
package org.dortador.project.ui.notes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Mind_map
import com.valriza.db.Mind_map_node
import com.valriza.db.Note
import com.valriza.db.Notebook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TeddRepositories

@Composable
public fun rememberNotesModel(repos: TeddRepositories): NotesModel {
  // The scope is cancelled when this call leaves composition, which also cancels any repository
  // writes still running.
  val scope = rememberCoroutineScope()
  // Keyed on repos, so filter, selection and dialog state survive recomposition and reset only
  // when repos changes.
  val model = remember(repos) { NotesModel(repos, scope) }
  // The flows are remembered per repos so collectAsState keeps one subscription. Each list is
  // empty until its first emission and is reassigned on every recomposition.
  model.notes = remember(repos) { repos.notes.observeAll() }.collectAsState(initial = emptyList()).value
  model.books = remember(repos) { repos.notebooks.observeAll() }.collectAsState(initial = emptyList()).value
  model.mindMaps = remember(repos) { repos.mindMaps.observeAll() }.collectAsState(initial = emptyList()).value
  // Mind-map nodes are observed straight from the node table of the repositories' database.
  val nodesFlow =
    remember(repos) {
      // Keyed on repos, so a new repos instance yields a new flow; rows are mapped to a list on
      // Dispatchers.Default.
      repos.db.mindMapNodeQueries.selectAll().asFlow().mapToList(Dispatchers.Default)
    }
  // Until the first emission this list is empty, so mindMapOf returns null for every note.
  model.mindMapNodes = nodesFlow.collectAsState(initial = emptyList()).value
  return model
}

class NotesModel(
    private val repos: TeddRepositories,
    private val scope: CoroutineScope,
) {
    /**
     * These raw lists still contain soft-deleted rows, and live and liveBooks filter them out.
     */
    var notes by mutableStateOf<List<Note>>(emptyList())
    var books by mutableStateOf<List<Notebook>>(emptyList())
    var filter by mutableStateOf<NotesFilter>(NotesFilter.All)
    var selectedId by mutableStateOf<String?>(null)
    var search by mutableStateOf("")
    var creatingBook by mutableStateOf(false)
    var renamingBook by mutableStateOf<Notebook?>(null)
    var confirmDelete by mutableStateOf<Note?>(null)
    /**
     * Ids of the books whose children are shown, changed by toggleExpanded and by createBook.
     */
    var expanded by mutableStateOf<Set<String>>(emptySet())
    /**
     * Parent book id for the next createBook, or null for a top-level book.
     */
    var creatingUnder by mutableStateOf<String?>(null)

    // Mind maps and their nodes, used to find the map a note is linked to.
    var mindMaps by mutableStateOf<List<Mind_map>>(emptyList())
    var mindMapNodes by mutableStateOf<List<Mind_map_node>>(emptyList())

    /**
     * A row is live when is_deleted is 0; any other value hides it everywhere.
     */
    private val live: List<Note> get() = notes.filter { it.is_deleted == 0L }
    private fun liveBooks(): List<Notebook> = books.filter { it.is_deleted == 0L }
    fun bookName(id: String?): String? = books.firstOrNull { it.id == id }?.name

    /** [id] plus all descendant book ids (breadth-first, depth-safe). */
    private fun subtreeIdsOf(id: String): LinkedHashSet<String> {
        // Insertion order gives the root first, then each level in turn.
        val out = LinkedHashSet<String>()
        out.add(id)
        var frontier: List<String> = listOf(id)
        // Runs at most one round per live book, so a parent_id cycle cannot loop forever. Because
        // add returns false for ids already seen, a cycle A→B→A adds B once.
        repeat(liveBooks().size) {
            val next = mutableListOf<String>()
            for (parent in frontier) {
                for (child in childrenOf(parent)) {
                    if (out.add(child.id)) next.add(child.id)
                }
            }
            // For the chain A→B→C the rounds add B, then C, then nothing, and it returns {A, B,
            // C}.
            if (next.isEmpty()) return out
            frontier = next
        }
        return out
    }
    fun childrenOf(bookId: String): List<Notebook> =
        liveBooks().filter { it.parent_id == bookId }

    /** Number of live notes filed in a book or any of its sub-books. */
    fun countIn(bookId: String): Int {
        val ids: Set<String> = subtreeIdsOf(bookId)
        val all = live
        // With no live notes, the count is 0.
        if (all.isEmpty()) return 0
        return all.count { it.parent_id in ids }
    }

    /** Root-level books. */
    val roots: List<Notebook>
        get() {
            val all = liveBooks()
            val known = all.map { it.id }.toHashSet()
            // Known holds only live ids, so a book whose parent is missing or soft-deleted shows
            // up at the root rather than vanishing.
            return liveBooks().filter { it.parent_id == null || it.parent_id !in known }
        }

    fun select(note: Note) { selectedId = note.id }
    fun toggleExpanded(bookId: String) {
        // Assigning a new set, not mutating the old one, is what marks the state changed.
        expanded = if (bookId in expanded) expanded - bookId else expanded + bookId
    }

    val visible: List<Note>
        get() {
            // The filter is copied into f so the Book branch can smart-cast it to read its id.
            val scoped = when (val f = filter) {
                NotesFilter.All -> live
                NotesFilter.Pinned -> live.filter { it.is_pinned == 1L }
                is NotesFilter.Book -> {
                    val ids = subtreeIdsOf(f.id)
                    live.filter { it.parent_id in ids }
                }
            }
            // Search is a trimmed, case-insensitive substring match on title or body, and a null
            // title counts as empty.
            val q = search.trim().lowercase()
            val searched = if (q.isEmpty()) scoped else scoped.filter {
                (it.title ?: "").lowercase().contains(q) || it.body.lowercase().contains(q)
            }
            // Pinned notes (1) sort before unpinned ones (0), and within each group the largest
            // updated_at comes first.
            return searched.sortedWith(compareByDescending<Note> { it.is_pinned }.thenByDescending { it.updated_at })
        }

    /**
     * Falls back to the first visible note when selectedId is null or filtered out, so this can be
     * non-null while selectedId is null.
     */
    val selected: Note? get() = visible.firstOrNull { it.id == selectedId } ?: visible.firstOrNull()

    /** The map this note is linked to, when it's currently a mind-map node. */
    fun mindMapOf(note: Note): Mind_map? {
        // For mind-map-node notes, parent_id holds a node id; the map is found through that node's
        // map_id, and a missing node or map gives null.
        if (note.parent_kind != ParentKind.MindMapNode.raw) return null
        val node = mindMapNodes.firstOrNull { it.id == note.parent_id } ?: return null
        return mindMaps.firstOrNull { it.id == node.map_id }
    }

    // ── Mutations ──

    fun newNote() {
        // Read before launch, so the note goes into the book that was filtered when the call was
        // made.
        val bookId = (filter as? NotesFilter.Book)?.id
        scope.launch {
            val parentKind = if (bookId == null) ParentKind.Standalone else ParentKind.Notebook
            // The new note has an empty title and body and order index 0, and it is selected only
            // once create returns its id.
            val id = repos.notes.create(parentKind, "", parentId = bookId, body = "", orderIndex = 0L)
            selectedId = id
        }
    }

    fun edit(note: Note, title: String, body: String) {
        scope.launch {
            // A parent_kind that fromRaw cannot map is written back as Standalone. Every field
            // except title and body is copied from the given note.
            val kind = ParentKind.fromRaw(note.parent_kind) ?: ParentKind.Standalone
            repos.notes.update(
                id = note.id,
                parentKind = kind,
                parentId = note.parent_id,
                title = title,
                body = body,
                color = note.color,
                isPinned = note.is_pinned == 1L,
                isFavorite = note.is_favorite == 1L,
                tags = note.tags,
                orderIndex = note.order_index,
                attachments = note.attachments,
            )
        }
    }

    fun moveTo(note: Note, bookId: String?) {
        scope.launch {
            // A null bookId makes the note standalone. The other fields come from the passed note
            // as it was at call time.
            val kind = if (bookId == null) ParentKind.Standalone else ParentKind.Notebook
            repos.notes.update(
                id = note.id,
                parentKind = kind,
                parentId = bookId,
                title = note.title,
                body = note.body,
                color = note.color,
                isPinned = note.is_pinned == 1L,
                isFavorite = note.is_favorite == 1L,
                tags = note.tags,
                orderIndex = note.order_index,
                attachments = note.attachments,
            )
        }
    }

    fun togglePin(note: Note) {
        // Passes true when the note is currently unpinned (0), which flips its pin.
        scope.launch { repos.notes.setPinned(note.id, note.is_pinned == 0L) }
    }

    fun deleteNote(note: Note) {
        scope.launch { repos.notes.softDelete(note.id) }
        // Selection and the confirm dialog clear at once, without waiting for the delete to
        // finish.
        if (selectedId == note.id) selectedId = null
        confirmDelete = null
    }

    /** Deleting a book never destroys its contents: notes filed directly in it
     *  become standalone and child books move to the top level before the book
     *  itself is soft-deleted. */
    fun deleteBook(book: Notebook) {
        // Each moveTo call launches its own coroutine, apart from this one.
        scope.launch {
            // Notes filed directly in the book become standalone.
            live.filter { it.parent_id == book.id }.forEach { moveTo(it, null) }
            // Child books move to the top level.
            for (child in childrenOf(book.id)) {
                // Only the parent changes to null; the other fields are copied from the child as
                // loaded.
                repos.notebooks.update(
                    id = child.id,
                    name = child.name,
                    icon = child.icon,
                    color = child.color,
                    parentId = null,
                    orderIndex = child.order_index,
                )
            }
            repos.notebooks.softDelete(book.id)
        }
        // Leaves a filter on the deleted book so the list doesn't point at a removed book.
        if (filter == NotesFilter.Book(book.id)) filter = NotesFilter.All
        renamingBook = null
    }

    fun createBook(name: String) {
        // A blank name is ignored and leaves the create form open.
        if (name.isBlank()) return
        // Captured before creatingUnder is cleared below.
        val parentId = creatingUnder
        // The order index is the size of books, which counts soft-deleted rows too.
        scope.launch { repos.notebooks.create(name.trim(), icon = "book", color = "#22508A", parentId = parentId, orderIndex = books.size.toLong()) }
        // Expands the parent so the new sub-book is visible.
        if (parentId != null) expanded = expanded + parentId
        creatingBook = false
        creatingUnder = null
    }

    /**
     * Gives null when there is no pending parent or its id matches no book.
     */
    fun creatingUnderName(): String? = creatingUnder?.let { bookName(it) }

    fun renameBook(book: Notebook, name: String) {
        if (name.isBlank()) return
        // A blank name returns early and keeps the rename form open.
        scope.launch { repos.notebooks.rename(book.id, name.trim()) }
        renamingBook = null
    }

    fun updateSearch(value: String) { search = value }
    fun selectBook(id: String) { filter = NotesFilter.Book(id) }
    /**
     * These aliases only forward to the methods above.
     */
    fun createNote() = newNote()
    fun togglePinned(note: Note) = togglePin(note)
    fun move(note: Note, bookId: String?) = moveTo(note, bookId)
    fun saveNote(note: Note, title: String, body: String) = edit(note, title, body)
    /** Asks for confirmation; [deleteNote] deletes. */
    fun delete(note: Note) { confirmDelete = note }
    fun cancelDelete() { confirmDelete = null }
    fun cancelRename() { renamingBook = null }
    fun cancelCreateBook() { creatingBook = false; creatingUnder = null }
    fun startCreatingBook(parent: Notebook?) {
        // Closes any rename form first, and a null parent means a top-level book.
        renamingBook = null
        creatingUnder = parent?.id
        creatingBook = true
    }
}
