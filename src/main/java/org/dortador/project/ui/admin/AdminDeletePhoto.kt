/*
 * Removes one of a site's photos through the server API, picking it by its stored position index.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

internal class AdminDeletePhoto(private val index: Int) {
    suspend operator fun invoke(api: ServerApi, siteId: String) {
        api.deleteSitePhoto(siteId, index)
    }
}
