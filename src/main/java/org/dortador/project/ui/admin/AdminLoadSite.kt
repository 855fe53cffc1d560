/*
 * Fetches one site's data from the server API using the given site id.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

internal class AdminLoadSite {
    suspend operator fun invoke(api: ServerApi, siteId: String) = api.site(siteId)
}
