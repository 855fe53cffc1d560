/*
 * Holds the Compose state for the mind map screen and turns UI actions into repository calls.
 * Global lists of maps, notes, notebooks, skills and objectives stream in from init for the
 * scope's lifetime. open() starts one job whose child collectors fill map, links and nodes for a
 * single map. close() cancels that job and clears the per-map state. Most actions launch a
 * coroutine, call the repository, then set selectedId, editingId or centerRequest. Navigation
 * reads the layout that the view hands back through onLayout, and collapsed changes go through
 * applyCollapsed, which stores them under a per-map key.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.valriza.db.Mind_map
import com.valriza.db.Mind_map_node
import com.valriza.db.Mind_map_node_note
import com.valriza.db.Note
import com.valriza.db.Notebook
import com.valriza.db.Objective
import com.valriza.db.Skill
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.newId
import org.dortador.project.db.repo.MindMapRepository
import org.dortador.project.ui.nav.NavIntent

class MindMapModel(
    private val repos: TeddRepositories,
    private val scope: CoroutineScope,
) {
    /**
     * Every mind map, replaced on each emission of the repository's observeAll.
     */
    var maps: List<Mind_map> by mutableStateOf(emptyList())
        private set
    var creating: Boolean by mutableStateOf(false)
    /**
     * Id of the map whose collectors are running; null when no map is open, and open() returns
     * early when asked for this same id again.
     */
    var openMapId: String? by mutableStateOf(null)
        private set
    var map: Mind_map? by mutableStateOf(null)
        private set

    var nodes: List<Mind_map_node> by mutableStateOf(emptyList())
        private set
    /**
     * Attached-note links of the open map, grouped by node id and rebuilt whole on each emission.
     */
    var linksByNode: Map<String, List<Mind_map_node_note>> by mutableStateOf(emptyMap())
        private set
    /** Note counts (attached + inline) per node. */
    var noteCounts: Map<String, Int> by mutableStateOf(emptyMap())
        private set
    var allNotes: List<Note> by mutableStateOf(emptyList())
        private set
    var notebooks: List<Notebook> by mutableStateOf(emptyList())
        private set
    var skills: List<Skill> by mutableStateOf(emptyList())
        private set
    var objectives: List<Objective> by mutableStateOf(emptyList())
        private set

    /**
     * Ids of nodes whose children are hidden; actions change it through applyCollapsed so the new
     * set is also stored.
     */
    var collapsed: Set<String> by mutableStateOf(emptySet())
        private set
    var selectedId: String? by mutableStateOf(null)
    var editingId: String? by mutableStateOf(null)
    var notesOpen: Boolean by mutableStateOf(false)
    var search: String by mutableStateOf("")
    var searchOpen: Boolean by mutableStateOf(false)
    var revision: Boolean by mutableStateOf(false)
    /** Node ids flagged as freshly added. */
    var freshIds: Set<String> by mutableStateOf(emptySet())
    /** Last deleted subtree, restorable by undoDeletion. */
    var lastDeletion: MindMapRepository.Deletion? by mutableStateOf(null)

    /**
     * Supplied by the view through onLayout; selectParent, nextMatch, selectSibling,
     * selectHorizontal and revealedCount read it, so they see only the last layout handed in.
     */
    var layout: MindMapLayoutResult by mutableStateOf(MindMapLayoutResult.empty)

    /**
     * Id the view should bring into view, set after selection moves; nothing here clears it.
     */
    var centerRequest: String? by mutableStateOf(null)

    /**
     * Counter bumped by every successful open() so observers see a change even when the same map
     * is opened again later.
     */
    var fitRequest: Int by mutableStateOf(0)

    /**
     * Parent of the three per-map collectors; cancelling it stops them together.
     */
    private var job: Job? = null
    init {
        // repo is a getter with no backing field, so it can be used here although it is declared
        // further down.
        scope.launch { repo.observeAll().collect { maps = it } }
        // Counts are rebuilt on note changes too, so inline-note totals follow edits made
        // anywhere.
        scope.launch { repos.notes.observeAll().collect { allNotes = it; recount() } }
        scope.launch { repos.notebooks.observeAll().collect { notebooks = it } }
        scope.launch { repos.skills.observeAll().collect { skills = it } }
        scope.launch { repos.objectives.observeAll().collect { objectives = it } }

        // A pending navigation request opens its map first, then may also open the creation
        // dialog.
        NavIntent.consumeMindMap()?.let { open(it) }
        if (NavIntent.consumeCreateMindMap()) creating = true
    }

    private val repo: MindMapRepository get() = repos.mindMaps

    /**
     * For a map id "abc" the key is "mindmap.collapsed.abc".
     */
    private fun collapsedKey(mapId: String) = "mindmap.collapsed.$mapId"

    /** Inline notes plus attached links, per node. */
    private fun recount() {
        // Example: node A with 2 inline notes and 1 attached link gets 3; a node that only has
        // links still gets an entry from the second loop.
        val inline = allNotes.filter { it.parent_kind == ParentKind.MindMapNode.raw && it.parent_id != null }
            .groupingBy { it.parent_id!! }.eachCount()
        val counts = HashMap<String, Int>()
        for ((key, value) in inline) counts[key] = value
        for ((key, value) in linksByNode) counts[key] = value.size + (counts[key] ?: 0)
        noteCounts = counts
    }

    /**
     * If several rows lack a parent, the first in list order is taken.
     */
    val root: Mind_map_node? get() = nodes.firstOrNull { it.parent_id == null }
    val totalCount: Int get() = nodes.size

    val selected: Mind_map_node? get() {
        val id = selectedId ?: return null
        return nodes.firstOrNull { it.id == id }
    }

    fun layoutNodes(): List<LayoutNode> = nodes.map {
        LayoutNode(it.id, it.parent_id, it.order_index, it.text, it.created_at)
    }

    fun open(mapId: String) {
        // Closing first wipes the previous map's state before the new map's flows start filling
        // it.
        if (openMapId == mapId) return
        close()
        openMapId = mapId
        job = scope.launch {
            // The map's saved collapsed set comes back before the nodes, so the seed below skips it.
            val saved = repos.preferences.get(collapsedKey(mapId))?.split(',')?.filterNot { it.isBlank() }?.toSet()
            saved?.let { collapsed = it }
            // Shared with the nodes collector below, which flips it once.
            var seeded = saved != null
            launch {
                repos.mindMaps.observeMap(mapId).collectLatest { m -> map = m }
            }
            launch {
                repos.mindMaps.observeLinks(mapId).collectLatest { links ->
                    linksByNode = links.groupBy { it.node_id }
                    recount()
                }
            }
            launch {
                // The first non-empty node list without a saved set computes collapsed once with a
                // threshold of 250; later emissions only replace nodes.
                repos.mindMaps.observeNodes(mapId).collectLatest { rows ->
                    nodes = rows
                    // Seed the reveal once; later arrivals never auto-expand.
                    if (!seeded && rows.isNotEmpty()) {
                        seeded = true
                        collapsed = seedCollapsed(
                            rows,
                            watchingParents(rows),
                            autoRevealThreshold = 250,
                        )
                    }
                }
            }
        }
        // Runs right away, before the launched job has loaded anything.
        fitRequest++
    }

    fun close() {
        // Cancelling before the resets keeps a late emission from writing old-map data back;
        // global lists and noteCounts are kept.
        job?.cancel(); job = null
        openMapId = null
        map = null
        nodes = emptyList()
        linksByNode = emptyMap()
        collapsed = emptySet()
        selectedId = null
        editingId = null
        notesOpen = false
        search = ""
        searchOpen = false
        revision = false
        layout = MindMapLayoutResult.empty
    }

    fun create(
        title: String,
        skillId: String? = null,
        objectiveId: String? = null,
        onDone: (String) -> Unit = {},
    ) {
        val trimmed = title.trim()
        // A blank title falls back to "Nouvelle carte".
        val name = if (trimmed.isEmpty()) "Nouvelle carte" else trimmed
        scope.launch {
            // The new map is opened before onDone receives its id.
            val id = repo.create(name, skillId, objectiveId)
            open(id)
            onDone(id)
        }
    }

    fun createFromTemplate(title: String, branches: List<String>) {
        scope.launch {
            val id = repo.createFromTemplate(title, branches)
            open(id)
        }
    }

    fun deleteMap(mapId: String) {
        scope.launch {
            // The map's collectors are stopped before its rows are deleted.
            if (openMapId == mapId) close()
            repo.deleteMap(mapId)
        }
    }

    // --- stable reveal ----------------------------------------------------

    fun applyCollapsed(value: Set<String>) {
        collapsed = value
        // State changes at once; the write runs only while a map is open and happens
        // asynchronously.
        openMapId?.let { id -> scope.launch { repos.mindMaps.setCollapsed(collapsedKey(id), value) } }
    }

    fun selectParent() {
        val id = selectedId ?: return
        // Nothing happens if the selected node has no parent in the current layout.
        layout.parentOf[id]?.let { parent ->
            selectedId = parent
            centerRequest = parent
        }
    }

    fun expandAll() = applyCollapsed(emptySet())

    fun collapseAll() {
        // Collapse every node that owns children except the root.
        val all = nodes.mapNotNull { it.parent_id }.toSet()
        applyCollapsed(all - (root?.id ?: ""))
    }

    /**
     * Example: R with children A and B, A→C→D: hasChildren {R,A,C}, level1 {A}, rest {C}, result
     * {A,C}.
     */
    fun collapseToLevel1() {
        val rid = root?.id ?: return
        // Collapse every node with children except the root; direct children
        // that themselves have children stay as collapsed stubs.
        val hasChildren = nodes.mapNotNull { it.parent_id }.toSet()
        val level1 = nodes.filter { it.parent_id == rid && hasChildren.contains(it.id) }
            .map { it.id }.toSet()
        val children = nodes.filter { it.parent_id == rid }.map { it.id }.toSet()
        val rest = hasChildren - rid - children
        applyCollapsed(level1 + rest)
    }

    fun toggleCollapse(node: String? = null) {
        val n = node ?: selectedId ?: return
        // Leaf: nothing to toggle.
        if (nodes.none { it.parent_id == n }) return // leaf: nothing to toggle
        applyCollapsed(if (collapsed.contains(n)) collapsed - n else collapsed + n)
    }

    // --- live edit ---------------------------------------------------------

    fun renameLive(id: String, text: String) {
        // Blank text is skipped while typing; each accepted change updates the node and upserts
        // its note form, marked with the user as author.
        if (text.isBlank()) return
        scope.launch {
            val node = repos.mindMaps.updateNode(id, text, pos_x = null, pos_y = null) ?: return@launch
            repos.notes.upsertFromSync(node.toNote(author = "user"))
        }
    }

    fun commitEdit(id: String, text: String) {
        // editingId is cleared before the write; the comparison uses the text captured at call
        // time.
        val current = nodes.firstOrNull { it.id == id } ?: return
        editingId = null
        val trimmed = text.trim()
        scope.launch {
            if (trimmed == current.text) return@launch
            if (trimmed.isEmpty() && current.parent_id != null) {
                // An emptied non-root node is removed only when it has no children and no notes;
                // otherwise its old text stays.
                if (deletionWeight(id) == 0) deleteNode(id)
                return@launch
            }
            // An emptied root is renamed "Carte" rather than deleted.
            val text2 = if (current.parent_id == null && trimmed.isEmpty()) "Carte" else trimmed
            val node = repos.mindMaps.updateNode(id, text2, null, null) ?: return@launch
            repos.notes.upsertFromSync(node.toNote(author = "user"))
        }
    }

    // --- topology & metadata -----------------------------------------------

    fun addChild(parent: String? = null) {
        // Target is the explicit parent, else the selection, else the root; a collapsed target is
        // expanded so the new empty child can be seen.
        val p = parent ?: selectedId ?: root?.id ?: return
        scope.launch {
            if (collapsed.contains(p)) applyCollapsed(collapsed - p)
            repo.addChild(p, "")?.let { id ->
                selectedId = id
                editingId = id
                centerRequest = id
            }
        }
    }

    fun addSibling(node: String? = null) {
        val n = node ?: selectedId ?: return
        scope.launch {
            // Unlike addChild there is no root fallback; a null id from the repository leaves
            // selection unchanged.
            repo.addSibling(n, "")?.let { id ->
                selectedId = id
                editingId = id
                centerRequest = id
            }
        }
    }

    /** Descendant count plus the note counts of the node and its descendants. */
    fun deletionWeight(nodeId: String): Int {
        // Built afresh on each call from the current node list.
        val childrenOf = LinkedHashMap<String?, MutableList<Mind_map_node>>()
        for (n in nodes) childrenOf.getOrPut(n.parent_id) { mutableListOf() }.add(n)
        var weight = 0
        val stack = ArrayDeque<String>()
        val seen = HashSet<String>()
        stack.addLast(nodeId)
        while (stack.isNotEmpty()) {
            val id = stack.removeLast()
            // A node already walked is skipped, so a parent loop ends the walk.
            if (!seen.add(id)) continue
            // Example: X has 1 note and children Y (2 notes) and Z: 1 + 2 children + 2 = 5; zero
            // means a childless node without notes.
            weight += noteCounts[id] ?: 0
            childrenOf[id]?.forEach {
                weight++
                stack.addLast(it.id)
            }
        }
        return weight
    }

    fun deleteNode(nodeId: String? = null, onDone: (String?) -> Unit = {}) {
        val id = nodeId ?: selectedId ?: return
        val node = nodes.firstOrNull { it.id == id } ?: return
        // Root survives.
        if (node.parent_id == null) return // root survives
        scope.launch {
            // Only the latest deletion is kept, and selection moves to the removed node's parent.
            val deletion = repo.deleteSubtree(id)
            lastDeletion = deletion
            selectedId = node.parent_id
            centerRequest = node.parent_id
            onDone(node.parent_id)
        }
    }

    fun undoDeletion() {
        val deletion = lastDeletion ?: return
        // Cleared before restoring, so a second call does nothing.
        lastDeletion = null
        scope.launch {
            repo.restore(deletion)
            selectedId = deletion.nodeIds.firstOrNull()
        }
    }

    fun reparent(nodeId: String, newParentId: String, onRefused: () -> Unit = {}) {
        scope.launch {
            // onRefused runs when the repository reports false.
            if (!repo.reparent(nodeId, newParentId)) onRefused()
        }
    }

    fun setNodeColor(nodeId: String, color: String?) {
        scope.launch { repos.mindMaps.setNodeColor(nodeId, color) }
    }

    fun moveAmongSiblings(delta: Int, node: String? = null) {
        val n = node ?: selectedId ?: return
        scope.launch { repo.moveAmongSiblings(n, delta) }
    }

    val matches: Set<String> get() {
        // Case-insensitive substring match, recomputed on every read.
        val q = search.trim()
        if (q.isEmpty()) return emptySet()
        return nodes.filter { it.text.contains(q, ignoreCase = true) }.map { it.id }.toSet()
    }

    fun nextMatch() {
        val revealed = layout.nodes.map { it.id }
        // Revealed matches come in layout order; if none are revealed, all matches in node order.
        // Example: [a,b,c] with b selected goes to c, and a selection outside the list goes to a.
        val order = revealed.filter { it in matches }.ifEmpty { matches.toList() }
        if (order.isEmpty()) return
        val at = order.indexOf(selectedId)
        val next = order[(at + 1) % order.size]
        reveal(next)
        selectedId = next
        centerRequest = next
    }

    /** Make a node visible by expanding its ancestors without resetting the
     *  rest of the reveal. */
    fun reveal(nodeId: String) {
        val byId = nodes.associateBy { it.id }
        val ancestors = HashSet<String>()
        var cur = byId[nodeId]?.parent_id
        // The add check stops the walk if the parent chain loops.
        while (cur != null && ancestors.add(cur)) cur = byId[cur]?.parent_id
        if (ancestors.isEmpty()) return
        // Writes only when some ancestor is collapsed, so the rest of the reveal is untouched.
        if (ancestors.any { collapsed.contains(it) }) applyCollapsed(collapsed - ancestors)
    }

    fun revealNext() {
        val target = selectedId ?: root?.id ?: return
        when {
            // A collapsed target is expanded; otherwise its first collapsed child in node-list
            // order is.
            collapsed.contains(target) -> applyCollapsed(collapsed - target)
            else -> {
                // A collapsed child of the selection: reveal the next one.
                val nextChild = nodes
                    .filter { it.parent_id == target }
                    .firstOrNull { collapsed.contains(it.id) }?.id
                if (nextChild != null) applyCollapsed(collapsed - nextChild)
            }
        }
    }

    fun select(id: String?) {
        // Selecting another node ends the current edit.
        if (editingId != null && editingId != id) {
            editingId = null
        }
        selectedId = id
    }

    fun selectSibling(delta: Int) {
        val id = selectedId ?: return
        val me = nodes.firstOrNull { it.id == id } ?: return
        // Siblings are ordered by order_index; with none in that direction the neighbour in layout
        // order is used.
        val siblings = nodes.filter { it.parent_id == me.parent_id }
            .sortedBy { it.order_index }
        val index = siblings.indexOfFirst { it.id == id }
        val target = siblings.getOrNull(index + delta) ?: run {
            // No sibling that way: fall back to the neighbour in layout order.
            val visible = layout.nodes
            val at = visible.indexOfFirst { it.id == id }
            val placed = visible.getOrNull(at + delta)?.node ?: return
            nodes.firstOrNull { it.id == placed.id } ?: return
        }
        selectedId = target.id
        centerRequest = target.id
    }

    fun selectHorizontal(toRight: Boolean) {
        val id = selectedId ?: root?.id ?: return
        val l = layout.byId[id]
        // A non-root node moving away from its own side goes to its parent, e.g. a Right node with
        // toRight false; the root, a node missing from the layout, or a move toward its side goes
        // to the first child.
        if (l != null && l.depth != 0 && (l.side == LayoutSide.Right) != toRight) {
            selectParent()
            return
        }
        selectFirstChild()
    }

    fun selectFirstChild() {
        val id = selectedId ?: root?.id ?: return
        // The node is expanded so the chosen child is visible.
        if (collapsed.contains(id)) {
            applyCollapsed(collapsed - id)
        }
        val first = nodes.filter { it.parent_id == id }
            .sortedBy { it.order_index }
            .firstOrNull() ?: return
        selectedId = first.id
        centerRequest = first.id
    }

    fun startEdit(id: String) {
        selectedId = id
        editingId = id
    }

    // --- notes & counters --------------------------------------------------

    fun closeNotes() {
        notesOpen = false
        editingId = null
        val id = selectedId ?: return
        val node = nodes.firstOrNull { it.id == id } ?: return
        // Only a blank, childless, note-less non-root node is dropped.
        if (node.parent_id == null || !node.text.isBlank()) return
        if (nodes.any { it.parent_id == id }) return
        if ((noteCounts[id] ?: 0) == 0) {
            scope.launch {
                // Unlike deleteNode, this removal is not kept in lastDeletion.
                repo.deleteSubtree(id)
                selectedId = node.parent_id
            }
        }
    }

    fun setAttachments(skillId: String?, objectiveId: String?) {
        // Does nothing while no map is open.
        val id = openMapId ?: return
        scope.launch { repos.mindMaps.setAttachments(id, skillId, objectiveId) }
    }

    /** Notes parented directly to the node. */
    fun inlineNotes(nodeId: String): List<Note> =
        allNotes.filter { it.parent_kind == ParentKind.MindMapNode.raw && it.parent_id == nodeId }

    fun newInlineNote(nodeId: String, onDone: (String?) -> Unit = {}) {
        scope.launch {
            // onDone gets whatever id the repository returns.
            val id = repos.notes.create(ParentKind.MindMapNode, "Nouvelle note", parentId = nodeId)
            onDone(id)
        }
    }

    /**
     * Number of nodes in the last layout, as opposed to totalCount.
     */
    val revealedCount: Int get() = layout.nodes.size

    fun attachNote(nodeId: String, noteId: String) {
        scope.launch { repos.mindMaps.attachNote(nodeId, noteId) }
    }

    fun detachNote(nodeId: String, noteId: String) {
        scope.launch { repos.mindMaps.detachNote(nodeId, noteId) }
    }

    fun attachedNotes(nodeId: String): List<Note> {
        // Links to notes not in allNotes are dropped, and repeated notes appear once.
        val notes = linksByNode[nodeId].orEmpty().map { it.note_id }
        val byId = allNotes.associateBy { it.id }
        return notes.mapNotNull { byId[it] }.distinctBy { it.id }
    }

    fun bookName(id: String?): String? {
        if (id == null) return null
        // Null when the id is null or unknown.
        return notebooks.firstOrNull { it.id == id }?.name
    }

    fun deleteNote(noteId: String) {
        scope.launch {
            // Soft delete through the notes repository.
            repos.notes.softDelete(noteId)
        }
    }

    fun updateNote(note: Note, title: String?, body: String) {
        scope.launch { repos.notes.updateContent(note.id, title, body) }
    }

    // --- skills --------------------------------------------------------------

    /** Pulls the linked skill's missing branches into the open map. */
    fun refreshFromSkill(onDone: (count: Int) -> Unit) {
        val id = openMapId ?: return
        scope.launch {
            // onDone gets the count the repository returns.
            onDone(repo.refreshFromSkill(id))
        }
    }

    /**
     * Thin aliases that forward to the methods above.
     */
    fun onLayout(value: MindMapLayoutResult) { layout = value }
    fun cancelEdit() { editingId = null }
    fun setText(nodeId: String, text: String) = renameLive(nodeId, text)
    fun toggleCollapsed(nodeId: String) = toggleCollapse(nodeId)
    fun setNoteContent(note: Note, title: String, body: String) = updateNote(note, title, body)
    fun deleteInlineNote(note: Note) = deleteNote(note.id)

    /** Creates an inline note on the node and returns its id at once. */
    fun addInlineNote(nodeId: String): String {
        // The id is made locally, so the caller has it before the insert finishes; allNotes may
        // not contain the note yet.
        val id = newId("n")
        scope.launch { repos.notes.create(ParentKind.MindMapNode, "", parentId = nodeId, id = id) }
        return id
    }
}
