/*
 * Gives typed SQL access to the expense_list table through a SQLDelight driver. Reads return Query
 * objects that turn each cursor row into a value, either through a caller's fifteen-argument
 * mapper or into Expense_list or SelectDueReset rows. Writes run one statement each and then call
 * notifyQueries for "expense_list". Every read listens on that same table name, so any write makes
 * live queries run again. Rows marked is_deleted are hidden from selectAll, selectById and
 * selectDueReset, but selectByIdAnyState and selectDirty still return them. Sync state comes from
 * comparing synced_at with updated_at.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver is shared by every query and write below. TransacterImpl supplies notifyQueries and
 * transaction support, so several writes can be grouped in one transaction.
 */
public class ExpenseListQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The mapper's parameters follow the SELECT column order from 0 to 14. The !! casts on columns
   * that are never null throw if the stored value is NULL. The ORDER BY applies DESC only to
   * created_at: rows sort by status ascending, then order_index ascending, and ties go newest
   * first. For example, two rows with the same status and order_index created at 200 and 100 come
   * back in the order 200, 100.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    description: String?,
    status: String,
    date: String?,
    recurrence: String,
    next_reset_date: String?,
    last_reset_date: String?,
    reset_mode: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(93490029, arrayOf("expense_list"), driver, "ExpenseList.sq",
      "selectAll",
      "SELECT expense_list.id, expense_list.name, expense_list.description, expense_list.status, expense_list.date, expense_list.recurrence, expense_list.next_reset_date, expense_list.last_reset_date, expense_list.reset_mode, expense_list.order_index, expense_list.created_at, expense_list.updated_at, expense_list.is_deleted, expense_list.deleted_at, expense_list.synced_at FROM expense_list WHERE is_deleted = 0 ORDER BY status, order_index, created_at DESC"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Arguments are passed by position. Reordering Expense_list's constructor parameters would
   * silently swap fields that share a type, such as the three Long timestamps.
   */
  public fun selectAll(): Query<Expense_list> = selectAll { id, name, description, status, date,
      recurrence, next_reset_date, last_reset_date, reset_mode, order_index, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Expense_list(
      id,
      name,
      description,
      status,
      date,
      recurrence,
      next_reset_date,
      last_reset_date,
      reset_mode,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Has no is_deleted filter, so a soft-deleted row can still be read by id, for example to show
   * it or restore it.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    name: String,
    description: String?,
    status: String,
    date: String?,
    recurrence: String,
    next_reset_date: String?,
    last_reset_date: String?,
    reset_mode: String,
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
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * The first lambda parameter is named id_ so it doesn't shadow the method's id argument. The row
   * value is what gets copied into Expense_list.
   */
  public fun selectByIdAnyState(id: String): Query<Expense_list> = selectByIdAnyState(id) { id_,
      name, description, status, date, recurrence, next_reset_date, last_reset_date, reset_mode,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Expense_list(
      id_,
      name,
      description,
      status,
      date,
      recurrence,
      next_reset_date,
      last_reset_date,
      reset_mode,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Adds is_deleted = 0 to the filter, so a soft-deleted id gives an empty result here while
   * selectByIdAnyState still finds it.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String,
    description: String?,
    status: String,
    date: String?,
    recurrence: String,
    next_reset_date: String?,
    last_reset_date: String?,
    reset_mode: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Same positional mapping into Expense_list as the other default overloads.
   */
  public fun selectById(id: String): Query<Expense_list> = selectById(id) { id_, name, description,
      status, date, recurrence, next_reset_date, last_reset_date, reset_mode, order_index,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Expense_list(
      id_,
      name,
      description,
      status,
      date,
      recurrence,
      next_reset_date,
      last_reset_date,
      reset_mode,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Picks rows that were never synced (synced_at NULL) or were changed after their last sync. For
   * example, updated_at 500 with synced_at 400 is dirty, while synced_at 500 is not. Deleted rows
   * are not filtered out, so soft deletions show up here as well.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    name: String,
    description: String?,
    status: String,
    date: String?,
    recurrence: String,
    next_reset_date: String?,
    last_reset_date: String?,
    reset_mode: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-347704674, arrayOf("expense_list"), driver, "ExpenseList.sq",
      "selectDirty",
      "SELECT expense_list.id, expense_list.name, expense_list.description, expense_list.status, expense_list.date, expense_list.recurrence, expense_list.next_reset_date, expense_list.last_reset_date, expense_list.reset_mode, expense_list.order_index, expense_list.created_at, expense_list.updated_at, expense_list.is_deleted, expense_list.deleted_at, expense_list.synced_at FROM expense_list WHERE synced_at IS NULL OR synced_at < updated_at"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Maps each dirty row into Expense_list in column order.
   */
  public fun selectDirty(): Query<Expense_list> = selectDirty { id, name, description, status, date,
      recurrence, next_reset_date, last_reset_date, reset_mode, order_index, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Expense_list(
      id,
      name,
      description,
      status,
      date,
      recurrence,
      next_reset_date,
      last_reset_date,
      reset_mode,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * In this mapper next_reset_date is typed non-null and column 6 uses !!. That is sound because
   * the WHERE clause drops rows whose next_reset_date is NULL. The cutoff is compared as text, so
   * the results are chronological only if dates are stored in a fixed-width form that sorts by
   * year, then month, then day.
   */
  public fun <T : Any> selectDueReset(next_reset_date: String?, mapper: (
    id: String,
    name: String,
    description: String?,
    status: String,
    date: String?,
    recurrence: String,
    next_reset_date: String,
    last_reset_date: String?,
    reset_mode: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectDueResetQuery(next_reset_date) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Returns SelectDueReset instead of Expense_list because next_reset_date is non-null in this
   * result. The lambda uses next_reset_date_ so it doesn't shadow the cutoff argument.
   */
  public fun selectDueReset(next_reset_date: String?): Query<SelectDueReset> =
      selectDueReset(next_reset_date) { id, name, description, status, date, recurrence,
      next_reset_date_, last_reset_date, reset_mode, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    SelectDueReset(
      id,
      name,
      description,
      status,
      date,
      recurrence,
      next_reset_date_,
      last_reset_date,
      reset_mode,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * The INSERT leaves out is_deleted, deleted_at and synced_at, so those columns get whatever the
   * table declares for unlisted columns.
   */
  public fun insert(
    id: String,
    name: String,
    description: String?,
    status: String,
    date: String?,
    recurrence: String,
    next_reset_date: String?,
    last_reset_date: String?,
    reset_mode: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The 12 passed here must match the number of ? placeholders. The bind calls below use 0-based
    // indexes in placeholder order.
    driver.execute(2005019473,
        """
        |INSERT INTO expense_list(
        |    id, name, description, status, date, recurrence, next_reset_date, last_reset_date,
        |    reset_mode, order_index, created_at, updated_at
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
          bindString(0, id)
          bindString(1, name)
          bindString(2, description)
          bindString(3, status)
          bindString(4, date)
          bindString(5, recurrence)
          bindString(6, next_reset_date)
          bindString(7, last_reset_date)
          bindString(8, reset_mode)
          // The numeric columns use bindLong. The text columns, including those that can be NULL,
          // use bindString.
          bindLong(9, order_index)
          bindLong(10, created_at)
          bindLong(11, updated_at)
        }
    // Notifying "expense_list" makes every Query registered on that table re-run, including the
    // three inner query classes, which listen on the same name.
    notifyQueries(2005019473) { emit ->
      emit("expense_list")
    }
  }

  /**
   * Leaves recurrence, the reset fields, deletion state and synced_at unchanged. id is bound last
   * because the WHERE placeholder comes last. If no row matches, nothing changes and no error is
   * raised, but listeners are still notified.
   */
  public fun update(
    name: String,
    description: String?,
    status: String,
    date: String?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1945001631,
        """
        |UPDATE expense_list
        |SET name = ?, description = ?, status = ?, date = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          bindString(0, name)
          bindString(1, description)
          bindString(2, status)
          bindString(3, date)
          bindLong(4, order_index)
          bindLong(5, updated_at)
          bindString(6, id)
        }
    notifyQueries(-1945001631) { emit ->
      emit("expense_list")
    }
  }

  /**
   * Changes only the recurrence settings and updated_at. Setting next_reset_date to NULL takes the
   * row out of selectDueReset.
   */
  public fun setRecurrence(
    recurrence: String,
    reset_mode: String,
    next_reset_date: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(723606938,
        """UPDATE expense_list SET recurrence = ?, reset_mode = ?, next_reset_date = ?, updated_at = ? WHERE id = ?""",
        5) {
          bindString(0, recurrence)
          bindString(1, reset_mode)
          bindString(2, next_reset_date)
          bindLong(3, updated_at)
          bindString(4, id)
        }
    notifyQueries(723606938) { emit ->
      emit("expense_list")
    }
  }

  /**
   * Works together with selectDueReset. Once next_reset_date is moved past the cutoff or set to
   * NULL, the row stops matching that query.
   */
  public fun advanceReset(
    last_reset_date: String?,
    next_reset_date: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1034216315,
        """UPDATE expense_list SET last_reset_date = ?, next_reset_date = ?, updated_at = ? WHERE id = ?""",
        4) {
          bindString(0, last_reset_date)
          bindString(1, next_reset_date)
          bindLong(2, updated_at)
          bindString(3, id)
        }
    notifyQueries(-1034216315) { emit ->
      emit("expense_list")
    }
  }

  /**
   * Sets the flag instead of removing the row. The row then drops out of selectAll, selectById and
   * selectDueReset, and the new updated_at puts it into selectDirty whenever synced_at is NULL or
   * lower.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-335840499,
        """UPDATE expense_list SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-335840499) { emit ->
      emit("expense_list")
    }
  }

  /**
   * The updated_at <= ? guard marks the row only if it hasn't changed since the version that was
   * synced. For example, suppose a row was pushed at updated_at 500 and then edited locally to
   * 600. Calling markSynced with 500 then matches no row, so the row stays dirty.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(867053119,
        """UPDATE expense_list SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(867053119) { emit ->
      emit("expense_list")
    }
  }

  /**
   * Reverses softDelete by clearing the flag and deleted_at. The new updated_at makes the row
   * eligible for selectDirty again.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(1166441718,
        """UPDATE expense_list SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1166441718) { emit ->
      emit("expense_list")
    }
  }

  /**
   * Removes the row outright and leaves nothing behind. Unlike softDelete, nothing remains for
   * selectDirty to report.
   */
  public fun hardDelete(id: String) {
    driver.execute(-515902706, """DELETE FROM expense_list WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-515902706) { emit ->
      emit("expense_list")
    }
  }

  /**
   * Overwrites every editable column, including recurrence and both reset dates, but not
   * synced_at, is_deleted or created_at. Afterwards the row matches selectDirty whenever synced_at
   * is NULL or lower than the updated_at written here.
   */
  public fun updateFromRemote(
    name: String,
    description: String?,
    status: String,
    date: String?,
    recurrence: String,
    next_reset_date: String?,
    last_reset_date: String?,
    reset_mode: String,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1630794543,
        """
        |UPDATE expense_list
        |SET name = ?, description = ?, status = ?, date = ?, recurrence = ?, next_reset_date = ?,
        |    last_reset_date = ?, reset_mode = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 11) {
          bindString(0, name)
          bindString(1, description)
          bindString(2, status)
          bindString(3, date)
          bindString(4, recurrence)
          bindString(5, next_reset_date)
          bindString(6, last_reset_date)
          bindString(7, reset_mode)
          bindLong(8, order_index)
          bindLong(9, updated_at)
          bindString(10, id)
        }
    notifyQueries(-1630794543) { emit ->
      emit("expense_list")
    }
  }

  /**
   * Keeps id as a field so that every re-execution triggered by a listener binds the same value.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the whole table, not the row, so a write to any row re-runs this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("expense_list", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("expense_list", listener = listener)
    }

    /**
     * Binds id again on each execution, and excludes soft-deleted rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1396735098,
        """SELECT expense_list.id, expense_list.name, expense_list.description, expense_list.status, expense_list.date, expense_list.recurrence, expense_list.next_reset_date, expense_list.last_reset_date, expense_list.reset_mode, expense_list.order_index, expense_list.created_at, expense_list.updated_at, expense_list.is_deleted, expense_list.deleted_at, expense_list.synced_at FROM expense_list WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    /**
     * Gives the query a readable label made of the source file name and the query name.
     */
    override fun toString(): String = "ExpenseList.sq:selectById"
  }

  /**
   * Same as SelectByIdQuery but without the is_deleted condition.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("expense_list", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("expense_list", listener = listener)
    }

    /**
     * Matches on id alone, so deleted and live rows are both returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(213561259,
        """SELECT expense_list.id, expense_list.name, expense_list.description, expense_list.status, expense_list.date, expense_list.recurrence, expense_list.next_reset_date, expense_list.last_reset_date, expense_list.reset_mode, expense_list.order_index, expense_list.created_at, expense_list.updated_at, expense_list.is_deleted, expense_list.deleted_at, expense_list.synced_at FROM expense_list WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ExpenseList.sq:selectByIdAnyState"
  }

  /**
   * Keeps the cutoff so that re-runs compare against the same date. The cutoff does not move
   * forward on its own.
   */
  public inner class SelectDueResetQuery<out T : Any>(
    public val next_reset_date: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("expense_list", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("expense_list", listener = listener)
    }

    /**
     * Excludes lists whose recurrence is 'once' along with deleted ones, and returns the most
     * overdue rows first, ordered by next_reset_date.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1647743633,
        """
        |SELECT expense_list.id, expense_list.name, expense_list.description, expense_list.status, expense_list.date, expense_list.recurrence, expense_list.next_reset_date, expense_list.last_reset_date, expense_list.reset_mode, expense_list.order_index, expense_list.created_at, expense_list.updated_at, expense_list.is_deleted, expense_list.deleted_at, expense_list.synced_at FROM expense_list
        |WHERE is_deleted = 0 AND recurrence != 'once'
        |  AND next_reset_date IS NOT NULL AND next_reset_date <= ?
        |ORDER BY next_reset_date
        """.trimMargin(), mapper, 1) {
      // If the bound value is NULL, next_reset_date <= NULL evaluates to unknown in SQL, so the
      // query returns no rows.
      bindString(0, next_reset_date)
    }

    override fun toString(): String = "ExpenseList.sq:selectDueReset"
  }
}
