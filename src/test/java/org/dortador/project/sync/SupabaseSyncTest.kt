/*
 * Checks the Supabase-backed sync against a SupabaseStub. The first test covers connecting,
 * syncing both ways between two devices, switching sync off and on, the remote check and
 * disconnecting. Another covers the realtime watch that fires on a timer change, and the last
 * covers SyncManager's timed loops for the pending count and the auto backup. A device here is
 * repositories plus AppSettings, with bindings filled by CommonSupabaseConnector's callback when a
 * connection succeeds and cleared on disconnect. The last test runs SyncManager's loops on a
 * TestCoroutineScheduler, so their delays pass on demand while network work stays on real threads.
 */
package org.dortador.project.sync

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.withTimeout
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.createRepositories
import org.dortador.project.db.nowMillis
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.settings.SyncBindings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.supabase.SupabaseStub

@RunWith(RobolectricTestRunner::class)
class SupabaseSyncTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The stub is started with ANON_KEY, and a connect with another key is refused, as the first
     * test checks.
     */
    private val stub = SupabaseStub(ANON_KEY).start()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private class Device(val repos: TeddRepositories) {
        val settings = AppSettings(repos.preferences)
        // Set by the connector's callback: non-null while connected, null after disconnect.
        var bindings: SyncBindings? = null
    }

    private fun connector(d: Device) = CommonSupabaseConnector(d.repos.db, d.settings, scope, { d.bindings = it })

    private fun first() = Device(createRepositories(DatabaseDriverFactory(context)))
    private fun second() = Device(TeddRepositories(TeddDatabase(AndroidSqliteDriver(TeddDatabase.Schema, context, "other.db"))))

    private suspend fun Device.syncNow() {
        // Fails at once if the device never connected.
        val b = bindings!!
        // Connecting runs a first sync: let it end before asking for another.
        withTimeout(20_000) { b.state.first { it.history.isNotEmpty() && it.status != SyncStatus.Syncing } }
        val runs = b.state.value.history.size
        b.onSyncNow()
        val st = withTimeout(20_000) { b.state.first { it.history.size > runs && it.status != SyncStatus.Syncing } }
        assertNull(st.errorMessage)
    }

    @After fun stop() { scope.cancel(); stub.stop() }

    @Test
    fun connectSyncBothWaysToggleCountAndDisconnect() = runBlocking {
        val a = first()
        val b = second()
        val ca = connector(a)
        // connect returns an error value on failure and null on success; a malformed URL and a
        // wrong key both fail and leave no bindings.
        assertNotNull(ca.connect("pas une url", ANON_KEY))
        assertNotNull(ca.connect(stub.url, "mauvaise-cle"))
        assertFalse(ca.isConnected)
        assertNull(a.bindings)
        assertNull(ca.connect(stub.url, ANON_KEY))
        assertNull(connector(b).connect(stub.url, ANON_KEY))
        assertTrue(ca.isConnected && a.settings.syncEnabled)

        val sport = a.repos.categories.create("Sport", "#123456", "run")
        a.syncNow()
        b.syncNow()
        // Unlike the server sync, this path keeps the local id, so b finds the row under sport.
        assertEquals("Sport", b.repos.db.categoryQueries.selectById(sport).executeAsOne().name)
        val lecture = b.repos.categories.create("Lecture", "#654321", "book")
        b.syncNow()
        a.syncNow()
        assertEquals("Lecture", a.repos.db.categoryQueries.selectById(lecture).executeAsOne().name)
        // Each push gets its own received_seq on the server, so two pushes give two distinct
        // values.
        assertEquals(2, stub.rows("category").mapNotNull { it["received_seq"] }.distinct().size)

        // Off, then on again: turning on starts a sync at once.
        val bindings = a.bindings!!
        bindings.onToggle(false)
        // Turning sync off updates both the stored setting and the bindings' state.
        assertFalse(a.settings.syncEnabled || bindings.state.value.enabled)
        val runs = bindings.state.value.history.size
        bindings.onToggle(true)
        withTimeout(20_000) { bindings.state.first { it.history.size > runs && it.status != SyncStatus.Syncing } }
        // Turning sync on starts a run at once, recorded with the Manual trigger.
        assertEquals(SyncTrigger.Manual, bindings.state.value.history.first().trigger)

        bindings.onCheckRemote()
        val checked = withTimeout(20_000) { bindings.state.first { it.remoteCheckedAt != null } }
        val categories = checked.tables.single { it.entity == EntityKind.Category }
        // The remote check counts server rows per table; Sport and Lecture make 2, and the table
        // is reported healthy.
        assertEquals(2L, categories.remoteCount)
        assertTrue(categories.healthy)

        ca.disconnect()
        // Disconnecting turns sync off, and the callback clears bindings.
        assertFalse(ca.isConnected || a.settings.syncEnabled)
        assertNull(a.bindings)
    }

    @Test
    fun liveWatchReactsToATimerStateChange() = runBlocking {
        val fired = CompletableDeferred<Unit>()
        // The watcher gets its own client to the stub and completes fired from its callback.
        val watcher = LiveWatcher(SupabaseRemoteStore.createClient(stub.url, ANON_KEY), scope) { fired.complete(Unit) }
        watcher.start()
        // Waits until the stub has seen the watcher join a channel, then pauses 300 ms before the
        // change is made.
        withTimeout(20_000) { while (stub.channelsJoined == 0) delay(50) }
        delay(300)
        val b = second()
        assertNull(connector(b).connect(stub.url, ANON_KEY))
        // A timer start on another device, pushed by syncNow, is the change the watcher must see.
        b.repos.timerState.start(25, null, null, "watch")
        b.syncNow()
        withTimeout(10_000) { fired.await() }
        watcher.stop()
    }

    @Test
    fun pendingCountAndAutoBackupRunOnTheirClocks() = runBlocking {
        // SyncManager's loops run on a test clock; their I/O runs on real threads.
        val clock = TestCoroutineScheduler()
        val loops = CoroutineScope(StandardTestDispatcher(clock) + SupervisorJob())
        val d = first()
        // The engine and manager are built directly, with no connector, so nothing syncs until the
        // test turns sync on.
        val engine = SqlDelightSyncEngine(d.repos.db, SupabaseRemoteStore(SupabaseRemoteStore.createClient(stub.url, ANON_KEY))) { nowMillis() }
        val manager = SyncManager(d.repos.db, engine, d.settings, loops)
        // The manager fills its table list once its loops run, so waiting on it makes sure they
        // have started before the count is checked.
        clock.waitUntil { manager.state.value.tables.isNotEmpty() }
        d.repos.categories.create("Sport", "#123456", "run")
        assertEquals(0, manager.state.value.pendingChanges)
        // The pending count does not change right away; advancing just past 5 s lets the loop run
        // once and count the new category.
        clock.advanceTimeBy(5_001)
        clock.waitUntil { manager.state.value.pendingChanges == 1 }

        // Auto-backup: with sync on and never synced, the minute check runs a sync.
        d.settings.applySyncEnabled(true)
        // One minute of virtual time runs the auto-backup check, which syncs because sync is on
        // and no sync has happened yet.
        clock.advanceTimeBy(60_000)
        clock.waitUntil { manager.state.value.history.any { it.trigger == SyncTrigger.Auto } && manager.state.value.status != SyncStatus.Syncing }
        assertTrue(d.settings.syncLastAt > 0)
        assertEquals(1, stub.rows("category").size)
        assertEquals(0, manager.state.value.pendingChanges)
        // Synced just now: the next checks find the twice-monthly interval not elapsed.
        clock.advanceTimeBy(120_001)
        clock.runCurrent()
        assertEquals(1, manager.state.value.history.count { it.trigger == SyncTrigger.Auto })
        // A request made before the running sync has started is dropped.
        val run = manager.syncNow()
        // The second request arrives before the first run has started and is dropped, returning a
        // job that is already completed.
        assertTrue(manager.syncNow().isCompleted)
        clock.waitUntil { run.isCompleted }
        loops.cancel()
    }

    /** Runs the loops' work resumed from other threads, without moving the clock, until [done]. */
    private fun TestCoroutineScheduler.waitUntil(done: () -> Boolean) {
        // The limit is in real time, because the work waited on runs on real threads whether or
        // not the clock moves.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // runCurrent runs only tasks due now, so continuations posted back from I/O threads
            // run without advancing virtual time; the sleep gives those threads time to post them.
            runCurrent()
            Thread.sleep(10)
        }
    }

    companion object {
        /** A JWT-shaped anon key (the realtime client reads its exp). */
        const val ANON_KEY = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9." +
            "eyJyb2xlIjoiYW5vbiIsImV4cCI6NDEwMjQ0NDgwMH0.c3RhbmQtaW4"
    }
}
