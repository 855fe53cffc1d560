package org.dortador.project.sync

import com.valriza.db.TeddDatabase
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.server.ServerSession
import org.dortador.project.server.ServerStore
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.settings.SyncBindings

/**
 * Wires sync for an account signed in on the server. Before this account's
 * sync runs, the local database is prepared for this server and account
 * (see [prepareServerSync]).
 *
 * Returns null when not connected or without a user id.
 */
fun createServerSyncBindings(
    db: TeddDatabase,
    appSettings: AppSettings,
    scope: CoroutineScope,
    session: ServerSession,
    store: ServerStore,
    http: HttpClient,
): SyncBindings? {
    if (!session.connected || session.userId.isBlank()) return null
    val engine = SqlDelightSyncEngine(db, RustRemoteStore(session, db), AndroidClock())
    val prepared = scope.launch {
        // Failures are swallowed; sync keeps running with the current local data.
        runCatching { prepareServerSync(db, session, store) }
    }
    // Each sync of the manager waits for the preparation.
    val manager = SyncManager(db, engine, appSettings, scope) { prepared.join() }
    // Live "bell" over the session: a remote change pokes the device to sync.
    val bell = ServerBell(http, session, scope, onBell = { manager.remoteChanged() })
    // Mirrors the bell's live state into the manager for as long as the scope runs.
    scope.launch { bell.live.collect { manager.bellLive = it } }
    scope.launch { prepared.join(); bell.start() }
    return object : SyncBindings {
        override val state = manager.state
        override val projectUrl: String = session.url.removePrefix("https://").removePrefix("http://").removeSuffix("/")
        override fun onToggle(on: Boolean) = manager.setEnabled(on)
        override fun onSyncNow() { manager.syncNow() }
        override fun onCheckRemote() = manager.checkRemote()
    }
}

/**
 * Resets the local sync state (every row dirty, cursors cleared) when its stored sync origin is
 * not this account on this server, then records this account's origin.
 *
 * Returns true if the state was reset, false if the origin already matched.
 */
suspend fun prepareServerSync(db: TeddDatabase, session: ServerSession, store: ServerStore): Boolean {
    // The key joins server URL and user id, so switching either the server or the account clears
    // the local data.
    val identity = "${session.url}|${session.userId}"
    if (store.get("server.sync_origin") == identity) return false
    // The reset runs before the origin is written, so if it fails the old origin stays and the next
    // run resets again.
    db.transaction {
        db.syncResetQueries.markAllDirty()
        db.syncCursorQueries.clearAll()
    }
    store.set("server.sync_origin", identity)
    return true
}
