/*
 * Wraps the generated skill queries so callers can create, edit, pin and soft-delete skills and
 * link projects, objectives and focus sessions to a skill. Each suspend write runs its query on
 * Dispatchers.IO and stamps updated_at with nowMillis(). observeAll instead returns a Flow that
 * re-runs selectAll on IO when the query is notified of a change. The only state held is the
 * database handle.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class SkillRepository(private val db: TeddDatabase) {

    /** Inserts a new skill and returns its id. */
    suspend fun create(
        name: String,
        color: String = "#22508A",
        icon: String = "book",
        intention: String? = null,
        targetHours: Long = 1000L,
        tags: String? = null,
        orderIndex: Long = 0,
        id: String = newId("sk"),
    ): String = withContext(Dispatchers.IO) {
        // The time is read once, so the new row's created_at and updated_at are equal.
        val now = nowMillis()
        // The name is trimmed, and blank intention or tags become null. A new skill starts
        // unpinned and unarchived, both stored as 0.
        db.skillQueries.insert(
            id = id,
            name = name.trim(),
            color = color,
            icon = icon,
            intention = intention?.takeIf { it.isNotBlank() },
            target_hours = targetHours,
            tags = tags?.takeIf { it.isNotBlank() },
            pinned = 0L,
            archived = 0L,
            order_index = orderIndex,
            created_at = now,
            updated_at = now,
        )
        // Returns the caller's id if one was given, otherwise the one newId("sk") generated.
        id
    }

    /**
     * Each emission is the complete current list, not just the changed rows.
     */
    fun observeAll() =
        db.skillQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    suspend fun update(
        id: String,
        name: String,
        color: String,
        icon: String,
        intention: String?,
        targetHours: Long,
        tags: String?,
        pinned: Boolean,
        archived: Boolean,
        orderIndex: Long,
    ) = withContext(Dispatchers.IO) {
        // Overwrites every editable column, so callers must pass current values for fields they
        // keep. Pin and archive flags are stored as 1 or 0.
        db.skillQueries.update(
            name = name.trim(),
            color = color,
            icon = icon,
            intention = intention?.takeIf { it.isNotBlank() },
            target_hours = targetHours,
            tags = tags?.takeIf { it.isNotBlank() },
            pinned = if (pinned) 1L else 0L,
            archived = if (archived) 1L else 0L,
            order_index = orderIndex,
            updated_at = nowMillis(),
            id = id,
        )
        // Unit makes the function return Unit rather than the query's result; the methods below do
        // the same.
        Unit
    }

    suspend fun setPinned(id: String, isPinned: Boolean) = withContext(Dispatchers.IO) {
        db.skillQueries.setPinned(if (isPinned) 1L else 0L, nowMillis(), id)
        Unit
    }

    /**
     * The row is kept: deleted_at and updated_at are both set to the same moment.
     */
    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.skillQueries.softDelete(deleted_at = now, updated_at = now, id = id)
        Unit
    }

    /**
     * skillId may be null and is passed unchanged to updateSkill, along with the current time.
     */
    suspend fun tagProject(projectId: String, skillId: String?) = withContext(Dispatchers.IO) {
        db.projectQueries.updateSkill(skillId, nowMillis(), projectId)
        Unit
    }

    /**
     * Same pattern as tagProject, applied to an objective.
     */
    suspend fun tagObjective(objectiveId: String, skillId: String?) = withContext(Dispatchers.IO) {
        db.objectiveQueries.updateSkill(skillId, nowMillis(), objectiveId)
        Unit
    }

    /**
     * Same pattern again, applied to a focus session.
     */
    suspend fun tagFocusSession(focusSessionId: String, skillId: String?) = withContext(Dispatchers.IO) {
        db.focusSessionQueries.updateSkill(skillId, nowMillis(), focusSessionId)
        Unit
    }
}
