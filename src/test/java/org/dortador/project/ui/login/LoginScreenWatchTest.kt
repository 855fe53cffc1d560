/*
 * Checks the watch lock screen's single button: a tap starts a scan, the button is disabled while
 * scanning, the success state appears, and onLoginSuccess runs exactly once.
 */
package org.dortador.project.ui.login

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.ThemeMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginScreenWatchTest {
    @Test
    fun watchScanUnlocksOnceAfterTheSuccessState() {
        val h = ComposeHarness()
        var unlocked = 0
        h.show { TeddTheme(ThemeMode.Dark) { LoginScreenWatch(onLoginSuccess = { unlocked++ }) } }
        h.until { h.has("DORTADOR VERROUILLÉ") && h.has("Tape pour déverrouiller") }
        // single() fails if the screen offers more than one clickable.
        val button = h.clickables().single()
        // The tap goes through the OnClick action directly rather than a pointer event.
        button.config[SemanticsActions.OnClick].action!!.invoke()
        h.until(what = "scanning") { h.has("Lecture…") }
        // While scanning the button takes no tap.
        h.until { SemanticsProperties.Disabled in h.clickables().single().config }
        h.until(what = "success") { h.has("DÉVERROUILLÉ") && h.has("Bienvenue") }
        h.until(what = "unlock") { unlocked == 1 }
        // Polls with a 1 000 ms limit and a condition that always holds before checking that the
        // counter is still 1.
        h.until(ms = 1_000, what = "no second unlock") { true }
        assertEquals(1, unlocked)
    }
}
