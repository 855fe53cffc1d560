package org.dortador.project.db

import org.dortador.project.ui.TeddDates

/** Cadences des listes de dépenses récurrentes, en dates ISO `YYYY-MM-DD`. */
object DateMath {
    /** Code stocké dans `expense_list.recurrence` et son libellé. */
    val FREQUENCIES: List<Pair<String, String>> = listOf(
        "daily" to "Quotidienne",
        "weekly" to "Hebdomadaire",
        "monthly" to "Mensuelle",
        "yearly" to "Annuelle",
    )

    /** Une période après [iso] ; [iso] tel quel pour une cadence inconnue ou une date illisible. */
    fun step(iso: String, recurrence: String): String {
        val days = TeddDates.daysFromIso(iso) ?: return iso
        return when (recurrence) {
            "daily" -> TeddDates.isoFromDays(days + 1)
            "weekly" -> TeddDates.isoFromDays(days + 7)
            "monthly" -> nextOccurrence(TaskRecurrence.Monthly, iso) ?: iso
            "yearly" -> {
                val y = iso.substring(0, 4).toInt() + 1
                val m = iso.substring(5, 7).toInt()
                val d = iso.substring(8, 10).toInt().coerceAtMost(TeddDates.daysInMonth(y, m))
                TeddDates.isoFromDays(TeddDates.daysFromCivil(y, m, d))
            }
            else -> iso
        }
    }

    /** La première échéance strictement après [todayIso], en avançant depuis [nextIso]. */
    fun nextAfter(nextIso: String, todayIso: String, recurrence: String): String {
        var current = nextIso
        while (current <= todayIso) {
            val next = step(current, recurrence)
            if (next == current) return TeddDates.addDays(todayIso, 1)
            current = next
        }
        return current
    }
}

/** Intervalles de révision des cartes mémoire. */
object Leitner {
    /** « demain », « dans 3 jours », « dans 2 semaines »… */
    fun label(days: Int): String = when {
        days <= 0 -> "aujourd'hui"
        days == 1 -> "demain"
        days < 14 -> "dans $days jours"
        days < 60 -> "dans ${days / 7} semaines"
        else -> "dans ${days / 30} mois"
    }
}
