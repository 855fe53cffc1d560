/*
 * Wraps the pomodoro_session table in typed SQL reads and writes over one SqlDriver. Each read
 * comes in two forms: a generic one whose mapper receives the twelve columns in table order, and a
 * shorthand that passes ::Pomodoro_session. Reads return Query objects that run their SQL only
 * when executed. Parameterised reads use inner Query subclasses that bind their arguments and
 * register listeners on the tables they read. Every write runs one statement and then calls
 * notifyQueries for pomodoro_session, so listening queries re-run; rows are soft-deleted through
 * is_deleted and tracked for sync by comparing updated_at with synced_at.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Keeps no state of its own beyond the driver passed to TransacterImpl, which supplies transaction
 * support and the notifyQueries hook used by every write below.
 */
public class PomodoroSessionQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Lists live rows (is_deleted = 0), newest date_start first. date_start is compared as text, so
   * this order matches time order only if every stored value sorts that way, such as a fixed-width
   * year-month-day string. Each !! asserts a NOT NULL column, so a NULL in id, date_start, status
   * or any Long column other than ended_at, deleted_at or synced_at throws during mapping.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    date_start: String,
    date_end: String?,
    status: String,
    timer_minutes: Long,
    started_at: Long,
    ended_at: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-698708746, arrayOf(
      "pomodoro_session"), driver, "PomodoroSession.sq", "selectAll", """
  |SELECT pomodoro_session.id, pomodoro_session.date_start, pomodoro_session.date_end, pomodoro_session.status, pomodoro_session.timer_minutes, pomodoro_session.started_at, pomodoro_session.ended_at, pomodoro_session.created_at, pomodoro_session.updated_at, pomodoro_session.is_deleted, pomodoro_session.deleted_at, pomodoro_session.synced_at FROM pomodoro_session WHERE is_deleted = 0 ORDER BY date_start DESC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  public fun selectAll(): Query<Pomodoro_session> = selectAll(::Pomodoro_session)

  /**
   * Pages backwards through live sessions that own at least one live pomodoro_item: only rows with
   * date_start strictly before the given value, newest first, at most value_ rows. Passing the
   * last date_start of one page fetches the next page, but rows sharing that exact date_start are
   * skipped. With value_ = 10 at most ten rows come back.
   */
  public fun <T : Any> selectHistory(
    date_start: String,
    value_: Long,
    mapper: (
      id: String,
      date_start: String,
      date_end: String?,
      status: String,
      timer_minutes: Long,
      started_at: Long,
      ended_at: Long?,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = SelectHistoryQuery(date_start, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  public fun selectHistory(date_start: String, value_: Long): Query<Pomodoro_session> =
      selectHistory(date_start, value_, ::Pomodoro_session)

  /**
   * Returns rows that were never synced (synced_at NULL) or were changed after their last sync.
   * For example, updated_at 500 with synced_at 400 is returned, while synced_at 500 is not.
   * Soft-deleted rows are not filtered out, so deletions also reach the sync step.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    date_start: String,
    date_end: String?,
    status: String,
    timer_minutes: Long,
    started_at: Long,
    ended_at: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1441516057, arrayOf(
      "pomodoro_session"), driver, "PomodoroSession.sq", "selectDirty", """
  |SELECT pomodoro_session.id, pomodoro_session.date_start, pomodoro_session.date_end, pomodoro_session.status, pomodoro_session.timer_minutes, pomodoro_session.started_at, pomodoro_session.ended_at, pomodoro_session.created_at, pomodoro_session.updated_at, pomodoro_session.is_deleted, pomodoro_session.deleted_at, pomodoro_session.synced_at FROM pomodoro_session WHERE synced_at IS NULL OR synced_at < updated_at
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  public fun selectDirty(): Query<Pomodoro_session> = selectDirty(::Pomodoro_session)

  /**
   * Returns the row only while it is live. A soft-deleted or unknown id yields an empty result
   * rather than an error.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    date_start: String,
    date_end: String?,
    status: String,
    timer_minutes: Long,
    started_at: Long,
    ended_at: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdQuery(id)
      { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  public fun selectById(id: String): Query<Pomodoro_session> = selectById(id, ::Pomodoro_session)

  /**
   * Same lookup as selectById but includes soft-deleted rows, so a caller can still read a row
   * that it must restore or sync after deletion.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    date_start: String,
    date_end: String?,
    status: String,
    timer_minutes: Long,
    started_at: Long,
    ended_at: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> =
      SelectByIdAnyStateQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  public fun selectByIdAnyState(id: String): Query<Pomodoro_session> = selectByIdAnyState(id,
      ::Pomodoro_session)

  /**
   * Finds the live session with the latest date_start whose span covers the requested range: it
   * starts on or before date_start and ends on or after date_end. For example, a row running from
   * "03" to "09" covers a request for "05" to "07". A row with NULL date_end never matches, and
   * passing null for date_end matches nothing, because a comparison with NULL is not true.
   */
  public fun <T : Any> selectExtendedCovering(
    date_start: String,
    date_end: String?,
    mapper: (
      id: String,
      date_start: String,
      date_end: String?,
      status: String,
      timer_minutes: Long,
      started_at: Long,
      ended_at: Long?,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = SelectExtendedCoveringQuery(date_start, date_end) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  public fun selectExtendedCovering(date_start: String, date_end: String?):
      Query<Pomodoro_session> = selectExtendedCovering(date_start, date_end, ::Pomodoro_session)

  /**
   * Returns at most one live row with exactly this date_start. With LIMIT 1 and no ORDER BY, SQL
   * does not fix which row comes back when several share the value.
   */
  public fun <T : Any> selectByDate(date_start: String, mapper: (
    id: String,
    date_start: String,
    date_end: String?,
    status: String,
    timer_minutes: Long,
    started_at: Long,
    ended_at: Long?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> =
      SelectByDateQuery(date_start) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  public fun selectByDate(date_start: String): Query<Pomodoro_session> =
      selectByDate(date_start, ::Pomodoro_session)

  /**
   * Writes the nine supplied columns and leaves is_deleted, deleted_at and synced_at out of the
   * statement. The notification runs after the statement, so listeners re-read a table that
   * already holds the row.
   */
  public fun insert(
    id: String,
    date_start: String,
    date_end: String?,
    status: String,
    timer_minutes: Long,
    started_at: Long,
    ended_at: Long?,
    created_at: Long,
    updated_at: Long,
  ) {
    // The trailing 9 is the placeholder count. The binder below fills the placeholders with
    // 0-based indices in the same order as the column list, so adding a column means changing the
    // SQL, the count and the indices together.
    driver.execute(
      -1451770264,
      """
      |INSERT INTO pomodoro_session(
      |    id, date_start, date_end, status, timer_minutes, started_at, ended_at, created_at, updated_at
      |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(),
      9
    ) {
      bindString(0, id)
      bindString(1, date_start)
      bindString(2, date_end)
      bindString(3, status)
      bindLong(4, timer_minutes)
      bindLong(5, started_at)
      bindLong(6, ended_at)
      bindLong(7, created_at)
      bindLong(8, updated_at)
    }
    notifyQueries(-1451770264) { emit ->
      emit("pomodoro_session")
    }
  }

  /**
   * Sets date_end, or clears it when given null, and raises updated_at, which makes the row dirty
   * for selectDirty. An unknown id changes no row but still notifies listeners.
   */
  public fun updateDateEnd(
    date_end: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-469580107, """
        |UPDATE pomodoro_session SET date_end = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
      bindString(0, date_end)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(-469580107) { emit ->
      emit("pomodoro_session")
    }
  }

  /**
   * Writes status and ended_at together, so passing null ended_at clears any earlier end time. The
   * new updated_at marks the row for sync.
   */
  public fun updateStatus(
    status: String,
    ended_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(15644298, """
        |UPDATE pomodoro_session SET status = ?, ended_at = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 4) {
      bindString(0, status)
      bindLong(1, ended_at)
      bindLong(2, updated_at)
      bindString(3, id)
    }
    notifyQueries(15644298) { emit ->
      emit("pomodoro_session")
    }
  }

  /**
   * Changes only the timer length and updated_at. Like the other edits, it leaves synced_at alone,
   * so the row becomes dirty once updated_at passes synced_at.
   */
  public fun updateTimerMinutes(
    timer_minutes: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1436056178, """
        |UPDATE pomodoro_session SET timer_minutes = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
      bindLong(0, timer_minutes)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(1436056178) { emit ->
      emit("pomodoro_session")
    }
  }

  /**
   * Records a sync only if the row has not changed since the snapshot that was uploaded. The
   * caller passes the updated_at it sent: if a local edit has since raised updated_at from 100 to
   * 120, the WHERE clause matches nothing and the row stays dirty. updated_at is not touched here,
   * because raising it would make the row dirty again at once. The row counts as clean only if
   * synced_at is at least updated_at.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(2078694870, """
        |UPDATE pomodoro_session SET synced_at = ? WHERE id = ? AND updated_at <= ?
        """.trimMargin(), 3) {
      bindLong(0, synced_at)
      bindString(1, id)
      bindLong(2, updated_at)
    }
    notifyQueries(2078694870) { emit ->
      emit("pomodoro_session")
    }
  }

  /**
   * Hides the row from the live reads but keeps it in the table. Raising updated_at makes the
   * deletion visible to selectDirty, and selectByIdAnyState can still read the row.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(875801252, """
        |UPDATE pomodoro_session SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
      bindLong(0, deleted_at)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(875801252) { emit ->
      emit("pomodoro_session")
    }
  }

  /**
   * Reverses softDelete by clearing both the flag and deleted_at. It raises updated_at so that the
   * restore is synced as well.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(1380142271, """
        |UPDATE pomodoro_session SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?
        """.trimMargin(), 2) {
      bindLong(0, updated_at)
      bindString(1, id)
    }
    notifyQueries(1380142271) { emit ->
      emit("pomodoro_session")
    }
  }

  /**
   * Overwrites every editable column, created_at included, from the caller's values. is_deleted,
   * deleted_at and synced_at are left as stored, so a full update neither undeletes nor marks a
   * row synced.
   */
  public fun update(
    date_start: String,
    date_end: String?,
    status: String,
    timer_minutes: Long,
    started_at: Long,
    ended_at: Long?,
    created_at: Long,
    updated_at: Long,
    id: String,
  ) {
    // id is bound last, at index 8, because it fills the WHERE placeholder that follows the eight
    // SET placeholders.
    driver.execute(-1106824072,
        """
        |UPDATE pomodoro_session
        |SET date_start = ?, date_end = ?, status = ?, timer_minutes = ?, started_at = ?, ended_at = ?, created_at = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 9) {
      bindString(0, date_start)
      bindString(1, date_end)
      bindString(2, status)
      bindLong(3, timer_minutes)
      bindLong(4, started_at)
      bindLong(5, ended_at)
      bindLong(6, created_at)
      bindLong(7, updated_at)
      bindString(8, id)
    }
    notifyQueries(-1106824072) { emit ->
      emit("pomodoro_session")
    }
  }

  /**
   * Backs selectHistory. It listens on pomodoro_item as well as pomodoro_session because the IN
   * subquery depends on item rows, so a change announced for either table re-runs it.
   */
  public inner class SelectHistoryQuery<out T : Any>(
    public val date_start: String,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_session", "pomodoro_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_session", "pomodoro_item", listener = listener)
    }

    /**
     * Index 0 fills the date_start bound and index 1 fills LIMIT. In SQLite a negative limit means
     * no upper bound, so a negative value returns every older session.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1233470825, """
    |SELECT pomodoro_session.id, pomodoro_session.date_start, pomodoro_session.date_end, pomodoro_session.status, pomodoro_session.timer_minutes, pomodoro_session.started_at, pomodoro_session.ended_at, pomodoro_session.created_at, pomodoro_session.updated_at, pomodoro_session.is_deleted, pomodoro_session.deleted_at, pomodoro_session.synced_at FROM pomodoro_session
    |WHERE is_deleted = 0
    |  AND date_start < ?
    |  AND id IN (SELECT session_id FROM pomodoro_item WHERE is_deleted = 0)
    |ORDER BY date_start DESC
    |LIMIT ?
    """.trimMargin(), mapper, 2) {
      bindString(0, date_start)
      bindLong(1, value)
    }

    override fun toString(): String = "PomodoroSession.sq:selectHistory"
  }

  /**
   * Backs selectById. It listens only on pomodoro_session, the one table its SQL reads.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_session", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_session", listener = listener)
    }

    /**
     * The is_deleted = 0 filter lives in the SQL itself, so softDelete followed by the
     * notification re-runs this query to an empty result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-185093347, """
    |SELECT pomodoro_session.id, pomodoro_session.date_start, pomodoro_session.date_end, pomodoro_session.status, pomodoro_session.timer_minutes, pomodoro_session.started_at, pomodoro_session.ended_at, pomodoro_session.created_at, pomodoro_session.updated_at, pomodoro_session.is_deleted, pomodoro_session.deleted_at, pomodoro_session.synced_at FROM pomodoro_session WHERE id = ? AND is_deleted = 0
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PomodoroSession.sq:selectById"
  }

  /**
   * Backs selectByIdAnyState. Its SQL has no is_deleted filter, so the row stays visible through
   * softDelete and restore.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_session", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_session", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1582213054, """
    |SELECT pomodoro_session.id, pomodoro_session.date_start, pomodoro_session.date_end, pomodoro_session.status, pomodoro_session.timer_minutes, pomodoro_session.started_at, pomodoro_session.ended_at, pomodoro_session.created_at, pomodoro_session.updated_at, pomodoro_session.is_deleted, pomodoro_session.deleted_at, pomodoro_session.synced_at FROM pomodoro_session WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PomodoroSession.sq:selectByIdAnyState"
  }

  /**
   * Backs selectExtendedCovering. It holds both range bounds and listens only on pomodoro_session.
   */
  public inner class SelectExtendedCoveringQuery<out T : Any>(
    public val date_start: String,
    public val date_end: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_session", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_session", listener = listener)
    }

    /**
     * Index 0 goes to date_start <= ? and index 1 to date_end >= ?. Swapping them would test the
     * wrong bound of the stored span. ORDER BY with LIMIT 1 keeps only the latest-starting match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1195648017, """
    |SELECT pomodoro_session.id, pomodoro_session.date_start, pomodoro_session.date_end, pomodoro_session.status, pomodoro_session.timer_minutes, pomodoro_session.started_at, pomodoro_session.ended_at, pomodoro_session.created_at, pomodoro_session.updated_at, pomodoro_session.is_deleted, pomodoro_session.deleted_at, pomodoro_session.synced_at FROM pomodoro_session
    |WHERE is_deleted = 0
    |  AND date_start <= ?
    |  AND date_end   >= ?
    |ORDER BY date_start DESC
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      bindString(0, date_start)
      bindString(1, date_end)
    }

    override fun toString(): String = "PomodoroSession.sq:selectExtendedCovering"
  }

  /**
   * Backs selectByDate. The single bound value is the exact date_start to match.
   */
  public inner class SelectByDateQuery<out T : Any>(
    public val date_start: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pomodoro_session", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pomodoro_session", listener = listener)
    }

    /**
     * Equality on date_start is a text match, so values stored in a different format from the
     * argument never match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1781195472, """
    |SELECT pomodoro_session.id, pomodoro_session.date_start, pomodoro_session.date_end, pomodoro_session.status, pomodoro_session.timer_minutes, pomodoro_session.started_at, pomodoro_session.ended_at, pomodoro_session.created_at, pomodoro_session.updated_at, pomodoro_session.is_deleted, pomodoro_session.deleted_at, pomodoro_session.synced_at FROM pomodoro_session
    |WHERE is_deleted = 0 AND date_start = ?
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, date_start)
    }

    override fun toString(): String = "PomodoroSession.sq:selectByDate"
  }
}
