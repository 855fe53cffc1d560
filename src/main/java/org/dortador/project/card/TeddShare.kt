package org.dortador.project.card

import androidx.compose.ui.graphics.ImageBitmap

object TeddShare {
    /**
     * Stays null until assigned, so callers must null-check before invoking. [shareImage] takes the
     * file name and the image, and returns a message to show, or null.
     */
    var shareImage: (suspend (String, ImageBitmap) -> String?)? = null
    var shareText: ((String, String) -> Unit)? = null
    var imageIsSaved = false
}
