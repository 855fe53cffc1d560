/*
 * Turns a map title into a PNG file name and renders a laid-out mind map into a bitmap. The map is
 * drawn through a GraphicsLayer at a fixed scale of 1, independent of the on-screen camera, with a
 * 48 px margin and a size cap.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.max
import kotlin.math.min

fun exportFileName(title: String): String {
    // Non-alphanumeric characters become dashes, runs collapse and edge dashes are trimmed. For
    // example, "Ma Carte!!" becomes "ma-carte"; a title with no letters falls back to "carte".
    val name = title.lowercase()
        .map { if (it.isLetterOrDigit()) it else '-' }
        .joinToString("")
        .replace(Regex("-+"), "-")
        .trim('-')
        .take(40)
        .ifEmpty { "carte" }
    return "carte-heuristique-$name.png"
}

suspend fun exportMindMapImage(
    layer: GraphicsLayer,
    result: MindMapLayoutResult,
    painter: MindMapPainter,
    density: Density,
    background: Color,
    renaming: Map<String, Int>,
): ImageBitmap {
    val bounds = result.bounds.toCompose()
    // This adds a 48 px margin on each side of the content.
    val width = bounds.width + 2 * 48f
    val height = bounds.height + 2 * 48f
    // Cap the longest side of the image at 4096 px.
    val renderScale = min(1f, 4096f / max(width, height))
    // For example, 8096x2096 with margins gives renderScale of about 0.506, so the image is about
    // 4096x1060. coerceAtLeast(1) keeps a zero dimension out of the layer.
    val size = IntSize(
        (width * renderScale).toInt().coerceAtLeast(1),
        (height * renderScale).toInt().coerceAtLeast(1),
    )
    layer.record(density, LayoutDirection.Ltr, size) {
        drawRect(background)
        scale(renderScale, pivot = Offset.Zero) {
            // The translate puts the content's top-left at the margin in unscaled units. Because
            // scale wraps it, the margin shrinks along with the map.
            translate(48f - bounds.left, 48f - bounds.top) {
                // renaming is passed as the per-node note counts, and each node is drawn at its
                // laid-out rect.
                with(painter) { drawMindMap(result, bounds, 1f, MindMapPainter.Marks(noteCounts = renaming), { it.rect.toCompose() }, { 1f }) }
            }
        }
    }
    return layer.toImageBitmap()
}
