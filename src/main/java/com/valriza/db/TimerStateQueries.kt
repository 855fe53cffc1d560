/*
 * Reads and writes rows of the timer_state table with fixed SQL, tracking soft deletion and sync
 * state for each row. Every write runs through driver.execute with positional bindings, then calls
 * notifyQueries for "timer_state" so that Query objects listening on that table learn their
 * results may have changed. Each select comes in two forms: a generic one taking a mapper over the
 * fourteen columns, and a plain one that feeds that mapper into the Timer_state constructor. Sync
 * works as a cycle: writes set updated_at, selectDirty finds rows whose synced_at lags behind it,
 * and markSynced records a sync only if the row has not changed since.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * TransacterImpl supplies the driver and notifyQueries that every method below uses.
 */
public class TimerStateQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * is_deleted, deleted_at and synced_at are not in the column list, so a new row gets whatever
   * defaults the table defines for them.
   */
  public fun insert(
    id: String,
    running: Long,
    started_at: Long?,
    planned_minutes: Long,
    item_id: String?,
    skill_id: String?,
    paused_at: Long?,
    paused_accum_ms: Long,
    device: String?,
    created_at: Long,
    updated_at: Long,
  ) {
    driver.execute(-1619933473, """
        |INSERT INTO timer_state(id, running, started_at, planned_minutes, item_id, skill_id, paused_at, paused_accum_ms, device, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
      // Binding indexes are zero-based and must follow the INSERT's column order; a null Kotlin
      // value binds as SQL NULL.
      bindString(0, id)
      bindLong(1, running)
      bindLong(2, started_at)
      bindLong(3, planned_minutes)
      bindString(4, item_id)
      bindString(5, skill_id)
      bindLong(6, paused_at)
      bindLong(7, paused_accum_ms)
      bindString(8, device)
      bindLong(9, created_at)
      bindLong(10, updated_at)
    }
    // Uses the same identifier as the execute call above; emitting "timer_state" notifies
    // listeners registered for that table, such as SelectByIdAnyStateQuery.
    notifyQueries(-1619933473) { emit ->
      emit("timer_state")
    }
  }

  /**
   * Cursor indexes follow the SELECT list order; the !! reads cover columns the mapper types as
   * non-null, so a NULL in one of them throws instead of reaching the mapper. Only rows with
   * is_deleted = 0 are returned.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    running: Long,
    started_at: Long?,
    planned_minutes: Long,
    item_id: String?,
    skill_id: String?,
    paused_at: Long?,
    paused_accum_ms: Long,
    device: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1777966367, arrayOf("timer_state"), driver, "TimerState.sq", "selectAll", """
  |SELECT timer_state.id, timer_state.running, timer_state.started_at, timer_state.planned_minutes, timer_state.item_id, timer_state.skill_id, timer_state.paused_at, timer_state.paused_accum_ms, timer_state.device, timer_state.created_at, timer_state.updated_at, timer_state.is_deleted, timer_state.deleted_at, timer_state.synced_at FROM timer_state WHERE is_deleted = 0
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13),
    )
  }

  /**
   * Builds Timer_state values by passing all fourteen columns in SELECT order; the generic
   * overload is for other result types.
   */
  public fun selectAll(): Query<Timer_state> = selectAll { id, running, started_at, planned_minutes,
      item_id, skill_id, paused_at, paused_accum_ms, device, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Timer_state(
      id,
      running,
      started_at,
      planned_minutes,
      item_id,
      skill_id,
      paused_at,
      paused_accum_ms,
      device,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Looks up the fixed id 'current' and, unlike selectAll, does not filter on is_deleted, so a
   * soft-deleted current row is still returned with its is_deleted value.
   */
  public fun <T : Any> selectCurrent(mapper: (
    id: String,
    running: Long,
    started_at: Long?,
    planned_minutes: Long,
    item_id: String?,
    skill_id: String?,
    paused_at: Long?,
    paused_accum_ms: Long,
    device: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-448138761, arrayOf("timer_state"), driver, "TimerState.sq", "selectCurrent", """
  |SELECT timer_state.id, timer_state.running, timer_state.started_at, timer_state.planned_minutes, timer_state.item_id, timer_state.skill_id, timer_state.paused_at, timer_state.paused_accum_ms, timer_state.device, timer_state.created_at, timer_state.updated_at, timer_state.is_deleted, timer_state.deleted_at, timer_state.synced_at FROM timer_state WHERE id = 'current'
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13),
    )
  }

  public fun selectCurrent(): Query<Timer_state> = selectCurrent { id, running, started_at,
      planned_minutes, item_id, skill_id, paused_at, paused_accum_ms, device, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Timer_state(
      id,
      running,
      started_at,
      planned_minutes,
      item_id,
      skill_id,
      paused_at,
      paused_accum_ms,
      device,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns the row with the given id whatever its is_deleted value; because it needs a bound
   * parameter, it goes through SelectByIdAnyStateQuery instead of the plain Query factory.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    running: Long,
    started_at: Long?,
    planned_minutes: Long,
    item_id: String?,
    skill_id: String?,
    paused_at: Long?,
    paused_accum_ms: Long,
    device: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdAnyStateQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13),
    )
  }

  /**
   * The lambda names its first argument id_ so it does not shadow this method's id parameter.
   */
  public fun selectByIdAnyState(id: String): Query<Timer_state> = selectByIdAnyState(id) { id_,
      running, started_at, planned_minutes, item_id, skill_id, paused_at, paused_accum_ms, device,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Timer_state(
      id_,
      running,
      started_at,
      planned_minutes,
      item_id,
      skill_id,
      paused_at,
      paused_accum_ms,
      device,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Picks rows never synced (synced_at NULL) or changed since their last sync: synced_at 100 with
   * updated_at 150 is dirty, while 150 with 150 is not. Soft-deleted rows are not filtered out, so
   * a soft delete, which bumps updated_at, also shows up here.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    running: Long,
    started_at: Long?,
    planned_minutes: Long,
    item_id: String?,
    skill_id: String?,
    paused_at: Long?,
    paused_accum_ms: Long,
    device: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-768614448, arrayOf("timer_state"), driver, "TimerState.sq", "selectDirty", """
  |SELECT timer_state.id, timer_state.running, timer_state.started_at, timer_state.planned_minutes, timer_state.item_id, timer_state.skill_id, timer_state.paused_at, timer_state.paused_accum_ms, timer_state.device, timer_state.created_at, timer_state.updated_at, timer_state.is_deleted, timer_state.deleted_at, timer_state.synced_at FROM timer_state WHERE synced_at IS NULL OR synced_at < updated_at
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13),
    )
  }

  public fun selectDirty(): Query<Timer_state> = selectDirty { id, running, started_at,
      planned_minutes, item_id, skill_id, paused_at, paused_accum_ms, device, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Timer_state(
      id,
      running,
      started_at,
      planned_minutes,
      item_id,
      skill_id,
      paused_at,
      paused_accum_ms,
      device,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Overwrites every mutable column of the row with this id but leaves created_at, is_deleted,
   * deleted_at and synced_at untouched. If no row has that id, nothing changes and no row is
   * created. An updated_at later than synced_at puts the row back into selectDirty.
   */
  public fun update(
    running: Long,
    started_at: Long?,
    planned_minutes: Long,
    item_id: String?,
    skill_id: String?,
    paused_at: Long?,
    paused_accum_ms: Long,
    device: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1274987281, """
        |UPDATE timer_state
        |SET running = ?, started_at = ?, planned_minutes = ?, item_id = ?, skill_id = ?, paused_at = ?, paused_accum_ms = ?, device = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 10) {
      bindLong(0, running)
      bindLong(1, started_at)
      bindLong(2, planned_minutes)
      bindString(3, item_id)
      bindString(4, skill_id)
      bindLong(5, paused_at)
      bindLong(6, paused_accum_ms)
      bindString(7, device)
      bindLong(8, updated_at)
      bindString(9, id)
    }
    notifyQueries(-1274987281) { emit ->
      emit("timer_state")
    }
  }

  /**
   * Flags the row instead of removing it, so selectAll hides it while selectCurrent,
   * selectByIdAnyState and selectDirty still return it; the new updated_at is what makes the
   * deletion dirty.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(343318427, """UPDATE timer_state SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
      bindLong(0, deleted_at)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(343318427) { emit ->
      emit("timer_state")
    }
  }

  /**
   * Undoes softDelete by clearing is_deleted and deleted_at, and sets updated_at so the restored
   * row becomes dirty again once that value exceeds synced_at.
   */
  public fun restore(
    updated_at: Long,
    id: String,
  ) {
    driver.execute(462050088, """UPDATE timer_state SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
      bindLong(0, updated_at)
      bindString(1, id)
    }
    notifyQueries(462050088) { emit ->
      emit("timer_state")
    }
  }

  /**
   * The updated_at guard sets synced_at only if the row is unchanged since the version that was
   * sent. For example, after sending a row with updated_at 150, a local edit to 200 makes
   * updated_at <= 150 false, so nothing is updated and the row stays dirty. updated_at itself is
   * not changed.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(1546212045, """UPDATE timer_state SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
      bindLong(0, synced_at)
      bindString(1, id)
      bindLong(2, updated_at)
    }
    notifyQueries(1546212045) { emit ->
      emit("timer_state")
    }
  }

  /**
   * Holds the id to bind and registers listeners on the driver under "timer_state", the same name
   * every write method emits, so any write through this class notifies it.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("timer_state", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("timer_state", listener = listener)
    }

    /**
     * Runs the SELECT on each execution, binding id as the single parameter at index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1741121081, """
    |SELECT timer_state.id, timer_state.running, timer_state.started_at, timer_state.planned_minutes, timer_state.item_id, timer_state.skill_id, timer_state.paused_at, timer_state.paused_accum_ms, timer_state.device, timer_state.created_at, timer_state.updated_at, timer_state.is_deleted, timer_state.deleted_at, timer_state.synced_at FROM timer_state WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "TimerState.sq:selectByIdAnyState"
  }
}
