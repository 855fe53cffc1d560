/*
 * Runs one Robolectric test that starts both stubs, points the app's preferences at them, launches
 * MainActivity and waits for the signup screen. It then draws that screen from its semantics nodes
 * into a PNG, prints the stub URLs, the core directory's files and the visible text, and stops
 * both stubs in a finally block.
 */
package org.dortador.project

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import stubs.server.TeddServerStub
import stubs.supabase.SupabaseStub
import org.dortador.project.ui.ComposeHarness
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The start command (README): launches MainActivity under Robolectric with stubs/server,
 * stubs/supabase and the core stand-in (target/native, through jna.library.path), the app pointed
 * at them through its prefs; writes target/start/first-screen.png and prints the visible text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun firstStartShowsSignup() {
        val server = TeddServerStub(listOf(Triple("supra@tedd.local", "supra-pass", "supra_user"), Triple("lea@tedd.local", "lea-pass", "user"))).start()
        val supabase = SupabaseStub("anon").start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val prefs = createRepositories(DatabaseDriverFactory(app)).preferences
            runBlocking {
                // Stored before the activity is created, so the app's first start already uses the
                // stubs.
                prefs.set("server.url", server.url)
                prefs.set("supabase_url", supabase.url)
                prefs.set("supabase_anon_key", "anon")
            }
            val h = ComposeHarness(MainActivity::class.java)
            // Waits for both the heading and the button before the screenshot is taken.
            h.until(what = "signup") { h.has("Crée ton compte") && h.has("Créer mon compte") }
            val shot = screenshot(h, File("target/start/first-screen.png"))
            // list() gives null when the core directory does not exist, and that null is then
            // printed.
            println("[start] server ${server.url} · supabase ${supabase.url} · core ${File(app.filesDir, "core").list()?.toList()}")
            println("[start] screenshot ${shot.absolutePath}")
            println("[start] visible text:\n" + h.texts().joinToString("\n") { "  $it" })
            assertTrue(shot.length() > 0)
        } finally {
            // Runs on failure too, so neither stub is left running.
            server.stop(); supabase.stop()
        }
    }

    /**
     * The first screen drawn from its semantics tree (each node's bounds, its text at its place):
     * Robolectric's native graphics have no Linux Arm build, so this works on every machine.
     */
    private fun screenshot(h: ComposeHarness, file: File): File {
        val root = h.activity.window.decorView
        // BufferedImage rejects a zero width or height, so a view not yet laid out still yields a
        // 1×1 image.
        val img = BufferedImage(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(0xFAFAF7); g.fillRect(0, 0, img.width, img.height)
        // A relative path, resolved against the working directory that the test runs in.
        val face = File("src/main/assets/composeResources/tedd_app.shared.generated.resources/font/geist.ttf")
        g.font = Font.createFont(Font.TRUETYPE_FONT, face).deriveFont(13f)
        for (n in h.nodes()) {
            val b = n.boundsInRoot
            g.color = Color(0xD8D6CE)
            g.drawRect(b.left.toInt(), b.top.toInt(), b.width.toInt(), b.height.toInt())
            // Text nodes join their pieces, editable fields use their current text, and nodes with
            // neither keep only their outline.
            val text = n.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }
                ?: n.config.getOrNull(SemanticsProperties.EditableText)?.text ?: continue
            g.color = Color(0x1C1B18)
            // drawString takes the baseline, so adding the ascent puts the text's top at the
            // node's top, 4 px in from its left edge.
            g.drawString(text, b.left + 4, b.top + g.fontMetrics.ascent.toFloat())
        }
        g.dispose()
        // Creates the target/start directory first so ImageIO can write the file into it.
        file.parentFile.mkdirs()
        ImageIO.write(img, "png", file)
        return file
    }
}
