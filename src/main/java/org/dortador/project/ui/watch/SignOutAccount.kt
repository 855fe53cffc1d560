package org.dortador.project.ui.watch

import org.dortador.project.server.ServerSession

/** Déconnecte la session ; une erreur éventuelle est ignorée. */
private suspend fun signOutAccount(session: ServerSession) {
    // A failed sign-out is swallowed; callers never see its exception.
    runCatching { session.signOut() }
}
