/*
 * Drives the navigation rail and the bottom bar under Robolectric and records the sections they
 * report in one shared list. Each harness comes from show, which provides an optional server
 * session and the app settings. It also keeps the active section in Compose state and appends each
 * pick to picked before making it active. Sessions come from a local test server that grants a
 * role. This lets the tests check that Admin is offered only with the supra_user role, and not
 * without a session or for a plain user.
 */
package org.dortador.project.ui.nav

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.server.LocalServerSession
import org.dortador.project.server.ServerSession
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.TestServer
import org.dortador.project.ui.adaptive.WithWindowClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * Repositories over the Robolectric application's database; settings and sessions are both
     * built on them.
     */
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    /**
     * The profile row is ensured before it is read, so AppSettings receives an existing initial
     * profile; runBlocking completes this during construction, before anything is composed.
     */
    private val settings = runBlocking { repos.userProfile.ensureExists(); AppSettings(repos.preferences, repos.userProfile, initialProfile = repos.userProfile.get()) }
    /**
     * Keeps picks in click order across every harness a test creates; the rail test never clears
     * it, so after its second harness it checks only the last entry.
     */
    private val picked = mutableListOf<Section>()

    /** A session signed in on a local server that gives it [role]. */
    private fun session(role: String): ServerSession = TestServer("pw", role).let { server ->
        server.session(repos).also { s -> runBlocking { s.signIn(server.url, "lea@exemple.org", "pw") } }
    }

    /**
     * The bar lambda gets the current section and a callback that both records the pick and makes
     * it active, so the bar redraws with its new selection; the harness is returned for clicks and
     * queries.
     */
    private fun show(session: ServerSession?, bar: @androidx.compose.runtime.Composable (Section, (Section) -> Unit) -> Unit): ComposeHarness {
        val h = ComposeHarness()
        // Starts on Today, so clicks on Finances or Habitudes are real changes.
        var active by mutableStateOf(Section.Today)
        h.show {
            CompositionLocalProvider(LocalServerSession provides session, LocalAppSettings provides settings) {
                TeddTheme { WithWindowClass { bar(active) { picked += it; active = it } } }
            }
        }
        return h
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    fun railSwitchesSectionAndShowsAdminOnlyForSupra() {
        // At the 1280 dp width set above, with no session.
        val h = show(null) { active, go -> Row { TeddNavRail(active, go, onSettingsClick = {}) } }
        h.click("Finances")
        h.click("Coffre")
        assertEquals(listOf(Section.Finance, Section.Vault), picked)
        // Waits for the Admin entry to be absent instead of asserting once, since the rail may
        // still be settling.
        h.until { !h.has("Admin") }
        // A second harness signed in as supra_user; Finance and Vault are still in picked, so only
        // the last pick is compared.
        val supra = show(session("supra_user")) { active, go -> Row { TeddNavRail(active, go, onSettingsClick = {}) } }
        supra.click("Admin")
        assertEquals(Section.Admin, picked.last())
    }

    @Test
    fun bottomBarSwitchesSectionAndPlusListsAdminOnlyForSupra() {
        // Entries the Plus sheet must list in every case, whatever the role.
        val extras = listOf("Portfolio", "Cartes mentales", "Coffre", "Carte de visite", "Sauvegarde et synchro")
        // Three cases: no session, a plain user role and supra_user; only the last expects Admin
        // in the sheet.
        for ((session, admin) in listOf(null to false, session("user") to false, session("supra_user") to true)) {
            picked.clear()
            val h = show(session) { active, go -> TeddBottomNav(active, go) }
            h.click("Habitudes")
            assertEquals(listOf(Section.Habits), picked)
            h.click("Plus")
            // The open sheet is recognised by its PLUS header.
            h.until(what = "Plus sheet") { h.has("PLUS") }
            h.until { extras.all { h.has(it) } }
            h.until { h.has("Admin") == admin }
            // Picking Coffre from the sheet both reports Vault and, as the last wait shows, closes
            // the sheet.
            h.click("Coffre")
            assertEquals(Section.Vault, picked.last())
            h.until(what = "sheet closed") { !h.has("PLUS") }
        }
    }
}
