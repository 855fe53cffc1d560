/*
 * Passes the session token to the server's stats call and returns its result unchanged.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

internal suspend fun fetchStats(api: ServerApi, token: String) = api.stats(token)
