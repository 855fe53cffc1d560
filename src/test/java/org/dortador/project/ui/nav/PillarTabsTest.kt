/*
 * Checks PillarTabs in its compact and full forms by recording the sections it reports. It also
 * checks that NavIntent hands out each pending request only once. Each request kind is held until
 * its consume call clears it, and a later launchFocus replaces an earlier one.
 */
package org.dortador.project.ui.nav

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valriza.db.Task
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.TeddTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PillarTabsTest {
    @Test
    fun pillarTabsSwitchTheSectionInBothForms() {
        // Both forms run the same steps, each with its own harness, list and state, so nothing
        // carries over between passes.
        for (compact in listOf(true, false)) {
            val h = ComposeHarness()
            val picked = mutableListOf<Section>()
            var current by mutableStateOf(Section.Objectives)
            // The callback records the pick and sets current, so the tabs recompose with the new
            // open tile.
            h.show { TeddTheme { PillarTabs(current, { picked += it; current = it }, compact) } }
            h.click("Projets")
            h.click("Compétences")
            assertEquals(listOf(Section.Projects, Section.Skills), picked)
            // The open tile does not navigate again.
            if (compact) h.click("Compétences")
            // Still two picks: in the compact pass the third click on the already open tile added
            // nothing.
            assertEquals(2, picked.size)
        }
    }

    @Test
    fun navIntentRequestsAreConsumedOnce() {
        NavIntent.createMindMap()
        assertTrue(NavIntent.consumeCreateMindMap())
        assertFalse(NavIntent.consumeCreateMindMap())
        NavIntent.openSkill("s1"); NavIntent.openObjective("o1"); NavIntent.openMindMap("m1"); NavIntent.openProject("p1")
        assertEquals(listOf("s1", "o1", "m1", "p1"), listOf(NavIntent.consumeSkill(), NavIntent.consumeObjective(), NavIntent.consumeMindMap(), NavIntent.consumeProject()))
        assertEquals(listOf(null, null, null, null), listOf(NavIntent.consumeSkill(), NavIntent.consumeObjective(), NavIntent.consumeMindMap(), NavIntent.consumeProject()))
        // A positional Task row passed to launchFocus; only the launch's minutes and skillId are
        // read back, not the task.
        val task = Task("t1", "standalone", null, null, "Lire", null, "todo", null, null, null, null, null, null, null, 0, null, null, null, null, 0, 0, 0, null, null)
        NavIntent.launchFocus(task, 25)
        // The second launch overrides the first: the consume below returns 50 minutes and skill
        // s1, not 25, and the next consume returns null.
        NavIntent.launchFocus(task, 50, "s1")
        val launch = NavIntent.consumeFocusLaunch()!!
        assertEquals(50 to "s1", launch.minutes to launch.skillId)
        assertNull(NavIntent.consumeFocusLaunch())
    }
}
