/*
 * Holds the finance module's Compose state and actions. rememberFinanceModel copies every finance
 * repository stream into the model's state lists on each composition. It also runs the due
 * scheduled work and loads the default account. Derived getters resolve the selected account, its
 * currency and its transactions from those lists. Action methods launch repository writes on the
 * composition's scope and often reset dialog state at once, so the UI shows results through the
 * observed streams. An expense can wait in pendingExpense until the user gives a verdict, which is
 * stored on the transaction and recorded as a fact when a session exists.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.valriza.db.Asset
import com.valriza.db.Asset_valuation
import com.valriza.db.Expense_list
import com.valriza.db.Expense_list_item
import com.valriza.db.Finance_account
import com.valriza.db.Finance_category
import com.valriza.db.Finance_transaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TeddRepositories
import org.dortador.project.finance.FinanceScheduler
import org.dortador.project.ui.TeddSnackbarState
import org.dortador.project.ui.rememberTeddSnackbarState

/**
 * Remembers the view-model of the finance module and feeds it every
 * finance stream on each composition.
 */
@Composable
internal fun rememberFinanceModel(repos: TeddRepositories): FinanceModel {
    val scope = rememberCoroutineScope()
    val snackbar = rememberTeddSnackbarState()
    val session = LocalCoreSession.current
    // The model is rebuilt only when repos or session change, so its UI state survives
    // recompositions.
    val model = remember(repos, session) { FinanceModel(repos, scope, snackbar, session) }

    // Run the due scheduled finance work, then load the default account.
    LaunchedEffect(Unit) { FinanceScheduler.runDue(repos) }
    // Keyed on the account count, this runs again when accounts arrive or change. A stored default
    // can then be selected once it exists in the list.
    LaunchedEffect(model.accounts.size) { model.loadDefaultAccount() }

    // Each stream starts as an empty list, so the lists are empty until their first emission. The
    // values are reassigned on every composition.
    model.accounts = repos.financeAccounts.observeAll().collectAsState(initial = emptyList()).value
    model.categories = repos.financeCategories.observeAll().collectAsState(initial = emptyList()).value
    model.transactions = repos.financeTxns.observeAll().collectAsState(initial = emptyList()).value
    model.expenseLists = repos.expenseLists.observeAll().collectAsState(initial = emptyList()).value
    model.expenseListItems = repos.expenseLists.observeAllItems().collectAsState(initial = emptyList()).value
    model.assets = repos.assets.observeAll().collectAsState(initial = emptyList()).value
    model.valuations = repos.assets.observeValuations().collectAsState(initial = emptyList()).value
    return model
}

/**
 * État + actions du module Finances.
 */
@Stable
class FinanceModel(
    private val repos: TeddRepositories,
    private val scope: CoroutineScope,
    val snackbar: TeddSnackbarState,
    private val session: CoreSession? = null,
) {
    var accounts by mutableStateOf<List<Finance_account>>(emptyList()); var categories by mutableStateOf<List<Finance_category>>(emptyList())
    var transactions by mutableStateOf<List<Finance_transaction>>(emptyList()); var expenseLists by mutableStateOf<List<Expense_list>>(emptyList())
    var expenseListItems by mutableStateOf<List<Expense_list_item>>(emptyList())

    /** Compte sélectionné (null = compte par défaut, sinon le premier). */
    var selectedAccountId by mutableStateOf<String?>(null)

    /** Compte par défaut (null = aucun) — persisté dans les préférences. */
    var defaultAccountId by mutableStateOf<String?>(null)
    var tab by mutableStateOf(FinanceTab.Transactions); var txFilter by mutableStateOf(TxFilter.All); var txPeriod by mutableStateOf(TxPeriod.ThisMonth)
    var txCategoryId by mutableStateOf<String?>(null); var search by mutableStateOf("")
    var expandedListId by mutableStateOf<String?>(null)
    var showAdd by mutableStateOf(false)
    var editingTx by mutableStateOf<Finance_transaction?>(null)
    var confirmDeleteTx by mutableStateOf<Finance_transaction?>(null)

    /** Élément liste dont on tape le montant payé (passage vers transactions). */
    var markingItem by mutableStateOf<Expense_list_item?>(null)
    var editingAccount by mutableStateOf<Finance_account?>(null); var creatingAccount by mutableStateOf(false)
    var editingList by mutableStateOf<Expense_list?>(null); var creatingList by mutableStateOf(false)

    /** Patrimoine (immobilisations valorisées, hors flux). */
    var assets by mutableStateOf<List<Asset>>(emptyList())
    var valuations by mutableStateOf<List<Asset_valuation>>(emptyList())
    var creatingAsset by mutableStateOf(false); var editingAsset by mutableStateOf<Asset?>(null); var valuingAsset by mutableStateOf<Asset?>(null)

    /** Dépense en attente du verdict du filtre cartésien. */
    var pendingExpense by mutableStateOf<PendingExpense?>(null)

    /** Gestionnaire de catégories ouvert. */
    var categoryManagerOpen by mutableStateOf(false)

    /**
     * Resolution order is the explicit selection, then the stored default if it is still among
     * accounts, then the first account, otherwise null. Example: no selection, default "b",
     * accounts [a, c] gives "a".
     */
    val selectedId: String? get() = selectedAccountId ?: defaultAccountId?.takeIf { d -> accounts.any { it.id == d } }
        ?: accounts.firstOrNull()?.id
    val account: Finance_account? get() = accounts.find { it.id == selectedId }
    val currency: String get() = account?.currency ?: "XOF"
    /**
     * Transfers count for both sides: a transaction is included when the account is either its
     * source or its destination.
     */
    val accTxns: List<Finance_transaction> get() { val id = selectedId ?: return emptyList(); return transactions.filter { it.account_id == id || it.to_account_id == id } }
    val activeAccounts: List<Finance_account> get() = accounts.filter { it.is_deleted == 0L }
    /**
     * Non-deleted transactions are kept when their ISO date string lies between MONTH_START and
     * MONTH_END by string comparison. Only their verdicts are passed on.
     */
    val monthRationalRate: Int? get() = transactions.filter { it.is_deleted == 0L && it.date >= MONTH_START && it.date <= MONTH_END }.map { it.verdict }.let(::rationalRate)

    /** Crée une transaction ; les dépenses peuvent d'abord passer par le filtre cartésien. */
    fun createTx(accountId: String, date: String, type: String, amount: Long, description: String?, catId: String?, toAccountId: String?) {
        // An unknown account id counts as a zero balance when deciding whether the filter applies.
        val currentBalance = accounts.firstOrNull { it.id == accountId }?.balance ?: 0L
        // A filtered expense is only parked in pendingExpense, and nothing is written until
        // confirmPendingAsNeed, dismissPendingExpense or masterPendingDesire runs. Its currency
        // comes from the target account, otherwise from the selected one.
        if (type == "expense" && needsCartesianFilter(amount, currentBalance)) {
            pendingExpense = PendingExpense(accountId, date, amount, description, catId, accounts.firstOrNull { it.id == accountId }?.currency ?: currency); return
        }
        scope.launch { repos.financeTxns.create(date, accountId, toAccountId, catId, type, amount, description, null, repos.financeAccounts) }
    }
    fun updateTx(old: Finance_transaction, date: String, type: String, amount: Long, description: String?, catId: String?, toAccountId: String?) {
        // old.account_id is reused, so an edited transaction stays on its original account. Only
        // the destination account can change.
        scope.launch { repos.financeTxns.update(old, date, old.account_id, toAccountId, catId, type, amount, description, null, repos.financeAccounts) }
    }
    /**
     * The dialogs close immediately, before the launched delete finishes.
     */
    fun deleteTx(tx: Finance_transaction) { scope.launch { repos.financeTxns.softDelete(tx, repos.financeAccounts) }; confirmDeleteTx = null; editingTx = null }
    /**
     * Clearing the explicit selection lets selectedId fall back to the default or the first
     * account.
     */
    fun deleteAccount(acc: Finance_account) { scope.launch { repos.financeAccounts.softDelete(acc.id) }; if (selectedId == acc.id) selectedAccountId = null; editingAccount = null }
    fun deleteList(list: Expense_list) { scope.launch { repos.expenseLists.softDeleteList(list.id) }; editingList = null }

    /** Duplique une liste sous le nom « … (copie) ». */
    fun cloneList(list: Expense_list) { scope.launch {
        val newId = repos.expenseLists.cloneList(list.id, list.name + " (copie)")
        // cloneList returns null when duplication fails, which picks the failure message.
        snackbar.show(if (newId != null) "Liste dupliquée" else "Duplication impossible")
    } }

    /** Ajoute un élément à une liste de dépenses. */
    fun addItem(listId: String, name: String, planned: Long, catId: String?, currentCount: Int) {
        // The caller's item count becomes the order index, which appends the item after the
        // existing ones.
        scope.launch { repos.expenseLists.createItem(listId, name, planned, catId = catId, orderIndex = currentCount.toLong()) }
    }
    fun editItem(item: Expense_list_item, name: String, planned: Long, catId: String?) { scope.launch {
        // The paid amount, done flag and order index are carried over unchanged. Only the name
        // (trimmed), planned amount and category come from the form.
        repos.expenseLists.updateItem(item.id, name.trim(), planned, item.actual_, catId, item.is_done == 1L, item.order_index)
    } }
    fun deleteItem(itemId: String) { scope.launch { repos.expenseLists.softDeleteItem(itemId) } }
    fun toggleExpanded(listId: String) { expandedListId = (if (expandedListId == listId) null else listId) }

    /** Enregistre la dépense de l'élément payé puis le coche. */
    fun markItemDone(item: Expense_list_item, actual: Long, accountId: String, date: String, description: String) {
        // Both writes run in order in one coroutine, so the item is ticked only after the expense
        // transaction has been created. This path calls the repository directly and skips the
        // filter used by createTx.
        scope.launch {
            repos.financeTxns.create(date, accountId, null, item.cat_id, "expense", actual, description, null, repos.financeAccounts)
            repos.expenseLists.updateItem(item.id, item.name, item.planned, actual, item.cat_id, true, item.order_index)
        }
        markingItem = null
    }
    /** Bascule l'état coché d'un élément. */
    fun untickItem(itemId: String) { scope.launch { repos.expenseLists.toggleItemDone(itemId) } }

    /** Enregistre la dépense en attente avec le verdict donné. */
    fun confirmPendingAsNeed(verdict: String = "need") {
        // The pending value is cleared before launching, which closes the dialog and makes a
        // repeated call return early.
        val pending = pendingExpense ?: return; pendingExpense = null
        scope.launch {
            // The verdict is stored on the new transaction only after create returns its id. The
            // same id is then passed to recordExpense.
            val txId = repos.financeTxns.create(pending.date, pending.accountId, null, pending.catId, "expense", pending.amount, pending.description, null, repos.financeAccounts)
            repos.financeTxns.setVerdict(txId, verdict)
            recordExpense(txId, pending, verdict)
        }
    }
    /** Verdict impulsif : la dépense est tout de même enregistrée. */
    fun dismissPendingExpense() {
        // An impulsive expense is still saved at its full amount; only the verdict differs.
        confirmPendingAsNeed("impulse")
    }
    /** Désir maîtrisé : une transaction à 0 garde la trace de la dépense annulée. */
    fun masterPendingDesire() {
        val pending = pendingExpense ?: return; pendingExpense = null
        scope.launch {
            // Example: description "Café", amount 4500 XOF gives "Café · désir maîtrisé (4 500
            // F)". A blank or missing description is replaced by "Dépense annulée".
            val label = "${pending.description?.takeIf { !it.isBlank() } ?: "Dépense annulée"} · désir maîtrisé (${fmtMoney(pending.amount, pending.currency, true)})"
            // The amount is 0, so the cancelled expense leaves a trace without its value in the
            // transaction amount.
            val txId = repos.financeTxns.create(pending.date, pending.accountId, null, pending.catId, "expense", 0L, label, null, repos.financeAccounts)
            repos.financeTxns.setVerdict(txId, "mastered")
            recordExpense(txId, pending, "mastered")
            snackbar.show("Désir maîtrisé · décision réussie")
        }
    }
    private fun recordExpense(txId: String, expense: PendingExpense, verdict: String) {
        // Looks up the category name in the loaded categories, falling back to "non classé".
        val catName = categories.firstOrNull { it.id == expense.catId }?.name ?: "non classé"
        // Nothing is recorded when the model has no session. A mastered expense is reported as
        // 0.0, and the boolean is true for every verdict except "impulse".
        session?.record(
            "1ebb51ce-dca7-49b5-b657-401e32ca348d",
            CoreFacts.expenseLogged(
                txId,
                if (verdict == "mastered") 0.0 else expense.amount.toDouble(),
                expense.currency,
                catName,
                verdict != "impulse",
                when (verdict) {
                    "need" -> "Besoin réel"
                    "mastered" -> "Désir maîtrisé, dépense annulée"
                    else -> "Enregistrée sans réponse au filtre"
                },
            ),
        )
    }
    fun sendItemToPomodoro(item: Expense_list_item) {
        // The amount is formatted with the selected account's currency, not one stored on the
        // item.
        val title = "Payer : ${item.name} (${fmtMoney(item.planned, currency, true)})"
        scope.launch {
            val session = repos.pomodoro.openTodaySession(TODAY_ISO)
            // Duplicates are found by exact title among the non-deleted quick items of today's
            // session. A second tap therefore shows a notice instead of adding again.
            val exists = repos.pomodoroItems.listBySession(session.id).any {
                it.source_type == "quick" && it.custom_title == title && it.is_deleted == 0L
            }
            if (exists) snackbar.show("Déjà dans la liste Pomodoro")
            else { repos.pomodoro.addQuick(TODAY_ISO, title); snackbar.show("Ajouté au Pomodoro du jour") }
        }
    }

    /** Charge le compte par défaut depuis les préférences et le sélectionne s'il existe encore. */
    suspend fun loadDefaultAccount() {
        val stored = repos.preferences.get("finance.default_account")
        defaultAccountId = stored
        // A stored default is applied only when nothing is selected yet and that account still
        // exists. Otherwise only defaultAccountId is updated.
        if (selectedAccountId == null && stored != null && accounts.any { it.id == stored }) selectedAccountId = stored
    }
    fun toggleDefaultAccount(accountId: String) {
        // Toggling the current default clears it, and any other id replaces it.
        val newDefault: String? = if (defaultAccountId == accountId) null else accountId
        defaultAccountId = newDefault
        scope.launch {
            // The state changes at once while the preference write runs later. A null default
            // removes the key instead of storing a value.
            if (newDefault == null) repos.preferences.delete("finance.default_account")
            else repos.preferences.set("finance.default_account", newDefault)
        }
    }

    /** Trouve une catégorie du même type par nom (insensible à la casse) ou la crée. */
    suspend fun createCategory(name: String, type: String): String? {
        val trimmed = name.trim()
        // A blank name, after trimming, creates nothing and returns null.
        if (trimmed.isEmpty()) return null
        // A non-deleted category of the same type whose name matches ignoring case is reused.
        // Example: "courses" returns the id of an existing "Courses" expense category.
        categories.firstOrNull { it.is_deleted == 0L && it.type == type && it.name.equals(trimmed, ignoreCase = true) }?.let { return it.id }
        // New categories go last (order = current count). The icon depends on the type:
        // "arrow-down" for income, "tag" otherwise.
        return repos.financeCategories.create(trimmed, type, if (type == "income") "arrow-down" else "tag", "#6F7D8C", order = categories.size.toLong())
    }

    // ── Patrimoine : actions ───────────────────────────────────────
    fun saveAsset(existing: Asset?, name: String, kind: String, currency: String, value: Long?, purchasePrice: Long?, acquired: String?, note: String?) {
        scope.launch {
            // A new asset takes the current asset count as its order. An update keeps the stored
            // valuation date, archived flag and order index.
            if (existing == null) repos.assets.create(name, kind, currency, value, purchasePrice, acquired, note, assets.size.toLong())
            else repos.assets.update(existing.id, name, kind, currency, value, purchasePrice, acquired, existing.valued_at, note, existing.archived != 0L, existing.order_index)
        }
        // The dialogs close at once, without waiting for the launched write.
        creatingAsset = false; editingAsset = null
    }
    fun recordValuation(asset: Asset, value: Long, date: String, note: String?) {
        scope.launch { repos.assets.recordValuation(asset.id, value, date, note) }
        // The confirmation appears immediately, before the valuation is actually written.
        valuingAsset = null; snackbar.show("Valeur constatée")
    }
    fun deleteAsset(asset: Asset) { scope.launch { repos.assets.softDelete(asset.id) } }
}
