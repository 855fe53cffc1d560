package org.dortador.project.sync

import com.valriza.db.TeddDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Clock
import org.dortador.project.core.CoreSession
import org.dortador.project.core.SupabaseJournalTransport
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.settings.SyncBindings

/**
 * Desktop wrapper around [createSyncBindings], without a core session.
 */
@Deprecated("Use createSyncBindings.")
public fun createDesktopSyncBindings(
    db: TeddDatabase,
    appSettings: AppSettings,
    scope: CoroutineScope,
    supabaseUrl: String?,
    supabaseAnonKey: String?,
): SyncBindings? = createSyncBindings(db, appSettings, scope, supabaseUrl, supabaseAnonKey)

/**
 * Build the live Supabase-backed sync stack from explicit credentials, or
 * return `null` when the URL or the anon key is missing or blank.
 * The whole wiring is guarded by [runCatching], so any failure while building
 * it also yields `null` instead of crashing.
 */
public fun createSyncBindings(
    db: TeddDatabase,
    appSettings: AppSettings,
    scope: CoroutineScope,
    supabaseUrl: String?,
    supabaseAnonKey: String?,
    /** When supplied, it gets a [SupabaseJournalTransport] and is synced
     * before every sweep of the sync manager. */
    coreSession: CoreSession? = null,
): SyncBindings? {
    // A missing or blank URL, and likewise the key below, returns null before any client is built.
    val url = supabaseUrl?.takeIf { it.isNotBlank() } ?: return null
    val key = supabaseAnonKey?.takeIf { it.isNotBlank() } ?: return null
    return runCatching {
        // This one client is shared by the remote store, the journal transport and the live
        // watcher.
        val client = SupabaseRemoteStore.createClient(url, key)
        val remote = SupabaseRemoteStore(client)
        // Epoch milliseconds, read on each call rather than fixed at setup.
        val engine = SqlDelightSyncEngine(db, remote) { Clock.System.now().toEpochMilliseconds() }
        // With no session, no transport is set and the pre-sweep hook does nothing.
        coreSession?.let {
            it.transport = SupabaseJournalTransport(client, "1ebb51ce-dca7-49b5-b657-401e32ca348d")
        }
        // Runs the core session's own sync before each sweep.
        val manager = SyncManager(db, engine, appSettings, scope) { coreSession?.syncNow() }
        // Strip any scheme/path so the settings field shows the bare host/project.
        val label = url.removePrefix("https://").removePrefix("http://").removeSuffix("/")
        // The watcher connects only while the Sync toggle is on.
        val watcher = LiveWatcher(client, scope) { manager.liveCycle() }
        // Starts the watcher at build time only if sync is already enabled; later changes go
        // through onToggle.
        if (appSettings.syncEnabled) watcher.start()
        object : SyncBindings {
            /** Shown in Settings; URL only — the key is never displayed. */
            override val projectUrl: String = label
            override val state = manager.state
            override fun onCheckRemote() {
                manager.checkRemote()
            }
            override fun onSyncNow() {
                manager.syncNow()
            }
            override fun onToggle(on: Boolean) {
                manager.setEnabled(on)
                // The watcher follows the same toggle value just passed to the manager.
                if (on) watcher.start() else watcher.stop()
            }
        }
    }.getOrNull() // Any backend wiring failure degrades to boot-without-sync.
}
