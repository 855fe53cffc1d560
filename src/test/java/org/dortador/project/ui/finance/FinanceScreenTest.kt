package org.dortador.project.ui.finance

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.core.openTeddCore
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A tall compact window, so the tabs' lazy rows are composed below the account card.
@Config(qualifiers = "w400dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class FinanceScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()

    @get:Rule val tmp = TemporaryFolder()

    private fun show(session: CoreSession? = null) = h.show {
        TeddTheme {
            CompositionLocalProvider(LocalAppSettings provides AppSettings(), LocalCoreSession provides session) { FinanceScreen(repos) }
        }
    }

    private fun txns() = runBlocking { repos.financeTxns.observeAll().first() }.filter { it.is_deleted == 0L }

    private fun balance(id: String) = accounts().single { it.id == id }.balance

    private fun account(name: String, balance: Long, order: Long = 0) =
        runBlocking { repos.financeAccounts.create(name, "checking", "XOF", balance, "wallet", "#10B981", null, null, null, null, order) }

    /** Clicks the last node showing exactly [text] (the topmost dialog's). */
    private fun clickLast(text: String) {
        h.until(what = text) { h.has(text) }
        var n = h.nodes().last { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.joinToString("") { t -> t.text } == text }
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
        n.config[SemanticsActions.OnClick].action!!.invoke(); h.idle()
    }

    /** The compact layout's floating button: the only large square clickable without text. */
    private fun clickFab() {
        fun fab() = h.clickables().firstOrNull { it.size.width == it.size.height && it.size.width >= 50 }
        h.until(what = "fab") { fab() != null }
        fab()!!.config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    private fun accounts() = runBlocking { repos.financeAccounts.observeAll().first() }.filter { it.is_deleted == 0L }

    /** Types into the [fromEnd]th text field counted from the last one (the open panel's). */
    private fun typeFromEnd(fromEnd: Int, value: String) {
        val n = h.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null }
        h.type(n - fromEnd, value)
    }

    @Test
    fun accountsAreCreatedEditedSelectedMadeDefaultAndDeleted() {
        show()
        h.until(what = "no account") { h.has("Aucun compte") }
        h.until(what = "Nouveau compte") { h.has("Nouveau compte") }; h.click("Nouveau compte")
        // name, balance, bank, last digits, low and high thresholds
        typeFromEnd(6, "Courant"); typeFromEnd(5, "100000"); typeFromEnd(4, "Ecobank"); typeFromEnd(3, "1234")
        h.until(what = "Créer") { h.has("Créer") }; h.click("Créer")
        h.until(what = "account") { accounts().size == 1 && h.has("Ecobank · •••• 1234") }
        assertEquals(100000L, accounts().single().balance)

        h.until(what = "Modifier le compte") { h.has("Modifier le compte") }; h.click("Modifier le compte")
        typeFromEnd(2, "5000"); typeFromEnd(1, "900000")
        h.until(what = "Enregistrer") { h.has("Enregistrer") }; h.click("Enregistrer")
        h.until(what = "thresholds") { accounts().single().let { it.low_threshold == 5000L && it.high_threshold == 900000L } }

        val first = accounts().single().id
        val second = runBlocking { repos.financeAccounts.create("Épargne", "savings", "XOF", 7000, "piggy", "#10B981", null, null, null, null, 1) }
        h.until(what = "second account") { h.has("2 comptes") }
        // The slim hero opens the account switcher.
        h.until(what = "Courant") { h.has("Courant") }; h.click("Courant")
        h.until(what = "Épargne") { h.has("Épargne") }; h.click("Épargne")
        h.until(what = "selection") { !h.has("Ecobank · •••• 1234") }
        h.until(what = "Épargne") { h.has("Épargne") }; h.click("Épargne")
        h.until(what = "Définir par défaut") { h.has("Définir par défaut") }; h.click("Définir par défaut")
        h.until(what = "default stored") { runBlocking { repos.preferences.get("finance.default_account") } == first }
        h.until(what = "Par défaut") { h.has("Par défaut") }; h.click("Par défaut")
        h.until(what = "default cleared") { runBlocking { repos.preferences.get("finance.default_account") } == null }

        h.until(what = "Modifier le compte") { h.has("Modifier le compte") }; h.click("Modifier le compte")
        h.until(what = "Supprimer") { h.has("Supprimer") }; h.click("Supprimer")
        h.until(what = "deleted") { accounts().map { it.id } == listOf(first) && h.has("Courant") }
        assertTrue(second !in accounts().map { it.id })
    }
}
