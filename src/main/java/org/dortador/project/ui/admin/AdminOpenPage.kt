/*
 * Opens the page editor for a publication. It clears any earlier form error, fetches the full
 * publication through the session's authed call, and only then puts it into the form.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerPublication

internal class AdminOpenPage(
    private val model: AdminModel,
    private val publication: ServerPublication,
) {
    suspend operator fun invoke() {
        model.formError = null
        val loaded = model.session.authed { api, siteId ->
            api.publication(siteId, publication.id)
        }
        model.form = PublicationForm.Page(loaded)
    }
}
