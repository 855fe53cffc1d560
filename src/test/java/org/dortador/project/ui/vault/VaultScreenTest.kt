/*
 * Drives the vault screen under Robolectric: keychains are created with or without a passphrase,
 * locked, refused or opened, and deleted, and entries are saved, generated, copied, edited, pasted
 * and deleted. State is checked through the keychain repository's flows, read with first() under
 * runBlocking, and through the harness activity's Android clipboard. wait() polls for an exact
 * text for up to 60 000 ms. clickNth climbs from a matching text node to its nearest clickable
 * ancestor.
 */
package org.dortador.project.ui.vault

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.TeddTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VaultScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()
    /**
     * A getter, so the clipboard service is fetched from the harness activity on each use.
     */
    private val clipboard get() = h.activity.getSystemService(ClipboardManager::class.java)!!

    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
    }

    private fun show() = h.show { TeddTheme { VaultScreen(repos) } }

    private fun keychains() = runBlocking { repos.keychains.observeKeychains().first() }
    /**
     * Entries of the first keychain only; the entries test creates a single keychain.
     */
    private fun items() = runBlocking { repos.keychains.observeItems(keychains().first().id).first() }
    private fun wait(text: String) = h.until(60_000, text) { h.has(text) }
    /**
     * Throws when the clipboard holds no primary clip.
     */
    private fun clipText() = clipboard.primaryClip!!.getItemAt(0).text.toString()

    /** Clicks the [n]th (from 0) node showing exactly [text], or the last one when [n] is -1. */
    private fun clickNth(text: String, n: Int) {
        wait(text)
        val all = h.nodes().filter { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { t -> t.text } == text }
        var node = if (n < 0) all.last() else all[n]
        // Text nodes are often not clickable themselves, so the loop climbs to the first ancestor
        // that is; parent!! throws if it reaches the root without finding one.
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    /**
     * Field 0 takes the name and field 1 the passphrase. "Nouvelle entrée" only shows once the new
     * keychain is open.
     */
    private fun createKeychain(name: String, passphrase: String) {
        h.type(0, name)
        h.type(1, passphrase)
        h.click("Créer")
        wait("Nouvelle entrée")
    }

    @Test
    fun keychainsAreCreatedUnlockedLockedAndDeleted() {
        show()
        wait("Aucun trousseau")
        h.click("Créer un trousseau")
        createKeychain("Perso", "phrase-1")
        assertEquals(listOf("Perso"), keychains().map { it.name })

        // Locked, a wrong passphrase is refused and the right one opens it.
        h.click("Verrouiller")
        wait("Déverrouiller")
        h.type(0, "mauvaise")
        h.click("Déverrouiller")
        wait("Phrase secrète incorrecte.")
        // After a refused passphrase, the keychain stays closed.
        h.until { !h.has("Nouvelle entrée") }
        h.type(0, "phrase-1")
        h.click("Déverrouiller")
        wait("Nouvelle entrée")

        // A blank passphrase: the device secret, kept in the preferences, opens it without a field.
        h.click("Nouveau trousseau")
        createKeychain("Auto", "")
        // A blank passphrase makes an auto keychain, whose device secret is stored under the
        // "vault.device_secret" preference.
        assertNotNull(runBlocking { repos.preferences.get("vault.device_secret") })
        h.click("Verrouiller")
        wait("Déverrouiller")
        // No node accepts text, so the auto keychain's unlock view has no passphrase field.
        h.until { h.nodes().none { it.config.getOrNull(SemanticsActions.SetText) != null } }
        h.click("Déverrouiller")
        wait("Nouvelle entrée")

        h.click("Supprimer le trousseau")
        wait("Supprimer le trousseau ?")
        // The last node reading exactly "Supprimer" is the confirm button of the dialog.
        clickNth("Supprimer", -1)
        h.until(what = "deleted") { keychains().map { it.name } == listOf("Perso") && h.has("Trousseau supprimé") }
    }

    @Test
    fun entriesAreCreatedPastedEditedCopiedAndDeleted() {
        show()
        wait("Créer un trousseau")
        h.click("Créer un trousseau")
        // A blank name and a blank passphrase are accepted, giving an auto keychain.
        createKeychain("", "")
        h.click("Nouvelle entrée")
        h.type(0, "Banque")
        h.type(1, "awa")
        h.click("Générer un secret")
        h.click("Enregistrer")
        h.until(what = "saved") { items().size == 1 && h.has("Entrée enregistrée") && h.has("Modifier") }

        // The detail copies each field; the generated secret is 24 letters and digits.
        clickNth("Copier", 0)
        assertEquals("awa", clipText())
        wait("Identifiant copié")
        clickNth("Copier", 1)
        assertTrue(clipText().let { s -> s.length == 24 && s.all { it.isLetterOrDigit() } })

        h.click("Modifier")
        h.type(0, "Banque postale")
        h.click("Enregistrer")
        // Saving closes the editor ("Modifier l'entrée" is gone) and returns to the entry's
        // detail.
        h.until(what = "edited") { h.has("Banque postale") && !h.has("Modifier l'entrée") && h.has("Retour") }
        assertEquals(1, items().size)
        h.click("Retour")

        // Pasted text opens a new entry whose format is guessed.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "# Codes\n- 1234"))
        h.click("Coller")
        h.type(0, "Codes")
        h.click("Enregistrer")
        // The leading "# " heading is expected to make the guessed format markdown.
        h.until(what = "pasted") { items().size == 2 && h.has("Contenu · markdown") }
        clickNth("Copier le contenu", 0)
        assertEquals("# Codes\n- 1234", clipText())

        h.click("Supprimer")
        // The first click asks for confirmation; the last "Supprimer" node confirms.
        clickNth("Supprimer", -1)
        h.until(what = "deleted") { items().size == 1 && h.has("Entrée supprimée") }
        h.until { h.has("Banque postale") && !h.has("Codes") }
    }
}
