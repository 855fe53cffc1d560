package org.dortador.project.db

import com.valriza.db.Task
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dortador.project.db.repo.ObjectiveProgressHistoryRepository

/**
 * Cascade progress engine.
 *
 *   Task.status (done / pending / skipped)
 *     → Milestone.progress = round(done tasks * 100 / all tasks)
 *       → Objective.progress = round(AVG(milestone.progress))
 *
 * Every change of an Objective's progress is appended to its progress history.
 */
class ProgressService(
    private val db: TeddDatabase,
    private val history: ObjectiveProgressHistoryRepository,
) {
    suspend fun onTaskCreated(milestoneId: String) {
        recalcMilestone(milestoneId)
    }

    suspend fun onTaskDeleted(milestoneId: String) {
        recalcMilestone(milestoneId)
    }

    suspend fun onTaskMoved(oldMilestoneId: String?, newMilestoneId: String?) {
        oldMilestoneId?.let { recalcMilestone(it) }
        // Skips a second recalculation when the task stays in the same milestone. A null id means
        // no milestone side to refresh.
        if (newMilestoneId != null && newMilestoneId != oldMilestoneId) recalcMilestone(newMilestoneId)
    }

    suspend fun onMilestoneChanged(objectiveId: String) {
        recalcObjective(objectiveId)
    }

    /** Recomputes a Milestone from its tasks' done count, then cascades to its Objective. */
    suspend fun recalcMilestone(milestoneId: String): Long = withContext(Dispatchers.IO) {
        val counts = db.taskQueries
            .countByParent(ParentKind.Milestone.raw, milestoneId).executeAsOne()
        // done can be null when no task rows match; it is treated as 0.
        val done = counts.done ?: 0L
        // A milestone with no tasks counts as 0 rather than dividing by zero. Adding 0.5 before
        // truncating rounds half up: 2 of 3 done gives 66.67 + 0.5, which truncates to 67.
        val progress = if (counts.total != 0L) {
            (done * 100.0 / counts.total + 0.5).toLong().coerceIn(0L, 100L)
        } else {
            0L
        }
        val now = nowMillis()
        // This write must come before recalcObjective, because the objective averages the stored
        // milestone values.
        db.milestoneQueries.updateProgress(progress, now, milestoneId)
        db.milestoneQueries.selectById(milestoneId).executeAsOneOrNull()
            ?.let { recalcObjective(it.objective_id) }
        progress
    }

    /**
     * Recalcs the whole Objective as the rounded average of its Milestones' progress
     * and records a history row when the value changed.
     */
    suspend fun recalcObjective(objectiveId: String): Long = withContext(Dispatchers.IO) {
        val milestones = db.milestoneQueries.selectByObjective(objectiveId).executeAsList()
        // An objective without milestones is 0. Otherwise the average is rounded half up: 50, 67
        // and 100 give 72.33, which becomes 72.
        val progress = if (milestones.isEmpty()) {
            0L
        } else {
            (milestones.sumOf { it.progress }.toDouble() / milestones.size + 0.5)
                .toLong()
                .coerceIn(0L, 100L)
        }
        // Read before updating so a history row is written only when the value changes.
        val before = db.objectiveQueries.selectById(objectiveId).executeAsOneOrNull()?.progress
        val now = nowMillis()
        db.objectiveQueries.updateProgress(progress, now, objectiveId)
        if (before != progress) {
            history.append(objectiveId, progress, now)
        }
        progress
    }

    /** Sets a Task's status and cascades the change upward. */
    suspend fun setTaskStatus(task: Task, status: String) {
        withContext(Dispatchers.IO) {
            val now = nowMillis()
            // Any other status returns before any write or cascade.
            when (status) {
                "done" -> db.taskQueries.markDone(now, now, task.id)
                "skipped" -> db.taskQueries.markSkipped(now, task.id)
                "pending" -> db.taskQueries.markPending(now, task.id)
                else -> return@withContext // other statuses are ignored here
            }
            if (task.parent_kind == ParentKind.Milestone.raw && task.parent_id != null) {
                recalcMilestone(task.parent_id!!)
            }
            notifyLeafIfChanged(db, task)
        }
    }

    /**
     * Task checkbox toggle. Done toggles to Pending and back. On the done-transition
     * [RecurrenceScheduler.onCompleted] is called as well.
     */
    suspend fun toggleTask(task: Task) {
        withContext(Dispatchers.IO) {
            val now = nowMillis()
            // The passed task's status sets the direction; it is not re-read from the database.
            if (task.status == "done") {
                db.taskQueries.markPending(now, task.id)
            } else {
                db.taskQueries.markDone(now, now, task.id)
                // Runs only on the transition to done, after markDone.
                RecurrenceScheduler.onCompleted(db, task.id)
            }
            if (task.parent_kind == ParentKind.Milestone.raw && task.parent_id != null) {
                recalcMilestone(task.parent_id!!)
            }
            notifyLeafIfChanged(db, task)
        }
    }

    /**
     * "Bump Objective to 100%": status and progress move together —
     * `status="done"` AND `progress=100`. A history row is appended when the
     * progress changed, so the chart records the jump.
     */
    suspend fun markObjectiveDone(objectiveId: String) {
        withContext(Dispatchers.IO) {
            val obj = db.objectiveQueries.selectById(objectiveId).executeAsOneOrNull() ?: return@withContext
            val now = nowMillis()
            // Every other column is written back from obj unchanged.
            db.objectiveQueries.update(
                obj.category_id,
                obj.title,
                obj.description,
                obj.motivation,
                obj.deadline,
                obj.year,
                "done",  // status
                100L,    // progress
                now,
                objectiveId,
            )
            // Already at 100 means no change, so no history row.
            if (obj.progress != 100L) {
                history.append(objectiveId, 100L, now)
            }
        }
    }
}
