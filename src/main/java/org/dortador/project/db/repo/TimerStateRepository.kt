package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.TeddDatabase
import com.valriza.db.Timer_state
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.nowMillis

/** Identifiant fixe unique — un seul minuteur actif à la fois (pas de multi-timers). */
private const val TIMER_STATE_ID = "current"

/**
 * Repository typé pour `timer_state` — le singleton global du minuteur.
 */
class TimerStateRepository(private val database: TeddDatabase) {

    /** Insère la ligne unique si elle n'existe pas encore, sinon la met à jour. */
    private fun write(
        running: Boolean,
        startedAt: Long?,
        plannedMinutes: Int,
        itemId: String?,
        skillId: String?,
        pausedAt: Long?,
        pausedAccumMs: Long,
        device: String?,
    ) {
        // One timestamp is used for both created_at and updated_at, so a freshly inserted row has
        // them equal.
        val now = nowMillis()
        // Insert or update depends on whether the fixed-id row exists. Callers always pass every
        // field, so an update overwrites the whole row except created_at.
        val existing = database.timerStateQueries.selectCurrent().executeAsOneOrNull()
        if (existing == null) {
            database.timerStateQueries.insert(
                id = TIMER_STATE_ID,
                running = if (running) 1L else 0L,
                started_at = startedAt,
                planned_minutes = plannedMinutes.toLong(),
                item_id = itemId,
                skill_id = skillId,
                paused_at = pausedAt,
                paused_accum_ms = pausedAccumMs,
                device = device,
                created_at = now,
                updated_at = now,
            )
        } else {
            database.timerStateQueries.update(
                running = if (running) 1L else 0L,
                started_at = startedAt,
                planned_minutes = plannedMinutes.toLong(),
                item_id = itemId,
                skill_id = skillId,
                paused_at = pausedAt,
                paused_accum_ms = pausedAccumMs,
                device = device,
                updated_at = now,
                id = TIMER_STATE_ID,
            )
        }
    }

    /** Lecture one-shot de l'état courant (peut être null si jamais initialisé). */
    suspend fun current(): Timer_state? = withContext(Dispatchers.Default) {
        database.timerStateQueries.selectCurrent().executeAsOneOrNull()
    }

    /** Flow réactif — pour l'UI Compose, se met à jour à chaque changement DB. */
    fun observe(): Flow<Timer_state?> =
        database.timerStateQueries.selectCurrent().asFlow().mapToOneOrNull(Dispatchers.Default)

    /** Démarre un nouveau cycle (reset total). */
    suspend fun start(
        plannedMinutes: Int,
        itemId: String?,
        skillId: String?,
        device: String?,
    ) = withContext(Dispatchers.Default) {
        // A new cycle discards any earlier pause: paused_at is cleared and paused_accum_ms goes
        // back to 0, even if a timer was already running.
        write(
            running = true,
            startedAt = nowMillis(),
            plannedMinutes = plannedMinutes,
            itemId = itemId,
            skillId = skillId,
            pausedAt = null,
            pausedAccumMs = 0L,
            device = device,
        )
    }

    /** Met en pause (enregistre l'instant de la pause). */
    suspend fun pause() = withContext(Dispatchers.Default) {
        // Nothing happens when no row exists yet.
        val current = current() ?: return@withContext
        // A stopped or already paused timer is left unchanged, so a second pause cannot overwrite
        // the first paused_at. While paused, running stays true and a non-null paused_at marks the
        // pause.
        if (current.running == 0L || current.paused_at != null) return@withContext
        write(
            running = true,
            startedAt = current.started_at,
            plannedMinutes = current.planned_minutes.toInt(),
            itemId = current.item_id,
            skillId = current.skill_id,
            pausedAt = nowMillis(),
            pausedAccumMs = current.paused_accum_ms,
            device = current.device,
        )
    }

    /** Reprend depuis une pause (accumule le segment terminé dans paused_accum_ms). */
    suspend fun resume() = withContext(Dispatchers.Default) {
        val current = current() ?: return@withContext
        // Resume only acts on a paused timer; otherwise it is a no-op.
        val pausedAt = current.paused_at ?: return@withContext
        val now = nowMillis()
        // Clamped at 0 so a clock that moved backwards never reduces the total. Example: paused at
        // 10_000 and resumed at 70_000 adds 60_000 ms to paused_accum_ms.
        val extraPaused = (now - pausedAt).coerceAtLeast(0)
        write(
            running = true,
            startedAt = current.started_at,
            plannedMinutes = current.planned_minutes.toInt(),
            itemId = current.item_id,
            skillId = current.skill_id,
            pausedAt = null,
            pausedAccumMs = current.paused_accum_ms + extraPaused,
            device = current.device,
        )
    }

    /** Arrête le minuteur (running=false, paused_at=null, paused_accum_ms=0). */
    suspend fun stop() = withContext(Dispatchers.Default) {
        // With no row, this still creates a stopped row with 25 planned minutes and a null device.
        val current = current()
        write(
            running = false,
            startedAt = null,
            plannedMinutes = current?.planned_minutes?.toInt() ?: 25,
            itemId = null,
            skillId = null,
            pausedAt = null,
            pausedAccumMs = 0L,
            device = current?.device,
        )
    }

    /** Change la durée planifiée sans toucher au cycle en cours. */
    suspend fun setPlannedMinutes(plannedMinutes: Int) = withContext(Dispatchers.Default) {
        // With no row, this creates a stopped, unpaused row with the given minutes and a pause
        // total of 0.
        val current = current()
        write(
            running = current?.running == 1L,
            startedAt = current?.started_at,
            plannedMinutes = plannedMinutes,
            itemId = current?.item_id,
            skillId = current?.skill_id,
            pausedAt = current?.paused_at,
            pausedAccumMs = current?.paused_accum_ms ?: 0L,
            device = current?.device,
        )
    }
}
