/*
 * Uploads the image at the given index, reloads site so the model holds the new state, then
 * confirms with a snackbar.
 */
package org.dortador.project.ui.admin

suspend fun AdminModel.uploadChosenPhoto(index: Int, image: PickedImage) {
    session.authed { api, token -> uploadPhoto(api, token, index, image) }
    site = session.authed { api, token -> fetchSite(api, token) }
    snackbar.show("Photo envoyée")
}
