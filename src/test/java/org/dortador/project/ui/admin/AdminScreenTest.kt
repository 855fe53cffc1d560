/*
 * Tests the admin screen against an in-process server stub seeded with a supra_user account and a
 * plain user account. Each test signs a ServerSession in against the stub's URL and composes
 * AdminScreen with that session and default settings. It then drives the screen by visible labels
 * and checks the stub's state or the API's answers, not only the screen. One test covers access
 * and account management; the other covers publications, pages, site visits, download links and a
 * photo. Teardown disposes the composition, clears the image picker hook and stops the stub.
 */
package org.dortador.project.ui.admin

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.createRepositories
import org.dortador.project.server.LocalServerSession
import org.dortador.project.server.PreferencesServerStore
import org.dortador.project.server.ServerSession
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.TeddServerStub

@Config(qualifiers = "w400dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class AdminScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    /**
     * Each triple is an email, a password and a role; any other account is created by the tests
     * themselves.
     */
    private val stub = TeddServerStub(listOf(
        Triple("supra@tedd.local", "supra-pass", "supra_user"),
        Triple("lea@tedd.local", "lea-pass", "user"),
    )).start()
    private val h = ComposeHarness()

    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
        // The picker hook is a shared global, so it is reset here, or the test image would be
        // served to later tests.
        TeddImagePicker.pick = null
        stub.stop()
    }

    /**
     * Signs in at once, so a refused password throws here rather than inside the screen.
     */
    private fun session(email: String, password: String) =
        ServerSession(HttpClient(OkHttp), PreferencesServerStore(repos.preferences), "test", "android", stub.url, now = { System.currentTimeMillis() })
            .also { runBlocking { it.signIn(stub.url, email, password) } }

    private fun show(session: ServerSession) = h.show {
        TeddTheme {
            CompositionLocalProvider(LocalServerSession provides session, LocalAppSettings provides AppSettings()) {
                AdminScreen(onNavigate = {}, container = repos)
            }
        }
    }

    /**
     * Joins the node's text parts, giving an empty string when it has none.
     */
    private fun text(n: androidx.compose.ui.semantics.SemanticsNode) =
        n.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } ?: ""

    private fun tap(label: String) {
        // Waits for an exact label match, whereas click also accepts a partial one.
        h.until(what = label) { h.texts().contains(label) }
        h.click(label)
    }

    /** Taps [label] until [done]: a tap while the model is busy with the previous call is dropped. */
    private fun tapUntil(label: String, done: () -> Boolean) = h.until(20_000, label) {
        // Each pass clicks only if the label shows, sleeps 200 ms and returns false, so until
        // idles and retries until done holds or 20 s pass.
        done() || run { if (h.texts().contains(label)) h.click(label); Thread.sleep(200); false }
    }

    /** Opens the "more" menu of [email]'s row: the first clickable after its e-mail. */
    private fun menuOf(email: String) {
        val nodes = h.nodes()
        // If the email is missing, indexOfFirst gives -1 and drop(-1) throws, rather than a wrong
        // menu being opened.
        val at = nodes.indexOfFirst { text(it) == email }
        // The search starts at the email node itself, so the row's menu button must be the first
        // clickable at or after it.
        nodes.drop(at).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    @Test
    fun supraManagesAccountsDevicesQuotasAndSeesStats() {
        val lea = session("lea@tedd.local", "lea-pass")
        show(lea)
        // A plain user gets only the locked notice; the supra session is then shown in the same
        // harness.
        h.until(what = "locked") { h.has("Réservé au supra_user") }
        show(session("supra@tedd.local", "supra-pass"))
        // Both counts reflect the two seeded accounts.
        h.until(what = "accounts") { h.has("2 comptes") && h.has("sur 2 comptes") }
        // Create.
        h.click("Nouveau compte")
        // In the new-account form, field 0 takes the email and field 1 the password.
        h.type(0, "max@tedd.local")
        h.type(1, "max-pass")
        h.click("Créer le compte")
        h.until(what = "created") { h.texts().contains("3 comptes") && h.has("max@tedd.local") }
        // Quota, in Mo.
        menuOf("lea@tedd.local")
        h.clickLast("Changer le quota")
        h.type(0, "250")
        h.clickLast("Enregistrer")
        // The quota is typed in Mo and stored in bytes: 250 × 1 048 576 = 262 144 000.
        h.until(what = "quota") { stub.accounts.first { it.email == "lea@tedd.local" }.quota == 250L * 1_048_576 }
        // Devices revoked: lea's session no longer gets through.
        menuOf("lea@tedd.local")
        h.clickLast("Déconnecter de partout")
        // The first click picks the menu item, and this one confirms it in the dialog.
        h.clickLast("Déconnecter")
        h.until(what = "revoked") { h.has("est déconnecté de partout") }
        // Once devices are revoked, an authenticated call through the old session must fail.
        assertTrue(runCatching { runBlocking { lea.authed { api, t -> api.me(t) } } }.isFailure)
        // Delete.
        menuOf("max@tedd.local")
        h.clickLast("Supprimer le compte")
        // The same label is clicked twice: clickLast picks the dialog's confirm button, which sits
        // over the menu item in tree order.
        h.clickLast("Supprimer le compte")
        h.until(what = "deleted") { h.texts().contains("2 comptes") && stub.accounts.none { it.email == "max@tedd.local" } }
    }

    @Test
    fun publicationsPagesAndSite() {
        // A standalone note gives the publish list a source to offer.
        runBlocking { repos.notes.create(ParentKind.Standalone, title = "Ma note", body = "# Bonjour") }
        // Three visits, two of them on one path, which the site tab must count as page views.
        stub.visit("/fr/", "v1"); stub.visit("/fr/", "v2"); stub.visit("/fr/a-propos", "v1")
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
        // As MainActivity sets it: the picked bytes with their sniffed type, null for other formats.
        TeddImagePicker.pick = { TeddImagePicker.typeOf(png)?.let { PickedImage(png, it) } }
        val supra = session("supra@tedd.local", "supra-pass")
        // Reads publications straight from the server, so the checks do not rely on what the
        // screen shows.
        fun pubs() = runBlocking { supra.authed { api, t -> api.publications(t) } }
        show(supra)
        h.until(what = "loaded") { h.has("2 comptes") }
        // A local note published.
        tap("Publications")
        tap("Publier un contenu")
        h.until(what = "sources") { h.has("Ma note") }
        tap("Ma note")
        h.clickLast("Publier")
        // The note titled "Ma note" must come back with the slug ma-note and be online.
        h.until(what = "published") { pubs().any { it.slug == "ma-note" && it.online } }
        // A page created, then edited.
        tap("Nouvelle page")
        h.type(0, "À propos")
        tap("Mettre en ligne")
        h.until(what = "page") { pubs().any { it.isPage && it.slug == "a-propos" && it.online } }
        h.until(what = "card") { h.has("Modifier") }
        tap("Modifier")
        h.until(what = "form") { h.has("Modifier la page") }
        h.type(0, "Qui suis-je")
        tap("Enregistrer le brouillon")
        // Saving a draft must both rename the page and take it offline.
        h.until(what = "edited") { pubs().single { it.isPage }.let { it.title == "Qui suis-je" && !it.online } }
        // The note unpublished, then republished.
        tapUntil("Retirer") { pubs().single { it.slug == "ma-note" }.status == "unpublished" }
        tapUntil("Remettre en ligne") { pubs().single { it.slug == "ma-note" }.online }
        // Site: visits shown, download links saved, a photo chosen then removed.
        tap("Site")
        h.until(what = "visits") { h.has("Visites du site") && h.has("/fr/a-propos") }
        // The three recorded visits must show as three page views.
        h.until { h.has("visiteurs · 3 pages vues") }
        fun site() = runBlocking { supra.authed { api, t -> api.site(t) } }
        h.until(what = "downloads card") { h.has("Android (fichier APK)") }
        // The Android field is the first text field after its label.
        val all = h.nodes()
        val fields = all.filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        // Takes the position, among all text fields, of the first field after the Android label;
        // the value is padded with spaces, and the check below expects it saved without them.
        h.type(fields.indexOf(all.drop(all.indexOfFirst { text(it) == "Android (fichier APK)" }).first { it in fields }), " https://tedd.local/tedd.apk ")
        h.clickLast("Enregistrer")
        h.until(what = "downloads") { site().downloads == mapOf("android" to "https://tedd.local/tedd.apk") }
        // typeOf must give null for these bytes, the case in which the picker hook returns no
        // image.
        assertNull(TeddImagePicker.typeOf("GIF89a-----------".toByteArray()))
        tapUntil("Choisir une photo") { site().photos.isNotEmpty() }
        assertEquals("image/png", site().photos.single().content_type)
        // The first photo chosen lands in slot 1.
        assertEquals(1, site().photos.single().slot)
        // The expected day is built with the same formatDay the screen uses, so the check holds on
        // any day.
        h.until(what = "photo shown, sent today") { h.has("En ligne") && h.has("envoyée le ${formatDay(System.currentTimeMillis())}.") }
        // This "Retirer" removes the photo, the same label that unpublished the note earlier.
        tapUntil("Retirer") { site().photos.isEmpty() }
    }
}
