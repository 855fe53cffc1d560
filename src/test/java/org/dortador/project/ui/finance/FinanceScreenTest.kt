/*
 * Robolectric tests for FinanceScreen, run in a tall compact window unless a test overrides the
 * qualifiers. Each test seeds accounts, categories or transactions straight through the
 * repositories. It then renders the screen, drives it by visible labels, and polls the
 * repositories with h.until until the expected rows, preferences and balances appear. The read
 * helpers take the first emission of each observeAll flow and drop rows whose is_deleted flag is
 * set, so deleted rows simply vanish from the checks. Text fields are addressed from the end with
 * typeFromEnd, because an open panel's fields come after those already on screen. Only the
 * transactions test passes a CoreSession, so it can count the fact that a large expense records.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.Role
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
import org.junit.After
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

    /**
     * Gives the CoreSession in the transactions test its own directory for each test.
     */
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Showing empty content and idling twenty times lets work the removed screen started finish
     * before the next test.
     */
    @After fun dispose() { h.show { }; repeat(20) { h.idle() } }

    /**
     * LocalCoreSession is null unless a test passes a session. LocalAppSettings gets a default
     * AppSettings, not one backed by these repositories.
     */
    private fun show(session: CoreSession? = null) = h.show {
        TeddTheme {
            CompositionLocalProvider(LocalAppSettings provides AppSettings(), LocalCoreSession provides session) { FinanceScreen(repos) }
        }
    }

    private fun txns() = runBlocking { repos.financeTxns.observeAll().first() }.filter { it.is_deleted == 0L }

    /**
     * single() fails if the id is missing, so the account must still be undeleted when its balance
     * is read.
     */
    private fun balance(id: String) = accounts().single { it.id == id }.balance

    /**
     * Creates an XOF checking account with the given starting balance and sort order, and returns
     * its id for the other helpers.
     */
    private fun account(name: String, balance: Long, order: Long = 0) =
        runBlocking { repos.financeAccounts.create(name, "checking", "XOF", balance, "wallet", "#10B981", null, null, null, null, order) }

    /** The compact layout's floating button: the only large square clickable without text. */
    private fun clickFab() {
        // Matches the first clickable whose bounds are square and at least 50 pixels wide. A
        // layout change that adds another such clickable earlier would redirect this click.
        fun fab() = h.clickables().firstOrNull { it.size.width == it.size.height && it.size.width >= 50 }
        h.until(what = "fab") { fab() != null }
        // Invokes the node's click action directly instead of sending a touch, then idles once so
        // the opened panel is composed before typing.
        fab()!!.config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    private fun accounts() = runBlocking { repos.financeAccounts.observeAll().first() }.filter { it.is_deleted == 0L }

    /** Types into the [fromEnd]th text field counted from the last one (the open panel's). */
    private fun typeFromEnd(fromEnd: Int, value: String) {
        // Counts every node that accepts SetText. With 8 such fields, typeFromEnd(6, ...) types
        // into index 2, and typeFromEnd(1, ...) types into the last one.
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
        // The account card shows the bank and the last digits behind a masked prefix, which proves
        // both optional fields were saved.
        h.until(what = "account") { accounts().size == 1 && h.has("Ecobank · •••• 1234") }
        assertEquals(100000L, accounts().single().balance)

        h.until(what = "Modifier le compte") { h.has("Modifier le compte") }; h.click("Modifier le compte")
        // The fields counted 2 and 1 from the end are the low and high thresholds.
        typeFromEnd(2, "5000"); typeFromEnd(1, "900000")
        h.until(what = "Enregistrer") { h.has("Enregistrer") }; h.click("Enregistrer")
        h.until(what = "thresholds") { accounts().single().let { it.low_threshold == 5000L && it.high_threshold == 900000L } }

        val first = accounts().single().id
        // The second account is inserted directly while the screen is shown. The "2 comptes" wait
        // proves the screen follows the database rather than a snapshot.
        val second = runBlocking { repos.financeAccounts.create("Épargne", "savings", "XOF", 7000, "piggy", "#10B981", null, null, null, null, 1) }
        h.until(what = "second account") { h.has("2 comptes") }
        // The slim hero opens the account switcher.
        h.until(what = "Courant") { h.has("Courant") }; h.click("Courant")
        h.until(what = "Épargne") { h.has("Épargne") }; h.click("Épargne")
        // Épargne has no bank line, so this line disappearing shows the selection moved away from
        // Courant.
        h.until(what = "selection") { !h.has("Ecobank · •••• 1234") }
        h.until(what = "Épargne") { h.has("Épargne") }; h.click("Épargne")
        h.until(what = "Définir par défaut") { h.has("Définir par défaut") }; h.click("Définir par défaut")
        // The test expects the first account's id to be stored under finance.default_account.
        h.until(what = "default stored") { runBlocking { repos.preferences.get("finance.default_account") } == first }
        h.until(what = "Par défaut") { h.has("Par défaut") }; h.click("Par défaut")
        // Clicking the "Par défaut" marker removes the preference entirely, so get() returns null.
        h.until(what = "default cleared") { runBlocking { repos.preferences.get("finance.default_account") } == null }

        h.until(what = "Modifier le compte") { h.has("Modifier le compte") }; h.click("Modifier le compte")
        h.until(what = "Supprimer") { h.has("Supprimer") }; h.click("Supprimer")
        // The editor opened here belongs to the selected second account, so deleting it leaves
        // only the first account, and Courant is shown again.
        h.until(what = "deleted") { accounts().map { it.id } == listOf(first) && h.has("Courant") }
        // The deleted account is dropped by the is_deleted filter in accounts(), so this confirms
        // the delete was a soft delete the screen performed.
        assertTrue(second !in accounts().map { it.id })
    }

    private fun category(name: String, type: String) = runBlocking { repos.financeCategories.create(name, type, "tag", "#F59E0B") }

    /**
     * Creates a transaction with no destination account, passing the account repository along with
     * the row.
     */
    private fun tx(acc: String, date: String, cat: String?, type: String, amount: Long, note: String) =
        runBlocking { repos.financeTxns.create(date, acc, null, cat, type, amount, note, accountRepository = repos.financeAccounts) }

    @Test
    fun transactionsTabFiltersBySearchTypePeriodCategoryAndGroupsByDay() {
        val acc = account("Courant", 100000)
        val food = category("Courses", "expense")
        val pay = category("Salaire", "income")
        // Two rows fall on today and one on a day in 2020, so the search later has an older day
        // group to reach.
        tx(acc, TODAY_ISO, food, "expense", 5000, "Marché")
        tx(acc, TODAY_ISO, pay, "income", 80000, "Paie")
        tx(acc, "2020-01-15", food, "expense", 2000, "Boulangerie")
        show()
        // Today's rows are grouped under an upper-case day heading.
        h.until(what = "rows under the account card") { h.has("Marché") && h.has("Paie") && h.has("AUJOURD'HUI") }
        h.click("Dépenses")
        h.until(what = "expenses only") { !h.has("Paie") && h.has("Marché") }
        // The type filter is reset to "Tout" before the category filter, so Paie, an income, can
        // match Salaire.
        h.click("Tout")
        h.click("Salaire")
        h.until(what = "category") { !h.has("Marché") && h.has("Paie") }
        h.click("Toutes catégories")
        // Over all periods, the search reaches the older day group.
        h.click("Toute période")
        // The search box is the first text field on the transactions tab.
        h.type(0, "boul")
        // The older group's heading uses the day/month/year form, and the search hides both of
        // today's rows.
        h.until(what = "search") { h.has("Boulangerie") && h.has("15/01/2020") && !h.has("Marché") && !h.has("Paie") }
        h.click("30 j")
        // The "boul" search still applies. Limiting to 30 days excludes the 2020 row, so nothing
        // matches and the empty message shows.
        h.until(what = "last 30 days") { !h.has("Boulangerie") && h.has("Aucune transaction") }
    }

    @Test
    fun dashboardChartsTheSelectedAccountAndHideBalancesMasksAmounts() {
        val acc = account("Courant", 100000)
        val other = account("Épargne", 7000, order = 1)
        val food = category("Courses", "expense")
        tx(acc, TODAY_ISO, food, "expense", 5000, "Marché")
        tx(other, TODAY_ISO, food, "expense", 900, "Ailleurs")
        show()
        h.until(what = "tabs") { h.has("Tableau de bord") }
        h.click("Tableau de bord")
        // Only the first account's 5000 expense counts, not the other account's 900. The total
        // uses a space as the thousands separator.
        h.until(what = "dashboard") { h.has("Dépenses du mois · 5 000 F") && h.has("Dépenses par catégorie") && h.has("Courses") }
        h.click("Masquer les montants")
        // Masking replaces the digits with dots but keeps the currency sign, so "5 000 F" must
        // vanish from the whole tree.
        h.until(what = "masked") { h.has("Dépenses du mois · ••• F") && !h.has("5 000 F") }
        h.click("Afficher les montants")
        h.until(what = "shown") { h.has("Dépenses du mois · 5 000 F") }
    }

    @Test
    fun patrimoineAssetsAreCreatedEditedValuedAndDeleted() {
        account("Courant", 100000)
        show()
        h.until(what = "tabs") { h.has("Patrimoine") }
        h.click("Patrimoine")
        h.click("Nouveau bien")
        h.until(what = "editor") { h.has("Valeur actuelle") }
        // Name, current value and purchase value, counted from the end of the editor's fields.
        typeFromEnd(5, "Terrain"); typeFromEnd(4, "5000000"); typeFromEnd(3, "4000000")
        h.click("Immobilier")
        // "Enregistrer" matches more than one node, so the last one is clicked.
        h.clickLast("Enregistrer")
        fun assets() = runBlocking { repos.assets.observeAll().first() }.filter { it.is_deleted == 0L }
        h.until(what = "asset") { assets().singleOrNull()?.let { it.kind == "real_estate" && it.value_ == 5000000L } == true && h.has("Terrain") }
        // The gain is the current value minus the purchase value: 5 000 000 − 4 000 000 = 1 000
        // 000.
        h.until { h.has("Plus-value · 1 000 000 F") }
        h.click("Modifier")
        h.until(what = "edit") { h.has("Modifier le bien") }
        typeFromEnd(5, "Terrain Bingerville")
        h.clickLast("Enregistrer")
        h.until(what = "edited") { assets().single().name == "Terrain Bingerville" && h.has("Terrain Bingerville") }
        h.click("Constater la valeur")
        h.until(what = "valuation") { h.has("Valeur de Terrain Bingerville") }
        typeFromEnd(3, "6000000")
        h.click("Constater")
        h.until(what = "valued") { assets().single().value_ == 6000000L }
        // Recording a value must also add at least one valuation row for this asset.
        h.until(what = "history") { runBlocking { repos.assets.observeValuations().first() }.count { it.asset_id == assets().single().id } >= 1 }
        // A history view may still be open after the valuation, so it is closed first when present
        // to make Supprimer reachable.
        if (h.has("HISTORIQUE")) h.clickLast("Fermer")
        h.click("Supprimer")
        h.until(what = "deleted") { assets().isEmpty() && h.has("Aucun bien enregistré.") }
    }

    @Test
    fun expenseListsAndTheirItems() {
        val acc = account("Courant", 100000)
        show()
        h.until(what = "tabs") { h.has("Listes") }
        h.click("Listes")
        h.click("Nouvelle liste")
        h.until(what = "list panel") { h.has("NOUVELLE LISTE") }
        typeFromEnd(3, "Courses samedi")
        // Hebdomadaire and "Recréer + archiver" are stored as the recurrence "weekly" and the
        // reset mode "recreate".
        h.click("Hebdomadaire")
        h.click("Recréer + archiver")
        h.clickLast("Créer")
        fun lists() = runBlocking { repos.expenseLists.observeAll().first() }.filter { it.is_deleted == 0L }
        h.until(what = "list") { lists().singleOrNull()?.let { it.recurrence == "weekly" && it.reset_mode == "recreate" } == true && !h.has("NOUVELLE LISTE") }
        h.click("Courses samedi")
        h.until(what = "expanded") { h.has("Dupliquer") }
        typeFromEnd(2, "Riz"); typeFromEnd(1, "3000")
        h.clickLast("Ajouter")
        // Only items of the list named "Courses samedi" are kept, so items of a duplicated list
        // are not counted.
        fun items() = runBlocking { repos.expenseLists.observeAllItems().first() }.filter { it.is_deleted == 0L && it.list_id == lists().first { l -> l.name == "Courses samedi" }.id }
        h.until(what = "item") { items().singleOrNull()?.planned == 3000L && h.has("Riz") }
        // The checkbox records the expense through its panel; ticking again unticks.
        h.clickAfter("Courses samedi", 3)
        h.until(what = "done panel") { h.has("Valider la dépense") }
        h.clickLast("Valider la dépense")
        h.until(what = "expense") { items().single().is_done == 1L && txns().any { it.type == "expense" && it.amount == 3000L } && !h.has("Valider la dépense") }
        // The checked item records a 3000 expense on the account: 100000 − 3000 = 97000.
        assertEquals(97000L, balance(acc))
        h.clickAfter("Courses samedi", 3)
        h.until(what = "unticked") { items().single().is_done == 0L }
        // Edit, send to the pomodoro, delete.
        h.click("Riz")
        h.until(what = "item editor") { h.has("Prévu") }
        typeFromEnd(3, "3500")
        h.clickLast("Enregistrer")
        h.until(what = "item edited") { items().single().planned == 3500L }
        h.click("Riz")
        h.clickLast("Pomodoro")
        // Reads the pomodoro table directly to confirm that an undeleted item now exists there.
        h.until(what = "pomodoro") { repos.db.pomodoroItemQueries.selectAll().executeAsList().any { it.is_deleted == 0L } }
        h.clickLast("Supprimer")
        h.until(what = "item deleted") { items().isEmpty() }
        h.click("Dupliquer")
        // Duplicating adds a second list. The next delete, done from the edit panel, brings the
        // count back to one.
        h.until(what = "cloned") { lists().size == 2 }
        h.click("Modifier")
        h.until(what = "edit panel") { h.has("MODIFIER LA LISTE") }
        h.clickLast("Supprimer")
        h.until(what = "list deleted") { lists().size == 1 }
    }

    @Test
    fun categoriesAreManagedFromTheTransactionsTab() {
        account("Courant", 100000)
        show()
        h.until(what = "manage") { h.has("Gérer les catégories") }
        h.click("Gérer les catégories")
        h.until(what = "manager") { h.has("Elles servent aux transactions et aux listes de dépenses.") }
        // The last match is clicked because the label appears more than once.
        h.clickLast("Nouvelle catégorie")
        h.until(what = "form") { h.has("NOM") }
        typeFromEnd(1, "Loyer")
        h.clickLast("Créer")
        fun cats() = runBlocking { repos.financeCategories.observeAll().first() }.filter { it.is_deleted == 0L }
        // The new category's type is expected to be "expense", though the test never picks a type.
        h.until(what = "created") { cats().any { it.name == "Loyer" && it.type == "expense" } }
        // The first clickable after the category's label opens its editor; the second, used below,
        // deletes it.
        h.clickAfter("Loyer", 1)
        h.until(what = "edit form") { h.has("Modifier la catégorie") }
        typeFromEnd(1, "Loyer maison")
        h.clickLast("Enregistrer")
        h.until(what = "edited") { cats().any { it.name == "Loyer maison" } }
        h.clickAfter("Loyer maison", 2)
        h.until(what = "deleted") { cats().none { it.name.startsWith("Loyer") } }
    }

    @Test
    fun transactionsAddedEditedDeletedAndLargeExpensesFiltered() {
        val acc = account("Courant", 100000)
        val other = account("Épargne", 7000, order = 1)
        // The core is opened in a fresh temporary folder with its own Job, so the event count
        // starts at zero.
        val core = CoreSession(openTeddCore(tmp.newFolder().path, "android"), CoroutineScope(Job()))
        show(core)
        // Quick add on compact: an expense, then an income.
        clickFab()
        h.until(what = "quick add") { h.has("Ajout rapide · Courant") }
        typeFromEnd(2, "3000"); typeFromEnd(1, "Taxi")
        h.clickLast("Ajouter")
        // The quick expense takes 3000 from the first account: 100000 − 3000 = 97000.
        h.until(what = "expense") { balance(acc) == 97000L && txns().any { it.description == "Taxi" } }
        clickFab()
        h.until(what = "quick add") { h.has("Entrée") }
        // Switching to income and typing only the amount adds 10000: 97000 + 10000 = 107000.
        h.clickLast("Entrée"); typeFromEnd(2, "10000")
        h.clickLast("Ajouter")
        h.until(what = "income") { balance(acc) == 107000L }
        // A transfer through the full form moves both balances.
        clickFab(); h.clickLast("Avancé")
        h.until(what = "form") { h.has("NOUVELLE TRANSACTION") }
        h.clickLast("Transfert")
        typeFromEnd(3, "5000")
        h.clickLast("Enregistrer")
        // The 5000 transfer leaves 107000 − 5000 = 102000 and brings the second account to 7000 +
        // 5000 = 12000.
        h.until(what = "transfer") { balance(acc) == 102000L && balance(other) == 12000L }
        // Large expenses go through the cartesian filter: a need is recorded with its fact, a
        // mastered desire as a zero expense.
        clickFab(); typeFromEnd(2, "50000"); typeFromEnd(1, "Ordinateur"); h.clickLast("Ajouter")
        // A 50000 expense opens the filter instead of being saved at once, which the 3000 one did
        // not.
        h.until(what = "filter") { h.has("Besoin réel") }
        h.clickLast("Besoin réel")
        h.until(what = "need") { txns().any { it.description == "Ordinateur" && it.verdict == "need" } && balance(acc) == 52000L }
        // The need verdict records exactly one event in the core session.
        h.until(what = "fact") { core.eventCount() == 1L }
        clickFab(); typeFromEnd(2, "30000"); typeFromEnd(1, "Montre"); h.clickLast("Ajouter")
        h.clickLast("Désir que je maîtrise")
        // A mastered desire is stored with a zero amount, so the balance stays at 52000.
        h.until(what = "mastered") { txns().any { it.verdict == "mastered" && it.amount == 0L } && balance(acc) == 52000L }
        // Edit then delete with confirmation: the balance follows.
        h.click("Taxi")
        h.until(what = "edit form") { h.has("MODIFIER LA TRANSACTION") }
        typeFromEnd(3, "4000")
        h.clickLast("Enregistrer")
        // Raising Taxi from 3000 to 4000 takes 1000 more: 52000 − 1000 = 51000.
        h.until(what = "edited") { balance(acc) == 51000L && h.has("−4 000 F") }
        h.click("Taxi")
        h.clickLast("Supprimer")
        h.until(what = "confirm") { h.has("Supprimer la transaction ?") }
        h.clickLast("Supprimer")
        // Deleting the 4000 expense gives it back: 51000 + 4000 = 55000.
        h.until(what = "deleted") { balance(acc) == 55000L && txns().none { it.description == "Taxi" } }
    }

    @Test
    fun fullFormExpenseCarriesNoDestination() {
        account("Courant", 100000)
        account("Wave perso", 20000, order = 1)
        show()
        clickFab(); h.clickLast("Avancé")
        h.until(what = "form") { h.has("NOUVELLE TRANSACTION") }
        typeFromEnd(3, "3000"); typeFromEnd(2, "Courses Auchan")
        h.clickLast("Enregistrer")
        // With two accounts present, a plain expense from the full form must leave to_account_id
        // null.
        h.until(what = "expense without destination") { txns().singleOrNull()?.let { it.description == "Courses Auchan" && it.to_account_id == null } == true }
    }

    @Test
    @Config(qualifiers = "w1280dp-h900dp")
    fun wideHeroCountsTheAccounts() {
        account("Courant", 100000); account("Wave perso", 20000, order = 1); account("Épargne", 7000, order = 2)
        show()
        // The sidebar's total card and the account header.
        h.until(what = "3 comptes twice") { h.texts().count { it == "3 comptes" } == 2 }
    }
}
