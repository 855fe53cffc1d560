package org.dortador.project.card

object TeddShare {
    /**
     * Stays null until assigned, so callers must null-check before invoking.
     */
    var shareImage: ((Any?, Any?, Any?) -> Any?)? = null
    var shareText: ((Any?, Any?) -> Any?)? = null
    var imageIsSaved = false
}
