/*
 * Lets the admin pick an image, turns away any over 6 MiB with a snackbar message, then uploads it
 * under the Photo action.
 */
package org.dortador.project.ui.admin

suspend fun AdminModel.choosePhoto(index: Int, pick: suspend () -> PickedImage?) {
    // A pick that throws or returns null ends quietly, with no message.
    val image = runCatching { pick() }.getOrNull() ?: return
    if (image.bytes.size > 6_291_456) {
        snackbar.show("Cette photo est trop lourde (6 Mo au plus)")
        return
    }
    run(AdminAction.Photo) { uploadChosenPhoto(index, image) }
}
