/*
 * Creates an account with the trimmed name; creating is cleared only after the create call
 * returns.
 */
package org.dortador.project.ui.admin

suspend fun AdminModel.create(name: String, email: String) {
    session.authed { api, token ->
        api.createAccount(token, name.trim(), email)
        creating = false
    }
}
