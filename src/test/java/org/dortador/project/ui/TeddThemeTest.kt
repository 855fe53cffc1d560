/*
 * Checks that the theme shown at start follows the theme mode stored in the database, and that the
 * three theme fonts resolve and load. startSettings rebuilds AppSettings from freshly loaded
 * preferences and profile, as a start of the app would. store writes a mode and polls
 * startSettings until it reads that mode back. shownPalette composes the theme in a new harness
 * and returns the text naming the palette. The test checks the default mode, then stored dark and
 * light, then System under a night qualifier.
 */
package org.dortador.project.ui

import android.graphics.Typeface
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import resources.FontResources
import org.jetbrains.compose.resources.AndroidContextProvider
import org.jetbrains.compose.resources.getFontResourceBytes
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TeddThemeTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Settings as the app builds them at start, from what the database holds. */
    private fun startSettings(): AppSettings = runBlocking {
        val repos = createRepositories(DatabaseDriverFactory(app))
        // Creates the profile row before get reads it.
        repos.userProfile.ensureExists()
        AppSettings(repos.preferences, repos.userProfile, repos.preferences.loadAll(), repos.userProfile.get())
    }

    /** Composes the theme of the stored profile and reports the palette shown and the loaded fonts. */
    private fun shownPalette(): String {
        val h = ComposeHarness()
        val mode = startSettings().themeMode
        // Written from inside the composition, so it holds values only after show has idled.
        var loaded = emptyList<Any>()
        h.show {
            TeddTheme(mode) {
                val resolver = LocalFontFamilyResolver.current
                val fonts = LocalTeddFonts.current
                // Each family is resolved at weight 600, and the asserts below require a Typeface
                // for all three.
                loaded = listOf(fonts.display, fonts.body, fonts.mono).map { resolver.resolve(it, FontWeight(600)).value }
                Text(if (LocalTeddColors.current.isDark) "palette sombre" else "palette claire")
            }
        }
        assertEquals(3, loaded.size)
        assertTrue(loaded.all { it is Typeface })
        // The app gets this provider from components-resources' manifest; Robolectric starts none.
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "org.dortador.project.resources.AndroidContextProvider")
        val bytes = runBlocking {
            listOf(FontResources.display, FontResources.body, FontResources.mono).map { getFontResourceBytes(getSystemResourceEnvironment(), it).size }
        }
        // Each font resource must read back as a non-empty byte array.
        assertTrue(bytes.all { it > 0 })
        return h.texts().first { it.startsWith("palette") }
    }

    /** Picks [mode] as the settings screen does, and waits until a restart reads it back. */
    private fun store(mode: ThemeMode) {
        startSettings().applyThemeMode(mode)
        val end = System.currentTimeMillis() + 5_000
        // The write may land after applyThemeMode returns, so this re-reads from a fresh
        // AppSettings every 10 ms, and check fails after five seconds.
        while (startSettings().themeMode != mode) { check(System.currentTimeMillis() < end); Thread.sleep(10) }
    }

    @Test
    fun themeFollowsTheStoredThemeModeAndTheFontsLoad() {
        // A fresh database starts in System mode, which shows the light palette under
        // Robolectric's default day configuration.
        assertEquals(ThemeMode.System, startSettings().themeMode)
        assertEquals("palette claire", shownPalette())
        for ((mode, shown) in listOf(ThemeMode.Dark to "palette sombre", ThemeMode.Light to "palette claire")) {
            store(mode)
            assertEquals(shown, shownPalette())
        }
        store(ThemeMode.System)
        // With System stored, only the configuration decides, so the night qualifier alone must
        // turn the palette dark.
        RuntimeEnvironment.setQualifiers("+night")
        assertEquals("palette sombre", shownPalette())
    }
}
