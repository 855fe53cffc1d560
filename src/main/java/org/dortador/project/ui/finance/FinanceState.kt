/*
 * Draws a two-week sparkline of one account's daily net movement and supplies the date arithmetic
 * it relies on. AccountSparkline builds its dates with isoMinusDays, which turns an ISO date into
 * a day number, subtracts, then returns to ISO through dayNumberToIso. money formats amounts
 * through fmtMoneyMasked and masks them when LocalHideBalance is true, so it must run inside a
 * composition.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valriza.db.Finance_transaction
import org.dortador.project.ui.TeddTokens

/** When true, amounts are masked (see fmtMoneyMasked). */
internal val LocalHideBalance: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

// ============================================================================
// Overview
// ============================================================================

@Composable
internal fun AccountSparkline(
    accountTxns: List<Finance_transaction>,
    accountId: String?,
    width: Dp = 110.dp,
    height: Dp = 38.dp,
) {
    val todayIso = TODAY_ISO
    // Dates run oldest first: i = 0 gives today minus 13 days and i = 13 gives today, so the last
    // entry is always today.
    val days = (0..13).map { i -> isoMinusDays(todayIso, 13 - i) }
    val byDay = days.map { d ->
        val v = accountTxns.asSequence().filter { it.date == d }.fold(0L) { acc, t ->
            when {
                // With no account id every day sums to 0, so the line is flat and drawn in the
                // success color.
                accountId == null -> acc
                t.account_id == accountId -> acc + txSignedAmount(t)
                t.to_account_id == accountId && t.type == "transfer" -> acc + t.amount
                else -> acc
            }
        }
        d to v
    }
    // Today's net movement decides the color, not a running balance, and a net of zero counts as
    // positive.
    val last = byDay.lastOrNull()?.second ?: 0L
    val stroke = if (last >= 0) TeddTokens.success else TeddTokens.danger
    val grid = TeddTokens.line
    Canvas(modifier = Modifier.size(width, height)) {
        ChartCanvasDrawer(byDay, grid, stroke, 0).invoke(this)
    }
}

internal fun dayNumberToIso(days: Long): String {
    // Civil-from-days: day number -> ISO date (Gregorian calendar).
    val z = days + 719_468L
    // Subtracting 146096 before dividing makes the integer division round down for negative z.
    // Example: days = 0 gives z = 719468, era 4, doe 135080, yoe 369, doy 306, mp 10, d 1, m 1 and
    // year 1970, so day 0 is 1970-01-01.
    val era = (if (z >= 0) z else z - 146_096L) / 146_097L
    val doe = z - era * 146_097L
    val yoe = (doe - doe / 1460 + doe / 36_524 - doe / 146_096) / 365
    val y = yoe + era * 400
    val doy = doe - (365 * yoe + yoe / 4 - yoe / 100)
    val mp = (5 * doy + 2) / 153
    val d = doy - (153 * mp + 2) / 5 + 1
    val m = if (mp < 10) mp + 3 else mp - 9
    val year = if (m <= 2) y + 1 else y
    return "${year.toString().padStart(4, '0')}-${m.toString().padStart(2, '0')}-${d.toString().padStart(2, '0')}"
}

/**
 * A date that fails to parse comes back unchanged, and a negative n moves the date forward.
 */
internal fun isoMinusDays(iso: String, n: Int): String {
    // Convert ISO -> day number, subtract n, convert back.
    val d = isoToDayNumber(iso) ?: return iso
    return dayNumberToIso(d - n)
}

@Composable
internal fun money(minor: Long?, currency: String = "XOF", signed: Boolean = false): String {
    return fmtMoneyMasked(minor, currency, LocalHideBalance.current, signed)
}
