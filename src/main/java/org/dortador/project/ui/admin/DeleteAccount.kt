package org.dortador.project.ui.admin

import org.dortador.project.server.ServerAccount

suspend fun AdminModel.delete(account: ServerAccount) {
    // Deletes the given account on the server by its id; confirmDelete is reset only after the
    // delete call returns.
    session.authed { api, token ->
        api.deleteAccount(token, account.id)
        confirmDelete = null
    }
}
