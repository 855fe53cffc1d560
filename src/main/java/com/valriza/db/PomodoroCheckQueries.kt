/*
 * Reads and writes rows of the pomodoro_check table through a SqlDriver, returning SQLDelight
 * Query objects for reads and running plain statements for writes. Rows are never removed:
 * softDelete flags them and restore unflags them, so the list reads hide deleted rows while
 * selectByIdAnyState and selectDirty still see them. Every write calls notifyQueries with the
 * table name, and each read Query listens on that same name, so observers re-run after any change.
 * Sync state rests on comparing synced_at with updated_at: edits move updated_at forward, and
 * markSynced moves synced_at only when no newer edit has landed.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Extends TransacterImpl, so callers can group several of these writes in one transaction and have
 * the table notifications handled as a unit.
 */
public class PomodoroCheckQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Binds only eight columns, so is_deleted, deleted_at and synced_at are left to the table's own
   * values for a new row; a row whose synced_at ends up NULL is reported by selectDirty.
   */
  public fun insert(
    id: String,
    item_id: String,
    label: String,
    note: String?,
    checked: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    driver.execute(1_070_553_370, """
        |INSERT INTO pomodoro_check(id, item_id, label, note, checked, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, id)
          bindString(1, item_id)
          bindString(2, label)
          bindString(3, note)
          bindLong(4, checked)
          bindLong(5, order_index)
          bindLong(6, created_at)
          bindLong(7, updated_at)
        }
    // The same number passed to execute is passed here, and emitting "pomodoro_check" wakes every
    // Query registered on that table name.
    notifyQueries(1_070_553_370) { emit ->
      emit("pomodoro_check")
    }
  }

  /**
   * Returns only rows with is_deleted = 0, ordered by order_index alone, so rows with equal
   * order_index come back in no fixed order. The !! calls throw if a non-null column holds NULL.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    item_id: String,
    label: String,
    note: String?,
    checked: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1_391_828_228, arrayOf("pomodoro_check"), driver, "PomodoroCheck.sq",
      "selectAll",
      "SELECT pomodoro_check.id, pomodoro_check.item_id, pomodoro_check.label, pomodoro_check.note, pomodoro_check.checked, pomodoro_check.order_index, pomodoro_check.created_at, pomodoro_check.updated_at, pomodoro_check.is_deleted, pomodoro_check.deleted_at, pomodoro_check.synced_at FROM pomodoro_check WHERE is_deleted = 0 ORDER BY order_index") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectAll(): Query<Pomodoro_check> = selectAll(::Pomodoro_check)

  /**
   * Like selectAll, but limited to one item_id and ordered by order_index with created_at breaking
   * ties, so two checks both at order_index 2 list the older one first.
   */
  public fun <T : Any> selectByItem(item_id: String, mapper: (
    id: String,
    item_id: String,
    label: String,
    note: String?,
    checked: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByItemQuery(item_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectByItem(item_id: String): Query<Pomodoro_check> =
      selectByItem(item_id, ::Pomodoro_check)

  /**
   * Applies no is_deleted filter, so a soft-deleted row is still returned; callers must read
   * is_deleted themselves.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    item_id: String,
    label: String,
    note: String?,
    checked: Long,
    order_index: Long,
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
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectByIdAnyState(id: String): Query<Pomodoro_check> = selectByIdAnyState(id,
      ::Pomodoro_check)

  /**
   * A row is dirty when it has never been synced or was changed after its last sync, for example
   * updated_at 200 with synced_at 150, while synced_at 200 is clean. Deleted rows are included, so
   * a soft delete is also reported for sync.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    item_id: String,
    label: String,
    note: String?,
    checked: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1_814_788_725, arrayOf("pomodoro_check"), driver, "PomodoroCheck.sq",
      "selectDirty",
      "SELECT pomodoro_check.id, pomodoro_check.item_id, pomodoro_check.label, pomodoro_check.note, pomodoro_check.checked, pomodoro_check.order_index, pomodoro_check.created_at, pomodoro_check.updated_at, pomodoro_check.is_deleted, pomodoro_check.deleted_at, pomodoro_check.synced_at FROM pomodoro_check WHERE synced_at IS NULL OR synced_at < updated_at") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectDirty(): Query<Pomodoro_check> = selectDirty(::Pomodoro_check)

  /**
   * Overwrites every editable column of the row, including created_at, but leaves is_deleted,
   * deleted_at and synced_at alone. The id comes last to match the WHERE placeholder. A new
   * updated_at above synced_at makes the row dirty again.
   */
  public fun update(
    item_id: String,
    label: String,
    note: String?,
    checked: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_415_499_562, """
        |UPDATE pomodoro_check
        |SET item_id = ?, label = ?, note = ?, checked = ?, order_index = ?, created_at = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 8) {
          bindString(0, item_id)
          bindString(1, label)
          bindString(2, note)
          bindLong(3, checked)
          bindLong(4, order_index)
          bindLong(5, created_at)
          bindLong(6, updated_at)
          bindString(7, id)
        }
    notifyQueries(1_415_499_562) { emit ->
      emit("pomodoro_check")
    }
  }

  /**
   * Sets label and note together, so passing a null note clears any existing note.
   */
  public fun updateLabel(
    label: String,
    note: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_033_021_930, "UPDATE pomodoro_check SET label = ?, note = ?, updated_at = ? WHERE id = ?", 4) {
          bindString(0, label)
          bindString(1, note)
          bindLong(2, updated_at)
          bindString(3, id)
        }
    notifyQueries(1_033_021_930) { emit ->
      emit("pomodoro_check")
    }
  }

  /**
   * Changes only the checked flag and updated_at, leaving order and text as they are.
   */
  public fun updateChecked(
    checked: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_402_148_125, "UPDATE pomodoro_check SET checked = ?, updated_at = ? WHERE id = ?", 3) {
          bindLong(0, checked)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1_402_148_125) { emit ->
      emit("pomodoro_check")
    }
  }

  /**
   * Flags the row instead of removing it, which hides it from selectAll and selectByItem but keeps
   * it visible to selectDirty. A null deleted_at is bound as SQL NULL.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_257_938_006,
        "UPDATE pomodoro_check SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1_257_938_006) { emit ->
      emit("pomodoro_check")
    }
  }

  /**
   * Reverses softDelete by clearing both the flag and deleted_at, and bumps updated_at so the
   * restore is picked up as dirty.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(-2_032_203_699,
        "UPDATE pomodoro_check SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-2_032_203_699) { emit ->
      emit("pomodoro_check")
    }
  }

  /**
   * The updated_at argument is the value the caller last read. If the row was edited since, the
   * WHERE fails and the row stays dirty: read at 100, edited to 120, markSynced(130, id, 100)
   * changes nothing because 120 <= 100 is false. Listeners are notified even when no row matched.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(-1_834_135_672,
        "UPDATE pomodoro_check SET synced_at = ? WHERE id = ? AND updated_at <= ?", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-1_834_135_672) { emit ->
      emit("pomodoro_check")
    }
  }

  /**
   * Declared inner so that execute and the listener methods can use the enclosing class's driver.
   * It stores item_id so that every re-run binds the same value.
   */
  public inner class SelectByItemQuery<out T : Any>(
    public val item_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the table name that all writes in this class emit, which is what makes the
     * query re-run after an insert or update.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_check", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_check", listener = listener)
    }

    /**
     * Binds item_id into the single placeholder each time the query runs, so every re-run after a
     * notification reads fresh rows for the same item.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(380_171_719, """
    |SELECT pomodoro_check.id, pomodoro_check.item_id, pomodoro_check.label, pomodoro_check.note, pomodoro_check.checked, pomodoro_check.order_index, pomodoro_check.created_at, pomodoro_check.updated_at, pomodoro_check.is_deleted, pomodoro_check.deleted_at, pomodoro_check.synced_at FROM pomodoro_check
    |WHERE item_id = ? AND is_deleted = 0
    |ORDER BY order_index, created_at
    """.trimMargin(), mapper, 1) {
      bindString(0, item_id)
    }

    override fun toString(): String = "PomodoroCheck.sq:selectByItem"
  }

  /**
   * Holds the id so re-execution after a table notification looks up the same row, including when
   * it is deleted.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_check", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_check", listener = listener)
    }

    /**
     * Matches on id alone with no ORDER BY, so it yields whatever rows carry that id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(378_304_500,
        "SELECT pomodoro_check.id, pomodoro_check.item_id, pomodoro_check.label, pomodoro_check.note, pomodoro_check.checked, pomodoro_check.order_index, pomodoro_check.created_at, pomodoro_check.updated_at, pomodoro_check.is_deleted, pomodoro_check.deleted_at, pomodoro_check.synced_at FROM pomodoro_check WHERE id = ?",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PomodoroCheck.sq:selectByIdAnyState"
  }
}
