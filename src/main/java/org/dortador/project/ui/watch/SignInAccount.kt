/*
 * Signs in to the server session with the trimmed email and password and the given role, and
 * reports server failures through the shared error state.
 */
package org.dortador.project.ui.watch

import androidx.compose.runtime.MutableState
import org.dortador.project.server.ServerException
import org.dortador.project.server.ServerSession
import org.dortador.project.ui.settings.serverMessage

private suspend fun signInAccount(
    session: ServerSession,
    email: MutableState<String>,
    password: MutableState<String>,
    role: MutableState<String>,
    error: MutableState<String>,
    loading: MutableState<Boolean>,
) {
    try {
        session.signIn(email.value.trim(), password.value.trim(), role.value)
    } catch (e: ServerException) {
        // Message lisible pour l'utilisateur à partir de l'erreur serveur.
        error.value = serverMessage(e)
    } finally {
        // Loading is cleared in finally, so it resets on success, on a ServerException and on any
        // other exception that propagates.
        loading.value = false
    }
}
