package org.dortador.project.ui.finance

import androidx.compose.ui.graphics.Color
import com.valriza.db.Finance_transaction

// --- account colors ---
// Couleur du compte saisie sous forme #RRGGBB, rendue opaque.
internal fun parseFinHex(hex: String): Color {
    val h = hex.trimStart('#')
    // Non-hex input throws NumberFormatException; the OR forces alpha to FF, so "#1E88E5" becomes
    // 0xFF1E88E5.
    val v = h.toLong(16)
    return Color(0xFF000000L or v)
}

// --- helpers ---
// TODAY_ISO fourni par le module db.
internal val TODAY_ISO: String get() = org.dortador.project.db.TODAY_ISO

/** ISO date -> libellé de jour relatif à TODAY_ISO. */
internal fun dayLabel(iso: String): String = dayLabelFromIso(iso, TODAY_ISO)

/** ISO date -> "20 avr 26". */
internal fun dateLabel(iso: String): String {
    if (iso.length < 10) return iso
    // Leading zero is dropped ("05" becomes "5"); "00" would trim to empty, so it falls back to
    // "0".
    val day = iso.substring(8, 10).trimStart('0').ifEmpty { "0" }
    val monthNum = iso.substring(5, 7).toIntOrNull() ?: return iso
    val mois = listOf(
        "jan", "fév", "mar", "avr", "mai", "juin",
        "juil", "aoû", "sep", "oct", "nov", "déc",
    )
    val moisStr = mois.getOrNull(monthNum - 1) ?: "?"
    // Two-digit year, so "2026-04-20" gives "20 avr 26"; a month outside 1..12 shows "?".
    val ann = iso.substring(2, 4)
    return "$day $moisStr $ann"
}

/**
 * ISO dates of the current month. On reprend l'année/mois de TODAY_ISO et on
 * borne au 1er/31.
 */
internal val MONTH_START: String get() = TODAY_ISO.substring(0, 8) + "01"
/**
 * Always day 31 whatever the month, e.g. "2026-02-31": a string bound, not a real date.
 */
internal val MONTH_END: String get() = TODAY_ISO.substring(0, 8) + "31"

/**
 * Borne [from, to] d'une période relative à `today`. null = pas de filtre (All).
 */
internal fun periodBounds(period: TxPeriod, today: String): Pair<String, String>? {
    return when (period) {
        TxPeriod.All -> null
        TxPeriod.Today -> today to today
        // Six days back plus today makes seven days.
        TxPeriod.Last7 -> isoMinusDays(today, 6) to today
        TxPeriod.Last30 -> isoMinusDays(today, 29) to today
        else -> {
            val year = today.substring(0, 4).toIntOrNull() ?: return null
            val monthNum = today.substring(5, 7).toIntOrNull() ?: return null
            // Every period not matched above is treated as the previous month; January wraps, so
            // 2026-01-15 gives 2025-12-01 to 2025-12-31.
            val (y, m) = if (period == TxPeriod.ThisMonth) year to monthNum
            else if (monthNum == 1) (year - 1) to 12 else year to (monthNum - 1)
            val mm = m.toString().padStart(2, '0')
            "$y-$mm-01" to "$y-$mm-31"
        }
    }
}

/**
 * Montant signé d'une transaction du point de vue d'un compte : revenu +,
 * dépense -, transfert - si le compte est la source (account_id), + sinon.
 */
internal fun txSignedAmountFor(tx: Finance_transaction, accountId: String?): Long = when {
    tx.type == "expense" -> -tx.amount
    tx.type == "transfer" && tx.account_id == accountId -> -tx.amount
    else -> tx.amount // income + transfer entrant / propre
}
