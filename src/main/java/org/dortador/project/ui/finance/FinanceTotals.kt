/*
 * Sums account balances per currency, skipping deleted accounts, and shows the result as a card.
 * totalsByCurrency returns (currency, total) pairs with the largest total first. FinanceTotalCard
 * calls it on every composition, shows the first pair as the large headline and the other pairs as
 * smaller rows below it. When hidden is true, every amount is replaced by dots.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valriza.db.Finance_account

import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * Calcule les totaux par devise à partir de la liste des comptes. Les comptes
 * supprimés (`is_deleted != 0`) sont exclus. Triés par montant décroissant — la devise au plus
 * gros total arrive en tête.
 */
fun totalsByCurrency(accounts: List<Finance_account>): List<Pair<String, Long>> {
    // Example: EUR 100, a deleted EUR 50 and USD 300 give [(USD, 300), (EUR, 100)]. The sort is
    // stable, so equal totals keep the order in which groupBy first met each currency.
    return accounts
        .filter { it.is_deleted == 0L }
        .groupBy { it.currency }
        .map { (currency, rows) -> Pair(currency, rows.sumOf { it.balance }) }
        .sortedByDescending { it.second }
}

/**
 * Carte hero « Tout mon argent » : total de la devise principale + sous-totaux pour les devises
 * secondaires + nombre de comptes non supprimés. Gère le masquage via [hidden].
 *
 * Si l'utilisateur n'a aucun compte non supprimé, la carte n'affiche rien.
 */
@Composable
fun FinanceTotalCard(
    accounts: List<Finance_account>,
    hidden: Boolean,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    val totals = totalsByCurrency(accounts)
    // Nothing is emitted when the list is empty or every account is deleted, so no empty card is
    // drawn.
    if (totals.isEmpty()) return

    // The headline currency is whichever has the largest total, not a fixed main currency.
    val primary = totals.first()
    val secondary = totals.drop(1)
    // Uses the same filter as totalsByCurrency, so the count is at least one past the early
    // return.
    val activeCount = accounts.count { it.is_deleted == 0L }

    TeddCard(
        modifier = modifier.fillMaxWidth(),
        padding = PaddingValues(if (compact) 14.dp else 18.dp),
    ) {
        Text(
            "TOUT MON ARGENT",
            style = TeddType.overline,
            color = TeddTokens.inkMuted,
        )
        // When hidden, the currency code stays visible and only the amount is masked.
        Text(
            text = if (hidden) "•••• ${primary.first}" else fmtMoney(primary.second, primary.first, false),
            style = TeddType.numeral.copy(
                fontSize = if (compact) 26.sp else 32.sp,
                lineHeight = if (compact) 30.sp else 38.sp,
            ),
            color = TeddTokens.ink,
            modifier = Modifier.padding(top = 6.dp),
        )
        // The plural "s" is added only above one: 1 gives "1 compte", 3 gives "3 comptes".
        Text(
            text = "$activeCount compte${if (activeCount > 1) "s" else ""}",
            fontSize = 12.sp,
            color = TeddTokens.inkMuted,
            modifier = Modifier.padding(top = 2.dp),
        )
        if (secondary.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(top = 10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Each pair holds the currency code first and its total second.
                secondary.forEach { rate ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The weight takes the free width, which pushes the amount to the right
                        // edge of the row.
                        Text(
                            rate.first,
                            fontSize = 12.sp,
                            color = TeddTokens.inkMuted,
                            modifier = Modifier.weight(1f),
                        )
                        Text(
                            if (hidden) "••••" else fmtMoney(rate.second, rate.first, false),
                            style = TeddType.mono,
                            color = TeddTokens.inkMuted,
                        )
                    }
                }
            }
        }
    }
}
