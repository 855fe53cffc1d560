/*
 * Passes the session token to the server's publication listing; act uses it to reload
 * publications.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

internal suspend fun fetchPublications(api: ServerApi, token: String) = api.publications(token)
