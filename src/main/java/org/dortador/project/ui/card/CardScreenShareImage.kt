package org.dortador.project.ui.card

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import org.dortador.project.ui.TeddSnackbarState

/** Capture la carte de visite en PNG, la propose au partage et affiche le message renvoyé. */
internal suspend fun cardScreenShareImage(
    block: suspend (String, ImageBitmap) -> String?,
    layer: GraphicsLayer,
    snackbar: TeddSnackbarState,
) {
    // Capture and share sit in one runCatching, so a failure in either shows the same message.
    runCatching {
        val imageBitmap = layer.toImageBitmap()
        // A null result from block shows no snackbar.
        block("carte-de-visite.png", imageBitmap)
    }.onSuccess { message ->
        if (message != null) snackbar.show(message)
    }.onFailure {
        snackbar.show("L'image n'a pas pu être créée")
    }
}
