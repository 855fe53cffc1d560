package org.dortador.project.db

import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dortador.project.ui.TeddDates

/**
 * Applique l’« occurrence automatique » aux tâches dont `tasks.recurrence != 'none'`.
 *
 * Seule `tasks.due_date` avance vers la prochaine échéance ; la ligne n’est pas dupliquée.
 *
 * * À [catchUp] : si l’échéance sauvegardée reste avant aujourd’hui, on avance d’une
 *   ou plusieurs occurrences jusqu’à atteindre *aujourd’hui*.
 * * À [onCompleted] : l’échéance avance d’une période depuis la plus tardive entre
 *   l’échéance courante et aujourd’hui, et la tâche repasse en `pending`.
 */
object RecurrenceScheduler {

    /**
     * Remet les tâches récurrentes en retard à leur prochaine occurrence, sans
     * dupliquer la ligne ; une tâche faite est réactivée en `pending`.
     */
    suspend fun catchUp(database: TeddDatabase, todayIso: String = TODAY_ISO) {
        withContext(Dispatchers.IO) {
            val now = nowMillis()
            val recurrentes = database.taskQueries.selectAll()
                .executeAsList()
                .filter { task ->
                    task.is_deleted == 0L &&
                        !task.recurrence.isNullOrBlank() &&
                        task.recurrence != TaskRecurrence.None.key
                }

            for (task in recurrentes) {
                val rule = TaskRecurrence.of(task.recurrence)
                // catchUpOccurrence gives null only for None or an unreadable todayIso. A missing
                // or invalid due date comes back as todayIso, so an undated recurring task gets
                // today's date.
                val nextDue = catchUpOccurrence(rule, task.due_date, todayIso) ?: continue
                // Only the text status is checked here. A task finished solely through a terminal
                // status_id is not reset to pending.
                val wasDone = task.status == "done"
                // Déjà à la bonne échéance et pas à remettre en pending → rien à faire.
                if (nextDue == task.due_date && !wasDone) continue
                // Both writes share one `now` taken before the loop, so every row touched in this
                // pass gets the same timestamp.
                database.taskQueries.updateDue(nextDue, now, task.id)
                if (wasDone) {
                    database.taskQueries.markPending(now, task.id)
                }
            }
        }
    }

    /**
     * Décale l’échéance vers la prochaine occurrence selon la récurrence
     * (et réactive la tâche en `pending`).
     *
     * @param todayIso date ISO d’« aujourd’hui » (défaut : [TODAY_ISO]).
     * @return `true` si une occurrence suivante a été appliquée.
     */
    suspend fun onCompleted(
        database: TeddDatabase,
        taskId: String,
        todayIso: String = TODAY_ISO,
    ): Boolean = withContext(Dispatchers.IO) {
        val task = database.taskQueries.selectById(taskId).executeAsOneOrNull() ?: return@withContext false
        val rule = TaskRecurrence.of(task.recurrence)
        if (rule == TaskRecurrence.None) return@withContext false

        // An absent or invalid due date counts as today.
        val dueFrom = task.due_date?.takeIf(TeddDates::isValidIso) ?: todayIso
        // Fixed-width yyyy-MM-dd strings compare in date order. A weekly task five days overdue
        // therefore moves to today + 7, not due + 7.
        val fromDue = if (dueFrom >= todayIso) dueFrom else todayIso
        // An unparsable fromDue leaves the row untouched and returns false.
        val nextDue = nextOccurrence(rule, fromDue) ?: return@withContext false
        val now = nowMillis()
        database.taskQueries.updateDue(nextDue, now, taskId)
        database.taskQueries.markPending(now, taskId)
        true
    }
}
