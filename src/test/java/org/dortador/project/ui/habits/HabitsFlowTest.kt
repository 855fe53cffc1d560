/*
 * Covers the habits screen and model against real repositories. One test validates a habit twice
 * and expects a single row. The other seeds three craving observations and checks the tallies. It
 * then records a crossed craving with zones and an intensity, a yielded one under a new name, and
 * a "held today" validation. Observation rows are read synchronously through rows(), and core
 * facts through a CoreSession opened on a temporary folder.
 */
package org.dortador.project.ui.habits

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.core.openTeddCore
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1600dp")
class HabitsFlowTest {
    @get:Rule val tmp = TemporaryFolder()

    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()

    // Leaves the shared main-thread dispatcher idle for the next test: the composition is
    // disposed and what it had scheduled runs.
    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
    }

    private fun rows() = repos.db.cravingObservationQueries.selectAll().executeAsList()

    @Test
    fun aHabitValidatedTwiceQuicklyIsValidatedOnce() {
        // Both calls run in the same runBlocking scope, which is passed as the model's scope; the
        // assertion allows only one validated "sucre" row.
        runBlocking { HabitsModel(repos, this).run { validate("sucre"); validate("sucre") } }
        assertEquals(1, rows().count { it.habit == "sucre" && it.outcome == "validated" })
    }

    @Test
    fun talliesCravingFlowAndHeldToday() {
        runBlocking {
            // Seeds the tallies checked below: sucre has 1 crossing in 2, shown as 50 %, and
            // écrans has 1 in 1, shown as 100 %. Together they make 3 observations with 2
            // crossings.
            repos.cravings.record("sucre", "", emptyList(), 4, crossed = true)
            repos.cravings.record("sucre", "", emptyList(), 6, crossed = false)
            repos.cravings.record("écrans", "", emptyList(), 3, crossed = true)
        }
        val session = CoreSession(openTeddCore(tmp.newFolder().path, "android"), CoroutineScope(Job()))
        h.show {
            CompositionLocalProvider(LocalCoreSession provides session, LocalAppSettings provides AppSettings()) {
                TeddTheme { HabitsScreen(repos) }
            }
        }
        h.until(what = "tallies") { h.has("Sucre") && h.has("Écrans") }
        h.until { h.has("50 %") && h.has("100 %") && h.has("3 observations · 2 traversées") }

        // Name by a known habit, describe, then cross: guidance follows the first zone chosen.
        val before = session.eventCount()
        h.click("J'ai une envie")
        h.click("sucre")
        h.type(0, "Gorge nouée")
        h.click("poitrine")
        h.click("gorge")
        // Intensity segments are taken to be the leaf clickables that are not text fields.
        // Zero-based segment 7 yields the intensity 8 asserted below.
        val segments = h.clickables().filter { it.children.isEmpty() && it.config.getOrNull(SemanticsActions.SetText) == null }
        segments[7].config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
        h.click("J'ai traversé")
        h.until(what = "guidance") { h.has("SERREMENT THORACIQUE · SOUFFLE COURT") && h.has("Pose une main sur ta poitrine") }
        h.until(what = "row") { rows().size == 4 }
        val crossed = rows().single { it.sensations == "Gorge nouée" }
        // Zones are stored comma-joined in the order they were tapped: "poitrine" before "gorge".
        assertEquals(listOf("sucre", "poitrine,gorge", "crossed"), listOf(crossed.habit, crossed.zones, crossed.outcome))
        assertEquals(8L, crossed.intensity)
        h.until(what = "core fact") { session.eventCount() == before + 1 }
        h.click("Terminer")
        // Sucre now has 2 crossings in 3 observations, and the screen shows 66 %, not 67.
        h.until(what = "sucre tally") { h.has("66 %") }

        // A new name, no zone: the general guidance; giving in is recorded as yielded.
        h.click("J'ai une envie")
        h.type(0, "cigarette")
        h.click("Continuer")
        h.click("J'ai cédé")
        h.until(what = "general guidance") { h.has("OBSERVER, SANS AGIR") }
        h.until(what = "yielded") { rows().any { it.habit == "cigarette" && it.outcome == "yielded" } }
        h.click("Terminer")

        // Held today: once per day, then the tag replaces the button.
        val buttons = h.texts().count { it == "J'ai tenu aujourd'hui" }
        h.click("J'ai tenu aujourd'hui")
        h.until(what = "held") { h.has("Tenue aujourd'hui") }
        h.until { h.texts().count { it == "J'ai tenu aujourd'hui" } == buttons - 1 }
        // None of the seeded or recorded rows was validated before this click, so exactly one
        // validated row must exist.
        assertEquals(1, rows().count { it.outcome == "validated" })
        h.until { !h.has("Aucune") }
    }
}
