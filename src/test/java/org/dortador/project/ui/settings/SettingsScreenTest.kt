/*
 * Checks the settings screen and the settings drawer, both driven by AppSettings built from the
 * repositories. The screen test records each callback in calls, drives every row, and signs in and
 * out of a TestServer. It then rebuilds AppSettings until the edited values read back. The drawer
 * test opens the drawer from a button and checks that each row navigates and closes it.
 */
package org.dortador.project.ui.settings

import androidx.compose.runtime.CompositionLocalProvider
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.server.LocalServerSession
import org.dortador.project.sync.SyncStatus
import org.dortador.project.sync.SyncUiState
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.TestServer
import org.dortador.project.ui.ThemeMode
import org.dortador.project.ui.nav.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds new repositories on the same application context on each call and makes sure a
     * profile row exists before reading preferences and profile. It is used both to feed the
     * screen and to read stored values back.
     */
    private fun startSettings(): AppSettings = runBlocking {
        val repos = createRepositories(DatabaseDriverFactory(app))
        repos.userProfile.ensureExists()
        AppSettings(repos.preferences, repos.userProfile, repos.preferences.loadAll(), repos.userProfile.get())
    }

    @Test
    fun settingsAreStoredAndReadBackAndEachRowActs() = TestServer("pw").use { server ->
        val repos = createRepositories(DatabaseDriverFactory(app))
        val session = server.session(repos)
        val calls = mutableListOf<String>()
        val h = ComposeHarness()
        h.show {
            CompositionLocalProvider(LocalServerSession provides session) {
                TeddTheme {
                    // Each callback appends a label to calls, so the order of clicks can be
                    // checked at the end. Sync starts enabled with 2 pending changes.
                    SettingsScreen(
                        onBack = { calls += "back" },
                        settings = startSettings(),
                        onReset = { calls += "reset" },
                        onBackup = { calls += "backup" },
                        onPortfolio = { calls += "portfolio" },
                        sync = SyncUiState(true, SyncStatus.Idle, null, 2, null),
                        onSyncToggle = { calls += "sync $it" },
                        onSyncNow = { calls += "sync now" },
                    )
                }
            }
        }
        // Fields in order: full name, then the server's e-mail and password (its address is fixed).
        h.type(0, "Léa Dupont")
        h.click("Sombre")
        h.click("Masquer les soldes par défaut")
        // Sync starts on, so this toggle reports false.
        h.click("Synchronisation activée")
        h.until { h.has("2 en attente") && h.has("Prêt, jamais synchronisé") }
        h.click("Synchroniser")
        h.click("Portfolio et recueil de compétences")
        h.click("Sauvegarde et synchro")
        h.click("Réinitialiser toutes les données")
        h.until(what = "confirmation") { h.has("Réinitialiser toutes les données ?") }
        // The first click only asks for confirmation.
        assertFalse("reset" in calls)
        h.click("Tout réinitialiser")
        // Each row fired its own callback, in click order.
        assertEquals(listOf("sync false", "sync now", "portfolio", "backup", "reset"), calls)
        // No core is provided, so the screen reports local mode.
        h.until { h.has("Noyau absent, mode local") }

        // A wrong password must show the refusal; then the right one, pw, signs in.
        h.type(1, "lea@exemple.org"); h.type(2, "faux"); h.click("Se connecter")
        h.until(what = "server refusal") { h.has("E-mail ou mot de passe incorrect.") }
        h.type(2, "pw"); h.click("Se connecter")
        h.until(what = "signed in") { h.has("Se déconnecter du serveur") && h.has("lea@exemple.org") }
        h.click("Se déconnecter du serveur")
        h.until(what = "signed out") { h.has("Se connecter") }

        // The values are polled rather than read once: fresh AppSettings are built every 10 ms for
        // up to 5 seconds until the name, the dark theme and the hidden balances all show. If they
        // never do, check fails with the values last seen.
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            val restarted = startSettings()
            if (restarted.fullname == "Léa Dupont" && restarted.themeMode == ThemeMode.Dark && restarted.hideBalance) break
            check(System.currentTimeMillis() < end) { "not read back: ${restarted.fullname} ${restarted.themeMode} ${restarted.hideBalance}" }
            Thread.sleep(10)
        }
    }

    @Test
    fun drawerOpensNavigatesAndCloses() {
        val h = ComposeHarness()
        val went = mutableListOf<Section>()
        // Assigned during composition so the test can read isOpen at the end.
        lateinit var state: SettingsDrawerState
        h.show {
            CompositionLocalProvider(LocalAppSettings provides startSettings()) {
                TeddTheme {
                    state = rememberSettingsDrawer()
                    SettingsDrawerHost(state, onNavigate = { went += it }) { TeddButton("Ouvrir", state::open) }
                }
            }
        }
        // The drawer starts closed, so its Réglages title is absent.
        h.until { !h.has("Réglages") }
        for ((row, section) in listOf("Sauvegarde et synchro" to Section.Backup, "Portfolio et recueil de compétences" to Section.Portfolio)) {
            h.click("Ouvrir")
            h.until(what = "drawer open") { h.has("Réglages") }
            h.click(row)
            h.until(what = "drawer closed") { !h.has("Réglages") }
            // Each row must report its section to onNavigate and close the drawer.
            assertEquals(section, went.last())
        }
        assertFalse(state.isOpen)
    }
}
