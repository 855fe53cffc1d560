/*
 * Reads and writes rows of the finance_account table through a SqlDriver and turns each result row
 * into a Finance_account. Every read selects the columns in COLUMNS and passes the cursor to
 * mapRow, so the two must list columns in the same order. Every write runs one statement with
 * bound parameters, then calls notifyQueries for finance_account, which tells any query listening
 * on that table to re-run. Rows are never removed: softDelete and restore flip is_deleted, while
 * selectDirty and markSynced track which rows still differ from what was last uploaded.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Queries on the `finance_account` table, defined in `FinanceAccount.sq`.
 */
public class FinanceAccountQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads 17 columns by position, in the order COLUMNS lists them. Columns declared NOT NULL are
   * forced with !!. Only bank, last4, the two thresholds, deleted_at and synced_at (indexes 7 to
   * 10, 15 and 16) may come back null.
   */
  private fun mapRow(cursor: SqlCursor): Finance_account = Finance_account(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getLong(4)!!,
    cursor.getString(5)!!,
    cursor.getString(6)!!,
    cursor.getString(7),
    cursor.getString(8),
    cursor.getLong(9),
    cursor.getLong(10),
    cursor.getLong(11)!!,
    cursor.getLong(12)!!,
    cursor.getLong(13)!!,
    cursor.getLong(14)!!,
    cursor.getLong(15),
    cursor.getLong(16)
  )

  /**
   * Soft-deleted rows are left out. Rows with equal order_index fall back to name order.
   */
  public fun selectAll(): Query<Finance_account> = Query(1_532_940_101,
      arrayOf("finance_account"), driver, "FinanceAccount.sq", "selectAll",
      "SELECT $COLUMNS FROM finance_account WHERE is_deleted = 0 ORDER BY order_index, name",
      ::mapRow)

  /**
   * A row is dirty when it was never stamped or was changed after its last stamp. Tombstones are
   * included, so deletions reach the upload too. Example: a row with updated_at 200 and synced_at
   * 150 is returned; one with synced_at 200 is not.
   */
  public fun selectDirty(): Query<Finance_account> = Query(1_532_940_102,
      arrayOf("finance_account"), driver, "FinanceAccount.sq", "selectDirty",
      "SELECT $COLUMNS FROM finance_account WHERE synced_at IS NULL OR synced_at < updated_at",
      ::mapRow)

  /**
   * A soft-deleted id gives an empty result, the same as an id that does not exist.
   */
  public fun selectById(id: String): Query<Finance_account> = ByIdQuery(1_532_940_103, id,
      "SELECT $COLUMNS FROM finance_account WHERE id = ? AND is_deleted = 0", ::mapRow)

  /**
   * No is_deleted filter: tombstones are returned too, so sync can tell a deleted row from a
   * missing one.
   */
  public fun selectByIdAnyState(id: String): Query<Finance_account> = ByIdQuery(1_532_940_104,
      id, "SELECT $COLUMNS FROM finance_account WHERE id = ?", ::mapRow)

  /**
   * is_deleted, deleted_at and synced_at are not bound, so they take the table defaults of 0, NULL
   * and NULL. The NULL synced_at puts the new row in selectDirty until markSynced stamps it.
   * Inserting an id that already exists fails on the primary key.
   */
  public fun insert(
    id: String,
    name: String,
    type: String,
    currency: String,
    balance: Long,
    icon: String,
    color: String,
    bank: String?,
    last4: String?,
    low_threshold: Long?,
    high_threshold: Long?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    driver.execute(1_532_940_105, """
        |INSERT INTO finance_account(id, name, type, currency, balance, icon, color, bank, last4, low_threshold, high_threshold, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
          bindString(0, id)
          bindString(1, name)
          bindString(2, type)
          bindString(3, currency)
          bindLong(4, balance)
          bindString(5, icon)
          bindString(6, color)
          bindString(7, bank)
          bindString(8, last4)
          bindLong(9, low_threshold)
          bindLong(10, high_threshold)
          bindLong(11, order_index)
          bindLong(12, created_at)
          bindLong(13, updated_at)
        }
    // Runs only after the statement has executed, so listeners that re-query see the new row.
    notifyQueries(1_532_940_105) { emit ->
      emit("finance_account")
    }
  }

  /**
   * Balance is not part of a local edit: it only moves through updateBalance and adjustBalance.
   */
  public fun update(
    name: String,
    type: String,
    currency: String,
    icon: String,
    color: String,
    bank: String?,
    last4: String?,
    low_threshold: Long?,
    high_threshold: Long?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // id is bound last because it fills the WHERE placeholder after the eleven SET values.
    // created_at, is_deleted and synced_at are not touched. An unknown id matches no row, but
    // listeners are still notified.
    driver.execute(1_532_940_106, """
        |UPDATE finance_account SET name = ?, type = ?, currency = ?, icon = ?, color = ?, bank = ?, last4 = ?, low_threshold = ?, high_threshold = ?, order_index = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 12) {
          bindString(0, name)
          bindString(1, type)
          bindString(2, currency)
          bindString(3, icon)
          bindString(4, color)
          bindString(5, bank)
          bindString(6, last4)
          bindLong(7, low_threshold)
          bindLong(8, high_threshold)
          bindLong(9, order_index)
          bindLong(10, updated_at)
          bindString(11, id)
        }
    notifyQueries(1_532_940_106) { emit ->
      emit("finance_account")
    }
  }

  /**
   * The remote row carries its balance, so unlike update this one overwrites it.
   */
  public fun updateFromRemote(
    name: String,
    type: String,
    currency: String,
    balance: Long,
    icon: String,
    color: String,
    bank: String?,
    last4: String?,
    low_threshold: Long?,
    high_threshold: Long?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // Same as update except that balance sits at index 3, which shifts every later index by one.
    // synced_at is left as it is, so whether the row counts as dirty afterwards follows
    // selectDirty's rule applied to the updated_at passed here.
    driver.execute(1_532_940_107, """
        |UPDATE finance_account SET name = ?, type = ?, currency = ?, balance = ?, icon = ?, color = ?, bank = ?, last4 = ?, low_threshold = ?, high_threshold = ?, order_index = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 13) {
          bindString(0, name)
          bindString(1, type)
          bindString(2, currency)
          bindLong(3, balance)
          bindString(4, icon)
          bindString(5, color)
          bindString(6, bank)
          bindString(7, last4)
          bindLong(8, low_threshold)
          bindLong(9, high_threshold)
          bindLong(10, order_index)
          bindLong(11, updated_at)
          bindString(12, id)
        }
    notifyQueries(1_532_940_107) { emit ->
      emit("finance_account")
    }
  }

  /**
   * Replaces the stored balance with an absolute value. For a change relative to the stored value,
   * adjustBalance does the addition in SQL instead.
   */
  public fun updateBalance(
    balance: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_532_940_108,
        """UPDATE finance_account SET balance = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, balance)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1_532_940_108) { emit ->
      emit("finance_account")
    }
  }

  /**
   * Adds delta to the stored balance in SQL, so two adjustments never overwrite each other.
   */
  public fun adjustBalance(
    delta: Long,
    updated_at: Long,
    id: String,
  ) {
    // Example: a stored balance of 5000 with a delta of -1200 becomes 3800. An unknown id changes
    // nothing.
    driver.execute(1_532_940_109,
        """UPDATE finance_account SET balance = balance + ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, delta)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1_532_940_109) { emit ->
      emit("finance_account")
    }
  }

  /**
   * Marks the row as a tombstone instead of deleting it, and bumps updated_at so selectDirty
   * offers the deletion for upload. A null deleted_at is stored as NULL.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1_532_940_110,
        """UPDATE finance_account SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1_532_940_110) { emit ->
      emit("finance_account")
    }
  }

  /**
   * Reverses softDelete by clearing both deletion columns. The new updated_at lets selectDirty
   * pick up the restore once it is later than synced_at.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(1_532_940_111,
        """UPDATE finance_account SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1_532_940_111) { emit ->
      emit("finance_account")
    }
  }

  /**
   * Stamps the row only if it was not edited after the uploaded snapshot (updated_at guard).
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // Example: a row uploaded with updated_at 100 and then edited to 120 before this call is not
    // stamped, because 120 <= 100 fails. It stays in selectDirty for the next round.
    driver.execute(1_532_940_112,
        """UPDATE finance_account SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(1_532_940_112) { emit ->
      emit("finance_account")
    }
  }

  /**
   * Serves both selectById and selectByIdAnyState, which differ only in identifier and SQL. It
   * listens on the whole finance_account table, so a write to any row makes it re-run, not just a
   * write to this id.
   */
  private inner class ByIdQuery<out T : Any>(
    private val identifier: Int,
    public val id: String,
    private val sql: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("finance_account", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("finance_account", listener = listener)
    }

    /**
     * Binds id as the only parameter, so any SQL passed in must hold exactly one placeholder.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, sql, mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "FinanceAccount.sq:selectById"
  }

  private companion object {
    /**
     * Each column is qualified by table name and placed at the index mapRow reads it from. A new
     * column has to be added here and in mapRow at the same position.
     */
    const val COLUMNS: String = "finance_account.id, finance_account.name, finance_account.type, finance_account.currency, finance_account.balance, finance_account.icon, finance_account.color, finance_account.bank, finance_account.last4, finance_account.low_threshold, finance_account.high_threshold, finance_account.order_index, finance_account.created_at, finance_account.updated_at, finance_account.is_deleted, finance_account.deleted_at, finance_account.synced_at"
  }
}
