package org.dortador.project.ui.mindmap

/**
 * Tidy-tree layout for the mind map. The root box sits centered at the origin; its children go
 * either all to the right ([LayoutMode.LeftToRight]) or are split between the right and left side
 * by accumulated subtree height. Every subtree is stacked vertically and centered on its parent.
 *
 * Per-parent sibling order is honored via each node's `order`, then `createdAt`, then id.
 *
 * Incremental: [measuredNodes]/[subtreeHeights] survive between calls. A recompute diffs the
 * incoming nodes against the previous call – only changed/added/removed ids, ids whose collapsed
 * state changed, and their ancestors drop their cached heights; unchanged nodes reuse theirs.
 */
internal class MindMapLayoutEngine(
  private val measure: (LayoutNode) -> LayoutSize,
  val horizontalGap: Float = H_GAP,
  val verticalGap: Float = V_GAP,
) {

  /** Cached measurement of a node, valid while its text is unchanged. */
  private class Measured(val text: String, val size: LayoutSize)

  /**
   * Entries are reused only while the node's text matches, so a text edit always triggers a new
   * measurement.
   */
  private val measuredNodes = HashMap<String, Measured>()
  /** Cached subtree block heights, keyed by node id. */
  private val subtreeHeights = HashMap<String, Float>()
  /**
   * Snapshots of the last call's nodes and collapsed set, used only for the diff below and
   * replaced at the end of each layout.
   */
  private var previousNodes: Map<String, LayoutNode> = emptyMap()
  private var collapsedIds: Set<String> = emptySet()

  fun layout(nodes: List<LayoutNode>, collapsed: Set<String>, mode: LayoutMode): MindMapLayoutResult {
    /**
     * An empty input clears every cache, so the next non-empty call diffs against nothing and
     * recomputes all heights.
     */
    if (nodes.isEmpty()) {
      previousNodes = emptyMap(); collapsedIds = emptySet()
      subtreeHeights.clear(); measuredNodes.clear()
      return MindMapLayoutResult.empty
    }
    val nodesById = HashMap<String, LayoutNode>(nodes.size * 2)
    for (node in nodes) nodesById[node.id] = node

    // --- Diff vs previous recompute: which ids' subtree heights are now stale? ---
    if (previousNodes.isEmpty()) {
      // With no previous snapshot, every cached height counts as stale.
      subtreeHeights.clear()
    } else {
      val dirty = HashSet<String>()
      for ((id, node) in nodesById) {
        val prev = previousNodes[id]
        if (prev == null ||
          prev.text != node.text || prev.parentId != node.parentId || prev.order != node.order) {
          dirty += id
          prev?.parentId?.let(dirty::add)
          node.parentId?.let(dirty::add)
        }
      }
      for (id in previousNodes.keys) if (id !in nodesById) {
        dirty += id
        previousNodes[id]?.parentId?.let(dirty::add)
      }
      // Toggling collapse in either direction changes whether a node's height includes its
      // children.
      for (id in collapsed) if (id !in collapsedIds) dirty += id
      for (id in collapsedIds) if (id !in collapsed) dirty += id

      // Ancestors' subtree heights depend on a changed node – mark the whole ancestor chain stale.
      if (dirty.isNotEmpty()) {
        // The walk follows current and previous parents, so a moved or deleted node also clears
        // its old ancestors. `seen` stops at shared ancestors and at parent cycles.
        val stack = ArrayDeque(dirty)
        val seen = HashSet<String>()
        while (stack.isNotEmpty()) {
          val id = stack.removeLast()
          if (!seen.add(id)) continue
          subtreeHeights.remove(id)
          (nodesById[id] ?: previousNodes[id])?.parentId?.let(stack::addLast)
        }
        // Forget measurements of deleted ids.
        measuredNodes.keys.retainAll(nodesById.keys)
      }
    }

    // --- Build graph structure (cheap, O(n)) ---
    val childMap = HashMap<String, MutableList<LayoutNode>>()
    val roots = ArrayList<LayoutNode>()
    for (node in nodes) {
      // A parent id that is unknown or points to the node itself makes the node a root.
      val hasParent = node.parentId?.takeIf { it in nodesById && it != node.id }
      if (hasParent == null) roots += node
      else childMap.getOrPut(hasParent) { ArrayList() }.add(node)
    }
    // Nodes not reachable from any root hang off a parent cycle; one node of each cycle is cut
    // from its parent and becomes a root.
    val reached = HashSet<String>(nodes.size * 2)
    val walk = ArrayDeque(roots)
    fun reach() {
      while (walk.isNotEmpty()) {
        val n = walk.removeLast()
        if (reached.add(n.id)) childMap[n.id]?.let { walk.addAll(it) }
      }
    }
    reach()
    for (node in nodes) {
      if (node.id in reached) continue
      var cut = node
      val chain = HashSet<String>()
      while (chain.add(cut.id)) cut = nodesById.getValue(cut.parentId!!)
      childMap.getValue(cut.parentId!!).remove(cut)
      roots += cut
      walk.addLast(cut)
      reach()
    }
    roots.sortWith(compareBy<LayoutNode> { it.createdAt }.thenBy { it.id })
    val root = roots.first()
    // Further roots hang under the first one.
    if (roots.size > 1) childMap.getOrPut(root.id) { ArrayList() }.addAll(roots.drop(1))
    for (kids in childMap.values) kids.sortWith(compareBy<LayoutNode> { it.order }.thenBy { it.createdAt }.thenBy { it.id })

    // --- Top-down placement ---
    // `visited` guards against placing a node twice.
    val visited = HashSet<String>(nodes.size * 2)
    val placed = ArrayList<PlacedNode>(nodes.size)
    val edges = ArrayList<LayoutEdge>(nodes.size)
    val children = HashMap<String, List<String>>()
    val parentMap = HashMap<String, String>()

    fun place(node: LayoutNode, side: LayoutSide, px: Float, py: Float, depth: Int, branch: Int) {
      // A node reached a second time, for example through a parent cycle, is placed only once.
      if (!visited.add(node.id)) return
      val size = measureNode(node)
      val left = if (side == LayoutSide.Right) px else px - size.width
      val rect = LayoutRect(left, py - size.height / 2f, size.width, size.height)
      // A node marked collapsed that has no children is laid out as a plain leaf with a hidden
      // count of 0.
      val isCollapsed = collapsed.contains(node.id) && !childMap[node.id].isNullOrEmpty()
      placed += PlacedNode(
        node, rect, depth, side, branch,
        if (isCollapsed) countDescendants(childMap, node) else 0,
      )

      val kids = if (isCollapsed) null else childMap[node.id]
      if (kids.isNullOrEmpty()) {
        children[node.id] = emptyList()
        return
      }
      children[node.id] = kids.map(LayoutNode::id)

      // Pack the children block (subtree heights), centered on `py`.
      var blockHeight = -verticalGap
      for (child in kids) blockHeight += subtreeHeight(collapsed, childMap, child) + verticalGap
      var yy = py - blockHeight / 2f
      val childX = if (side == LayoutSide.Right) rect.right + horizontalGap else rect.left - horizontalGap

      for ((idx, child) in kids.withIndex()) {
        val childBlockHeight = subtreeHeight(collapsed, childMap, child)
        parentMap[child.id] = node.id
        edges += LayoutEdge(node.id, child.id, side, depth + 1, if (depth == 0) idx else branch)
        place(child, side, childX, yy + childBlockHeight / 2f, depth + 1, if (depth == 0) idx else branch)
        yy += childBlockHeight + verticalGap
      }
    }

    // Root box at origin, centered.
    val rootSize = measureNode(root)
    val rootRect = LayoutRect(-rootSize.width / 2f, -rootSize.height / 2f, rootSize.width, rootSize.height)
    /**
     * The root is marked visited up front, so a cycle leading back to it cannot place it again.
     */
    visited.add(root.id)
    val rootChildren: List<LayoutNode> = if (collapsed.contains(root.id)) emptyList() else (childMap[root.id] ?: emptyList())
    placed += PlacedNode(root, rootRect, 0, LayoutSide.Right, -1, if (collapsed.contains(root.id)) countDescendants(childMap, root) else 0)
    children[root.id] = rootChildren.map(LayoutNode::id)

    // Sides: balanced split of root's branch groups (height-balanced) or all-right.
    val rightGroup = ArrayList<LayoutNode>()
    val leftGroup = ArrayList<LayoutNode>()
    if (mode == LayoutMode.LeftToRight) {
      rightGroup += rootChildren
    } else {
      var rHeight = 0f
      var lHeight = 0f
      for (child in rootChildren) {
        val h = subtreeHeight(collapsed, childMap, child)
        // Each child goes to the side that is currently shorter, with ties going right. Heights
        // 100, 40, 40 with a gap of 12 give right = 112, then left = 52, then left again because
        // 112 > 52.
        if (rHeight <= lHeight) { rightGroup += child; rHeight += h + verticalGap }
        else { leftGroup += child; lHeight += h + verticalGap }
      }
    }

    // Places one side's root children as a block centered on the root; the branch index is the
    // child's position among all root children.
    fun placeBranches(group: List<LayoutNode>, side: LayoutSide) {
      if (group.isEmpty()) return
      var blockHeight = -verticalGap
      for (child in group) blockHeight += subtreeHeight(collapsed, childMap, child) + verticalGap
      var yy = rootRect.centerY - blockHeight / 2f
      val childX = if (side == LayoutSide.Right) rootRect.right + horizontalGap else rootRect.left - horizontalGap
      for (child in group) {
        val childBlockHeight = subtreeHeight(collapsed, childMap, child)
        // The branch index is the child's position among all root children, regardless of which
        // side it lands on.
        val branch = rootChildren.indexOf(child)
        parentMap[child.id] = root.id
        edges += LayoutEdge(root.id, child.id, side, 1, branch)
        place(child, side, childX, yy + childBlockHeight / 2f, 1, branch)
        yy += childBlockHeight + verticalGap
      }
    }

    placeBranches(rightGroup, LayoutSide.Right)
    placeBranches(leftGroup, LayoutSide.Left)

    // Draw order: by top edge, which the result's binary searches rely on.
    if (placed.size > 1) placed.sortWith(compareBy<PlacedNode>({ it.rect.top }))

    // Bounds.
    var minX = Float.POSITIVE_INFINITY; var minY = Float.POSITIVE_INFINITY
    var maxX = Float.NEGATIVE_INFINITY; var maxY = Float.NEGATIVE_INFINITY
    for (p in placed) {
      if (p.rect.left < minX) minX = p.rect.left
      if (p.rect.top < minY) minY = p.rect.top
      if (p.rect.right > maxX) maxX = p.rect.right
      if (p.rect.bottom > maxY) maxY = p.rect.bottom
    }

    val byId = HashMap<String, PlacedNode>(placed.size * 2)
    for (p in placed) byId[p.id] = p

    /**
     * The snapshot is stored only after placement has finished.
     */
    previousNodes = nodesById
    collapsedIds = collapsed

    return MindMapLayoutResult(
      nodes = placed,
      byId = byId,
      edges = edges,
      bounds = LayoutRect(minX, minY, maxX - minX, maxY - minY),
      rootId = root.id,
      childrenOf = children,
      parentOf = parentMap,
    )
  }

  private fun measureNode(node: LayoutNode): LayoutSize {
    val cached = measuredNodes[node.id]
    if (cached != null && cached.text == node.text) return cached.size
    val size = measure(node)
    measuredNodes[node.id] = Measured(node.text, size)
    return size
  }

  /** Total vertical block the node's subtree needs: at least its own box height; a collapsed
   *  node only needs its own box. */
  private fun subtreeHeight(
    collapsed: Set<String>, children: Map<String, List<LayoutNode>>, node: LayoutNode,
  ): Float = subtreeHeights.getOrPut(node.id) {
    val box = measureNode(node).height
    // A collapsed node only needs its own box, even when it has children.
    if (collapsed.contains(node.id)) return@getOrPut box
    val kids = children[node.id] ?: return@getOrPut box
    if (kids.isEmpty()) return@getOrPut box
    var h = 0f
    for (child in kids) h += subtreeHeight(collapsed, children, child)
    // A parent taller than its children's block keeps its own height. For example, box 50 with
    // kids 10 and 10 and a gap of 12 gives max(50, 32) = 50.
    maxOf(box, h + verticalGap * (kids.size - 1))
  }

  /**
   * Counts every node below [node], not just its direct children, using an explicit stack instead
   * of recursion.
   */
  private fun countDescendants(children: Map<String, List<LayoutNode>>, node: LayoutNode): Int {
    var count = 0
    val stack = ArrayDeque<LayoutNode>()
    stack.addLast(node)
    while (stack.isNotEmpty()) {
      val kids = children[stack.removeLast().id] ?: continue
      count += kids.size
      for (k in kids) stack.addLast(k)
    }
    return count
  }

  companion object {
    const val H_GAP = 56f
    const val V_GAP = 12f
  }
}
