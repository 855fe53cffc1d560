package org.dortador.project.db

import com.valriza.db.Pomodoro_session
import com.valriza.db.ProjectStatus
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dortador.project.db.repo.PomodoroItemRepository
import org.dortador.project.db.repo.PomodoroSessionRepository

/**
 * Service ajoutant des items à la session du jour depuis n'importe quelle source.
 * Crée la session si nécessaire et ré-ouvre une session 'done' sur ajout.
 */
class PomodoroService(
    private val db: TeddDatabase,
    private val sessions: PomodoroSessionRepository,
    private val items: PomodoroItemRepository,
    private val progress: ProgressService,
) {
    private suspend fun reopenIfDone(sessionId: String) {
        // A missing session is silently ignored.
        val current = db.pomodoroSessionQueries.selectById(sessionId).executeAsOneOrNull() ?: return
        if (current.status == "done") {
            sessions.reopen(sessionId)
        }
    }

    /**
     * Ajoute un item depuis une source ("exercise_task", "action", "project_task",
     * "exercise") à la session du jour.
     */
    suspend fun addFromSource(
        day: String,
        sourceType: String,
        sourceId: String,
        priority: Long = 4,
    ): String? {
        val session = sessions.getOrCreateToday(day)
        // The session is reopened before the insert, whether or not addFromSource returns an id.
        reopenIfDone(session.id)
        return items.addFromSource(session.id, sourceType, sourceId, priority)
    }

    suspend fun addQuick(
        userId: String,
        title: String,
        priority: Long = 4,
        minutes: Long? = null,
    ): String {
        val session = sessions.getOrCreateToday(userId)
        reopenIfDone(session.id)
        return items.addQuick(session.id, title, priority, minutes)
    }

    /**
     * Aligne le statut de l'action source sur l'état coché via [ProgressService] :
     * 'done' si [done], sinon 'pending'.
     */
    suspend fun updateTaskStatus(taskId: String, done: Boolean) {
        val task = db.taskQueries.selectById(taskId).executeAsOneOrNull() ?: return
        val target = if (done) "done" else "pending"
        // No write happens when the task already has the target status.
        if (task.status != target) progress.setTaskStatus(task, target)
    }

    /**
     * Déplace la tâche de projet vers la colonne voisine de son statut : la suivante si
     * [forward], sinon la précédente, en conservant son order_index. Sans effet si la
     * tâche n'a pas de statut ou s'il n'existe pas de colonne voisine.
     */
    fun moveTaskToAdjacentStatus(taskId: String, forward: Boolean) {
        val task = db.taskQueries.selectById(taskId).executeAsOneOrNull() ?: return
        // Tasks without a status_id have no column to move to.
        val currentStatusId = task.status_id ?: return
        val currentStatus = db.projectStatusQueries.selectById(currentStatusId)
            .executeAsOneOrNull() ?: return
        val statuses: List<ProjectStatus> =
            db.projectStatusQueries.selectByProject(currentStatus.project_id).executeAsList()
        // The neighbour is the first status after the current order_index, or the last one before
        // it, in the order selectByProject returns. Equal order_index values are never chosen.
        val target = if (forward) {
            statuses.firstOrNull { it.order_index > currentStatus.order_index }
        } else {
            statuses.lastOrNull { it.order_index < currentStatus.order_index }
        } ?: return
        // The task keeps its order_index inside the new column. Only its status and timestamp
        // change.
        db.taskQueries.updateProjectStatus(target.id, task.order_index, nowMillis(), task.id)
    }

    /**
     * Reprend les items actifs d'une session source dans la session du jour de
     * l'utilisateur. Retourne le nombre d'items ajoutés.
     */
    suspend fun cloneSession(userId: String, sourceSessionId: String): Int =
        withContext(Dispatchers.Default) {
            val session = sessions.getOrCreateToday(userId)
            // A 'done' session is reopened before cloning, even if no item ends up added.
            reopenIfDone(session.id)
            val sourceItems = db.pomodoroItemQueries.selectActiveItemsBySession(sourceSessionId).executeAsList()
            var count = 0
            for (item in sourceItems) {
                // Vérifier que la cible existe encore selon le type source.
                val exists = when (item.source_type) {
                    "exercise_task",
                    "quick" -> true // existence non vérifiée
                    "action", "project_task" ->
                        db.taskQueries.selectById(item.source_id).executeAsOneOrNull() != null
                    "exercise" -> true
                    else -> false
                }
                // Unknown source types are dropped. Actions and project tasks whose task row no
                // longer exists are also dropped.
                if (!exists) continue
                if (item.source_type == "quick") {
                    // Quick items without a custom_title get a default title.
                    items.addQuick(session.id, item.custom_title ?: "Tâche rapide", item.priority, item.estimated_minutes)
                    count++
                } else {
                    // A null id adds nothing to the returned count. Quick items are always
                    // counted.
                    val id = items.addFromSource(session.id, item.source_type, item.source_id, item.priority)
                    if (id != null) count++
                }
            }
            count
        }

    suspend fun openTodaySession(userId: String): Pomodoro_session =
        sessions.getOrCreateToday(userId)

    suspend fun setExtension(userId: String, dateEnd: String?) {
        val session = sessions.getOrCreateToday(userId)
        sessions.setDateEnd(session.id, dateEnd)
    }

    suspend fun terminateToday(userId: String) {
        val session = sessions.getOrCreateToday(userId)
        sessions.terminate(session.id)
    }

    suspend fun toggleItem(itemId: String): Boolean =
        withContext(Dispatchers.Default) {
            // An unknown item id returns false, the same as an unchecked item.
            val item = items.byId(itemId) ?: return@withContext false
            val nowDone = items.toggleCompletedRaw(itemId)
            // Propage l'état coché à la source : statut de l'action, ou colonne voisine
            // pour une tâche de projet.
            when (item.source_type) {
                "action" -> updateTaskStatus(item.source_id, nowDone)
                "project_task" -> moveTaskToAdjacentStatus(item.source_id, nowDone)
                // quick / exercise / exercise_task : rien à propager.
                else -> {}
            }
            nowDone
        }
}
