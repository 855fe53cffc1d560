/*
 * Wraps a SqlDriver with typed reads and writes over the finance_transaction table, whose rows
 * carry soft-delete columns (is_deleted, deleted_at) and sync columns (updated_at, synced_at).
 * Each read comes as a pair: a convenience overload that builds Finance_transaction or
 * SelectVerdictsBetween, and a generic overload whose mapper reads cursor columns by position.
 * Parameterised reads use inner Query subclasses that bind their arguments and listen on the
 * "finance_transaction" key, while parameterless reads use the Query factory with the same key.
 * Every write runs one statement and then calls notifyQueries with that key, so any live query
 * over the table is told to re-run. Soft-deleted rows are filtered out of selectById,
 * selectBetween, selectByAccount, selectVerdictsBetween and selectAll, but not out of
 * selectByIdAnyState or selectDirty.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extending TransacterImpl supplies notifyQueries and the transaction helpers, so several of these
 * writes can be grouped atomically by calling them inside transaction { }.
 */
public class FinanceTransactionQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Because the SQL requires is_deleted = 0, a soft-deleted id yields no row here; use
   * selectByIdAnyState to see it.
   */
  public fun selectById(id: String): Query<Finance_transaction> = selectById(id) { id_, date,
      account_id, to_account_id, cat_id, type, amount, description, fund_id, verdict, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Finance_transaction(
      id_,
      date,
      account_id,
      to_account_id,
      cat_id,
      type,
      amount,
      description,
      fund_id,
      verdict,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Columns are read by index 0 to 14 in the exact order of the SELECT list, so reordering that
   * list means shifting every index here. The !! calls are on NOT NULL columns and throw if a NULL
   * ever appears there; nullable columns are passed through unchanged.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    date: String,
    account_id: String,
    to_account_id: String?,
    cat_id: String?,
    type: String,
    amount: Long,
    description: String?,
    fund_id: String?,
    verdict: String?,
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
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Same row shape as selectById but with no is_deleted filter, so tombstoned rows are returned as
   * well; it is the only single-row read that can find a row after softDelete.
   */
  public fun selectByIdAnyState(id: String): Query<Finance_transaction> = selectByIdAnyState(id) {
      id_, date, account_id, to_account_id, cat_id, type, amount, description, fund_id, verdict,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Finance_transaction(
      id_,
      date,
      account_id,
      to_account_id,
      cat_id,
      type,
      amount,
      description,
      fund_id,
      verdict,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Column positions and null handling match the selectById mapper.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    date: String,
    account_id: String,
    to_account_id: String?,
    cat_id: String?,
    type: String,
    amount: Long,
    description: String?,
    fund_id: String?,
    verdict: String?,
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
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Returns live rows whose date lies in the inclusive range from..to, newest date first and then
   * newest created_at first.
   */
  public fun selectBetween(from: String, to: String): Query<Finance_transaction> =
      selectBetween(from, to) { id, date, account_id, to_account_id, cat_id, type, amount,
      description, fund_id, verdict, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Finance_transaction(
      id,
      date,
      account_id,
      to_account_id,
      cat_id,
      type,
      amount,
      description,
      fund_id,
      verdict,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * date is compared as text, so the range follows chronological order only when every stored date
   * uses one fixed-width, most-significant-first format. from goes to the >= bound and to to the
   * <= bound; if from sorts after to, the result is empty.
   */
  public fun <T : Any> selectBetween(
    from: String,
    to: String,
    mapper: (
      id: String,
      date: String,
      account_id: String,
      to_account_id: String?,
      cat_id: String?,
      type: String,
      amount: Long,
      description: String?,
      fund_id: String?,
      verdict: String?,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = SelectBetweenQuery(from, to) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Matches a live transaction on either side, as source account_id or as destination
   * to_account_id, so a transfer appears in the history of both accounts.
   */
  public fun selectByAccount(acc: String): Query<Finance_transaction> = selectByAccount(acc) { id,
      date, account_id, to_account_id, cat_id, type, amount, description, fund_id, verdict,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Finance_transaction(
      id,
      date,
      account_id,
      to_account_id,
      cat_id,
      type,
      amount,
      description,
      fund_id,
      verdict,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * acc is bound to both placeholders by SelectByAccountQuery; the mapper uses the same positions
   * as the other row reads.
   */
  public fun <T : Any> selectByAccount(acc: String, mapper: (
    id: String,
    date: String,
    account_id: String,
    to_account_id: String?,
    cat_id: String?,
    type: String,
    amount: Long,
    description: String?,
    fund_id: String?,
    verdict: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByAccountQuery(acc) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Yields one row per distinct verdict in the date range, with n counting how many live
   * transactions carry it.
   */
  public fun selectVerdictsBetween(date: String, date_: String): Query<SelectVerdictsBetween> =
      selectVerdictsBetween(date, date_) { verdict, n ->
    SelectVerdictsBetween(
      verdict,
      n
    )
  }

  /**
   * verdict can safely take !! because the WHERE clause drops NULL verdicts, and COUNT(*) is never
   * NULL. Verdicts with no rows are absent rather than reported as zero: three live rows with
   * verdict "a" and one with NULL give just ("a", 3).
   */
  public fun <T : Any> selectVerdictsBetween(
    date: String,
    date_: String,
    mapper: (verdict: String, n: Long) -> T,
  ): Query<T> = SelectVerdictsBetweenQuery(date, date_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!
    )
  }

  /**
   * Convenience form of selectDirty that builds full Finance_transaction rows.
   */
  public fun selectDirty(): Query<Finance_transaction> = selectDirty {
      id, date, account_id, to_account_id, cat_id, type, amount, description, fund_id, verdict,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Finance_transaction(
      id,
      date,
      account_id,
      to_account_id,
      cat_id,
      type,
      amount,
      description,
      fund_id,
      verdict,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * A row counts as dirty when it was never synced or was changed after its last sync: updated_at
   * 200 with synced_at 150 is dirty, while synced_at 200 is not, because the test is strict. There
   * is no is_deleted filter, so soft-deleted rows still come back here, and there is no ORDER BY,
   * so row order is up to the database.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    date: String,
    account_id: String,
    to_account_id: String?,
    cat_id: String?,
    type: String,
    amount: Long,
    description: String?,
    fund_id: String?,
    verdict: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(240599672, arrayOf("finance_transaction"), driver, "FinanceTransaction.sq",
      "selectDirty", "SELECT finance_transaction.id, finance_transaction.date, finance_transaction.account_id, finance_transaction.to_account_id, finance_transaction.cat_id, finance_transaction.type, finance_transaction.amount, finance_transaction.description, finance_transaction.fund_id, finance_transaction.verdict, finance_transaction.created_at, finance_transaction.updated_at, finance_transaction.is_deleted, finance_transaction.deleted_at, finance_transaction.synced_at FROM finance_transaction WHERE synced_at IS NULL OR synced_at < updated_at") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Convenience form of selectAll that builds full Finance_transaction rows.
   */
  public fun selectAll(): Query<Finance_transaction> = selectAll { id, date, account_id,
      to_account_id, cat_id, type, amount, description, fund_id, verdict, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Finance_transaction(
      id,
      date,
      account_id,
      to_account_id,
      cat_id,
      type,
      amount,
      description,
      fund_id,
      verdict,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns every live row, newest date first; rows sharing a date are ordered by created_at
   * descending.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    date: String,
    account_id: String,
    to_account_id: String?,
    cat_id: String?,
    type: String,
    amount: Long,
    description: String?,
    fund_id: String?,
    verdict: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(40470983, arrayOf("finance_transaction"), driver, "FinanceTransaction.sq",
      "selectAll", "SELECT finance_transaction.id, finance_transaction.date, finance_transaction.account_id, finance_transaction.to_account_id, finance_transaction.cat_id, finance_transaction.type, finance_transaction.amount, finance_transaction.description, finance_transaction.fund_id, finance_transaction.verdict, finance_transaction.created_at, finance_transaction.updated_at, finance_transaction.is_deleted, finance_transaction.deleted_at, finance_transaction.synced_at FROM finance_transaction WHERE is_deleted = 0 ORDER BY date DESC, created_at DESC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Setting verdict to null clears it. The new updated_at also makes the row dirty for selectDirty
   * whenever it exceeds synced_at. There is no is_deleted check, so soft-deleted rows are updated
   * too.
   */
  public fun updateVerdict(
    verdict: String?,
    updated_at: Long,
    id: String,
  ) {
    // The integer is the statement identifier the driver uses for caching, and notifyQueries
    // reuses it. An unknown id changes zero rows and raises no error.
    driver.execute(43803282, """UPDATE finance_transaction SET verdict = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, verdict)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    // Listeners on the table are notified even if the UPDATE matched nothing.
    notifyQueries(43803282) { emit ->
      emit("finance_transaction")
    }
  }

  /**
   * The row is kept, only flagged, so the filtered reads stop returning it while
   * selectByIdAnyState and selectDirty still see it. deleted_at may be null, which leaves the row
   * flagged but with no deletion time.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1979430925, """UPDATE finance_transaction SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1979430925) { emit ->
      emit("finance_transaction")
    }
  }

  /**
   * Removes the row for good; unlike softDelete, nothing is left for selectDirty or restore to
   * find.
   */
  public fun hardDelete(id: String) {
    driver.execute(2135474164, """DELETE FROM finance_transaction WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(2135474164) { emit ->
      emit("finance_transaction")
    }
  }

  /**
   * updated_at is the version the caller synced, not a new timestamp; this method never changes
   * updated_at itself.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // The updated_at <= ? guard stops a stale acknowledgement from hiding a newer edit. If the
    // version 100 was uploaded but the row was edited to updated_at 120 in the meantime, 120 <=
    // 100 is false, synced_at stays unchanged and the row remains dirty.
    driver.execute(-776537307, """UPDATE finance_transaction SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-776537307) { emit ->
      emit("finance_transaction")
    }
  }

  /**
   * verdict, is_deleted, deleted_at and synced_at are not supplied here and take whatever the
   * table defines for them; amount is stored as a whole Long.
   */
  public fun insert(
    id: String,
    date: String,
    account_id: String,
    to_account_id: String?,
    cat_id: String?,
    type: String,
    amount: Long,
    description: String?,
    fund_id: String?,
    created_at: Long,
    updated_at: Long,
  ) {
    // trimMargin strips the leading "|" margins before the SQL reaches the driver; 11 is the
    // placeholder count and must match the bindings below.
    driver.execute(1376869175, """
        |INSERT INTO finance_transaction(
        |    id, date, account_id, to_account_id, cat_id, type, amount, description, fund_id, created_at, updated_at
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          // Bind indices are zero-based and follow placeholder order. bindString with a null value
          // binds SQL NULL, which is how the optional columns are left empty.
          bindString(0, id)
          bindString(1, date)
          bindString(2, account_id)
          bindString(3, to_account_id)
          bindString(4, cat_id)
          bindString(5, type)
          bindLong(6, amount)
          bindString(7, description)
          bindString(8, fund_id)
          bindLong(9, created_at)
          bindLong(10, updated_at)
        }
    notifyQueries(1376869175) { emit ->
      emit("finance_transaction")
    }
  }

  /**
   * Overwrites every editable field at once, so callers must pass current values for fields they
   * don't mean to change. verdict, created_at and the deletion and sync columns are untouched, and
   * soft-deleted rows are not excluded.
   */
  public fun update(
    date: String,
    account_id: String,
    to_account_id: String?,
    cat_id: String?,
    type: String,
    amount: Long,
    description: String?,
    fund_id: String?,
    updated_at: Long,
    id: String,
  ) {
    // id is the last placeholder, so it is bound at index 9 after the nine SET values.
    driver.execute(1721815367, """
        |UPDATE finance_transaction
        |SET date = ?, account_id = ?, to_account_id = ?, cat_id = ?, type = ?, amount = ?, description = ?, fund_id = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 10) {
          bindString(0, date)
          bindString(1, account_id)
          bindString(2, to_account_id)
          bindString(3, cat_id)
          bindString(4, type)
          bindLong(5, amount)
          bindString(6, description)
          bindString(7, fund_id)
          bindLong(8, updated_at)
          bindString(9, id)
        }
    notifyQueries(1721815367) { emit ->
      emit("finance_transaction")
    }
  }

  /**
   * Undoes softDelete by clearing both the flag and deleted_at, and the new updated_at marks the
   * row dirty again so the restore is picked up by selectDirty.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(-1126348336, """UPDATE finance_transaction SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-1126348336) { emit ->
      emit("finance_transaction")
    }
  }

  /**
   * Keeps the bound id so the query can be re-run with the same argument whenever a write on the
   * table notifies its listeners.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering under the table name is what links this query to the notifyQueries calls made by
     * every write method.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("finance_transaction", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("finance_transaction", listener = listener)
    }

    /**
     * The base Query applies the row mapper to each cursor row; execute binds id and adds the
     * is_deleted = 0 filter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1254641772, """SELECT finance_transaction.id, finance_transaction.date, finance_transaction.account_id, finance_transaction.to_account_id, finance_transaction.cat_id, finance_transaction.type, finance_transaction.amount, finance_transaction.description, finance_transaction.fund_id, finance_transaction.verdict, finance_transaction.created_at, finance_transaction.updated_at, finance_transaction.is_deleted, finance_transaction.deleted_at, finance_transaction.synced_at FROM finance_transaction WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "FinanceTransaction.sq:selectById"
  }

  /**
   * Same listener wiring as SelectByIdQuery; it differs only in the SQL, which has no deletion
   * filter.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("finance_transaction", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("finance_transaction", listener = listener)
    }

    /**
     * Matching on id alone returns the row in either deletion state.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-525125999, """SELECT finance_transaction.id, finance_transaction.date, finance_transaction.account_id, finance_transaction.to_account_id, finance_transaction.cat_id, finance_transaction.type, finance_transaction.amount, finance_transaction.description, finance_transaction.fund_id, finance_transaction.verdict, finance_transaction.created_at, finance_transaction.updated_at, finance_transaction.is_deleted, finance_transaction.deleted_at, finance_transaction.synced_at FROM finance_transaction WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "FinanceTransaction.sq:selectByIdAnyState"
  }

  /**
   * Holds both range bounds so that a re-run after notification uses the same window.
   */
  public inner class SelectBetweenQuery<out T : Any>(
    public val from: String,
    public val to: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("finance_transaction", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("finance_transaction", listener = listener)
    }

    /**
     * Both bounds are inclusive, and sorting on created_at after date gives a stable order within
     * a single day.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1695414574,
        """
        |SELECT finance_transaction.id, finance_transaction.date, finance_transaction.account_id, finance_transaction.to_account_id, finance_transaction.cat_id, finance_transaction.type, finance_transaction.amount, finance_transaction.description, finance_transaction.fund_id, finance_transaction.verdict, finance_transaction.created_at, finance_transaction.updated_at, finance_transaction.is_deleted, finance_transaction.deleted_at, finance_transaction.synced_at FROM finance_transaction
        |WHERE is_deleted = 0 AND date >= ? AND date <= ?
        |ORDER BY date DESC, created_at DESC
        """.trimMargin(), mapper, 2) {
          // from fills the >= placeholder and to the <= placeholder; swapping them empties the
          // result for any non-trivial range.
          bindString(0, from)
          bindString(1, to)
        }

    override fun toString(): String = "FinanceTransaction.sq:selectBetween"
  }

  /**
   * Holds the single account id, which the SQL uses twice.
   */
  public inner class SelectByAccountQuery<out T : Any>(
    public val acc: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("finance_transaction", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("finance_transaction", listener = listener)
    }

    /**
     * The OR covers both transfer directions; the parentheses keep is_deleted = 0 applying to both
     * branches.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-889867908,
        """
        |SELECT finance_transaction.id, finance_transaction.date, finance_transaction.account_id, finance_transaction.to_account_id, finance_transaction.cat_id, finance_transaction.type, finance_transaction.amount, finance_transaction.description, finance_transaction.fund_id, finance_transaction.verdict, finance_transaction.created_at, finance_transaction.updated_at, finance_transaction.is_deleted, finance_transaction.deleted_at, finance_transaction.synced_at FROM finance_transaction
        |WHERE is_deleted = 0
        |  AND (account_id = ? OR to_account_id = ?)
        |ORDER BY date DESC, created_at DESC
        """.trimMargin(), mapper, 2) {
          // The same acc value is bound to both placeholders, so the two sides of the OR always
          // test one account.
          bindString(0, acc)
          bindString(1, acc)
        }

    override fun toString(): String = "FinanceTransaction.sq:selectByAccount"
  }

  /**
   * date and date_ are the lower and upper inclusive bounds, in that order.
   */
  public inner class SelectVerdictsBetweenQuery<out T : Any>(
    public val date: String,
    public val date_: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("finance_transaction", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("finance_transaction", listener = listener)
    }

    /**
     * Rows are grouped only after the deletion, NULL-verdict and date filters run, so each count n
     * covers live, judged transactions inside the window.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1219455980,
        """
        |SELECT verdict, COUNT(*) AS n FROM finance_transaction
        |WHERE is_deleted = 0 AND verdict IS NOT NULL AND date >= ? AND date <= ?
        |GROUP BY verdict
        """.trimMargin(), mapper, 2) {
          // date fills the >= bound and date_ the <= bound.
          bindString(0, date)
          bindString(1, date_)
        }

    override fun toString(): String = "FinanceTransaction.sq:selectVerdictsBetween"
  }
}
