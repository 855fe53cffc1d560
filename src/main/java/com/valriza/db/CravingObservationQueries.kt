/*
 * Reads and writes craving observation rows in one SQLite table through a SqlDriver, with each
 * SELECT returned as a listenable Query and each write run as a statement followed by a
 * table-change notification. Every read comes in two forms: a generic one that hands the twelve
 * columns, in SELECT order, to a caller's mapper, and one that builds Craving_observation from
 * them. All writes except markSynced set updated_at from their arguments, and selectDirty compares
 * synced_at against it, so a row stays dirty until markSynced records a sync no older than its
 * last change. Soft-deleted rows stay in the table: the list queries hide them, but the id lookup
 * and the dirty scan still return them.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Inherits transaction support from TransacterImpl; every statement goes through the driver passed
 * up to it, and notifyQueries comes from that base.
 */
public class CravingObservationQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns 0 to 9 are read with !!, so a NULL in any of them throws before the mapper runs; only
   * deleted_at and synced_at reach the mapper as nullable. Listing craving_observation as the
   * table lets a later notifyQueries for that name re-run this query for its listeners.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    habit: String,
    date: String,
    sensations: String,
    zones: String,
    intensity: Long,
    outcome: String,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1_393_794_013, arrayOf("craving_observation"), driver, "CravingObservation.sq",
      "selectAll",
      "SELECT craving_observation.id, craving_observation.habit, craving_observation.date, craving_observation.sensations, craving_observation.zones, craving_observation.intensity, craving_observation.outcome, craving_observation.created_at, craving_observation.updated_at, craving_observation.is_deleted, craving_observation.deleted_at, craving_observation.synced_at FROM craving_observation WHERE is_deleted = 0 ORDER BY created_at DESC"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  /**
   * The default mapper passes each column straight into Craving_observation in the same order, so
   * that class's parameter order must match the SELECT.
   */
  public fun selectAll(): Query<Craving_observation> = selectAll { id, habit, date, sensations, zones, intensity, outcome, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Craving_observation(
      id,
      habit,
      date,
      sensations,
      zones,
      intensity,
      outcome,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Unlike selectAll, the SQL here lives in SelectByHabitQuery, which keeps the habit so that each
   * re-run binds the same value.
   */
  public fun <T : Any> selectByHabit(habit: String, mapper: (
    id: String,
    habit: String,
    date: String,
    sensations: String,
    zones: String,
    intensity: Long,
    outcome: String,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByHabitQuery(habit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  /**
   * The lambda names its second parameter habit_ because habit is already the function argument;
   * both hold the same value, since the SQL filters on it.
   */
  public fun selectByHabit(habit: String): Query<Craving_observation> = selectByHabit(habit) { id, habit_, date, sensations, zones, intensity, outcome, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Craving_observation(
      id,
      habit_,
      date,
      sensations,
      zones,
      intensity,
      outcome,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * There is no is_deleted filter, so a soft-deleted row is still found, and callers can read
   * is_deleted to tell the two states apart.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    habit: String,
    date: String,
    sensations: String,
    zones: String,
    intensity: Long,
    outcome: String,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdAnyStateQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  /**
   * The name id_ keeps the row's id from shadowing the id argument.
   */
  public fun selectByIdAnyState(id: String): Query<Craving_observation> = selectByIdAnyState(id) { id_, habit, date, sensations, zones, intensity, outcome, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Craving_observation(
      id_,
      habit,
      date,
      sensations,
      zones,
      intensity,
      outcome,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Rows never synced, or changed since their last sync.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    habit: String,
    date: String,
    sensations: String,
    zones: String,
    intensity: Long,
    outcome: String,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-591_059_186, arrayOf("craving_observation"), driver,
      "CravingObservation.sq", "selectDirty",
      "SELECT craving_observation.id, craving_observation.habit, craving_observation.date, craving_observation.sensations, craving_observation.zones, craving_observation.intensity, craving_observation.outcome, craving_observation.created_at, craving_observation.updated_at, craving_observation.is_deleted, craving_observation.deleted_at, craving_observation.synced_at FROM craving_observation WHERE synced_at IS NULL OR synced_at < updated_at"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  /**
   * Soft-deleted rows are included, so their deletions are reported for sync as well. For example,
   * a row with synced_at 100 and updated_at 150 is dirty, and once markSynced sets synced_at to
   * 200 it drops out. The SQL has no ORDER BY, so rows come back in no set order.
   */
  public fun selectDirty(): Query<Craving_observation> = selectDirty { id, habit, date, sensations, zones, intensity, outcome, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Craving_observation(
      id,
      habit,
      date,
      sensations,
      zones,
      intensity,
      outcome,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Writes nine columns; is_deleted, deleted_at and synced_at are left to the table's defaults.
   */
  public fun insert(
    id: String,
    habit: String,
    date: String,
    sensations: String,
    zones: String,
    intensity: Long,
    outcome: String,
    created_at: Long,
    updated_at: Long,
  ) {
    driver.execute(-455_053_087,
        """
        |INSERT INTO craving_observation(id, habit, date, sensations, zones, intensity, outcome, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          bindString(0, id)
          bindString(1, habit)
          bindString(2, date)
          bindString(3, sensations)
          bindString(4, zones)
          bindLong(5, intensity)
          bindString(6, outcome)
          bindLong(7, created_at)
          bindLong(8, updated_at)
        }
    // Every write here emits only craving_observation, so all live queries on the table are told,
    // whatever habit or id the write touched.
    notifyQueries(-455_053_087) { emit ->
      emit("craving_observation")
    }
  }

  /**
   * Leaves is_deleted untouched, so an edited soft-deleted row stays hidden; if the new updated_at
   * is above the row's synced_at, the row turns dirty.
   */
  public fun update(
    habit: String,
    date: String,
    sensations: String,
    zones: String,
    intensity: Long,
    outcome: String,
    updated_at: Long,
    id: String,
  ) {
    // Values are bound in placeholder order, with id last for the WHERE clause; if no row has that
    // id, nothing changes.
    driver.execute(-110_106_895,
        """UPDATE craving_observation SET habit = ?, date = ?, sensations = ?, zones = ?, intensity = ?, outcome = ?, updated_at = ? WHERE id = ?""", 8) {
          bindString(0, habit)
          bindString(1, date)
          bindString(2, sensations)
          bindString(3, zones)
          bindLong(4, intensity)
          bindString(5, outcome)
          bindLong(6, updated_at)
          bindString(7, id)
        }
    notifyQueries(-110_106_895) { emit ->
      emit("craving_observation")
    }
  }

  /**
   * Soft-delete: the row is marked as deleted but kept locally.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // Setting updated_at along with deleted_at is what lets selectDirty pick up the deletion
    // whenever updated_at exceeds synced_at; from here on the row is absent from selectAll and
    // selectByHabit.
    driver.execute(1_318_877_341,
        """UPDATE craving_observation SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1_318_877_341) { emit ->
      emit("craving_observation")
    }
  }

  /**
   * Restore (undelete) a previously soft-deleted observation by clearing the
   * tombstone flag and deleted-at timestamp. Bumps updated_at so the row becomes
   * dirty again.
   */
  public fun restore(updated_at: Long, id: String) {
    // The notification below makes the restored row reappear in live selectAll and selectByHabit
    // results.
    driver.execute(-2_081_363_610,
        """UPDATE craving_observation SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-2_081_363_610) { emit ->
      emit("craving_observation")
    }
  }

  /**
   * Here updated_at is the row version the caller synced, used only as a condition and never
   * stored.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // The updated_at guard skips a row that changed after that version. For example, a push sends
    // the row at updated_at 150, an edit then sets 170, and markSynced(200, id, 150) matches
    // nothing because 170 <= 150 fails, so the row stays dirty for the next run. Passing a null
    // synced_at also leaves the row dirty.
    driver.execute(-1_773_196_337,
        """UPDATE craving_observation SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-1_773_196_337) { emit ->
      emit("craving_observation")
    }
  }

  /**
   * As an inner class it uses the outer driver; listeners attach to the whole table, not to one
   * habit.
   */
  public inner class SelectByHabitQuery<out T : Any>(
    public val habit: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("craving_observation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("craving_observation", listener = listener)
    }

    /**
     * Runs the SQL on each execute, binding the stored habit at index 0; it returns that habit's
     * non-deleted rows, newest created first.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_866_459_033,
        """SELECT craving_observation.id, craving_observation.habit, craving_observation.date, craving_observation.sensations, craving_observation.zones, craving_observation.intensity, craving_observation.outcome, craving_observation.created_at, craving_observation.updated_at, craving_observation.is_deleted, craving_observation.deleted_at, craving_observation.synced_at FROM craving_observation WHERE habit = ? AND is_deleted = 0 ORDER BY created_at DESC""", mapper, 1) {
      bindString(0, habit)
    }

    /**
     * Label shown when the query is printed.
     */
    override fun toString(): String = "CravingObservation.sq:selectByHabit"
  }

  /**
   * Follows the same pattern as SelectByHabitQuery, with the stored id as the key.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("craving_observation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("craving_observation", listener = listener)
    }

    /**
     * The WHERE clause tests only id, so deleted and live rows alike are returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-678_617_797,
        """SELECT craving_observation.id, craving_observation.habit, craving_observation.date, craving_observation.sensations, craving_observation.zones, craving_observation.intensity, craving_observation.outcome, craving_observation.created_at, craving_observation.updated_at, craving_observation.is_deleted, craving_observation.deleted_at, craving_observation.synced_at FROM craving_observation WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "CravingObservation.sq:selectByIdAnyState"
  }
}
