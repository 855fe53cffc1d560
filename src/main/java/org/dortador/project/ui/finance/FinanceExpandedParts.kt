/*
 * Provides the building blocks of the wide finance layout. FinanceSidebar stacks the total card,
 * the balance-masking toggle, the account rows with their default-account action, and the current
 * month's totals per category. FinanceHero and FinanceTabBar wrap the compact hero and tab bar for
 * this layout, adding an empty-state message and a new-transaction button respectively. Every
 * piece of state here comes from the caller, and every user action is passed back to it through
 * callbacks.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Finance_account
import com.valriza.db.Finance_category
import com.valriza.db.Finance_transaction
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddTokens

@Composable
fun FinanceSidebar(
    accounts: List<Finance_account>,
    selectedId: String?,
    onSelect: (String) -> Unit,
    monthTxs: List<Finance_transaction>,
    categories: List<Finance_category>,
    hideBalance: Boolean,
    onToggleHideBalance: () -> Unit,
    onAddAccount: () -> Unit,
    defaultAccountId: String?,
    onSetDefault: (String) -> Unit,
) {
    // The sidebar has a fixed width of 280 dp and takes the full available height.
    Column(Modifier.width(280.dp).fillMaxHeight().background(TeddTokens.surface).padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The same hideBalance flag drives both the total card and the label and icon of the
        // toggle below it.
        FinanceTotalCard(accounts, hideBalance, compact = true)
        TeddButton(if (hideBalance) "Afficher les montants" else "Masquer les montants", onToggleHideBalance, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm, icon = if (hideBalance) "eye-off" else "eye")
        // Account selection and the default-account choice are handed to AccountRows; this
        // composable only forwards the callbacks.
        AccountRows(accounts, selectedId, onSelect, defaultAccountId, onSetDefault)
        TeddButton("Nouveau compte", onAddAccount, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm, icon = "plus")
        // Dépenses du mois par catégorie, la plus lourde d'abord.
        Text("DÉPENSES DU MOIS", color = TeddTokens.inkMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        // Deleted rows are dropped, the rest are summed per cat_id, and the groups are listed from
        // largest to smallest sum.
        monthTxs.filter { it.is_deleted == 0L }.groupBy { it.cat_id }.mapValues { (_, l) -> l.sumOf { it.amount } }
            .entries.sortedByDescending { it.value }.forEach { (catId, sum) ->
                Row(Modifier.fillMaxWidth()) {
                    // Rows whose cat_id is null or matches no category are labelled "Non classé".
                    Text(categories.find { it.id == catId }?.name ?: "Non classé", color = TeddTokens.ink, fontSize = 12.sp, modifier = Modifier.weight(1f))
                    // Sums are formatted in the selected account's currency. If no account matches
                    // selectedId, "XOF" is used instead.
                    Text(money(sum, accounts.find { it.id == selectedId }?.currency ?: "XOF"), color = TeddTokens.inkMuted, fontSize = 12.sp)
                }
            }
    }
}

@Composable
fun FinanceHero(
    account: Finance_account?,
    txs: List<Finance_transaction>,
    accountCount: Int,
    onEditAccount: (Finance_account) -> Unit,
) {
    // With no account there is nothing to show except this message, and the early return skips the
    // hero entirely.
    if (account == null) {
        Text("Aucun compte", color = TeddTokens.inkMuted, fontSize = 14.sp, modifier = Modifier.padding(20.dp))
        return
    }
    // The fourth argument is a no-op lambda. The fifth one opens the editor for this account.
    FinanceCompactHero(account, txs, accountCount, {}, { onEditAccount(account) })
}

@Composable
fun FinanceTabBar(
    active: FinanceTab,
    onSelect: (FinanceTab) -> Unit,
    txCount: Int,
    listCount: Int,
    assetCount: Int,
    onAdd: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weight lets the tab bar take all the width left over, which keeps the button pinned
        // to the end of the row.
        Row(Modifier.weight(1f)) { FinanceCompactTabBar(active, onSelect, txCount, listCount, assetCount) }
        TeddButton("Nouvelle transaction", onAdd, kind = TeddButtonKind.Primary, size = TeddButtonSize.Sm, icon = "plus", modifier = Modifier.padding(end = 16.dp))
    }
}
