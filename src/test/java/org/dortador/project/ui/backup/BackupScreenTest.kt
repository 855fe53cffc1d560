/*
 * Tests the backup screen with its real wiring: rememberTeddSync supplies the server session, sync
 * bindings and Supabase connector through composition locals, and the export buttons write real
 * JSON and SQL files. One test checks the exports and the stored auto-backup settings with no
 * server linked. The other connects to an in-process Supabase stub, syncs, reads the per-domain
 * and per-table counts, then turns sync off and disconnects. Sync work runs on a
 * Default-dispatcher scope owned by the test, and teardown cancels it and stops the stub.
 */
package org.dortador.project.ui.backup

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.dortador.project.backup.exportDatabaseToJsonFile
import org.dortador.project.backup.exportDatabaseToSqlFile
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.server.LocalServerSession
import org.dortador.project.sync.SupabaseSyncTest
import org.dortador.project.sync.rememberTeddSync
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.settings.LocalSupabaseConnector
import org.dortador.project.ui.settings.LocalSyncBindings
import org.dortador.project.ui.settings.NoopSupabaseConnector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStub
import java.io.File

@Config(qualifiers = "w400dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class BackupScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repos = createRepositories(DatabaseDriverFactory(app))
    /**
     * The settings read and write the same preferences that the assertions query directly.
     */
    private val settings = AppSettings(repos.preferences)
    /**
     * SupervisorJob keeps one failed sync job from cancelling the others; teardown cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val h = ComposeHarness()
    /**
     * Set only by the Supabase test, so teardown stops a stub only when one was started.
     */
    private var supabase: SupabaseStub? = null

    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
        // Cancels sync work before the stub stops.
        scope.cancel()
        supabase?.stop()
    }

    /** The screen joined as MainActivity joins it: its sync, locals and export lambdas. */
    private fun show() = h.show {
        TeddTheme {
            val sync = rememberTeddSync(repos, settings, scope, "test", "android")
            CompositionLocalProvider(
                LocalAppSettings provides settings,
                LocalServerSession provides sync.session,
                LocalSyncBindings provides sync.bindings,
                LocalSupabaseConnector provides (sync.supabaseConnector ?: NoopSupabaseConnector),
            ) {
                BackupScreen(
                    exportJson = { runCatching { exportDatabaseToJsonFile(app, repos.db).absolutePath }.getOrNull() },
                    exportSql = { runCatching { exportDatabaseToSqlFile(app, repos.db).absolutePath }.getOrNull() },
                    db = repos.db,
                )
            }
        }
    }

    /** Sync runs kept in the history pref. */
    private fun settingsRuns() = Regex("\"startedAt\"").findAll(runBlocking { repos.preferences.get("sync_history") } ?: "").count()

    /**
     * Takes the text node right after the label. A missing label gives index -1 + 1 = 0, the first
     * text, so callers wait for the label first.
     */
    private fun textAfter(label: String) = h.texts().let { it[it.indexOf(label) + 1] }

    /**
     * Clicks the first clickable with the switch role in tree order, then idles.
     */
    private fun switch() = h.clickables().first { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch }
        .also { it.config[SemanticsActions.OnClick].action!!.invoke(); h.idle() }

    @Test
    fun exportsShowThePathAndAutoBackupSettingsAreStored() {
        show()
        h.click("Exporter en JSON")
        // The label and the path share one node, split by a newline; single fails if the message
        // shows twice or not at all.
        val json = h.texts().single { it.startsWith("Sauvegarde JSON :") }.substringAfter("\n")
        assertTrue(json.endsWith(".json") && File(json).readText().contains("\"entities\""))
        h.click("Exporter en SQL")
        val sql = h.texts().single { it.startsWith("Sauvegarde SQL :") }.substringAfter("\n")
        assertTrue(sql.endsWith(".sql") && File(sql).exists())
        // Local only: no gap banner, and the next run waits for Supabase.
        h.until { !h.has("Information") }
        // With no Supabase link, the next run shows as waiting for one.
        h.until { h.has("Prochaine : Relie d'abord Supabase") }
        h.click("Chaque semaine")
        assertEquals("weekly", settings.backupFrequency)
        switch()
        assertFalse(settings.backupAuto)
        // The toggle must reach the database as the text "false", not only the in-memory settings.
        assertEquals("false", runBlocking { repos.preferences.get("backup_auto") })
    }

    @Test
    fun supabaseIsConnectedSyncedCountedToggledAndDisconnected() {
        val stub = SupabaseStub(SupabaseSyncTest.ANON_KEY).start().also { supabase = it }
        // One category row gives the Objectifs domain a count of 1.
        runBlocking { repos.categories.create("Sport", "#123456", "run") }
        show()
        // Per-domain counts.
        h.click("Modules")
        h.until(what = "counts") { h.has("Profil & préférences") }
        // The single row is too small to show as a whole Ko.
        assertEquals("1 lignes · 0 Ko", textAfter("Objectifs"))
        // Connect: a refused key shows why, the right one connects.
        h.click("Synchronisation")
        h.type(0, stub.url)
        // A 24-character key the stub refuses; the URL must stay unsaved after the refusal.
        h.type(1, "x".repeat(24))
        h.click("Tester et connecter")
        h.until(what = "refusal") { h.has("Invalid API key") && settings.supabaseUrl.isEmpty() }
        h.type(1, SupabaseSyncTest.ANON_KEY)
        h.click("Tester et connecter")
        h.until(what = "connected") { h.has("Connecté à Supabase") }
        assertEquals(stub.url, settings.supabaseUrl)
        // Connecting turns sync on: a first cycle runs, the banner turns "À jour".
        h.until(20_000, "first sync") { h.has("Synchro active") && settingsRuns() == 1 }
        h.click("Vue d'ensemble")
        // With the default frequency the next run is 14 days away; switching to daily brings it
        // under a day.
        h.until(what = "ok") { h.has("À jour") && h.has("Prochaine : Dans 14 jours") }
        h.click("Chaque jour")
        h.until { h.has("Prochaine : Dans 23 h") }
        // Sync now from the banner: a second run in the history.
        h.click("Synchroniser")
        h.until(20_000, "sync now") { settingsRuns() == 2 }
        h.click("Historique")
        // Both runs, the first automatic one and the manual one, must show as today's successful
        // entries.
        h.until(what = "history") { h.texts().count { it.startsWith("Aujourd'hui · ") && it.endsWith(" · Réussie") } == 2 }
        h.until { h.has("Manuelle") }
        // Per-table dashboard, checked against the server.
        h.click("Synchronisation")
        h.until(what = "tables") { h.has("category") }
        h.click("Vérifier avec le serveur")
        // Compares the local per-table counts with the server's.
        h.until(20_000, "check") { h.has("mêmes comptes qu'ici") }
        // Sync toggle off, then disconnect.
        switch()
        // Here the first switch in tree order is the sync toggle, so turning it off must show the
        // notice and clear syncEnabled.
        h.until(what = "off") { h.has("Synchro coupée") }
        assertFalse(settings.syncEnabled)
        h.click("Déconnecter")
        h.until(what = "form") { h.has("Relier un projet Supabase") }
        // Disconnecting clears the stored URL.
        assertEquals("", settings.supabaseUrl)
    }
}
