/*
 * Unpublishes a publication through the API, then clears the model's pending unpublish
 * confirmation.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi
import org.dortador.project.server.ServerPublication

private suspend fun unpublishAction(api: ServerApi, session: String, publication: ServerPublication, model: AdminModel) {
        api.unpublish(session, publication.id)
        // Stays set if unpublish throws.
        model.confirmUnpublish = null
    }
