/*
 * Wraps the SQL for the focus_session table behind one SqlDriver. Each read returns a Query that
 * runs its SELECT only when executed and re-runs for listeners when "focus_session" is notified.
 * Each write runs one statement and then sends that notification. Every read has two forms: a
 * generic one that hands the 14 columns to a caller's mapper, and a shorter one that builds
 * Focus_session from them. Rows are soft-deleted through is_deleted, and their sync state comes
 * from comparing synced_at with updated_at, which selectDirty reads and markSynced writes.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Extending TransacterImpl lets callers wrap several of these calls in one transaction; the single
 * driver is shared by every method and by the inner query classes below.
 */
class FocusSessionQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The mapper gets columns 0 to 13 in the order of the SELECT list. Columns declared non-null are
   * unwrapped with !!, so a NULL stored in one of them throws when the row is mapped, while
   * task_id, note, skill_id, deleted_at and synced_at are passed on as they are. Soft-deleted rows
   * are left out, and the newest start comes first.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    started_at: Long,
    ended_at: Long,
    focus_minutes: Long,
    break_minutes: Long,
    pomodoros: Long,
    task_id: String?,
    note: String?,
    skill_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1_528_412_941, arrayOf("focus_session"), driver, "FocusSession.sq",
      "selectAll", "SELECT focus_session.id, focus_session.started_at, focus_session.ended_at, focus_session.focus_minutes, focus_session.break_minutes, focus_session.pomodoros, focus_session.task_id, focus_session.note, focus_session.skill_id, focus_session.created_at, focus_session.updated_at, focus_session.is_deleted, focus_session.deleted_at, focus_session.synced_at FROM focus_session WHERE is_deleted = 0 ORDER BY started_at DESC", { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)
    )
  })

  /**
   * Same rows as the generic form, with each row's values copied into a Focus_session in column
   * order.
   */
  public fun selectAll(): Query<Focus_session> = selectAll { id, started_at, ended_at,
      focus_minutes, break_minutes, pomodoros, task_id, note, skill_id, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Focus_session(
      id,
      started_at,
      ended_at,
      focus_minutes,
      break_minutes,
      pomodoros,
      task_id,
      note,
      skill_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Unlike the other filtered reads, this one has no is_deleted condition, so a soft-deleted row
   * is still returned. An unknown id yields an empty result rather than an error.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    started_at: Long,
    ended_at: Long,
    focus_minutes: Long,
    break_minutes: Long,
    pomodoros: Long,
    task_id: String?,
    note: String?,
    skill_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdAnyStateQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)
    )
  }

  /**
   * The row parameter is named id_ because the function parameter already uses id; both carry the
   * same value, since the query matches on id.
   */
  public fun selectByIdAnyState(id: String): Query<Focus_session> = selectByIdAnyState(id) { id_,
      started_at, ended_at, focus_minutes, break_minutes, pomodoros, task_id, note, skill_id,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Focus_session(
      id_,
      started_at,
      ended_at,
      focus_minutes,
      break_minutes,
      pomodoros,
      task_id,
      note,
      skill_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * The window is half-open: started_at is inclusive and started_at_ is exclusive. With 1000 and
   * 2000, a session starting at 1999 is included but one starting at 2000 is not, so back-to-back
   * windows never count a row twice. If started_at_ is not greater than started_at, the result is
   * empty.
   */
  public fun <T : Any> selectBetween(
    started_at: Long,
    started_at_: Long,
    mapper: (
      id: String,
      started_at: Long,
      ended_at: Long,
      focus_minutes: Long,
      break_minutes: Long,
      pomodoros: Long,
      task_id: String?,
      note: String?,
      skill_id: String?,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = SelectBetweenQuery(started_at, started_at_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)
    )
  }

  /**
   * The row's start time is named started_at_2 only to avoid clashing with the two range
   * parameters.
   */
  public fun selectBetween(started_at: Long, started_at_: Long): Query<Focus_session> =
      selectBetween(started_at, started_at_) { id, started_at_2, ended_at, focus_minutes,
      break_minutes, pomodoros, task_id, note, skill_id, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Focus_session(
      id,
      started_at_2,
      ended_at,
      focus_minutes,
      break_minutes,
      pomodoros,
      task_id,
      note,
      skill_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Passing null selects the sessions that have no task, because SelectByTaskQuery switches the
   * comparison to IS for that case.
   */
  public fun <T : Any> selectByTask(task_id: String?, mapper: (
    id: String,
    started_at: Long,
    ended_at: Long,
    focus_minutes: Long,
    break_minutes: Long,
    pomodoros: Long,
    task_id: String?,
    note: String?,
    skill_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByTaskQuery(task_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)
    )
  }

  /**
   * The row's task id is named task_id_ so that it does not shadow the filter argument.
   */
  public fun selectByTask(task_id: String?): Query<Focus_session> = selectByTask(task_id) { id,
      started_at, ended_at, focus_minutes, break_minutes, pomodoros, task_id_, note, skill_id,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Focus_session(
      id,
      started_at,
      ended_at,
      focus_minutes,
      break_minutes,
      pomodoros,
      task_id_,
      note,
      skill_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * A row is dirty when it was never synced (synced_at NULL) or was changed after its last sync.
   * For example, updated_at 500 with synced_at 400 is dirty, while synced_at 500 is not.
   * Soft-deleted rows are not filtered out, so deletions show up here too. There is no ORDER BY,
   * so the row order is whatever SQLite returns.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    started_at: Long,
    ended_at: Long,
    focus_minutes: Long,
    break_minutes: Long,
    pomodoros: Long,
    task_id: String?,
    note: String?,
    skill_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-71_288_258, arrayOf("focus_session"), driver, "FocusSession.sq",
      "selectDirty", "SELECT focus_session.id, focus_session.started_at, focus_session.ended_at, focus_session.focus_minutes, focus_session.break_minutes, focus_session.pomodoros, focus_session.task_id, focus_session.note, focus_session.skill_id, focus_session.created_at, focus_session.updated_at, focus_session.is_deleted, focus_session.deleted_at, focus_session.synced_at FROM focus_session WHERE synced_at IS NULL OR synced_at < updated_at", { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)
    )
  })

  /**
   * Builds a Focus_session for each dirty row.
   */
  public fun selectDirty(): Query<Focus_session> = selectDirty { id, started_at, ended_at,
      focus_minutes, break_minutes, pomodoros, task_id, note, skill_id, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Focus_session(
      id,
      started_at,
      ended_at,
      focus_minutes,
      break_minutes,
      pomodoros,
      task_id,
      note,
      skill_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Columns left out of the column list (note, skill_id, is_deleted, deleted_at, synced_at) get
   * whatever default the table defines for them, or NULL if it has none.
   */
  public fun insert(
    id: String,
    started_at: Long,
    ended_at: Long,
    focus_minutes: Long,
    break_minutes: Long,
    pomodoros: Long,
    task_id: String?,
    created_at: Long,
    updated_at: Long,
  ) {
    // The trailing 9 is the placeholder count and must match the VALUES list and the bind calls
    // below.
    driver.execute(-1_900_929_103, """
        |INSERT INTO focus_session(id, started_at, ended_at, focus_minutes, break_minutes, pomodoros, task_id, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          // Bind indexes are zero-based and follow the order of the placeholders, not the order of
          // the Kotlin parameters.
          bindString(0, id)
          bindLong(1, started_at)
          bindLong(2, ended_at)
          bindLong(3, focus_minutes)
          bindLong(4, break_minutes)
          bindLong(5, pomodoros)
          // A null task_id is bound as SQL NULL.
          bindString(6, task_id)
          bindLong(7, created_at)
          bindLong(8, updated_at)
        }
    // Notifying the table name makes every Query listening on "focus_session" (selectAll,
    // selectDirty and the inner query classes) re-run, so observers see the new row.
    notifyQueries(-1_900_929_103) { emit -> emit("focus_session") }
  }

  /**
   * Same as insert, but also writes note and skill_id, so the placeholder and bind counts rise to
   * 11.
   */
  public fun insertWithNote(
    id: String,
    started_at: Long,
    ended_at: Long,
    focus_minutes: Long,
    break_minutes: Long,
    pomodoros: Long,
    task_id: String?,
    note: String?,
    skill_id: String?,
    created_at: Long,
    updated_at: Long,
  ) {
    // These 11 placeholders line up one-to-one with bind indexes 0 to 10.
    driver.execute(1_429_816_489, """
        |INSERT INTO focus_session(id, started_at, ended_at, focus_minutes, break_minutes, pomodoros, task_id, note, skill_id, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(0, id)
          bindLong(1, started_at)
          bindLong(2, ended_at)
          bindLong(3, focus_minutes)
          bindLong(4, break_minutes)
          bindLong(5, pomodoros)
          bindString(6, task_id)
          bindString(7, note)
          bindString(8, skill_id)
          bindLong(9, created_at)
          bindLong(10, updated_at)
        }
    notifyQueries(1_429_816_489) { emit -> emit("focus_session") }
  }

  /**
   * The parameters follow the SET list with id last for the WHERE clause. note, skill_id,
   * is_deleted, deleted_at and synced_at are left untouched, while created_at is overwritten with
   * the value given. Passing an updated_at above the stored synced_at makes the row show up in
   * selectDirty again.
   */
  public fun update(
    started_at: Long,
    ended_at: Long,
    focus_minutes: Long,
    break_minutes: Long,
    pomodoros: Long,
    task_id: String?,
    created_at: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1_555_982_911, """
        |UPDATE focus_session
        |SET started_at = ?, ended_at = ?, focus_minutes = ?, break_minutes = ?, pomodoros = ?, task_id = ?, created_at = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 9) {
          // Index 8 is the WHERE id, so reordering these binds would update the wrong row or none.
          bindLong(0, started_at)
          bindLong(1, ended_at)
          bindLong(2, focus_minutes)
          bindLong(3, break_minutes)
          bindLong(4, pomodoros)
          bindString(5, task_id)
          bindLong(6, created_at)
          bindLong(7, updated_at)
          bindString(8, id)
        }
    notifyQueries(-1_555_982_911) { emit -> emit("focus_session") }
  }

  /**
   * Changing the skill also writes updated_at, so the row becomes dirty again once that value
   * exceeds synced_at.
   */
  public fun updateSkill(
    skill_id: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-846_285_552, "UPDATE focus_session SET skill_id = ?, updated_at = ? WHERE id = ?", 3) {
          bindString(0, skill_id)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-846_285_552) { emit -> emit("focus_session") }
  }

  /**
   * Works like updateSkill but for the note; an unknown id changes nothing, and listeners are
   * still notified.
   */
  public fun updateNote(
    note: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_496_576_339, "UPDATE focus_session SET note = ?, updated_at = ? WHERE id = ?", 3) {
          bindString(0, note)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1_496_576_339) { emit -> emit("focus_session") }
  }

  /**
   * The updated_at condition stamps the row only if it has not changed since the caller read it.
   * For example, the caller reads a row at updated_at 500, sends it, and calls markSynced(600, id,
   * 500). If a local edit meanwhile set updated_at to 700, then 700 <= 500 is false, nothing is
   * stamped, and the row stays dirty. updated_at itself is not changed here.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // A synced_at smaller than the row's updated_at still leaves the row dirty under selectDirty's
    // test.
    driver.execute(-1_894_976_865, "UPDATE focus_session SET synced_at = ? WHERE id = ? AND updated_at <= ?", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    // The notification is sent even when the guard matched no row.
    notifyQueries(-1_894_976_865) { emit -> emit("focus_session") }
  }

  /**
   * The row is kept and only flagged. selectAll, selectBetween and selectByTask then skip it,
   * while selectByIdAnyState and selectDirty still return it.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_197_096_813, "UPDATE focus_session SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1_197_096_813) { emit -> emit("focus_session") }
  }

  /**
   * Clears the flag and deleted_at together, and bumps updated_at so the restored state also
   * counts as a change for selectDirty.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(341_120_150, "UPDATE focus_session SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(341_120_150) { emit -> emit("focus_session") }
  }

  /**
   * As an inner class it reaches the outer driver. Registering listeners under "focus_session" is
   * what lets the writes' notifyQueries calls re-run it.
   */
  inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The key must match the name the writes emit, or this query would never refresh.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("focus_session", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("focus_session", listener = listener)
    }

    /**
     * The id fixed at construction is bound again on every execution, so one instance always reads
     * the same row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(683_611_147,
        "SELECT focus_session.id, focus_session.started_at, focus_session.ended_at, focus_session.focus_minutes, focus_session.break_minutes, focus_session.pomodoros, focus_session.task_id, focus_session.note, focus_session.skill_id, focus_session.created_at, focus_session.updated_at, focus_session.is_deleted, focus_session.deleted_at, focus_session.synced_at FROM focus_session WHERE id = ?",
        mapper, 1) {
      bindString(0, id)
    }

    /**
     * Returns a fixed label made of the query's source name and method.
     */
    override fun toString(): String = "FocusSession.sq:selectByIdAnyState"
  }

  /**
   * Holds both range bounds so that each re-run after a notification uses the same window.
   */
  inner class SelectBetweenQuery<out T : Any>(
    public val started_at: Long,
    public val started_at_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("focus_session", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("focus_session", listener = listener)
    }

    /**
     * The two bounds are bound in order: the lower bound (inclusive) at index 0 and the upper
     * bound (exclusive) at index 1.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_676_142_732,
        """
    |SELECT focus_session.id, focus_session.started_at, focus_session.ended_at, focus_session.focus_minutes, focus_session.break_minutes, focus_session.pomodoros, focus_session.task_id, focus_session.note, focus_session.skill_id, focus_session.created_at, focus_session.updated_at, focus_session.is_deleted, focus_session.deleted_at, focus_session.synced_at FROM focus_session
    |WHERE is_deleted = 0 AND started_at >= ? AND started_at < ?
    |ORDER BY started_at DESC
    """.trimMargin(), mapper, 2) {
      bindLong(0, started_at)
      bindLong(1, started_at_)
    }

    /**
     * Returns a fixed label for this query.
     */
    override fun toString(): String = "FocusSession.sq:selectBetween"
  }

  /**
   * The SQL text depends on whether task_id is null, so this class builds the statement at
   * execution time instead of holding one fixed string.
   */
  inner class SelectByTaskQuery<out T : Any>(
    public val task_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("focus_session", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("focus_session", listener = listener)
    }

    // A null task id must be matched with IS, since "= NULL" never matches in SQL.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT focus_session.id, focus_session.started_at, focus_session.ended_at, focus_session.focus_minutes, focus_session.break_minutes, focus_session.pomodoros, focus_session.task_id, focus_session.note, focus_session.skill_id, focus_session.created_at, focus_session.updated_at, focus_session.is_deleted, focus_session.deleted_at, focus_session.synced_at FROM focus_session
    |WHERE task_id ${ if (task_id == null) "IS" else "=" } ? AND is_deleted = 0
    |ORDER BY started_at DESC
    """.trimMargin(), mapper, 1) {
      // When task_id is null, this binds NULL against "task_id IS ?", which matches the rows that
      // have no task.
      bindString(0, task_id)
    }

    /**
     * Returns a fixed label for this query, whichever comparison it uses.
     */
    override fun toString(): String = "FocusSession.sq:selectByTask"
  }
}
