/*
 * Exposes typed reads and writes for the pomodoro_item table on top of a SqlDriver. Each read
 * returns a Query that runs its SQL only when results are requested. The Query hands each cursor
 * row, columns 0 to 14 in a fixed order, to a caller-supplied mapper, and a second overload of
 * each read builds Pomodoro_item instead. Each write executes through the same driver and then
 * emits "pomodoro_item" through notifyQueries, so live queries listening on that table run again.
 * Rows are soft-deleted via is_deleted, and sync state is kept by comparing synced_at with
 * updated_at, which every write except markSynced sets from the caller.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl, which supplies notifyQueries and transaction support; the one driver
 * given here is shared by every query method and inner query class below.
 */
public class PomodoroItemQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Builds a Query keyed on the "pomodoro_item" table, so it is re-run after any write below
   * notifies that table. The mapper reads columns by position, which must match the SELECT column
   * order. Non-null columns are forced with !!, while custom_title, completed_at,
   * estimated_minutes, deleted_at and synced_at pass through as nullable. Rows from every session
   * are returned, with soft-deleted ones excluded and the rest sorted by order_index.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    session_id: String,
    source_type: String,
    source_id: String,
    custom_title: String?,
    priority: Long,
    order_index: Long,
    completed: Long,
    completed_at: Long?,
    estimated_minutes: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1_289_552_975, arrayOf("pomodoro_item"), driver, "PomodoroItem.sq",
      "selectAll", """
  |SELECT pomodoro_item.id, pomodoro_item.session_id, pomodoro_item.source_type, pomodoro_item.source_id, pomodoro_item.custom_title, pomodoro_item.priority, pomodoro_item.order_index, pomodoro_item.completed, pomodoro_item.completed_at, pomodoro_item.estimated_minutes, pomodoro_item.created_at, pomodoro_item.updated_at, pomodoro_item.is_deleted, pomodoro_item.deleted_at, pomodoro_item.synced_at FROM pomodoro_item WHERE is_deleted = 0 ORDER BY order_index
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Convenience overload that maps every row straight into Pomodoro_item, passing the fifteen
   * columns in the same order as the generic mapper.
   */
  public fun selectAll(): Query<Pomodoro_item> = selectAll { id, session_id, source_type, source_id,
      custom_title, priority, order_index, completed, completed_at, estimated_minutes, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Pomodoro_item(
      id,
      session_id,
      source_type,
      source_id,
      custom_title,
      priority,
      order_index,
      completed,
      completed_at,
      estimated_minutes,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Matches on id and also requires is_deleted = 0, so a soft-deleted item yields no row here even
   * though it still exists; use selectByIdAnyState to see it.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    session_id: String,
    source_type: String,
    source_id: String,
    custom_title: String?,
    priority: Long,
    order_index: Long,
    completed: Long,
    completed_at: Long?,
    estimated_minutes: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * The lambda names its first parameter id_ so that it does not shadow the outer id argument used
   * for the WHERE clause.
   */
  public fun selectById(id: String): Query<Pomodoro_item> = selectById(id) { id_, session_id,
      source_type, source_id, custom_title, priority, order_index, completed, completed_at,
      estimated_minutes, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Pomodoro_item(
      id_,
      session_id,
      source_type,
      source_id,
      custom_title,
      priority,
      order_index,
      completed,
      completed_at,
      estimated_minutes,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Same row mapping as selectById, but the SQL has no is_deleted filter, so it returns
   * soft-deleted rows too, for example a row just passed to softDelete and awaiting restore.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    session_id: String,
    source_type: String,
    source_id: String,
    custom_title: String?,
    priority: Long,
    order_index: Long,
    completed: Long,
    completed_at: Long?,
    estimated_minutes: Long?,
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
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  public fun selectByIdAnyState(id: String): Query<Pomodoro_item> = selectByIdAnyState(id) { id_,
      session_id, source_type, source_id, custom_title, priority, order_index, completed,
      completed_at, estimated_minutes, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Pomodoro_item(
      id_,
      session_id,
      source_type,
      source_id,
      custom_title,
      priority,
      order_index,
      completed,
      completed_at,
      estimated_minutes,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Looks up a non-deleted item in one session by its source_type and source_id pair. Because the
   * SQL ends in LIMIT 1, the result holds at most one row even if several rows share that source.
   */
  public fun <T : Any> selectBySourceInSession(
    session_id: String,
    source_type: String,
    source_id: String,
    mapper: (
      id: String,
      session_id: String,
      source_type: String,
      source_id: String,
      custom_title: String?,
      priority: Long,
      order_index: Long,
      completed: Long,
      completed_at: Long?,
      estimated_minutes: Long?,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = SelectBySourceInSessionQuery(session_id, source_type, source_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Lambda parameters carry a trailing underscore where they would otherwise shadow the three
   * filter arguments of the same name.
   */
  public fun selectBySourceInSession(
    session_id: String,
    source_type: String,
    source_id: String,
  ): Query<Pomodoro_item> = selectBySourceInSession(session_id, source_type, source_id) { id,
      session_id_, source_type_, source_id_, custom_title, priority, order_index, completed,
      completed_at, estimated_minutes, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Pomodoro_item(
      id,
      session_id_,
      source_type_,
      source_id_,
      custom_title,
      priority,
      order_index,
      completed,
      completed_at,
      estimated_minutes,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns a session's non-deleted items sorted by completed, then priority, order_index and
   * created_at, all ascending. For example, rows (completed 1, priority 0), (0, 2) and (0, 1) come
   * back as (0, 1), (0, 2), (1, 0). Smaller completed and priority values sort first.
   */
  public fun <T : Any> selectBySession(session_id: String, mapper: (
    id: String,
    session_id: String,
    source_type: String,
    source_id: String,
    custom_title: String?,
    priority: Long,
    order_index: Long,
    completed: Long,
    completed_at: Long?,
    estimated_minutes: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectBySessionQuery(session_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  public fun selectBySession(session_id: String): Query<Pomodoro_item> = selectBySession(session_id)
      { id, session_id_, source_type, source_id, custom_title, priority, order_index, completed,
      completed_at, estimated_minutes, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Pomodoro_item(
      id,
      session_id_,
      source_type,
      source_id,
      custom_title,
      priority,
      order_index,
      completed,
      completed_at,
      estimated_minutes,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Uses the same session and is_deleted filter as selectBySession but sorts by order_index only.
   * Completed and uncompleted rows are returned alike in their manual order.
   */
  public fun <T : Any> selectActiveItemsBySession(session_id: String, mapper: (
    id: String,
    session_id: String,
    source_type: String,
    source_id: String,
    custom_title: String?,
    priority: Long,
    order_index: Long,
    completed: Long,
    completed_at: Long?,
    estimated_minutes: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectActiveItemsBySessionQuery(session_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  public fun selectActiveItemsBySession(session_id: String): Query<Pomodoro_item> =
      selectActiveItemsBySession(session_id) { id, session_id_, source_type, source_id, custom_title,
      priority, order_index, completed, completed_at, estimated_minutes, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Pomodoro_item(
      id,
      session_id_,
      source_type,
      source_id,
      custom_title,
      priority,
      order_index,
      completed,
      completed_at,
      estimated_minutes,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * The SQL wraps MAX in COALESCE with -1, so the single result column is never NULL and the !!
   * holds even for a session with no live items. An empty session yields -1, so adding 1 gives 0.
   * Indexes 0, 1 and 4 yield 4, so adding 1 gives 5. Soft-deleted rows are excluded from the
   * maximum.
   */
  public fun maxOrderInSession(session_id: String): Query<Long> =
      MaxOrderInSessionQuery(session_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Selects rows changed since their last sync: synced_at NULL (never synced) or older than
   * updated_at. For example, synced_at 100 with updated_at 150 is selected, while 150 with 150 is
   * not. There is no is_deleted filter, so soft deletions are picked up as changes too.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    session_id: String,
    source_type: String,
    source_id: String,
    custom_title: String?,
    priority: Long,
    order_index: Long,
    completed: Long,
    completed_at: Long?,
    estimated_minutes: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1_982_448_896, arrayOf("pomodoro_item"), driver, "PomodoroItem.sq",
      "selectDirty", """
  |SELECT pomodoro_item.id, pomodoro_item.session_id, pomodoro_item.source_type, pomodoro_item.source_id, pomodoro_item.custom_title, pomodoro_item.priority, pomodoro_item.order_index, pomodoro_item.completed, pomodoro_item.completed_at, pomodoro_item.estimated_minutes, pomodoro_item.created_at, pomodoro_item.updated_at, pomodoro_item.is_deleted, pomodoro_item.deleted_at, pomodoro_item.synced_at FROM pomodoro_item WHERE synced_at IS NULL OR synced_at < updated_at
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Convenience overload of selectDirty that yields Pomodoro_item rows.
   */
  public fun selectDirty(): Query<Pomodoro_item> = selectDirty { id, session_id, source_type,
      source_id, custom_title, priority, order_index, completed, completed_at, estimated_minutes,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Pomodoro_item(
      id,
      session_id,
      source_type,
      source_id,
      custom_title,
      priority,
      order_index,
      completed,
      completed_at,
      estimated_minutes,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Stamps synced_at only while the row's updated_at is not newer than the updated_at argument. If
   * a sync read the row at updated_at 150 and an edit has since set it to 200, markSynced(...,
   * 150) matches nothing and the row stays dirty for the next selectDirty. Parameters follow
   * placeholder order, so id sits between the two timestamps.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // The final 3 is the number of ? placeholders and must equal the number of bind calls in the
    // block.
    driver.execute(-709_701_219, """
        |UPDATE pomodoro_item SET synced_at = ? WHERE id = ? AND updated_at <= ?
        """.trimMargin(), 3) {
      // Bind indexes are zero-based and follow the left-to-right order of the ? marks in the SQL.
      bindLong(0, synced_at)
      bindString(1, id)
      bindLong(2, updated_at)
    }
    // Notifying "pomodoro_item" makes listening queries such as selectDirty re-run and drop rows
    // that are now synced.
    notifyQueries(-709_701_219) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Inserts a new row with twelve caller-supplied columns. is_deleted, deleted_at and synced_at
   * are not listed, so they take the table's default values. A null synced_at makes the row appear
   * in selectDirty.
   */
  public fun insert(
    id: String,
    session_id: String,
    source_type: String,
    source_id: String,
    custom_title: String?,
    priority: Long,
    order_index: Long,
    completed: Long,
    completed_at: Long?,
    estimated_minutes: Long?,
    created_at: Long,
    updated_at: Long,
  ) {
    // The 12 passed after the SQL is the placeholder count and matches the twelve binds, whose
    // order follows the column list.
    driver.execute(-1_263_850_065, """
        |INSERT INTO pomodoro_item(
        |    id, session_id, source_type, source_id, custom_title, priority,
        |    order_index, completed, completed_at, estimated_minutes, created_at, updated_at
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
      bindString(0, id)
      bindString(1, session_id)
      bindString(2, source_type)
      bindString(3, source_id)
      // bindString and bindLong accept null here, which stores SQL NULL for custom_title,
      // completed_at and estimated_minutes.
      bindString(4, custom_title)
      bindLong(5, priority)
      bindLong(6, order_index)
      bindLong(7, completed)
      bindLong(8, completed_at)
      bindLong(9, estimated_minutes)
      bindLong(10, created_at)
      bindLong(11, updated_at)
    }
    // Listeners on the table, including open selectAll or selectBySession queries, re-run so the
    // new item appears.
    notifyQueries(-1_263_850_065) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Overwrites every editable column of the row with this id, including session_id and created_at,
   * so callers must pass current values for fields they do not mean to change. is_deleted,
   * deleted_at and synced_at are left as they are, and the WHERE clause has no is_deleted check,
   * so a soft-deleted row can be updated too.
   */
  public fun update(
    session_id: String,
    source_type: String,
    source_id: String,
    custom_title: String?,
    priority: Long,
    order_index: Long,
    completed: Long,
    completed_at: Long?,
    estimated_minutes: Long?,
    created_at: Long,
    updated_at: Long,
    id: String,
  ) {
    // id is bound last, at index 11, because its placeholder comes after the SET list.
    driver.execute(-918_903_873, """
        |UPDATE pomodoro_item
        |SET session_id = ?, source_type = ?, source_id = ?, custom_title = ?, priority = ?, order_index = ?, completed = ?, completed_at = ?, estimated_minutes = ?, created_at = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 12) {
      bindString(0, session_id)
      bindString(1, source_type)
      bindString(2, source_id)
      bindString(3, custom_title)
      bindLong(4, priority)
      bindLong(5, order_index)
      bindLong(6, completed)
      bindLong(7, completed_at)
      bindLong(8, estimated_minutes)
      bindLong(9, created_at)
      bindLong(10, updated_at)
      bindString(11, id)
    }
    notifyQueries(-918_903_873) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Sets the completion flag and timestamp together. completed_at is nullable, so a caller can
   * store NULL alongside the new flag. Because updated_at is replaced too, the row turns dirty for
   * sync whenever the new value exceeds synced_at.
   */
  public fun updateCompleted(
    completed: Long,
    completed_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(564_869_452, """
        |UPDATE pomodoro_item
        |SET completed = ?, completed_at = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 4) {
      bindLong(0, completed)
      bindLong(1, completed_at)
      bindLong(2, updated_at)
      bindString(3, id)
    }
    notifyQueries(564_869_452) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Changes only priority and updated_at. The new priority feeds the second sort key of
   * selectBySession.
   */
  public fun updatePriority(
    priority: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-547_794_301, """
        |UPDATE pomodoro_item
        |SET priority = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 3) {
      bindLong(0, priority)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(-547_794_301) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Writes a new order_index, which drives selectAll and selectActiveItemsBySession ordering and
   * the value maxOrderInSession reports. Nothing here shifts other rows' indexes.
   */
  public fun updateOrder(
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_534_030_543, """
        |UPDATE pomodoro_item
        |SET order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 3) {
      bindLong(0, order_index)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(1_534_030_543) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Replaces estimated_minutes, where null stores SQL NULL, and bumps updated_at.
   */
  public fun updateEstimatedMinutes(
    estimated_minutes: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-626_441_502, """
        |UPDATE pomodoro_item SET estimated_minutes = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
      bindLong(0, estimated_minutes)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(-626_441_502) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Edits title and estimate in one statement. Both accept null, which clears the stored value.
   */
  public fun updateQuick(
    custom_title: String?,
    estimated_minutes: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_535_971_694, """
        |UPDATE pomodoro_item SET custom_title = ?, estimated_minutes = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 4) {
      bindString(0, custom_title)
      bindLong(1, estimated_minutes)
      bindLong(2, updated_at)
      bindString(3, id)
    }
    notifyQueries(1_535_971_694) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Marks the row deleted rather than removing it. It then drops out of every session-scoped read,
   * selectAll and selectById, but stays visible to selectByIdAnyState and selectDirty so the
   * deletion can be synced. deleted_at is bound as given and may be null.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1_912_594_837, """
        |UPDATE pomodoro_item SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
      bindLong(0, deleted_at)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(-1_912_594_837) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Reverses softDelete by resetting is_deleted to 0 and clearing deleted_at to NULL. The new
   * updated_at makes the row dirty again if it exceeds synced_at.
   */
  public fun restore(
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1_384_266_152, """
        |UPDATE pomodoro_item SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?
        """.trimMargin(), 2) {
      bindLong(0, updated_at)
      bindString(1, id)
    }
    notifyQueries(-1_384_266_152) { emit ->
      emit("pomodoro_item")
    }
  }

  /**
   * Holds the session_id argument and runs the maximum-index SQL on each execute. Listeners are
   * registered on the "pomodoro_item" key, which is the same name the writes emit, so results
   * refresh after any change to the table.
   */
  public inner class MaxOrderInSessionQuery<out T : Any>(
    public val session_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The table key here must equal the string passed to emit in the writes, or listeners would
     * never be told of changes.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_item", listener = listener)
    }

    /**
     * Parameters are bound again on every execution, so each run reads current data for the stored
     * session_id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_257_092_143, """
    |SELECT COALESCE(MAX(order_index), -1) AS max_order
    |FROM pomodoro_item
    |WHERE session_id = ? AND is_deleted = 0
    """.trimMargin(), mapper, 1) {
      bindString(0, session_id)
    }

    /**
     * Returns the source file and query name, which identifies this query in logs and debugger
     * output.
     */
    override fun toString(): String = "PomodoroItem.sq:maxOrderInSession"
  }

  /**
   * Query for one non-deleted row by id. The id is stored on the object and re-bound each time
   * execute runs.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_item", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_321_477_860, """
    |SELECT pomodoro_item.id, pomodoro_item.session_id, pomodoro_item.source_type, pomodoro_item.source_id, pomodoro_item.custom_title, pomodoro_item.priority, pomodoro_item.order_index, pomodoro_item.completed, pomodoro_item.completed_at, pomodoro_item.estimated_minutes, pomodoro_item.created_at, pomodoro_item.updated_at, pomodoro_item.is_deleted, pomodoro_item.deleted_at, pomodoro_item.synced_at FROM pomodoro_item WHERE id = ? AND is_deleted = 0
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PomodoroItem.sq:selectById"
  }

  /**
   * Query for one row by id regardless of is_deleted. Its listener wiring matches the other inner
   * query classes.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_item", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_854_739_721, """
    |SELECT pomodoro_item.id, pomodoro_item.session_id, pomodoro_item.source_type, pomodoro_item.source_id, pomodoro_item.custom_title, pomodoro_item.priority, pomodoro_item.order_index, pomodoro_item.completed, pomodoro_item.completed_at, pomodoro_item.estimated_minutes, pomodoro_item.created_at, pomodoro_item.updated_at, pomodoro_item.is_deleted, pomodoro_item.deleted_at, pomodoro_item.synced_at FROM pomodoro_item WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PomodoroItem.sq:selectByIdAnyState"
  }

  /**
   * Stores the three lookup values that back selectBySourceInSession.
   */
  public inner class SelectBySourceInSessionQuery<out T : Any>(
    public val session_id: String,
    public val source_type: String,
    public val source_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_item", listener = listener)
    }

    /**
     * The binds below follow the order of the three placeholders: session_id, then source_type,
     * then source_id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_149_330_605, """
    |SELECT pomodoro_item.id, pomodoro_item.session_id, pomodoro_item.source_type, pomodoro_item.source_id, pomodoro_item.custom_title, pomodoro_item.priority, pomodoro_item.order_index, pomodoro_item.completed, pomodoro_item.completed_at, pomodoro_item.estimated_minutes, pomodoro_item.created_at, pomodoro_item.updated_at, pomodoro_item.is_deleted, pomodoro_item.deleted_at, pomodoro_item.synced_at FROM pomodoro_item
    |WHERE session_id = ?
    |  AND source_type = ?
    |  AND source_id = ?
    |  AND is_deleted = 0
    |LIMIT 1
    """.trimMargin(), mapper, 3) {
      bindString(0, session_id)
      bindString(1, source_type)
      bindString(2, source_id)
    }

    override fun toString(): String = "PomodoroItem.sq:selectBySourceInSession"
  }

  /**
   * Backs selectBySession and keeps its completed, priority, order_index and created_at sort
   * inside the SQL.
   */
  public inner class SelectBySessionQuery<out T : Any>(
    public val session_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_item", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_036_902_803, """
    |SELECT pomodoro_item.id, pomodoro_item.session_id, pomodoro_item.source_type, pomodoro_item.source_id, pomodoro_item.custom_title, pomodoro_item.priority, pomodoro_item.order_index, pomodoro_item.completed, pomodoro_item.completed_at, pomodoro_item.estimated_minutes, pomodoro_item.created_at, pomodoro_item.updated_at, pomodoro_item.is_deleted, pomodoro_item.deleted_at, pomodoro_item.synced_at FROM pomodoro_item
    |WHERE session_id = ? AND is_deleted = 0
    |ORDER BY completed, priority, order_index, created_at
    """.trimMargin(), mapper, 1) {
      bindString(0, session_id)
    }

    override fun toString(): String = "PomodoroItem.sq:selectBySession"
  }

  /**
   * Backs selectActiveItemsBySession. It has the same filter as SelectBySessionQuery but sorts by
   * order_index only.
   */
  public inner class SelectActiveItemsBySessionQuery<out T : Any>(
    public val session_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_item", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_727_484_393, """
    |SELECT pomodoro_item.id, pomodoro_item.session_id, pomodoro_item.source_type, pomodoro_item.source_id, pomodoro_item.custom_title, pomodoro_item.priority, pomodoro_item.order_index, pomodoro_item.completed, pomodoro_item.completed_at, pomodoro_item.estimated_minutes, pomodoro_item.created_at, pomodoro_item.updated_at, pomodoro_item.is_deleted, pomodoro_item.deleted_at, pomodoro_item.synced_at FROM pomodoro_item
    |WHERE session_id = ? AND is_deleted = 0
    |ORDER BY order_index
    """.trimMargin(), mapper, 1) {
      bindString(0, session_id)
    }

    override fun toString(): String = "PomodoroItem.sq:selectActiveItemsBySession"
  }
}
