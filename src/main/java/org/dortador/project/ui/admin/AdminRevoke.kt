/*
 * Revokes one account on the site through the server API. Only after that call returns is the
 * model's pending revoke confirmation cleared.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerAccount
import org.dortador.project.server.ServerApi

internal class AdminRevoke(
    private val account: ServerAccount,
    private val model: AdminModel,
) {
    suspend operator fun invoke(api: ServerApi, siteId: String) {
        api.revokeAccount(siteId, account.id)
        model.confirmRevoke = null
    }
}
