/*
 * Provides the pieces of the compact finance layout: a header with a show or hide amounts button,
 * a hero for the current account, a scrolling tab bar, a floating add button, an account switcher
 * sheet and a quick add sheet. They keep no data of their own: accounts, transactions and
 * categories come in as database rows, and every change goes out through callbacks. Rows whose
 * is_deleted is not 0 are left out of the switcher list and the quick add categories. The sheets
 * call onDismiss around the action they forward, so they close themselves.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.valriza.db.Finance_account
import com.valriza.db.Finance_category
import com.valriza.db.Finance_transaction
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddFab
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.teddClickable

/**
 * The title takes the spare width. The button's label names what a tap will do, while its icon
 * shows the current state.
 */
@Composable
fun FinanceCompactHeader(
    onToggleHideBalance: () -> Unit,
    hideBalance: Boolean,
    onOpenSettings: () -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("Finances", color = TeddTokens.ink, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        TeddButton(if (hideBalance) "Afficher les montants" else "Masquer les montants", onToggleHideBalance, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm, icon = if (hideBalance) "eye-off" else "eye")
        TeddIconButton(onOpenSettings) { TeddIcon("settings") }
    }
}

/**
 * Hero for one account: the slim row that opens the switcher, the balance in the account's
 * currency next to a sparkline built from txs and the account id, the threshold badges, and an
 * edit button.
 */
@Composable
fun FinanceCompactHero(
    account: Finance_account,
    txs: List<Finance_transaction>,
    accountCount: Int,
    onOpenAccountSwitcher: () -> Unit,
    onEditAccount: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        FinanceCompactHeroSlim(account, accountCount, onOpenAccountSwitcher)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 on the balance leaves the sparkline its own width at the end of the row.
            Text(money(account.balance, account.currency), color = TeddTokens.ink, fontSize = 28.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            AccountSparkline(txs, account.id)
        }
        AccountThresholdBadges(account)
        TeddButton("Modifier le compte", onEditAccount, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm, icon = "edit")
    }
}

/**
 * The whole row is one tap target that opens the account switcher.
 */
@Composable
fun FinanceCompactHeroSlim(
    account: Finance_account,
    accountCount: Int,
    onOpenAccountSwitcher: () -> Unit,
) {
    Row(Modifier.fillMaxWidth().teddClickable(onClick = onOpenAccountSwitcher).padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(account.name, color = TeddTokens.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // Bank and the masked last four digits are joined with a dot, and either one may be
            // missing; a last4 of 1234 alone gives "•••• 1234", and with both missing no subtitle
            // line is drawn.
            val sub = listOfNotNull(account.bank, account.last4?.let { "•••• $it" }).joinToString(" · ")
            if (sub.isNotEmpty()) Text(sub, color = TeddTokens.inkMuted, fontSize = 11.sp)
        }
        // The s is added only above one account: 0 and 1 stay singular, and 3 gives « 3 comptes ».
        Text("$accountCount compte${if (accountCount > 1) "s" else ""}", color = TeddTokens.inkMuted, fontSize = 11.sp)
        TeddIcon("chevron-down", size = 14.dp, tint = TeddTokens.inkMuted)
    }
}

/**
 * Shows one filter chip per FinanceTab, in declaration order. Only Transactions, Lists and
 * Patrimoine carry a count; any other tab gets a null count.
 */
@Composable
fun FinanceCompactTabBar(
    tab: FinanceTab,
    onSelect: (FinanceTab) -> Unit,
    txCount: Int,
    listCount: Int,
    assetCount: Int,
) {
    // horizontalScroll lets the chips run past the screen width rather than being squeezed.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        FinanceTab.entries.forEach { t ->
            val count = when (t) { FinanceTab.Transactions -> txCount; FinanceTab.Lists -> listCount; FinanceTab.Patrimoine -> assetCount; else -> null }
            TeddFilterChip(t.label, tab == t, { onSelect(t) }, count = count)
        }
    }
}

/**
 * A plain plus button; what a tap opens is up to the caller.
 */
@Composable
fun FinanceCompactFab(onClick: () -> Unit) {
    TeddFab("plus", onClick)
}

/**
 * Account switcher sheet with the account list and a button to add an account.
 */
@Composable
fun FinanceAccountSwitcherSheet(
    accounts: List<Finance_account>,
    selectedId: String?,
    onSelect: (String) -> Unit,
    onAdd: () -> Unit,
    onDismiss: () -> Unit,
    defaultAccountId: String?,
    onSetDefault: (String) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Mes comptes", color = TeddTokens.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // Picking an account first selects it and then closes the sheet.
        AccountRows(accounts, selectedId, { onSelect(it); onDismiss() }, defaultAccountId, onSetDefault)
        // Here the order is reversed: the sheet is dismissed first, then onAdd is called.
        TeddButton("Nouveau compte", { onDismiss(); onAdd() }, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm, icon = "plus")
    }
}

/** Une ligne par compte : sélection, solde, et l'étoile du compte par défaut (re-tap = retirer). */
@Composable
internal fun AccountRows(
    accounts: List<Finance_account>,
    selectedId: String?,
    onSelect: (String) -> Unit,
    defaultAccountId: String?,
    onSetDefault: (String) -> Unit,
) {
    // Only accounts whose is_deleted is 0 are listed; the selected one gets the soft lime
    // background, the others a transparent one.
    accounts.filter { it.is_deleted == 0L }.forEach { acc ->
        Row(
            Modifier.fillMaxWidth().teddClickable(onClick = { onSelect(acc.id) }, background = if (acc.id == selectedId) TeddTokens.limeSoft else androidx.compose.ui.graphics.Color.Transparent).padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(acc.name, color = TeddTokens.ink, fontSize = 14.sp, modifier = Modifier.weight(1f))
            Text(money(acc.balance, acc.currency), color = TeddTokens.inkMuted, fontSize = 12.sp)
            // The button always passes this account's id, even when it is already the default;
            // clearing the default on a second tap is up to onSetDefault.
            TeddButton(if (acc.id == defaultAccountId) "Par défaut" else "Définir par défaut", { onSetDefault(acc.id) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
        }
    }
}

/** Saisie rapide : type, montant, libellé, catégorie ; « Avancé » ouvre le formulaire complet. */
@Composable
fun FinanceQuickAddSheet(
    account: Finance_account,
    categories: List<Finance_category>,
    onDismiss: () -> Unit,
    onAdvanced: () -> Unit,
    onCreate: (type: String, amount: Long, description: String?, catId: String?) -> Unit,
) {
    // The sheet starts as an expense, with an empty amount and label and no category.
    var type by remember { mutableStateOf("expense") }
    var amount by remember { mutableStateOf("") }
    var desc by remember { mutableStateOf("") }
    var catId by remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Ajout rapide · ${account.name}", color = TeddTokens.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Switching type clears the category, since the chips below list only categories of
            // the chosen type.
            TeddFilterChip("Dépense", type == "expense", { type = "expense"; catId = null })
            TeddFilterChip("Entrée", type == "income", { type = "income"; catId = null })
        }
        // Non-digits are dropped as they are typed, so "12,50" becomes "1250" and the amount stays
        // a whole number.
        TeddField("Montant", amount, { amount = it.filter(Char::isDigit) })
        TeddField("Libellé", desc, { desc = it })
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Chips list live categories of the current type; tapping the selected chip clears it
            // again.
            categories.filter { it.is_deleted == 0L && it.type == type }.forEach { c ->
                TeddFilterChip(c.name, catId == c.id, { catId = if (catId == c.id) null else c.id })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // onAdvanced takes no arguments, so whatever was typed here is not passed on to the
            // full form.
            TeddButton("Avancé", { onDismiss(); onAdvanced() }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
            // The button is enabled only for an amount above 0. An empty or overlong digit string
            // gives null from toLongOrNull, counts as 0 and keeps it disabled, so amount.toLong()
            // only runs on a valid number. A label that is blank after trimming is sent as null.
            TeddButton("Ajouter", {
                onCreate(type, amount.toLong(), desc.trim().ifEmpty { null }, catId); onDismiss()
            }, kind = TeddButtonKind.Primary, size = TeddButtonSize.Sm, enabled = (amount.toLongOrNull() ?: 0L) > 0L)
        }
    }
}
