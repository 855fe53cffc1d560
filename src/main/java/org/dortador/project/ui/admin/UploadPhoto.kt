/*
 * Sends the image's bytes and content type, with the token and photo index, to the server's site
 * photo upload.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

internal suspend fun uploadPhoto(api: ServerApi, token: String, index: Int, image: PickedImage) {
    api.uploadSitePhoto(token, index, image.bytes, image.contentType)
}
