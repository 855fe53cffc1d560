package org.dortador.project.db

import org.dortador.project.ui.TeddDates

/**
 * Périodicité d’une tâche (stockée en colonne `tasks.recurrence`, clé courte).
 *
 * [RecurrenceScheduler] décale `due_date` vers la prochaine occurrence ;
 * la ligne ne se duplique pas.
 */
enum class TaskRecurrence(val key: String, val labelFr: String) {
    None("none", "Aucune"),
    Daily("daily", "Tous les jours"),
    Weekdays("weekdays", "Jours ouvrés"),
    Weekly("weekly", "Toutes les semaines"),
    Monthly("monthly", "Tous les mois");

    companion object {
        /**
         * A null or unknown key falls back to None, which turns recurrence off instead of
         * throwing.
         */
        fun of(key: String?): TaskRecurrence =
            entries.find { it.key == key } ?: None
    }
}

/**
 * Première échéance ≥ [todayIso] en partant de [dueIso], avancée d’occurrence
 * en occurrence (800 au plus). Sans échéance valide, renvoie [todayIso].
 */
fun catchUpOccurrence(recurrence: TaskRecurrence, dueIso: String?, todayIso: String = TODAY_ISO): String? {
    if (recurrence == TaskRecurrence.None) return null
    val todayDays = TeddDates.daysFromIso(todayIso) ?: return null
    // With no valid due date there is nothing to step from, so today is returned as is.
    var current = dueIso?.takeIf(TeddDates::isValidIso) ?: return todayIso
    var iterations = 0
    while (true) {
        // A date that cannot be parsed is treated as today, which ends the loop on this value.
        val days = TeddDates.daysFromIso(current) ?: todayDays
        // The 800-step cap bounds the loop. A daily task 1000 days overdue stops 200 days short of
        // today.
        if (days >= todayDays || iterations >= 800) return current
        val next = nextOccurrence(recurrence, current) ?: break
        iterations++
        current = next
    }
    return current
}

/** Une période après [fromIso] (toujours strictement dans le futur). */
fun nextOccurrence(recurrence: TaskRecurrence, fromIso: String): String? {
    val start = TeddDates.daysFromIso(fromIso) ?: return null
    return when (recurrence) {
        TaskRecurrence.None -> null
        TaskRecurrence.Daily -> TeddDates.isoFromDays(start + 1)
        TaskRecurrence.Weekdays -> {
            var d = start + 1
            // Values 5 and 6 are the weekend days, with Monday as 0. Starting from a Friday,
            // Saturday and Sunday are skipped and the result is start + 3.
            while (TeddDates.weekdayMondayZero(d) >= 5) d++
            TeddDates.isoFromDays(d)
        }
        TaskRecurrence.Weekly -> TeddDates.isoFromDays(start + 7)
        TaskRecurrence.Monthly -> {
            // This reads fixed yyyy-MM-dd positions, so it relies on that exact layout of fromIso.
            val year = fromIso.substring(0, 4).toInt()
            val month = fromIso.substring(5, 7).toInt()
            val day = fromIso.substring(8, 10).toInt()
            var ny = year
            var nm = month + 1
            // December rolls over to January of the next year.
            if (nm == 13) {
                nm = 1
                ny++
            }
            // The day is clamped to the target month's length. Day 31 becomes 30 in a 30-day
            // month, and the next step then starts from 30.
            val nd = day.coerceAtMost(TeddDates.daysInMonth(ny, nm))
            "${ny.toString().padStart(4, '0')}-${nm.toString().padStart(2, '0')}-${nd.toString().padStart(2, '0')}"
        }
    }
}
