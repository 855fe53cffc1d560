/*
 * Stores and streams craving observations through SQLDelight queries on TeddDatabase, running
 * every write on Dispatchers.Default. record and validate each insert a row with a fresh "crav" id
 * and one timestamp for both created_at and updated_at. They differ only in the outcome string and
 * which columns they fill. softDelete marks an existing row by id, and observeAll re-emits the
 * selectAll list whenever the table changes.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Craving_observation
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/** Craving observations; each one records whether the craving was crossed or yielded to. */
class CravingRepository(private val db: TeddDatabase) {

    /**
     * Each change to the table re-runs selectAll and maps the rows to a list on
     * Dispatchers.Default.
     */
    fun observeAll(): Flow<List<Craving_observation>> =
        db.cravingObservationQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    suspend fun record(
        trigger: String,
        thought: String,
        emotions: List<String>,
        intensity: Int,
        crossed: Boolean,
        dayIso: String = TODAY_ISO,
    ): String = withContext(Dispatchers.Default) {
        val id = newId("crav")
        val now = nowMillis()
        // Parameters land in differently named columns: the trigger goes into habit, the thought
        // into sensations, and the emotions into zones as one comma-joined string, so an empty
        // list stores an empty string. Intensity is clamped to 0..10, so 14 is stored as 10 and -3
        // as 0.
        db.cravingObservationQueries.insert(
            id = id,
            habit = trigger.trim(),
            date = dayIso,
            sensations = thought.trim(),
            zones = emotions.joinToString(","),
            intensity = intensity.coerceIn(0, 10).toLong(),
            outcome = if (crossed) "crossed" else "yielded",
            created_at = now,
            updated_at = now,
        )
        id
    }

    suspend fun softDelete(id: String) {
        withContext(Dispatchers.Default) {
            val now = nowMillis()
            db.cravingObservationQueries.softDelete(now, now, id)
        }
    }

    /**
     * Stores an entry with outcome "validated" and no thought, emotions or intensity, so it is kept
     * apart from the crossed/yielded observations.
     */
    suspend fun validate(note: String, dayIso: String = TODAY_ISO): String = withContext(Dispatchers.Default) {
        val id = newId("crav")
        val now = nowMillis()
        db.cravingObservationQueries.insert(
            id = id,
            habit = note.trim(),
            date = dayIso,
            sensations = "",
            zones = "",
            intensity = 0,
            outcome = "validated",
            created_at = now,
            updated_at = now,
        )
        id
    }
}
