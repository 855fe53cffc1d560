/*
 * Runs two devices against one TeddServerStub account, each with its own database file, and checks
 * that rows and deletions travel between them through the server sync. device signs in and starts
 * sync by invoking SyncSetupEffect directly, outside composition, which hands back the
 * SyncBindings the settings screen uses. Changes reach the other device either through an explicit
 * syncNow or through the server's bell, which makes a device pull on its own. The test ends with a
 * forced full resync, which clears the cursor and reads everything again without losing the
 * deletion.
 */
package org.dortador.project.sync

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.createRepositories
import org.dortador.project.db.nowMillis
import org.dortador.project.server.PreferencesServerStore
import org.dortador.project.server.ServerSession
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.settings.SyncBindings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.TeddServerStub

@RunWith(RobolectricTestRunner::class)
class ServerSyncTest {
    private val context = RuntimeEnvironment.getApplication()
    private val stub = TeddServerStub(listOf(Triple("lea@tedd.local", "secret", "user"))).start()
    /**
     * Sync work runs here on Dispatchers.Default; the SupervisorJob keeps one failing child from
     * cancelling the others, and stop cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val http = createServerHttpClient()

    /**
     * Holds what a test needs from one device: its repositories, its signed-in session, its store
     * and the bindings that drive sync.
     */
    private class Device(val repos: TeddRepositories, val session: ServerSession,
        val store: PreferencesServerStore, val bindings: SyncBindings)

    /** A device signed in on the stand-in, with server sync started as the app's effect does. */
    private suspend fun device(repos: TeddRepositories): Device {
        val store = PreferencesServerStore(repos.preferences)
        val session = ServerSession(http, store, "Pixel", "android", now = { nowMillis() })
        session.signIn(stub.url, "lea@tedd.local", "secret")
        val settings = AppSettings(repos.preferences)
        val server = mutableStateOf<SyncBindings?>(null)
        val bridge = CoroutineScope(Job())
        // The effect is invoked with a bare DisposableEffectScope, and its returned disposer is
        // not kept.
        SyncSetupEffect(session, settings, CommonSupabaseConnector(repos.db, settings, scope, {}),
            bridge, repos, store, http, scope, mutableStateOf(null), server)
            .invoke(DisposableEffectScope())
        // Signing in stops the bridge's work, not the bridge scope the connector builds in.
        assertTrue(settings.syncEnabled && bridge.isActive)
        // server is set by the effect once sync starts, so the !! fails the setup if it was not.
        return Device(repos, session, store, server.value!!)
    }

    /**
     * Asks for one sync and waits up to 20 s for a new history entry that is no longer Syncing,
     * then requires it to have no error; comparing history sizes keeps an earlier run from being
     * taken for this one.
     */
    private suspend fun Device.syncNow() {
        val runs = bindings.state.value.history.size
        bindings.onSyncNow()
        val st = withTimeout(20_000) {
            bindings.state.first { it.history.size > runs && it.status != SyncStatus.Syncing }
        }
        assertEquals(null, st.errorMessage)
    }

    /**
     * The global cursor reads as 0 until a pull has stored one.
     */
    private fun Device.cursor() =
        repos.db.syncCursorQueries.getCursor(SqlDelightSyncEngine.GLOBAL_CURSOR).executeAsOneOrNull() ?: 0L

    /**
     * Polls every 50 ms and fails with a timeout after 20 s.
     */
    private suspend fun waitFor(what: String, test: () -> Boolean) = withTimeout(20_000) {
        while (!test()) delay(50)
    }

    @After fun stop() { scope.cancel(); stub.stop() }

    @Test
    fun rowsAndDeletionsReachTheOtherDeviceThroughSyncAndBell() = runBlocking {
        val a = device(createRepositories(DatabaseDriverFactory(context)))
        // The second device uses another database file, other.db, so the two do not share rows.
        val b = device(TeddRepositories(TeddDatabase(AndroidSqliteDriver(TeddDatabase.Schema, context, "other.db"))))
        val id = a.repos.categories.create("Sport", "#123456", "run")
        a.syncNow()
        b.syncNow()
        // A local id that is not a UUID travels as its derived UUID, which the other device keeps.
        val serverId = ServerIds.derive(id)
        // The row arrives on b under the derived id, not the local one.
        assertEquals("Sport", b.repos.db.categoryQueries.selectById(serverId).executeAsOne().name)
        val cursor = b.cursor()
        assertTrue(cursor > 0)
        // The stub's stored rows map entity/id to a deleted flag, which is false while the
        // category is live.
        assertEquals(false, stub.storedRows("lea@tedd.local")["category/$serverId"])

        // A deletion pushed by the first device rings the second, which pulls it on its own.
        waitFor("both bells") { stub.bellsOpen == 2 }
        a.repos.categories.softDelete(id)
        a.syncNow()
        // selectByIdAnyState also returns soft-deleted rows, so the wait can see isDeleted turn
        // true with no syncNow on b.
        waitFor("deletion on b") { SyncEntityOps.selectByIdAnyState(EntityKind.Category, b.repos.db, serverId)?.isDeleted == true }
        assertEquals(true, stub.storedRows("lea@tedd.local")["category/$serverId"])
        waitFor("cursor moved") { b.cursor() > cursor }

        // Forced full resync: every row dirty again and the cursors cleared, then read again.
        b.store.delete("server.sync_origin")
        assertTrue(prepareServerSync(b.repos.db, b.session, b.store))
        assertEquals(0L, b.cursor())
        b.syncNow()
        assertTrue(b.cursor() > cursor)
        assertEquals(0, b.bindings.state.value.pendingChanges)
        // After the full reread nothing is pending, and the deletion pulled earlier is still in
        // place.
        assertEquals(true, SyncEntityOps.selectByIdAnyState(EntityKind.Category, b.repos.db, serverId)?.isDeleted)
    }
}
