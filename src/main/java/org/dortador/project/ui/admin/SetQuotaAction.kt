/*
 * Sets an account's quota through the API, where a value of 10 sends 10485760 bytes, then clears
 * quotaOf.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerAccount
import org.dortador.project.server.ServerApi

private suspend fun setQuotaAction(api: ServerApi, session: String, account: ServerAccount, value: Long, model: AdminModel) {
        // MiB 単位の値をバイト数に換算して送る
        api.setQuota(session, account.id, value * 1048576)
        // Runs only after setQuota returns, so quotaOf stays set if the call throws.
        model.quotaOf = null
    }
