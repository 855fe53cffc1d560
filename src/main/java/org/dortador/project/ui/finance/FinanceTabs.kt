/*
 * Provides the transactions and shopping-list tabs of the finance screen, along with the enums
 * that drive them. TransactionsTab combines the caller-owned type, period, category and search
 * filters, sorts the matching rows newest first and groups them by day. DayGroup then renders each
 * day with amounts signed from the selected account's point of view. ListsTab shows one card per
 * live expense list, and only the card whose id equals expandedListId opens to show ListItemRow
 * entries and a draft form for a new item. The filter values and the expanded id are hoisted to
 * the caller, while text drafts and the item edit flag stay in local remembered state.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Expense_list
import com.valriza.db.Expense_list_item
import com.valriza.db.Finance_account
import com.valriza.db.Finance_category
import com.valriza.db.Finance_transaction
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddCheckbox
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddSearchField
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.teddClickable

/**
 * Each label is the display text for its tab.
 */
enum class FinanceTab(val label: String) { Transactions("Transactions"), Dashboard("Tableau de bord"), Patrimoine("Patrimoine"), Lists("Listes") }

/**
 * Each entry name, lowercased, must equal a transaction's type string, so Expense matches
 * "expense" and Transfer matches "transfer".
 */
enum class TxFilter { All, Expense, Income, Transfer }

/**
 * The labels are chip texts; the date bounds for each entry are computed by periodBounds.
 */
enum class TxPeriod(val label: String) { All("Toute période"), Today("Aujourd'hui"), Last7("7 j"), Last30("30 j"), ThisMonth("Ce mois"), LastMonth("Mois dernier") }

/** Onglet Transactions : filtres type / période / catégorie, recherche, groupes par jour. */
@Composable
fun TransactionsTab(
    txs: List<Finance_transaction>,
    categories: List<Finance_category>,
    accounts: List<Finance_account>,
    selectedId: String?,
    txFilter: TxFilter,
    onChangeFilter: (TxFilter) -> Unit,
    period: TxPeriod,
    onChangePeriod: (TxPeriod) -> Unit,
    categoryId: String?,
    onChangeCategory: (String?) -> Unit,
    search: String,
    onChangeSearch: (String) -> Unit,
    wide: Boolean,
    onOpenAddTxImport: (() -> Unit)?,
    onEditTx: (Finance_transaction) -> Unit,
    onManageCategories: () -> Unit,
) {
    // A null result means no date restriction; otherwise both bounds are inclusive ISO date
    // strings.
    val bounds = periodBounds(period, TODAY_ISO)
    // A blank search gives an empty needle, which disables text matching.
    val needle = search.trim().lowercase()
    // All conditions must hold at once. A null description is treated as empty, so it never
    // matches a non-empty needle.
    val filtered = txs.filter { t ->
        t.is_deleted == 0L &&
            (txFilter == TxFilter.All || t.type == txFilter.name.lowercase()) &&
            (bounds == null || (t.date >= bounds.first && t.date <= bounds.second)) &&
            (categoryId == null || t.cat_id == categoryId) &&
            (needle.isEmpty() || t.description.orEmpty().lowercase().contains(needle))
    }.sortedWith(compareByDescending<Finance_transaction> { it.date }.thenByDescending { it.id })
    // If no account matches selectedId, amounts fall back to "XOF".
    val currency = accounts.find { it.id == selectedId }?.currency ?: "XOF"
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // All the filter controls sit in a single lazy item so they scroll away with the list.
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip row has its own scroll state so that it scrolls independently of the
                // others.
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    TxFilter.entries.forEach { f ->
                        val label = when (f) { TxFilter.All -> "Tout"; TxFilter.Expense -> "Dépenses"; TxFilter.Income -> "Entrées"; TxFilter.Transfer -> "Transferts" }
                        TeddFilterChip(label, txFilter == f, { onChangeFilter(f) })
                    }
                }
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    TxPeriod.entries.forEach { p -> TeddFilterChip(p.label, period == p, { onChangePeriod(p) }) }
                }
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    TeddFilterChip("Toutes catégories", categoryId == null, { onChangeCategory(null) })
                    categories.filter { it.is_deleted == 0L }.forEach { c ->
                        TeddFilterChip(c.name, categoryId == c.id, { onChangeCategory(if (categoryId == c.id) null else c.id) })
                    }
                    // This chip is always unselected and acts as a shortcut to category
                    // management.
                    TeddFilterChip("Gérer les catégories", false, onManageCategories, icon = "tag")
                }
                TeddSearchField(search, onChangeSearch, "Rechercher une transaction")
                // The button appears only when the caller supplies a callback.
                if (onOpenAddTxImport != null) {
                    TeddButton("Voir tout", onOpenAddTxImport, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
                }
            }
        }
        if (filtered.isEmpty()) {
            item { Text("Aucune transaction", color = TeddTokens.inkMuted, fontSize = 13.sp, modifier = Modifier.padding(vertical = 24.dp)) }
        }
        // groupBy keeps the order in which each date first appears, so groups stay newest first.
        // The "g-" key is unique per date.
        filtered.groupBy { it.date }.forEach { (date, list) ->
            item(key = "g-$date") {
                // The day total adds the amounts as signed by txSignedAmountFor for the selected
                // account, the same way as the rows below.
                DayGroup(date, list, list.sumOf { txSignedAmountFor(it, selectedId) }, currency, categories, accounts, selectedId, onEditTx)
            }
        }
    }
}

/** Un jour : en-tête (libellé relatif + total signé) puis une ligne par transaction. */
@Composable
fun DayGroup(
    date: String,
    list: List<Finance_transaction>,
    total: Long,
    currency: String,
    categories: List<Finance_category>,
    accounts: List<Finance_account>,
    accountId: String?,
    onItemClick: ((Finance_transaction) -> Unit)? = null,
) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(Modifier.fillMaxWidth()) {
            Text(dayLabel(date), color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text(money(total, currency, true), color = TeddTokens.inkMuted, fontSize = 11.sp)
        }
        list.forEach { t ->
            val cat = categories.find { it.id == t.cat_id }
            // For a transfer, the other account is the destination when this account is the
            // source, and the source otherwise. For any other type it stays null.
            val other = if (t.type == "transfer") accounts.find { it.id == (if (t.account_id == accountId) t.to_account_id else t.account_id) } else null
            Row(
                Modifier.fillMaxWidth().teddClickable(onClick = { onItemClick?.invoke(t) }).padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    // The title is the non-blank description, then the category name, then
                    // "Transaction".
                    Text(t.description?.takeIf { it.isNotBlank() } ?: cat?.name ?: "Transaction", color = TeddTokens.ink, fontSize = 14.sp)
                    // The subtitle joins whichever of the category and the "↔" counterpart exist.
                    // It is empty when neither does.
                    Text(listOfNotNull(cat?.name, other?.let { "↔ ${it.name}" }).joinToString(" · "), color = TeddTokens.inkMuted, fontSize = 11.sp)
                }
                val signed = txSignedAmountFor(t, accountId)
                // Negative amounts are shown as danger, while zero and positive amounts are shown
                // as success.
                Text(money(signed, currency, true), color = if (signed < 0) TeddTokens.danger else TeddTokens.success, fontSize = 14.sp)
            }
        }
    }
}

/** Onglet Listes : une carte dépliable par liste, ses éléments et leurs actions. */
@Composable
fun ListsTab(
    expenseLists: List<Expense_list>,
    expenseListItems: List<Expense_list_item>,
    categories: List<Finance_category>,
    expandedListId: String?,
    onToggleExpand: (String) -> Unit,
    currency: String,
    onCreateList: () -> Unit,
    onEditList: (Expense_list) -> Unit,
    onCloneList: (Expense_list) -> Unit,
    onCreateItem: (listId: String, name: String, amount: Long, categoryId: String?) -> Unit,
    onToggleItemDone: (Expense_list_item) -> Unit,
    onUpdateItem: (Expense_list_item, String, Long) -> Unit,
    onDeleteItem: (String) -> Unit,
    onSendToPomodoro: (Expense_list_item) -> Unit,
) {
    // Deleted lists are hidden. Their items are also filtered out below.
    val lists = expenseLists.filter { it.is_deleted == 0L }
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { TeddButton("Nouvelle liste", onCreateList, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm, icon = "plus") }
        if (lists.isEmpty()) item { Text("Aucune liste. Crée-en une pour démarrer ta liste de courses.", color = TeddTokens.inkMuted, fontSize = 13.sp) }
        lists.forEach { list ->
            item(key = list.id) {
                // Items are filtered and sorted inside each card's item lambda, keeping only live
                // rows ordered by order_index.
                val items = expenseListItems.filter { it.list_id == list.id && it.is_deleted == 0L }.sortedBy { it.order_index }
                TeddCard(padding = androidx.compose.foundation.layout.PaddingValues(12.dp)) {
                    Row(Modifier.fillMaxWidth().teddClickable(onClick = { onToggleExpand(list.id) }), verticalAlignment = Alignment.CenterVertically) {
                        Text(list.name, color = TeddTokens.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                        // The header total adds the planned amounts only, even when an item has an
                        // actual amount.
                        Text(money(items.sumOf { it.planned }, currency), color = TeddTokens.inkMuted, fontSize = 12.sp)
                    }
                    // A single expandedListId means at most one card is open at a time.
                    if (expandedListId == list.id) {
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            TeddButton("Modifier", { onEditList(list) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
                            TeddButton("Dupliquer", { onCloneList(list) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
                        }
                        items.forEach { item -> ListItemRow(item, currency, onToggleItemDone, onUpdateItem, onDeleteItem, onSendToPomodoro) }
                        // These drafts are remembered inside the expanded branch, so collapsing
                        // the card discards any text that was not yet added.
                        var name by remember(list.id) { mutableStateOf("") }
                        var amount by remember(list.id) { mutableStateOf("") }
                        TeddField("Nouvel élément", name, { name = it })
                        TeddField("Montant prévu", amount, { amount = it })
                        TeddButton("Ajouter", {
                            // A non-numeric amount is saved as 0, and the category is always null.
                            // Both fields are cleared afterwards so the form is ready for the next
                            // item.
                            onCreateItem(list.id, name.trim(), amount.toLongOrNull() ?: 0L, null); name = ""; amount = ""
                        }, size = TeddButtonSize.Sm, enabled = name.isNotBlank())
                    }
                }
            }
        }
    }
}

@Composable
private fun ListItemRow(
    item: Expense_list_item,
    currency: String,
    onToggleItemDone: (Expense_list_item) -> Unit,
    onUpdateItem: (Expense_list_item, String, Long) -> Unit,
    onDeleteItem: (String) -> Unit,
    onSendToPomodoro: (Expense_list_item) -> Unit,
) {
    // Keyed by item id, so a reused row slot does not carry another item's edit state.
    var editing by remember(item.id) { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        TeddCheckbox(item.is_done == 1L, { onToggleItemDone(item) })
        Text(item.name, color = TeddTokens.ink, fontSize = 13.sp, modifier = Modifier.weight(1f).padding(start = 8.dp).teddClickable(onClick = { editing = !editing }))
        // Shows the actual amount when one is set, and the planned amount otherwise.
        Text(money(item.actual_ ?: item.planned, currency), color = TeddTokens.inkMuted, fontSize = 12.sp)
    }
    if (editing) {
        // The edit fields are created only while editing is on. Each time the editor opens they
        // are seeded again from the stored item.
        var name by remember(item.id) { mutableStateOf(item.name) }
        var amount by remember(item.id) { mutableStateOf(item.planned.toString()) }
        TeddField("Nom", name, { name = it })
        TeddField("Prévu", amount, { amount = it })
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // An amount that does not parse keeps the current planned value. The name is passed as
            // typed, without trimming.
            TeddButton("Enregistrer", { onUpdateItem(item, name, amount.toLongOrNull() ?: item.planned); editing = false }, size = TeddButtonSize.Sm)
            TeddButton("Pomodoro", { onSendToPomodoro(item) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
            // Deletion goes by id, and the editor is closed.
            TeddButton("Supprimer", { onDeleteItem(item.id); editing = false }, kind = TeddButtonKind.Danger, size = TeddButtonSize.Sm)
        }
    }
}
