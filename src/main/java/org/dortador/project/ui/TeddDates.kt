package org.dortador.project.ui

import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.civilFromDays

/**
 * Dates civiles en ISO 8601 (`YYYY-MM-DD`), manipulées comme ordinaux de
 * jours (1970-01-01 = 0), avec les libellés français pour l'affichage.
 */
object TeddDates {
    fun formatRelative(iso: String?, today: String = TODAY_ISO): String? {
        val d = daysFromIso(iso) ?: return null
        // An unreadable today still yields an absolute date rather than null.
        val t = daysFromIso(today) ?: return formatShort(iso)
        val diff = d - t
        return when {
            diff == 0 -> "aujourd'hui"
            diff == 1 -> "demain"
            diff == -1 -> "hier"
            // Only the ±6-day window gets a relative label. With today 2026-07-10, 2026-07-13
            // gives "dans 3 j", and 2026-07-17 falls back to formatShort.
            diff in 2..6 -> "dans $diff j"
            diff in -6..-2 -> "il y a ${-diff} j"
            else -> formatShort(iso)
        }
    }

    fun formatShort(iso: String?, withYear: Boolean = false): String? {
        // An unreadable date is returned unchanged, while a blank one becomes null.
        val d = daysFromIso(iso) ?: return iso?.takeIf { it.isNotBlank() }
        val (year, month, day) = civilFromDays(d)
        val datePart = "${WEEKDAYS_SHORT_FR[weekdayMondayZero(d)]} $day ${MONTHS_SHORT_FR[month - 1]}"
        return if (withYear) "$datePart $year" else datePart
    }

    /** Le dernier jour du mois de `iso`. */
    fun endOfMonth(iso: String): String {
        // This throws if the year or month isn't numeric. The day needs no padding because
        // daysInMonth is at least 28.
        val y = iso.substring(0, 4).toInt()
        val m = iso.substring(5, 7).toInt()
        return "${y.to4Z()}-${m.to2Z()}-${daysInMonth(y, m)}"
    }

    /** Idem à l'année : le 31 décembre de l'année de `iso`. */
    fun endOfYear(iso: String): String = "${iso.substring(0, 4)}-12-31"

    fun isValidIso(iso: String?): Boolean = daysFromIso(iso) != null

    /** L'ISO `YYYY-MM-DD` d'un ordinal `daysFromCivil`. Inverse de `daysFromIso`. */
    fun isoFromDays(days: Int): String {
        val (y, m, d) = civilFromDays(days)
        return "${y.to4Z()}-${m.to2Z()}-${d.to2Z()}"
    }

    /** Ajoute `n` jours (négatif = recule) ; l'iso d'origine si illisible. */
    fun addDays(iso: String, n: Int): String =
        daysFromIso(iso)?.let { isoFromDays(it + n) } ?: iso

    /** Grille d'un mois : `yyyy` + `month` (1..12) en 6 lignes de 7, lundi
     *  en tête. Les cases hors du mois, avant le 1er et après le dernier
     *  jour, valent `null`. */
    fun monthGrid(yyyy: Int, month: Int): List<String?> {
        val firstDays = daysFromCivil(yyyy, month, 1)
        val lead = weekdayMondayZero(firstDays)
        val count = daysInMonth(yyyy, month)
        return buildList {
            // 42 cells always suffice. The worst case is 6 leading blanks plus 31 days, which is
            // 37.
            repeat(lead) { add(null) }
            for (day in 1..count) add(isoFromDays(firstDays + (day - 1)))
            while (size < 42) add(null)
        }
    }

    /** Le titre d'un mois : « juillet 2026 ». */
    fun monthTitle(yyyy: Int, month: Int): String =
        "${MONTHS_LONG_FR[month - 1]} $yyyy"

    /** En-tête de colonnes de la grille : l'initiale de chaque jour, lundi en tête. */
    val weekdayInitials: List<String> get() = WEEKDAY_INITIALS_FR

    val todayIso: String get() = TODAY_ISO

    /** Nombre de jours du mois `m` (1..12) de l'année `y`, années bissextiles comprises. */
    fun daysInMonth(y: Int, m: Int): Int = when (m) {
        1, 3, 5, 7, 8, 10, 12 -> 31
        4, 6, 9, 11 -> 30
        else -> if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) 29 else 28
    }

    /** Jour de la semaine d'un ordinal, lundi = 0 (le 1970-01-01 était un jeudi). */
    fun weekdayMondayZero(days: Int): Int = ((days % 7 + 7) % 7 + 3) % 7

    /** L'ordinal (1970-01-01 = 0) d'une date civile : inverse de `civilFromDays`. */
    fun daysFromCivil(y: Int, m: Int, d: Int): Int {
        // January and February count as months 10 and 11 of the previous year, so the leap day
        // falls at the end of the computed year.
        val yy = if (m <= 2) y - 1 else y
        // This is floor division for negative years. With yy = -1 the era is -1, not 0.
        val era = (if (yy >= 0) yy else yy - 399) / 400
        val yoe = yy - era * 400
        val doy = (153 * (if (m > 2) m - 3 else m + 9) + 2) / 5 + d - 1
        val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
        // Worked example for 1970-01-01: yy=1969, era=4, yoe=369, doy=306, doe=135080. 4·146097 +
        // 135080 = 719468, minus 719468 gives 0.
        return era * 146097 + doe - 719468
    }

    /** Ordinal day count (1970-01-01 = 0) for a strict `YYYY-MM-DD`, else null. */
    fun daysFromIso(iso: String?): Int? {
        // Only the digit positions are read. The separators are not checked, and anything past the
        // tenth character is ignored, so "2026-07-10T08:00" reads as 2026-07-10.
        if (iso == null || iso.length < 10) return null
        val y = iso.substring(0, 4).toIntOrNull() ?: return null
        val m = iso.substring(5, 7).toIntOrNull() ?: return null
        val d = iso.substring(8, 10).toIntOrNull() ?: return null
        if (m !in 1..12 || d !in 1..daysInMonth(y, m)) return null
        return daysFromCivil(y, m, d)
    }

    private fun Int.to2Z(): String = toString().padStart(2, '0')
    private fun Int.to4Z(): String = toString().padStart(4, '0')

    private val WEEKDAYS_SHORT_FR = listOf(
        "lun.", "mar.", "mer.", "jeu.", "ven.", "sam.", "dim.",
    )

    private val WEEKDAY_INITIALS_FR = listOf(
        "L", "M", "M", "J", "V", "S", "D",
    )

    private val MONTHS_SHORT_FR = listOf(
        "janv.", "févr.", "mars", "avr.", "mai", "juin",
        "juil.", "août", "sept.", "oct.", "nov.", "déc.",
    )

    /** Les noms de mois longs (pour un sélecteur « mois » explicite). */
    val MONTHS_LONG_FR = listOf(
        "janvier", "février", "mars", "avril", "mai", "juin",
        "juillet", "août", "septembre", "octobre", "novembre", "décembre",
    )
}
