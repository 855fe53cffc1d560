/*
 * Fetches the account list that act reloads after each successful admin action.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerAccount
import org.dortador.project.server.ServerApi

internal suspend fun actSecond(api: ServerApi, token: String): List<ServerAccount>? {
    return api.accounts(token)
}
