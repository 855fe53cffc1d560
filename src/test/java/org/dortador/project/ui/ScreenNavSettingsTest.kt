/*
 * Drives the navigation bar or rail, and the settings panel, from several screens under
 * Robolectric. The default size is wide, and some tests override it with a narrow one. The
 * abstract base builds the repositories and a ComposeHarness for each test instance, and it
 * records every section the shown screen asks to navigate to. It also holds the steps the tests
 * chain: compose a screen and check one nav tap, open settings, then leave them for the backup
 * section. Teardown composes empty content, so the next test starts from a blank window.
 */
package org.dortador.project.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.finance.FinanceScreen
import org.dortador.project.ui.focus.FocusScreen
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.objectives.ObjectivesScreen
import org.dortador.project.ui.pomodoro.isoAddDays
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The navigation bar (compact) or rail (expanded) and the settings, from each screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
abstract class NavSettingsBase {
    protected val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    /**
     * JUnit builds a new instance for each test method, so each test gets its own recomposer and
     * activity, and the harness's init points the window recomposer factory at the new one.
     */
    protected val h = ComposeHarness()
    /**
     * Filled by the onNavigate callback that show hands to the screen; tests check its contents or
     * its last entry.
     */
    protected val sections = mutableListOf<Section>()
    /**
     * Used as the sign that settings are open: tests wait for this text to appear or to go.
     */
    protected val settingsText = "Ton nom sert à la salutation et à tes initiales."

    /**
     * Empty content disposes the screen and its effects, and the extra idles let their cleanup
     * finish before the next test builds its own harness.
     */
    @After fun dispose() { h.show { }; repeat(20) { h.idle() } }

    protected fun show(content: @Composable ((Section) -> Unit) -> Unit) {
        // The screen gets a default AppSettings and a callback that appends each requested
        // section.
        h.show { TeddTheme { CompositionLocalProvider(LocalAppSettings provides AppSettings()) { content { sections += it } } } }
        h.until(what = "nav") { h.has("Habitudes") }
        h.click("Habitudes")
        // The tap must produce exactly one navigation, to Habits; none, or a second one, fails
        // here before any settings step runs.
        assertEquals(listOf(Section.Habits), sections)
    }

    /** Opens the app settings from the rail, or from the bar's "Plus" sheet. */
    protected fun openSettings(compact: Boolean) {
        // In the compact layout the settings entry sits behind "Plus", and waiting for the backup
        // entry confirms the sheet is open before "Réglages" is clicked.
        if (compact) { h.click("Plus"); h.until(what = "more sheet") { h.has("Sauvegarde et synchro") } }
        h.click("Réglages")
        h.until(what = "settings") { h.has(settingsText) }
    }

    protected fun goToBackupFromSettings() {
        // The backup entry is shown both in the nav and in the settings, so last takes the later
        // one in tree order, which the test relies on being the settings entry.
        var n = h.nodes().last { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { t -> t.text } == "Sauvegarde et synchro" }
        // Climbs to the nearest clickable ancestor; parent!! throws if the root is reached without
        // finding one.
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
        n.config[SemanticsActions.OnClick].action!!.invoke(); h.idle()
        // The tap must both record Backup as the latest section and close the settings.
        h.until(what = "backup") { sections.last() == Section.Backup && !h.has(settingsText) }
    }

}

/** Objectives and finance; the focus screen's shared timer runs on, so it has its own class. */
class ScreenNavSettingsTest : NavSettingsBase() {
    @Test
    fun objectivesRailAndSettingsPanel() {
        show { ObjectivesScreen(repos, onNavigate = it) }
        openSettings(compact = false)
        goToBackupFromSettings()
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    fun objectivesBottomNavAndSettings() {
        show { ObjectivesScreen(repos, onNavigate = it) }
        openSettings(compact = true)
        goToBackupFromSettings()
    }

    @Test
    fun financeRailAndSettingsDrawer() {
        show { FinanceScreen(repos, onNavigate = it) }
        openSettings(compact = false)
        goToBackupFromSettings()
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    fun financeBottomNavAndHeaderSettings() {
        show { FinanceScreen(repos, onNavigate = it) }
        // Opens the header settings through the first clickable after the hide-amounts control,
        // and the settings text must then show.
        h.clickAfter("Masquer les montants", 1)
        h.until(what = "settings") { h.has(settingsText) }
        // The first clickable after the "Réglages" label closes the panel; the wait checks that
        // the settings text has gone.
        h.clickAfter("Réglages", 1)
        h.until(what = "settings closed") { !h.has(settingsText) }
    }
}

class FocusNavSettingsTest : NavSettingsBase() {
    @Test
    fun focusRailAndSettingsDrawer() {
        show { FocusScreen(repos, onNavigate = it) }
        openSettings(compact = false)
        h.clickAfter("Réglages", 1)
        h.until(what = "drawer closed") { !h.has(settingsText) }
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    fun focusBottomNavAndSessionSettingsSheet() {
        show { FocusScreen(repos, onNavigate = it) }
        // Both the session row and "Ajouter" must show before the row's label is used as an anchor
        // for clickAfter.
        h.until(what = "session") { h.has("Aujourd'hui · 25 min") && h.has("Ajouter") }
        h.clickAfter("Aujourd'hui · 25 min", 1)
        h.until(what = "sheet") { h.has("Paramètres de la session") }
        h.click("Étendre (+3 jours)")
        // Checks the database, not the screen: today's open session must end three days after
        // today, and runBlocking runs the repository call inside each polling pass.
        h.until(what = "extended") { runBlocking { repos.pomodoro.openTodaySession(TODAY_ISO) }.date_end == isoAddDays(TODAY_ISO, 3) }
    }
}
