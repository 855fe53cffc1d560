/*
 * Robolectric tests that build the full repository set over an Android database driver and drive
 * the finance repositories: accounts, categories, transactions, expense lists and assets. Each
 * test writes through a repository, then reads the result back, either from a repository flow with
 * first() or straight from a generated query object. Because the create and update calls are
 * positional, the column assertions also fix which argument lands in which column. Balances are
 * read through the balance helper, so the arithmetic that transactions apply to accounts is
 * checked against the stored row.
 */
package org.dortador.project.db.repo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.createRepositories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FinanceRepositoriesTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test builds its own
     * repository set from the Robolectric application context.
     */
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val financeAccounts = repos.financeAccounts
    private val financeCategories = repos.financeCategories
    private val financeTxns = repos.financeTxns
    private val expenseLists = repos.expenseLists
    private val assets = repos.assets

    /**
     * Reads the stored balance straight from the account row, without going through the repository
     * flows; executeAsOne throws if the id matches no row.
     */
    private fun balance(id: String) = db.financeAccountQueries.selectById(id).executeAsOne().balance

    @Test
    fun accountsAndCategoriesStoreTheirColumns() = runBlocking {
        // Same positional call as the seed.
        financeAccounts.create("Compte courant", "checking", "XOF", 845250L, "wallet", "#6366F1", "Ecobank", "4821", null, null, 0L, "acc_courant")
        // The update order is name, type, currency, icon, color, bank, last4, low threshold, high
        // threshold, order index. The assertions below confirm it, for example "bank" becomes the
        // icon and 2 becomes order_index.
        financeAccounts.update("acc_courant", "Courant", "checking", "XOF", "bank", "#111111", "UBA", "1234", 1000L, 900000L, 2L)
        // The delta is added to the current balance, and update left that balance alone: 845250 -
        // 1250 = 844000, the value asserted below.
        financeAccounts.adjustBalance("acc_courant", -1250L)
        val acc = financeAccounts.observeById("acc_courant").first()!!
        assertEquals(listOf("Courant", "bank", "#111111", "UBA", "1234"), listOf(acc.name, acc.icon, acc.color, acc.bank, acc.last4))
        assertEquals(listOf(1000L, 900000L, 2L, 844000L), listOf(acc.low_threshold, acc.high_threshold, acc.order_index, acc.balance))
        // setBalance replaces the balance instead of adding to it, so the result is 5000 and not
        // 844000 + 5000.
        financeAccounts.setBalance("acc_courant", 5000L)
        assertEquals(5000L, balance("acc_courant"))

        // create returns the new id. true is stored as is_default 1, and order index 3 is later
        // replaced by the update.
        val cat = financeCategories.create("Alimentation", "expense", "spark", "#F59E0B", true, 3L)
        financeCategories.create("Salaire", "income", "wallet", "#10B981")
        // update takes no is_default argument, so the category keeps is_default = 1 from create.
        financeCategories.update(cat, "Courses", "expense", "cart", "#000000", 4L)
        // single() needs exactly one match: the "income" category is filtered out by type.
        val expense = financeCategories.observeByType("expense").first().single()
        assertEquals(listOf("Courses", "cart", "#000000"), listOf(expense.name, expense.icon, expense.color))
        assertEquals(listOf(1L, 4L), listOf(expense.is_default, expense.order_index))
        financeCategories.softDelete(cat)
        assertEquals(listOf("Salaire"), financeCategories.observeAll().first().map { it.name })
    }

    @Test
    fun transactionsKeepBalancesThroughCreateUpdateAndDelete() = runBlocking {
        // Starting balances: A holds 10,000 and B holds 0.
        financeAccounts.create("A", "checking", "XOF", 10_000L, "wallet", "#000", id = "a")
        financeAccounts.create("B", "savings", "XOF", 0L, "wallet", "#000", id = "b")
        val expense = financeTxns.create("2026-05-01", "a", null, null, "expense", 2_000L, null, accountRepository = financeAccounts)
        financeTxns.create("2026-05-02", "a", null, "fc", "income", 500L, "paie", accountRepository = financeAccounts)
        val transfer = financeTxns.create("2026-05-03", "a", "b", null, "transfer", 3_000L, null, accountRepository = financeAccounts)
        // Trace on A: 10,000 - 2,000 expense + 500 income - 3,000 transfer = 5,500. B receives the
        // 3,000 transfer.
        assertEquals(5_500L to 3_000L, balance("a") to balance("b"))

        // The expense moves to B with a new amount: A gets the old amount back, B pays the new one.
        val old = db.financeTransactionQueries.selectById(expense).executeAsOne()
        financeTxns.update(old, "2026-05-01", "b", null, null, "expense", 1_000L, "x", null, financeAccounts)
        // A gets back 2,000 (5,500 → 7,500). B pays the new 1,000 (3,000 → 2,000).
        assertEquals(7_500L to 2_000L, balance("a") to balance("b"))

        financeTxns.softDelete(db.financeTransactionQueries.selectById(transfer).executeAsOne(), financeAccounts)
        // Deleting the transfer reverses it: A 7,500 + 3,000 = 10,500, B 2,000 - 3,000 = -1,000.
        // The balance is allowed to go negative.
        assertEquals(10_500L to -1_000L, balance("a") to balance("b"))
        // Three transactions were created and one was soft-deleted, so observeAll drops deleted
        // rows.
        assertEquals(2, financeTxns.observeAll().first().size)

        financeTxns.setVerdict(expense, "impulse")
        assertEquals("impulse", db.financeTransactionQueries.selectById(expense).executeAsOne().verdict)
    }

    @Test
    fun expenseListsCloneRecurAndResetWithSnapshot() = runBlocking {
        val list = expenseLists.createList("Courses", "samedi", "active", "2026-05-23", 0L)
        // Riz has planned 5,000, actual 4,800 and is done. The snapshot assertion below reads
        // these back as 4,800 and 1.
        expenseLists.createItem(list, "Riz", 5_000L, 4_800L, null, true, 0L)
        val gone = expenseLists.createItem(list, "Lait", 1_000L, orderIndex = 1L)
        expenseLists.createItem(list, "Pain", 500L, orderIndex = 2L)
        expenseLists.softDeleteItem(gone)

        // Cloning copies only the live items: the soft-deleted Lait is skipped.
        val copy = expenseLists.cloneList(list, "Courses (copie)")!!
        val copied = expenseLists.observeItems(copy).first()
        // Order indexes are renumbered with no gaps: Pain had 2 in the source and gets 1 in the
        // copy.
        assertEquals(listOf("Riz" to 0L, "Pain" to 1L), copied.map { it.name to it.order_index })
        // The copy clears actual amounts, so Riz's 4,800 does not carry over.
        assertEquals(listOf(null, null), copied.map { it.actual_ })
        // An unknown source id gives null instead of an exception.
        assertNull(expenseLists.cloneList("missing", "x"))

        // A due "recreate" list, run the way FinanceScheduler runs it.
        expenseLists.setRecurrence(list, "weekly", "recreate", "2026-05-20")
        // A next reset of 2026-05-20 counts as due when the check date is 2026-05-22.
        val due = db.expenseListQueries.selectDueReset("2026-05-22").executeAsList().single()
        assertEquals("recreate", due.reset_mode)
        // The snapshot is taken before resetItems, so it keeps the actuals and done flags that the
        // reset then clears.
        val snap = expenseLists.archiveSnapshot(db.expenseListQueries.selectById(list).executeAsOne(), due.next_reset_date)
        expenseLists.resetItems(list)
        expenseLists.advanceReset(list, "2026-05-22", "2026-05-27")

        val snapRow = db.expenseListQueries.selectById(snap).executeAsOne()
        // The snapshot is named "<list name> · <due date>", archived, and set to recur once so it
        // is never reset again.
        assertEquals(listOf("Courses · 2026-05-20", "archived", "once"), listOf(snapRow.name, snapRow.status, snapRow.recurrence))
        // Only Riz and Pain are in the snapshot; the soft-deleted item is not archived.
        assertEquals(listOf(4_800L to 1L, null to 0L), expenseLists.observeItems(snap).first().map { it.actual_ to it.is_done })
        assertEquals(listOf(null to 0L, null to 0L), expenseLists.observeItems(list).first().map { it.actual_ to it.is_done })
        val source = db.expenseListQueries.selectById(list).executeAsOne()
        // advanceReset writes both dates and leaves the weekly recurrence unchanged.
        assertEquals(listOf("2026-05-22", "2026-05-27", "weekly"), listOf(source.last_reset_date, source.next_reset_date, source.recurrence))
        // With the next reset moved to 2026-05-27, the list is no longer due on 2026-05-22.
        assertEquals(0, db.expenseListQueries.selectDueReset("2026-05-22").executeAsList().size)
    }

    @Test
    fun assetsKeepCurrentValueAndValuationHistory() = runBlocking {
        // Positional order: name, type, currency, current value, purchase price, acquired date,
        // note, order index.
        val house = assets.create("Maison", "property", "XOF", 1_000L, 800L, "2020-01-15", "note", 0L)
        // The valuation updates the asset's current value and valued_at, and appends a history
        // entry.
        assets.recordValuation(house, 1_500L, "2026-01-01", "expert")
        val row = db.assetQueries.selectAll().executeAsList().single()
        assertEquals(listOf<Any?>(1_500L, "2026-01-01", "2020-01-15", 800L), listOf(row.value_, row.valued_at, row.acquired_date, row.purchase_price))
        // create also logs its value 1,000 as a valuation dated today. Sorting by value makes the
        // list order fixed.
        assertEquals(listOf(TODAY_ISO to 1_000L, "2026-01-01" to 1_500L),
            assets.observeValuations().first().map { it.date to it.value_ }.sortedBy { it.second })

        // The true argument is what sets archived to 1.
        assets.update(house, "Maison", "property", "XOF", 1_500L, 800L, "2020-01-15", "2026-01-01", null, true, 0L)
        assertEquals(1L, db.assetQueries.selectAll().executeAsList().single().archived)
        // A soft-deleted asset disappears from observeAll.
        assets.softDelete(house)
        assertEquals(0, assets.observeAll().first().size)
    }
}
