/*
 * Reads and writes objective_reflection rows through a SqlDriver; each row is a text tied to an
 * objective and an attempt number. All reads share COLUMNS and mapRow. ByKeyQuery runs both
 * single-key lookups by binding one string: objective_id for selectByObjective and id for
 * selectByIdAnyState. Writes notify listeners on objective_reflection, and softDelete, restore and
 * markSynced follow the same tombstone and dirty-row rules as FinanceAccountQueries.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Queries on the `objective_reflection` table, defined in `ObjectiveReflection.sq`.
 */
public class ObjectiveReflectionQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Ten reads by position. missed_deadline, deleted_at and synced_at (indexes 4, 8 and 9) may be
   * null.
   */
  private fun mapRow(cursor: SqlCursor): Objective_reflection = Objective_reflection(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getLong(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4),
    cursor.getLong(5)!!,
    cursor.getLong(6)!!,
    cursor.getLong(7)!!,
    cursor.getLong(8),
    cursor.getLong(9)
  )

  /**
   * Groups live reflections by objective and orders each group by attempt.
   */
  public fun selectAll(): Query<Objective_reflection> = Query(884_201_001,
      arrayOf("objective_reflection"), driver, "ObjectiveReflection.sq", "selectAll",
      "SELECT $COLUMNS FROM objective_reflection WHERE is_deleted = 0 ORDER BY objective_id, attempt",
      ::mapRow)

  public fun selectDirty(): Query<Objective_reflection> = Query(884_201_002,
      arrayOf("objective_reflection"), driver, "ObjectiveReflection.sq", "selectDirty",
      "SELECT $COLUMNS FROM objective_reflection WHERE synced_at IS NULL OR synced_at < updated_at",
      ::mapRow)

  /**
   * Can return several rows for one objective. The SQL does not keep attempt numbers unique within
   * an objective.
   */
  public fun selectByObjective(objective_id: String): Query<Objective_reflection> =
      ByKeyQuery(884_201_003, objective_id,
      "SELECT $COLUMNS FROM objective_reflection WHERE objective_id = ? AND is_deleted = 0 ORDER BY attempt",
      ::mapRow)

  /**
   * No is_deleted filter: tombstones are returned too.
   */
  public fun selectByIdAnyState(id: String): Query<Objective_reflection> = ByKeyQuery(884_201_004,
      id, "SELECT $COLUMNS FROM objective_reflection WHERE id = ?", ::mapRow)

  /**
   * attempt is always bound, so the table default for it is not used by this insert. The sync
   * columns take 0, NULL and NULL, so the row starts out dirty.
   */
  public fun insert(
    id: String,
    objective_id: String,
    attempt: Long,
    text: String,
    missed_deadline: String?,
    created_at: Long,
    updated_at: Long,
  ) {
    driver.execute(884_201_005, """
        |INSERT INTO objective_reflection(id, objective_id, attempt, text, missed_deadline, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, id)
          bindString(1, objective_id)
          bindLong(2, attempt)
          bindString(3, text)
          bindString(4, missed_deadline)
          bindLong(5, created_at)
          bindLong(6, updated_at)
        }
    notifyQueries(884_201_005) { emit ->
      emit("objective_reflection")
    }
  }

  public fun update(
    objective_id: String,
    attempt: Long,
    text: String,
    missed_deadline: String?,
    updated_at: Long,
    id: String,
  ) {
    // objective_id is in the SET list, so an update can move a reflection to a different
    // objective.
    driver.execute(884_201_006,
        """UPDATE objective_reflection SET objective_id = ?, attempt = ?, text = ?, missed_deadline = ?, updated_at = ? WHERE id = ?""", 6) {
          bindString(0, objective_id)
          bindLong(1, attempt)
          bindString(2, text)
          bindString(3, missed_deadline)
          bindLong(4, updated_at)
          bindString(5, id)
        }
    notifyQueries(884_201_006) { emit ->
      emit("objective_reflection")
    }
  }

  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(884_201_007,
        """UPDATE objective_reflection SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(884_201_007) { emit ->
      emit("objective_reflection")
    }
  }

  public fun restore(updated_at: Long, id: String) {
    driver.execute(884_201_008,
        """UPDATE objective_reflection SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(884_201_008) { emit ->
      emit("objective_reflection")
    }
  }

  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // Example: a snapshot uploaded with updated_at 300 while the row has since reached 310 gets no
    // stamp, so the row stays dirty.
    driver.execute(884_201_009,
        """UPDATE objective_reflection SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(884_201_009) { emit ->
      emit("objective_reflection")
    }
  }

  /**
   * The key is bound at index 0 of whichever SQL is passed in, so each SQL given here must filter
   * on exactly one placeholder. toString reports selectByKey for both uses.
   */
  private inner class ByKeyQuery<out T : Any>(
    private val identifier: Int,
    public val key: String,
    private val sql: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("objective_reflection", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("objective_reflection", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, sql, mapper, 1) {
      bindString(0, key)
    }

    override fun toString(): String = "ObjectiveReflection.sq:selectByKey"
  }

  private companion object {
    const val COLUMNS: String = "objective_reflection.id, objective_reflection.objective_id, objective_reflection.attempt, objective_reflection.text, objective_reflection.missed_deadline, objective_reflection.created_at, objective_reflection.updated_at, objective_reflection.is_deleted, objective_reflection.deleted_at, objective_reflection.synced_at"
  }
}
