package org.dortador.project.ui.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import org.dortador.project.auth.BiometricAuthenticator
import org.dortador.project.db.repo.AccountRepository
import org.dortador.project.server.localServerSession

/**
 * Remembers a [LoginModel] for the current composition, wiring it to the
 * composition's coroutine scope and, when a server session is available, to a
 * server-backed login check. The model is initialised once it enters composition.
 */
@Composable
internal fun rememberLoginModel(
    accounts: AccountRepository,
    authenticator: BiometricAuthenticator?,
    onLoginSuccess: () -> Unit,
): LoginModel {
    val scope = rememberCoroutineScope()
    // Server-backed login check; null when there is no server session.
    val session = localServerSession.current
    val remoteLogin: (suspend (String, String) -> Boolean)? =
        remember(session) {
            session?.let { live ->
                {
                        email: String,
                        password: String,
                        ->
                    if (live.connected) {
                        // Already signed in with this account → done. For a different
                        // account, still sign in to the server; the login succeeds
                        // only if that sign-in does.
                        if (live.email?.equals(email, ignoreCase = true) == true) {
                            true
                        } else {
                            runCatching { live.signIn(live.url, email, password) }.isSuccess
                        }
                    } else {
                        runCatching { live.signIn(live.url, email, password) }.isSuccess
                    }
                }
            }
        }
    val model =
        remember(accounts, authenticator, session) {
            LoginModel(accounts, authenticator, scope, onLoginSuccess, remoteLogin)
        }
    LaunchedEffect(model) { model.init() }
    return model
}
