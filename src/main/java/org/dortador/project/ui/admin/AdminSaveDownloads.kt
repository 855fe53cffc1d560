/*
 * Sends a map of named download flags to the server API's site-save call.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

/** Saves the site's download settings. */
internal class AdminSaveDownloads(private val downloads: Map<String, Boolean>) {
    suspend operator fun invoke(api: ServerApi, siteId: String) =
        api.saveSite(siteId, downloads)
}
