/*
 * Sends every editor field of a page to the server API, including a list of photo entries, any of
 * which may be null.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

/** Saves a page from the editor, then closes the form. */
internal class AdminSavePage(
    private val id: String,
    private val title: String,
    private val slug: String,
    private val lang: String,
    private val translationKey: String,
    private val content: String,
    private val sourceId: String?,
    private val published: Boolean,
    private val photos: List<String?>,
    private val model: AdminModel,
) {
    suspend operator fun invoke(api: ServerApi, siteId: String) {
        api.savePage(
            siteId,
            id,
            title,
            slug,
            lang,
            translationKey,
            content,
            sourceId,
            published,
            photos,
        )
        // Reached only if savePage returns normally; a thrown error leaves the form open with its
        // input.
        model.form = null
    }
}
