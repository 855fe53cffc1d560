package org.dortador.project.sync

import kotlinx.coroutines.runBlocking
import org.dortador.project.server.ServerSession

/** Android app start: restores the stored server session, blocking until done. */
fun restoreAtStartup(session: ServerSession) {
    // Blocks the calling thread, so code after this call sees the restored session.
    runBlocking { session.restore() }
}
