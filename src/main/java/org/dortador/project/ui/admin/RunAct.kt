package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

/** Runs an admin action, then reloads the account list and publications and shows [message]. */
suspend fun AdminModel.act(message: String, action: suspend (ServerApi, String) -> Unit) {
    // Clearing first keeps an earlier form error from showing beside this result.
    formError = null
    session.authed { api, token -> action(api, token) }
    // Reloads run after the action so both lists reflect its change.
    accounts = session.authed { api, token -> fetchAccounts(api, token) }
    publications = session.authed { api, token -> fetchPublications(api, token) }
    snackbar.show(message)
}
