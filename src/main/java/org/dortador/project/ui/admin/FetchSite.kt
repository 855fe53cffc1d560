/*
 * Passes the session token to the server's site call; uploadChosenPhoto uses it to reload site.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

internal suspend fun fetchSite(api: ServerApi, token: String) = api.site(token)
