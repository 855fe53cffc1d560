/*
 * Renders the map layout at the given size, with note counts, to a bitmap, shares it under a
 * title-based name, and shows any returned message.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import com.valriza.db.Mind_map
import org.dortador.project.card.TeddShare
import org.dortador.project.ui.TeddSnackbarState

/** Renders the map to an image, shares it and reports the outcome in the snackbar. */
internal suspend fun shareMapImage(
    graphicsLayer: GraphicsLayer,
    model: MindMapModel,
    painter: MindMapPainter,
    density: Density,
    size: IntSize,
    row: Mind_map,
    snackbar: TeddSnackbarState,
) {
    // Any failure while rendering or sharing becomes one fixed snackbar message instead of
    // propagating.
    runCatching {
        val bitmap = exportMindMapImage(
            graphicsLayer,
            model.layout,
            painter,
            density,
            size,
            model.noteCounts,
        )
        run {
            // A missing share hook ends the block with null, so no snackbar appears even though
            // the bitmap was built.
            val share = TeddShare.shareImage
                ?: return@runCatching null
            share(exportFileName(row.title), bitmap)
        }
    }.onSuccess { message ->
        if (message != null) snackbar.show(message)
    }.onFailure {
        snackbar.show("L'image n'a pas pu être créée")
    }
}
