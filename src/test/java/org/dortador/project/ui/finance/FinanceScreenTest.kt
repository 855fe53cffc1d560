package org.dortador.project.ui.finance

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FinanceScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()

    private fun show() = h.show {
        TeddTheme { CompositionLocalProvider(LocalAppSettings provides AppSettings()) { FinanceScreen(repos) } }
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
        h.click("Nouveau compte")
        // name, balance, bank, last digits, low and high thresholds
        typeFromEnd(6, "Courant"); typeFromEnd(5, "100000"); typeFromEnd(4, "Ecobank"); typeFromEnd(3, "1234")
        h.click("Créer")
        h.until(what = "account") { accounts().size == 1 && h.has("Ecobank · •••• 1234") }
        assertEquals(100000L, accounts().single().balance)

        h.click("Modifier le compte")
        typeFromEnd(2, "5000"); typeFromEnd(1, "900000")
        h.click("Enregistrer")
        h.until(what = "thresholds") { accounts().single().let { it.low_threshold == 5000L && it.high_threshold == 900000L } }

        val first = accounts().single().id
        val second = runBlocking { repos.financeAccounts.create("Épargne", "savings", "XOF", 7000, "piggy", "#10B981", null, null, null, null, 1) }
        h.until(what = "second account") { h.has("2 comptes") }
        // The slim hero opens the account switcher.
        h.click("Courant")
        h.click("Épargne")
        h.until(what = "selection") { !h.has("Ecobank · •••• 1234") }
        h.click("Épargne")
        h.click("Définir par défaut")
        h.until(what = "default stored") { runBlocking { repos.preferences.get("finance.default_account") } == first }
        h.click("Par défaut")
        h.until(what = "default cleared") { runBlocking { repos.preferences.get("finance.default_account") } == null }

        h.click("Modifier le compte")
        h.click("Supprimer")
        h.until(what = "deleted") { accounts().map { it.id } == listOf(first) && h.has("Courant") }
        assertTrue(second !in accounts().map { it.id })
    }
}
