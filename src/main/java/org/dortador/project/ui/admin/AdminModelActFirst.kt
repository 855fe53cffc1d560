/*
 * Passes the API and token straight to the admin action's block.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

internal suspend fun actFirst(
    block: suspend (ServerApi, String) -> Unit,
    api: ServerApi,
    token: String
) {
    block(api, token)
}
