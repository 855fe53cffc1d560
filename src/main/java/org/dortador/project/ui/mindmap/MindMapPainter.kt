package org.dortador.project.ui.mindmap

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws a laid-out mind map into a Compose `DrawScope`.
 *
 * Nodes are culled vertically through the `[first, last]` range from
 * `MindMapLayoutResult.visibleRange`, and horizontally against the visible rect.
 */
class MindMapPainter(
    private val measurer: TextMeasurer,
    private val density: Density,
    body: TextStyle,
    private val palette: MindMapPalette,
    private val textColor: Color,
    private val rootTextColor: Color,
    private val selectedColor: Color,
    private val badgeColor: Color,
    /** Highlight ring for bubbles listed in [Marks.fresh]. */
    private val freshColor: Color,
) {

    /** All the interaction marks the hosting state passes in each frame. */
    class Marks(
        val selected: String? = null,
        /** The bubble currently being inline-edited: rendered as an empty bubble (no text). */
        val editing: String? = null,
        /** Ids highlighted by an active search. */
        val matches: Set<String> = emptySet(),
        val searching: Boolean = false,
        /** Bubbles drawn with the fresh highlight ring. */
        val fresh: Set<String> = emptySet(),
        /** Note count per node id; a positive count draws a notes badge. */
        val noteCounts: Map<String, Int> = emptyMap(),
    )

    // Cached text measurement per node id; re-measured when the text or the root flag changes.
    private class Measured(val text: String, val root: Boolean, val layout: TextLayoutResult)

    private val bodyStyle = body.copy(fontSize = 14.sp, lineHeight = 19.sp)
    private val focusedStyle = body.copy(fontSize = 18.sp, fontWeight = FontWeight.SemiBold, lineHeight = 23.sp)
    private val badgeStyle = body.copy(fontSize = 11.sp, fontWeight = FontWeight.SemiBold, lineHeight = 12.sp)

    private val paddingX = with(density) { 14.dp.toPx() }
    private val paddingY = with(density) { 8.dp.toPx() }
    private val maxTextWidth = with(density) { 220.dp.toPx() }
    private val cornerRadius = with(density) { 10.dp.toPx() }

    private val measuredCache = HashMap<String, Measured>()
    private val rootIds = HashSet<String>()

    /**
     * The second text() call is served from the cache filled by the first.
     */
    val measure: (LayoutNode) -> LayoutSize = {
        val w = text(it.id, it.text).size.width + paddingX * 2
        val h = text(it.id, it.text).size.height + paddingY * 2
        LayoutSize(w, h)
    }

    /**
     * Mark which bubble is the tree's display root; its text is measured with the larger
     * semibold style.
     */
    fun setRoot(id: String?) {
        // At most one id is ever treated as root.
        rootIds.clear()
        if (id != null) rootIds.add(id)
    }

    // ── level-of-detail thresholds ──
    // Below these scales detail (text/badges) is culled and edges are cheapened.
    companion object {
        const val LOD_TEXT = 0.45f   // below this, bubble labels are hidden
        const val LOD_EDGES = 0.25f  // below this, only the depth-1 edges are drawn
    }

    // Cached edge geometry: one coalesced Path per branch, split into depth-1 edges and the rest,
    // so the edges cost a handful of drawPath calls. Rebuilt when the layout instance changes.
    private var cachedLayout: MindMapLayoutResult? = null
    private var cachedMainPaths: List<Pair<Color, Path>> = emptyList()
    private var cachedSubPaths: List<Pair<Color, Path>> = emptyList()

    private fun buildEdgePaths(
        layout: MindMapLayoutResult,
        rectOf: (String) -> Rect?,
    ): Pair<List<Pair<Color, Path>>, List<Pair<Color, Path>>> {
        // The check is by identity, not equality, so a new layout instance with equal content
        // still rebuilds every path.
        if (cachedLayout === layout) return cachedMainPaths to cachedSubPaths

        val main = HashMap<Int, Path>()   // depth 1 -> coalesced by branch
        val sub = HashMap<Int, Path>()    // other depths -> coalesced by branch
        for (e in layout.edges) {
            val parent = rectOf(e.parentId) ?: continue
            val child = rectOf(e.childId) ?: continue
            val bucket = if (e.depth == 1) main else sub
            val p = bucket.getOrPut(e.branch) { Path() }
            val startX: Float; val endX: Float
            // Right-side edges run from the parent's right edge to the child's left edge;
            // left-side edges are the mirror image.
            if (e.side == LayoutSide.Right) { startX = parent.right; endX = child.left }
            else { startX = parent.left; endX = child.right }
            val y0 = parent.center.y; val y1 = child.center.y
            val midX = (startX + endX) / 2f
            p.moveTo(startX, y0)
            // Both control points sit at midX, so the curve leaves and enters horizontally as an
            // S. For example, startX 100 and endX 200 give midX 150.
            p.cubicTo(midX, y0, midX, y1, endX, y1)
        }
        // HashMap iteration order decides which branch's path is drawn on top.
        cachedMainPaths = main.map { (b, path) -> palette.branch(b) to path }
        cachedSubPaths = sub.map { (b, path) -> palette.branch(b) to path }
        cachedLayout = layout
        return cachedMainPaths to cachedSubPaths
    }

    /**
     * @param visible visible area; used only to cull.
     * @param lod map scale; drives level-of-detail (see [LOD_TEXT], [LOD_EDGES]).
     */
    fun DrawScope.drawMindMap(
        layout: MindMapLayoutResult,
        visible: Rect,
        lod: Float,
        marks: Marks,
        rectOf: (PlacedNode) -> Rect,
        alphaOf: (PlacedNode) -> Float,
    ) {
        if (layout.nodes.isEmpty()) return
        // Depth-1 edges are drawn at every scale; only deeper edges drop out below LOD_EDGES.
        val lodEdges = lod >= LOD_EDGES
        // smooth (not hard) text cutoff so zooming through LOD_TEXT doesn't strobe
        val textAlpha = ((lod - LOD_TEXT) / 0.15f).coerceIn(0f, 1f)

        // --- edges: when any live rect differs from the layout's own rect, the paths are built
        // against the live rects without keeping this layout as the cached one.
        val (mainPaths, subPaths) = if (layout.nodes.any { rectOf(it) != it.rect.toCompose() }) {
            // Clearing the cache key forces a rebuild against the live rects. The old key is put
            // back afterwards so this layout is not recorded as built from its own rects.
            val cached = cachedLayout
            val cachedMain = cachedMainPaths
            val cachedSub = cachedSubPaths
            cachedLayout = null
            // Each endpoint is found by a linear scan, so a rebuild costs edges × nodes lookups.
            // This runs every frame while any live rect differs from its laid-out rect.
            val paths = buildEdgePaths(layout) { id -> layout.nodes.firstOrNull { it.id == id }?.let(rectOf) }
            cachedLayout = cached
            cachedMainPaths = cachedMain
            cachedSubPaths = cachedSub
            paths
        } else {
            buildEdgePaths(layout) { id -> layout.nodes.firstOrNull { it.id == id }?.let { it.rect.toCompose() } }
        }
        val w = 2.dp.toPx()

        for ((c, p) in mainPaths) drawPath(p, c.copy(alpha = 0.9f), style = Stroke(width = w * 1.5f))
        if (lodEdges) for ((c, p) in subPaths) drawPath(p, c.copy(alpha = 0.75f), style = Stroke(width = w))

        // --- nodes: colored rounded box per bubble ---
        val range = layout.visibleRange(visible.top, visible.bottom)
        val first = range.first
        val last = range.last
        // An empty range means no rows intersect the visible band.
        if (first > last) return

        val showText = lod >= LOD_TEXT
        val border = 1.5f.dp.toPx()
        for (i in first..last) {
            val node = layout.nodes[i]
            val r = rectOf(node)
            // horizontal cull (visibleRange already limits the rows vertically)
            if (r.right < visible.left || r.left > visible.right) continue

            // While searching, non-matching bubbles fade to 30% of their alpha, including edges of
            // text and badges drawn from this alpha.
            val alpha = alphaOf(node) * (if (marks.searching && node.id !in marks.matches) 0.3f else 1f)
            val isRoot = node.depth == 0
            val branch = palette.branch(node.branch)
            val bg = if (isRoot) palette.root else palette.soft(branch)
            // The palette colour's own alpha is multiplied in, not replaced, so a translucent root
            // or soft fill stays translucent.
            drawRoundRect(bg.copy(alpha = bg.alpha * alpha), r.topLeft, r.size, CornerRadius(cornerRadius))
            if (!isRoot) {
                // thin branch-colored ring around the soft fill
                drawRoundRect(
                    branch.copy(alpha = alpha * 0.55f), r.topLeft, r.size, CornerRadius(cornerRadius),
                    style = Stroke(width = border * 0.7f),
                )
            }

            // Only one ring is drawn, in priority order: selected, then fresh, then search match.
            if (node.id == marks.selected) {
                drawRoundRect(
                    selectedColor.copy(alpha = alpha), r.inflate(border * 1.5f).topLeft,
                    r.inflate(border * 1.5f).size, CornerRadius(cornerRadius + border),
                    style = Stroke(width = border * 1.6f),
                )
            } else if (node.id in marks.fresh) {
                drawRoundRect(
                    freshColor.copy(alpha = alpha), r.inflate(border).topLeft,
                    r.inflate(border).size, CornerRadius(cornerRadius + border),
                    style = Stroke(width = border * 1.4f),
                )
            } else if (marks.searching && node.id in marks.matches) {
                drawRoundRect(
                    selectedColor.copy(alpha = alpha * 0.9f), r.inflate(border).topLeft,
                    r.inflate(border).size, CornerRadius(cornerRadius + border),
                    style = Stroke(width = border),
                )
            }

            // The bubble being edited is drawn without text, leaving room for the inline editor.
            if (showText && node.id != marks.editing) {
                val layoutResult = text(node.id, node.node.text)
                val border_c = if (isRoot) rootTextColor else textColor
                // smooth fade: text eases in over a band above LOD_TEXT instead of snapping on
                drawText(layoutResult, color = border_c.copy(alpha = alpha * textAlpha), topLeft = Offset(r.left + paddingX, r.top + paddingY))
            }

            // collapse badge: a pill in the branch color, centered on the bubble's outer edge
            // (left edge for left-side non-root bubbles), showing the hidden descendant count
            if (node.hiddenDescendants > 0) {
                // Badge text is re-measured each frame rather than cached.
                val badge = measurer.measure("+${node.hiddenDescendants}", style = badgeStyle)
                val pillW = badge.size.width + paddingX
                val pillH = badge.size.height + paddingY * 0.7f
                // Right-side and root badges anchor on the right edge. Left-side badges anchor one
                // pill width left of the left edge, and the offset below moves them back by half a
                // width. For example, with left 100 and pillW 40, the anchor is 60 and the pill
                // spans 80..120, centred on 100.
                val anchorX = when {
                    node.side == LayoutSide.Right || isRoot -> r.right
                    else -> r.left - pillW
                }
                val outer = node.side != LayoutSide.Right && !isRoot
                val top = r.center.y - pillH / 2
                drawRoundRect(
                    branch.copy(alpha = alpha), Offset(anchorX - if (outer) -pillW / 2 else pillW / 2, top),
                    Size(pillW, pillH), CornerRadius(pillH / 2),
                )
                // Because pillW is the text width plus paddingX, starting the text paddingX/2 past
                // the pill's left edge centres it.
                if (showText) drawText(
                    badge, color = rootTextColor.copy(alpha = alpha),
                    topLeft = Offset(anchorX - (if (outer) -pillW else pillW) / 2 + paddingX / 2, top + paddingY * 0.35f),
                )
            }

            // notes badge: a small count circle pinned near the bubble's top-right corner
            val noteCount = marks.noteCounts[node.id] ?: 0
            if (noteCount > 0) {
                // Note badges are hidden with the labels below LOD_TEXT.
                if (showText) {
                    val count = measurer.measure(
                        if (noteCount > 9) "9+" else noteCount.toString(),
                        style = badgeStyle,
                    )
                    // The larger text side is used so the circle encloses the label.
                    val nodeAreaPx = maxOf(count.size.height, count.size.width).toFloat()
                    val badgeAreaPx = nodeAreaPx + paddingY * 0.6f
                    // The centre sits 35% of the badge size inside the right edge and 10% below
                    // the top, so the disc overhangs the corner.
                    val cx = r.right - badgeAreaPx * 0.35f
                    val cy = r.top + badgeAreaPx * 0.1f
                    // ring in the badge color behind the branch-colored disc
                    drawCircle(badgeColor.copy(alpha = alpha), badgeAreaPx / 2 + border, Offset(cx, cy))
                    drawCircle(branch.copy(alpha = alpha), badgeAreaPx / 2, Offset(cx, cy))
                    drawText(count, color = rootTextColor.copy(alpha = alpha), topLeft = Offset(cx - count.size.width / 2f, cy - count.size.height / 2f))
                }
            }
        }
    }

    /** Measure (or fetch cached) a node's text layout. */
    fun text(id: String, text: String): TextLayoutResult {
        val isRoot = id in rootIds
        // A hit needs both the same text and the same root flag, because the root uses the larger
        // style.
        measuredCache[id]?.let { c -> if (c.text == text && c.root == isRoot) return c.layout }
        // Blank text is measured as "…" so the bubble keeps a usable size. The cache still keys on
        // the original text.
        val display = if (text.isNotBlank()) text else "…"
        // Text wraps at maxTextWidth (220dp), which caps bubble width at that plus 2 × paddingX.
        val layout = measurer.measure(display, style = if (isRoot) focusedStyle else bodyStyle, softWrap = true, constraints = Constraints(maxWidth = maxTextWidth.toInt()))
        measuredCache[id] = Measured(text, isRoot, layout)
        return layout
    }

    /** Drop cached measurements for nodes not in [ids]. */
    fun forget(ids: Collection<String>) {
        // retainAll on the key view removes the matching entries from the cache itself.
        measuredCache.keys.retainAll(ids.toSet())
    }
}
