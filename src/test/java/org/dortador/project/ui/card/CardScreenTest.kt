/*
 * Robolectric tests for the business-card screen. Each one renders CardScreen inside TeddTheme,
 * with LocalAppSettings bound to settings built over the same repositories, and drives the form
 * through the harness by visible French labels. A saved card is an encoded string kept as the user
 * profile's bio, so most checks decode storedBio() or settings.bio and compare it with a
 * BusinessCard. The share hooks on TeddShare are global, so a test that sets them relies on
 * dispose() to clear them.
 */
package org.dortador.project.ui.card

import android.content.ClipboardManager
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.runBlocking
import org.dortador.project.card.BusinessCard
import org.dortador.project.card.TeddShare
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode lets Compose's drawing code run in these JVM tests; the image capture still
 * fails, as the share test expects.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class CardScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    /**
     * The profile row is created before any test runs, so storedBio() has a row to read and the
     * screen has one to write its bio into.
     */
    private val settings = AppSettings(repos.preferences, repos.userProfile).also { runBlocking { repos.userProfile.ensureExists() } }
    private val h = ComposeHarness()
    private val card = BusinessCard(name = "Awa Diallo", title = "Ingénieure", organization = "Atelier", phone = "+223 70 00 00 00", email = "awa@example.org")

    /**
     * The hooks are reset so no later test calls this test's lambdas. Showing empty content
     * removes the screen, and the twenty idle passes let work the screen started run out before
     * the next test.
     */
    @After fun dispose() {
        TeddShare.shareImage = null
        TeddShare.shareText = null
        h.show { }
        repeat(20) { h.idle() }
    }

    private fun show() = h.show {
        TeddTheme { CompositionLocalProvider(LocalAppSettings provides settings) { CardScreen(repos) } }
    }

    /**
     * Null when there is no profile row or no bio, which BusinessCard.decode is given as is in the
     * cancel and legacy checks.
     */
    private fun storedBio() = runBlocking { repos.userProfile.get()?.bio }

    @Test
    fun prefilledCardIsEditedSavedInTheBioAndAnEditCancelled() {
        // With no saved card, this name is what the form is expected to prefill.
        settings.applyFullname("Awa Diallo")
        show()
        // Nothing saved: the form starts from the settings' name.
        h.until(what = "prefill") { h.has("Awa Diallo") && h.has("Enregistrer") }
        // Field index 1 is the title; index 0 is the name, as the empty-form test types the name
        // there.
        h.type(1, "Ingénieure")
        h.click("Enregistrer")
        // Only name and title are set, so every other field of the saved card must be empty. This
        // checks the stored profile, and the next line checks the settings copy of the bio.
        h.until(what = "saved bio") { storedBio()?.let { BusinessCard.decode(it) } == BusinessCard(name = "Awa Diallo", title = "Ingénieure") }
        assertEquals(BusinessCard(name = "Awa Diallo", title = "Ingénieure"), BusinessCard.decode(settings.bio))
        h.until(what = "snackbar") { h.has("Carte enregistrée.") }

        // An edit then cancel goes back to the saved card and leaves the bio as it was.
        h.type(1, "Architecte")
        // The edit must reach the tree before Annuler is clicked, or the cancel would be checked
        // against a form that never changed.
        h.until { h.has("Architecte") }
        h.click("Annuler")
        h.until(what = "cancel") { !h.has("Architecte") && h.has("Ingénieure") }
        assertEquals("Ingénieure", BusinessCard.decode(storedBio()).title)
    }

    @Test
    fun withNothingSavedOrToPrefillTheEmptyFormMakesACard() {
        show()
        // This hint and the save button appear only when neither a bio nor a settings name exists.
        h.until(what = "empty form") { h.has("Remplis au moins ton nom : la carte et son code QR apparaissent ici.") && h.has("Enregistrer") }
        h.type(0, "Awa Diallo")
        h.click("Enregistrer")
        h.until(what = "saved bio") { storedBio()?.let { BusinessCard.decode(it) } == BusinessCard(name = "Awa Diallo") }
    }

    @Test
    fun legacyCardIsReadFromThePreferencesAndSaved() {
        // The card is written only to preferences under PREF_KEY and not to the bio, so the screen
        // must read it from there. Saving then copies the whole card, phone and email included,
        // into the bio.
        runBlocking { repos.preferences.set(BusinessCard.PREF_KEY, BusinessCard.encode(card)) }
        show()
        // Title and organization are shown on one line, joined by a middle dot.
        h.until(what = "legacy card") { h.has("awa@example.org") && h.has("Ingénieure · Atelier") }
        h.click("Enregistrer")
        h.until(what = "saved bio") { BusinessCard.decode(storedBio()) == card }
    }

    @Test
    fun previewSharesAsTextCopiesAndReportsAFailedImage() {
        var shared: Pair<String, ImageBitmap>? = null
        var text: Pair<String, String>? = null
        // The image hook records its arguments and returns the message the screen would show on
        // success.
        TeddShare.shareImage = { name, image -> shared = name to image; "Image partagée" }
        TeddShare.shareText = { subject, body -> text = subject to body }
        // Seeding the bio through settings makes the screen open on the preview rather than the
        // form.
        settings.applyBio(BusinessCard.encode(card))
        show()
        h.until(what = "preview") { h.has("Scanne pour m'ajouter à tes contacts") && h.has("Ingénieure · Atelier") }

        // Robolectric draws no frame, and the preview's layer (a RenderNode) cannot be drawn into a
        // software canvas: the capture fails, the hook is not called and the failure is shown.
        h.click("Image")
        h.until(what = "capture failure") { h.has("L'image n'a pas pu être créée") }
        // The capture failed before the hook ran, so nothing was recorded.
        assertEquals(null, shared)

        h.click("Texte")
        // Checked right after the click with no wait, so the text share must call its hook
        // synchronously, with the subject "Carte de visite" and card.toText() as the body.
        assertEquals("Carte de visite" to card.toText(), text)

        h.click("Copier")
        // Reads the system clipboard through the harness activity. The first clip item must hold
        // the same text that the text share sends.
        val clip = h.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(card.toText(), clip.getItemAt(0).text.toString())
        h.until(what = "copied") { h.has("Copié dans le presse-papiers.") }
    }
}
