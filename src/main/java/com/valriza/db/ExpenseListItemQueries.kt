/*
 * Gives typed access to the expense_list_item table through a SqlDriver. Read methods return Query
 * objects that map each cursor row, by column position, either through a caller's lambda or into
 * Expense_list_item. Write methods run one SQL statement and then call notifyQueries with the
 * table name, so every listening query here re-runs. Rows are soft-deleted through an is_deleted
 * flag, and most reads hide such rows. Sync state comes from comparing synced_at with updated_at:
 * selectDirty finds pending rows and markSynced clears them.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl, so callers can group several of these writes in a transaction on the
 * same driver that every query and statement here uses.
 */
public class ExpenseListItemQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns non-deleted items sorted by list_id and then order_index, so each list's items are
   * adjacent and in display order. Columns that map to non-null parameters are read with !!, so a
   * NULL stored in one of them throws NullPointerException while the row is mapped.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    list_id: String,
    name: String,
    planned: Long,
    actual: Long?,
    cat_id: String?,
    is_done: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-859468774, arrayOf("expense_list_item"), driver, "ExpenseListItem.sq",
      "selectAll", "SELECT expense_list_item.id, expense_list_item.list_id, expense_list_item.name, expense_list_item.planned, expense_list_item.actual, expense_list_item.cat_id, expense_list_item.is_done, expense_list_item.order_index, expense_list_item.created_at, expense_list_item.updated_at, expense_list_item.is_deleted, expense_list_item.deleted_at, expense_list_item.synced_at FROM expense_list_item WHERE is_deleted = 0 ORDER BY list_id, order_index") {
      // Cursor indexes 0 to 12 follow the SELECT column order, so changing that list means
      // renumbering these reads.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * Builds an Expense_list_item from each row, passing the mapper's arguments in column order.
   */
  public fun selectAll(): Query<Expense_list_item> = selectAll { id, list_id, name, planned,
      actual, cat_id, is_done, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Expense_list_item(
      id,
      list_id,
      name,
      planned,
      actual,
      cat_id,
      is_done,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Matches the id only while is_deleted = 0, so a soft-deleted item gives an empty result here.
   * selectByIdAnyState still finds it.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    list_id: String,
    name: String,
    planned: Long,
    actual: Long?,
    cat_id: String?,
    is_done: Long,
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
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * The lambda parameter is named id_ so it does not shadow the id argument being queried.
   */
  public fun selectById(id: String): Query<Expense_list_item> = selectById(id) { id_, list_id, name,
      planned, actual, cat_id, is_done, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Expense_list_item(
      id_,
      list_id,
      name,
      planned,
      actual,
      cat_id,
      is_done,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns the non-deleted items of one list, sorted only by order_index.
   */
  public fun <T : Any> selectByList(list_id: String, mapper: (
    id: String,
    list_id: String,
    name: String,
    planned: Long,
    actual: Long?,
    cat_id: String?,
    is_done: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByListQuery(list_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * list_id_ keeps the row's value apart from the list_id argument.
   */
  public fun selectByList(list_id: String): Query<Expense_list_item> = selectByList(list_id) { id,
      list_id_, name, planned, actual, cat_id, is_done, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Expense_list_item(
      id,
      list_id_,
      name,
      planned,
      actual,
      cat_id,
      is_done,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Reads a row whatever its is_deleted value. Callers can use it to inspect or restore a
   * soft-deleted item.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    list_id: String,
    name: String,
    planned: Long,
    actual: Long?,
    cat_id: String?,
    is_done: Long,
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
      cursor.getLong(3)!!,
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  public fun selectByIdAnyState(id: String): Query<Expense_list_item> = selectByIdAnyState(id) { id_,
      list_id, name, planned, actual, cat_id, is_done, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Expense_list_item(
      id_,
      list_id,
      name,
      planned,
      actual,
      cat_id,
      is_done,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Selects rows never synced (synced_at NULL) or changed after their last sync. For example,
   * synced_at 150 with updated_at 200 is dirty, while synced_at 200 with updated_at 200 is not.
   * Soft-deleted rows are not filtered out, so deletions are also picked up.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    list_id: String,
    name: String,
    planned: Long,
    actual: Long?,
    cat_id: String?,
    is_done: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1313080309, arrayOf("expense_list_item"), driver, "ExpenseListItem.sq",
      "selectDirty", "SELECT expense_list_item.id, expense_list_item.list_id, expense_list_item.name, expense_list_item.planned, expense_list_item.actual, expense_list_item.cat_id, expense_list_item.is_done, expense_list_item.order_index, expense_list_item.created_at, expense_list_item.updated_at, expense_list_item.is_deleted, expense_list_item.deleted_at, expense_list_item.synced_at FROM expense_list_item WHERE synced_at IS NULL OR synced_at < updated_at") {
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  public fun selectDirty(): Query<Expense_list_item> = selectDirty { id, list_id, name, planned,
      actual, cat_id, is_done, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Expense_list_item(
      id,
      list_id,
      name,
      planned,
      actual,
      cat_id,
      is_done,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * is_deleted, deleted_at and synced_at are not set here, so a new row gets whatever the table
   * supplies for them.
   */
  public fun insert(
    id: String,
    list_id: String,
    name: String,
    planned: Long,
    actual_: Long?,
    cat_id: String?,
    is_done: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The same statement identifier goes to execute and notifyQueries. The final 10 is the
    // placeholder count and must equal the number of binds below.
    driver.execute(764260804,
        """
        |INSERT INTO expense_list_item(id, list_id, name, planned, actual, cat_id, is_done, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          // Bind indexes are zero-based and follow the placeholder order in VALUES.
          bindString(0, id)
          bindString(1, list_id)
          bindString(2, name)
          bindLong(3, planned)
          // A null actual_ is bound as SQL NULL, which leaves the item's actual amount unset.
          bindLong(4, actual_)
          bindString(5, cat_id)
          bindLong(6, is_done)
          bindLong(7, order_index)
          bindLong(8, created_at)
          bindLong(9, updated_at)
        }
    // Emitting the table name notifies listeners on expense_list_item, so any active selectAll,
    // selectById, selectByList or other query on it re-runs.
    notifyQueries(764260804) { emit -> emit("expense_list_item") }
  }

  /**
   * Parameters follow the SET order, with id last for the WHERE clause. synced_at is left alone,
   * so raising updated_at above it makes the row dirty. There is no is_deleted check, so
   * soft-deleted rows are updated too.
   */
  public fun update(
    name: String,
    planned: Long,
    actual_: Long?,
    cat_id: String?,
    is_done: Long,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // Eight placeholders: seven SET values plus the id.
    driver.execute(1109206996,
        """
        |UPDATE expense_list_item
        |SET name = ?, planned = ?, actual = ?, cat_id = ?, is_done = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 8) {
          bindString(0, name)
          bindLong(1, planned)
          bindLong(2, actual_)
          bindString(3, cat_id)
          bindLong(4, is_done)
          bindLong(5, order_index)
          bindLong(6, updated_at)
          bindString(7, id)
        }
    notifyQueries(1109206996) { emit -> emit("expense_list_item") }
  }

  /**
   * The CASE turns 1 into 0 and any other value into 1, so 0 becomes 1, and a stray 2 would also
   * become 1.
   */
  public fun toggleDone(updated_at: Long, id: String) {
    driver.execute(-70124927,
        """UPDATE expense_list_item SET is_done = CASE is_done WHEN 1 THEN 0 ELSE 1 END, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-70124927) { emit -> emit("expense_list_item") }
  }

  /**
   * Keeps the row but sets is_deleted = 1, which hides it from selectAll, selectById and
   * selectByList. selectDirty and selectByIdAnyState still return it, and the new updated_at lets
   * selectDirty pick up the deletion.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(187207680,
        """UPDATE expense_list_item SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(187207680) { emit -> emit("expense_list_item") }
  }

  /**
   * Clears the deletion flag and deleted_at, and bumps updated_at so the restore also counts as an
   * unsynced change.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(1357628643,
        """UPDATE expense_list_item SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1357628643) { emit -> emit("expense_list_item") }
  }

  /**
   * Removes the row outright, so it never appears in selectDirty again and nothing records the
   * deletion for sync.
   */
  public fun hardDelete(id: String) {
    driver.execute(7145473, """DELETE FROM expense_list_item WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(7145473) { emit -> emit("expense_list_item") }
  }

  /**
   * Clears is_done and actual for every non-deleted item in the list. name, planned and
   * order_index stay as they are. Soft-deleted items in the list are not changed.
   */
  public fun resetForList(updated_at: Long, list_id: String) {
    driver.execute(-629730429,
        """UPDATE expense_list_item SET is_done = 0, actual = NULL, updated_at = ? WHERE list_id = ? AND is_deleted = 0""",
        2) {
          bindLong(0, updated_at)
          bindString(1, list_id)
        }
    notifyQueries(-629730429) { emit -> emit("expense_list_item") }
  }

  /**
   * Sets synced_at only if the row's updated_at is still no greater than the passed value. For
   * example, if a sync sent the row at updated_at 100 and an edit later set it to 120, then
   * markSynced(130, id, 100) matches nothing and the row stays dirty.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // Binds follow the placeholder order: synced_at, then id, then the updated_at bound.
    driver.execute(1390101298,
        """UPDATE expense_list_item SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    // Listeners are notified even when the WHERE clause matched no row.
    notifyQueries(1390101298) { emit -> emit("expense_list_item") }
  }

  /**
   * A query object that keeps its id and binds it again on each execute. It listens on the
   * expense_list_item table, so a write to that table by any id makes it re-run.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering per table means listeners hear about every write to expense_list_item, not only
     * writes to this id.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("expense_list_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("expense_list_item", listener = listener)
    }

    /**
     * Runs the SELECT with one bound parameter and hands the cursor to the mapper. Only rows with
     * is_deleted = 0 match.
     */
    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>):
        QueryResult<R> = driver.executeQuery(-873686919,
        """SELECT expense_list_item.id, expense_list_item.list_id, expense_list_item.name, expense_list_item.planned, expense_list_item.actual, expense_list_item.cat_id, expense_list_item.is_done, expense_list_item.order_index, expense_list_item.created_at, expense_list_item.updated_at, expense_list_item.is_deleted, expense_list_item.deleted_at, expense_list_item.synced_at FROM expense_list_item WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    /**
     * The label combines the source name and query name, matching the names passed to the
     * selectAll and selectDirty queries.
     */
    override fun toString(): String = "ExpenseListItem.sq:selectById"
  }

  /**
   * Holds list_id and re-runs on any expense_list_item write, returning that list's non-deleted
   * items in order_index order.
   */
  public inner class SelectByListQuery<out T : Any>(
    public val list_id: String,
    mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("expense_list_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("expense_list_item", listener = listener)
    }

    /**
     * One parameter, the list_id bound below. The ORDER BY sets the order the mapper sees rows in.
     */
    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>):
        QueryResult<R> = driver.executeQuery(-2094408580,
        """SELECT expense_list_item.id, expense_list_item.list_id, expense_list_item.name, expense_list_item.planned, expense_list_item.actual, expense_list_item.cat_id, expense_list_item.is_done, expense_list_item.order_index, expense_list_item.created_at, expense_list_item.updated_at, expense_list_item.is_deleted, expense_list_item.deleted_at, expense_list_item.synced_at FROM expense_list_item WHERE list_id = ? AND is_deleted = 0 ORDER BY order_index""",
        mapper, 1) {
      bindString(0, list_id)
    }

    override fun toString(): String = "ExpenseListItem.sq:selectByList"
  }

  /**
   * Like SelectByIdQuery, but the SQL has no is_deleted condition, so soft-deleted rows are
   * returned too.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("expense_list_item", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("expense_list_item", listener = listener)
    }

    /**
     * Only id is bound. Removing the is_deleted filter is all that sets this query apart from
     * selectById.
     */
    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>):
        QueryResult<R> = driver.executeQuery(-997645922,
        """SELECT expense_list_item.id, expense_list_item.list_id, expense_list_item.name, expense_list_item.planned, expense_list_item.actual, expense_list_item.cat_id, expense_list_item.is_done, expense_list_item.order_index, expense_list_item.created_at, expense_list_item.updated_at, expense_list_item.is_deleted, expense_list_item.deleted_at, expense_list_item.synced_at FROM expense_list_item WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ExpenseListItem.sq:selectByIdAnyState"
  }
}
