/*
 * Builds the finance dashboard for the selected account. dashBuckets splits that account's live
 * transactions into eight weekly or six monthly buckets of income and expense. DashboardTab holds
 * the granularity and chart-mode toggles in local state and recomputes the buckets from them on
 * each recomposition. It passes the buckets and their largest value to ChartCanvasDrawer2, then
 * lists the month's totals and the month's expenses per category.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Finance_category
import com.valriza.db.Finance_transaction
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddTokens

/** Découpage du graphique : 8 dernières semaines ou 6 derniers mois. */
enum class DashGranularity(val label: String) { Week("Semaines"), Month("Mois") }

/** Buckets oldest first, ending with the one holding [today]; transfers are left out. */
internal fun dashBuckets(txs: List<Finance_transaction>, granularity: DashGranularity, today: String): List<DashBucket> {
    // Every bucket is created with its bounds first and filled afterwards, so empty periods still
    // appear as zero bars.
    val buckets = when (granularity) {
        // w runs from 7 down to 0, so the oldest week comes first. For w = 1 the window ends 7
        // days before today and starts 13 days before today, and for w = 0 it ends today.
        DashGranularity.Week -> (7 downTo 0).map { w ->
            val end = isoMinusDays(today, 7 * w)
            // The label is dateLabel(end) with its last space-separated word removed.
            DashBucket(dateLabel(end).substringBeforeLast(' '), isoMinusDays(end, 6), end)
        }
        // m runs from 5 down to 0, giving the five previous months and then the current one,
        // oldest first.
        DashGranularity.Month -> (5 downTo 0).map { m ->
            var y = today.substring(0, 4).toInt(); var mo = today.substring(5, 7).toInt() - m
            // This wraps months below 1 into the previous year. For example, month 3 with m = 5
            // gives -2, which becomes 10 of the year before.
            while (mo < 1) { mo += 12; y -= 1 }
            val start = "$y-${mo.toString().padStart(2, '0')}-01"
            // The label is the second space-separated word of dateLabel(start). Ending every month
            // at day "31" works because dates are compared as strings, so any real day of that
            // month sorts at or before it.
            DashBucket(dateLabel(start).split(' ')[1], start, start.substring(0, 8) + "31")
        }
    }
    // Deleted rows are skipped here too, so the function does not depend on the caller's
    // filtering.
    txs.filter { it.is_deleted == 0L }.forEach { t ->
        val b = buckets.firstOrNull { t.date >= it.start && t.date <= it.end } ?: return@forEach
        // Types other than "expense" and "income" fall through the when and add nothing.
        when (t.type) { "expense" -> b.expense += t.amount; "income" -> b.income += t.amount }
    }
    return buckets
}

@Composable
fun DashboardTab(
    txs: List<Finance_transaction>,
    categories: List<Finance_category>,
    selectedId: String?,
    currency: String,
    wide: Boolean,
    onOpenTransactions: () -> Unit,
) {
    // Both toggles live only in this composition, so they return to Month and bars whenever the
    // tab leaves composition.
    var granularity by remember { mutableStateOf(DashGranularity.Month) }
    var stacked by remember { mutableStateOf(true) }
    // Only the selected account's live rows feed the chart and the monthly figures.
    val own = txs.filter { it.account_id == selectedId && it.is_deleted == 0L }
    val buckets = dashBuckets(own, granularity, TODAY_ISO)
    // This is the largest single income or expense among the buckets. It falls back to 0 when
    // nothing was booked.
    val max = buckets.maxOfOrNull { maxOf(it.income, it.expense) } ?: 0L
    // Both bounds are inclusive string comparisons against MONTH_START and MONTH_END.
    val month = own.filter { it.date >= MONTH_START && it.date <= MONTH_END }
    val incomeColor = TeddTokens.success
    val expenseColor = TeddTokens.danger
    val grid = TeddTokens.line
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            DashGranularity.entries.forEach { g -> TeddFilterChip(g.label, granularity == g, { granularity = g }) }
            // This chip is never shown as selected; each tap flips the chart mode, and its label
            // names the current mode.
            TeddFilterChip(if (stacked) "Barres" else "Courbes", false, { stacked = !stacked })
        }
        TeddCard {
            Text("Ce mois", color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Text("Dépenses du mois · ${money(month.filter { it.type == "expense" }.sumOf { it.amount }, currency)}", color = TeddTokens.ink, fontSize = 14.sp)
            Text("Entrées du mois · ${money(month.filter { it.type == "income" }.sumOf { it.amount }, currency)}", color = TeddTokens.ink, fontSize = 14.sp)
            Canvas(Modifier.fillMaxWidth().height(140.dp).padding(top = 8.dp)) {
                ChartCanvasDrawer2(buckets, stacked, incomeColor, expenseColor, grid, max).invoke(this)
            }
            // Each bucket label gets an equal weight, so the labels spread evenly across the full
            // width in bucket order.
            Row(Modifier.fillMaxWidth()) { buckets.forEach { Text(it.label, color = TeddTokens.inkMuted, fontSize = 9.sp, modifier = Modifier.weight(1f)) } }
        }
        TeddCard {
            Text("Dépenses par catégorie", color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // Expenses are grouped by cat_id and summed, and the groups are listed from largest to
            // smallest sum.
            month.filter { it.type == "expense" }.groupBy { it.cat_id }.mapValues { (_, l) -> l.sumOf { it.amount } }
                .entries.sortedByDescending { it.value }.forEach { (catId, sum) ->
                    Row(Modifier.fillMaxWidth()) {
                        // A null cat_id, or one with no matching category, is shown as "Non
                        // classé".
                        Text(categories.find { it.id == catId }?.name ?: "Non classé", color = TeddTokens.ink, fontSize = 13.sp, modifier = Modifier.weight(1f))
                        Text(money(sum, currency), color = TeddTokens.inkMuted, fontSize = 13.sp)
                    }
                }
        }
        TeddButton("Voir les transactions", onOpenTransactions, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
    }
}
