package org.dortador.project.ui.finance

import com.valriza.db.Finance_transaction
import kotlin.math.abs

/**
 * Time/money helpers and signed-amount logic shared by the finance
 * screens.
 */

/** Howard/Hinnant days-from-civil — a stable integer calendar day for [iso]
 *  ("yyyy-MM-dd"), or null when unparseable. Used for day-diff labels. */
internal fun isoToDayNumber(iso: String): Long? {
    // Only the length is checked; the digits are read at fixed positions, so a "yyyy-MM-dd" prefix
    // followed by anything else is accepted.
    if (iso.length < 10) return null
    val y = iso.substring(0, 4).toIntOrNull() ?: return null
    val m = iso.substring(5, 7).toIntOrNull() ?: return null
    val d = iso.substring(8, 10).toIntOrNull() ?: return null
    // Counts January and February as months of the previous year, so that the leap day falls at
    // the end of the shifted year.
    val yy = y - (if (m <= 2) 1 else 0)
    // Rounds down to the 400-year era for negative years too, where plain integer division would
    // round toward zero.
    val era = (if (yy >= 0) yy else yy - 399) / 400
    val yoe = (yy - era * 400).toLong()
    val mm = if (m > 2) m - 3 else m + 9
    val doy = (153 * mm + 2) / 5 + d - 1
    val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
    // The offset makes 1970-01-01 day 0, and 1970-01-02 day 1.
    return era * 146097L + doe - 719468
}

/** "IL Y A X JOURS" style relative label for a date, vs [todayIso]. */
internal fun dayLabelFromIso(iso: String, todayIso: String): String {
    val d = isoToDayNumber(iso) ?: return iso
    val today = isoToDayNumber(todayIso) ?: return iso
    val diff = today - d
    return when {
        // Dates after today are also labelled as today.
        diff <= 0L -> "AUJOURD'HUI"
        diff == 1L -> "HIER"
        diff in 2L..6L -> "IL Y A $diff JOURS"
        else -> fmtDateShort(iso).uppercase()
    }
}

internal fun fmtDateShort(iso: String): String {
    if (iso.length < 10) return iso
    return "${iso.substring(8, 10)}/${iso.substring(5, 7)}/${iso.substring(0, 4)}"
}

/**
 * Format an amount with a currency symbol. [currency] is an ISO
 * code ("XOF", "USD", "EUR"); XOF maps to the franc symbol "F". Optionally
 * compact (e.g. 320 k / 1,2 M) when budgeting tight space.
 */
internal fun fmtMoney(n: Long?, currency: String = "XOF", compact: Boolean = false): String {
    if (n == null) return "—"
    val neg = n < 0
    val a = abs(n)
    val mag = when {
        // 1 250 000 gives "1,2 M" and 12 500 000 gives "12 M"; both are truncated, not rounded.
        compact && a >= 1_000_000L -> {
            val m = a.toDouble() / 1_000_000.0
            // One truncated decimal below 10 M, written with a decimal comma.
            if (a >= 10_000_000L) "${m.toLong()} M" else "${(m * 10).toLong() / 10.0}".replace(".", ",") + " M"
        }
        // 12 999 gives "12 k". Below 10 000, digits are grouped in threes with spaces, e.g. "1 280
        // 687".
        compact && a >= 10_000L -> "${a / 1000} k"
        else -> a.toString().reversed().chunked(3).joinToString(" ").reversed()
    }
    val sym = when (currency) {
        "USD" -> "\$"
        "EUR" -> "€"
        
        else -> "F"
    }
    // Uses the Unicode minus sign, not a hyphen. For USD it goes before the symbol: "−$ 6 250".
    val prefix = if (neg) "−" else ""
    return when (currency) {
        "USD" -> "$prefix$sym $mag"   // $ 6 250
        else -> "$prefix$mag $sym"    // 1 280 687 F
    }
}

/**
 * [fmtMoney] honouring an amounts-visibility toggle: when [hidden], the
 * number is replaced by a fixed mask (•••), keeping the
 * currency symbol so the UI stays legible but the value is private.
 */
internal fun fmtMoneyMasked(n: Long?, currency: String = "XOF", hidden: Boolean, compact: Boolean = false): String {
    if (!hidden) return fmtMoney(n, currency, compact)
    // Same symbol mapping and placement as fmtMoney; keep the two in step.
    val sym = when (currency) {
        "USD" -> "\$"
        "EUR" -> "€"
        else -> "F"
    }
    return when (currency) {
        "USD" -> "$sym •••"
        else -> "••• $sym"
    }
}

/** Signed amount: income positive, expense negative, anything else as-is. */
internal fun txSignedAmount(tx: Finance_transaction): Long = when (tx.type) {
    "income" -> tx.amount
    "expense" -> -tx.amount
    else -> tx.amount
}
