/*
 * Renders the map layout and its note counts to a bitmap, passes it to the share hook under a name
 * built from the map title, and shows the result in the snackbar.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.graphics.Color
import com.valriza.db.Mind_map
import org.dortador.project.card.TeddShare
import org.dortador.project.ui.TeddSnackbarState

/** Renders the map to an image, shares it and reports the outcome in the snackbar. */
internal suspend fun exportMapImage(
    graphicsLayer: GraphicsLayer,
    model: MindMapModel,
    painter: MindMapPainter,
    density: Density,
    background: Color,
    row: Mind_map,
    snackbar: TeddSnackbarState,
) {
    // Any failure while rendering or sharing shows one fixed message instead of propagating.
    runCatching {
        val bitmap = exportMindMapImage(
            graphicsLayer,
            model.layout,
            painter,
            density,
            background,
            model.noteCounts,
        )
        run {
            // Without a share hook the block yields null, so the bitmap is rendered but no
            // snackbar appears.
            val export = TeddShare.shareImage
                ?: return@runCatching null
            export(exportFileName(row.title), bitmap)
        }
    }.onSuccess { message ->
        if (message != null) snackbar.show(message)
    }.onFailure {
        snackbar.show("L'image n'a pas pu être créée")
    }
}
