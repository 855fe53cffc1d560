package org.dortador.project.ui.mindmap

/**
 * Output of [MindMapLayoutEngine]: the placed nodes sorted by their top edge plus lookup tables.
 */
class MindMapLayoutResult(
  /** Placed nodes, sorted by rect.top. */
  val nodes: List<PlacedNode>,
  val byId: Map<String, PlacedNode>,
  val edges: List<LayoutEdge>,
  val bounds: LayoutRect,
  /** The root node id; `null` for the empty result. */
  val rootId: String?,
  /** Per-node child ids in layout order. */
  val childrenOf: Map<String, List<String>>,
  val parentOf: Map<String, String>,
) {

  /** Node under logical point [x],[y], or `null`. */
  fun hit(x: Float, y: Float): PlacedNode? {
    // [nodes] is sorted by rect.top (see layout) – collect candidates whose top span can reach y.
    var lo = 0
    // The search ends at the first index whose top is below y, so only earlier boxes can contain
    // the point.
    var hi = nodes.size
    while (lo < hi) {
      val mid = (lo + hi) ushr 1
      if (nodes[mid].rect.top <= y) lo = mid + 1 else hi = mid
    }
    for (i in lo - 1 downTo 0) {
      val placed = nodes[i]
      if (placed.rect.contains(x, y)) return placed
      // Earlier boxes start even higher, so once y is more than MAX_BOX_HEIGHT past this top, none
      // of them can reach y.
      if (y - placed.rect.top > MAX_BOX_HEIGHT) break
    }
    return null
  }

  /** Root → node id path, following [parentOf]. */
  fun pathTo(id: String): List<String> {
    val out = ArrayDeque<String>()
    var cursor: String? = id
    // The walk ends at the root, which has no [parentOf] entry.
    while (cursor != null) {
      out.addFirst(cursor)
      cursor = parentOf[cursor]
    }
    return out.toList()
  }

  /** Index range into [nodes] of boxes that may overlap the vertical range [top]..[bottom]. */
  fun visibleRange(top: Float, bottom: Float): IntRange {
    var lo = 0
    var hi = nodes.size
    while (lo < hi) {
      val mid = (lo + hi) ushr 1
      // lo becomes the first box whose top lies within MAX_BOX_HEIGHT above [top]. Boxes before it
      // end above the range.
      if (nodes[mid].rect.top < top - MAX_BOX_HEIGHT) lo = mid + 1 else hi = mid
    }
    var last = lo
    hi = nodes.size
    while (last < hi) {
      val mid = (last + hi) ushr 1
      // last becomes one past the final box whose top is at or above [bottom].
      if (nodes[mid].rect.top <= bottom) last = mid + 1 else hi = mid
    }
    return lo until last
  }

  companion object {
    /** Assumed upper bound on any placed box's height – see [hit]. */
    const val MAX_BOX_HEIGHT = 400f

    val empty = MindMapLayoutResult(emptyList(), emptyMap(), emptyList(), LayoutRect.Empty, null, emptyMap(), emptyMap())
  }
}
