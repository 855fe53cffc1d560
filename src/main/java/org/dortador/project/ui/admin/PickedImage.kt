package org.dortador.project.ui.admin

/**
 * Holds an image's raw bytes together with its content type string.
 */
class PickedImage(val bytes: ByteArray, val contentType: String)
