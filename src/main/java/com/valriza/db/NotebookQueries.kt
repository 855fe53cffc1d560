/*
 * Reads and writes rows of the notebook table through a SqlDriver, returning SQLDelight Query
 * objects for reads and running single statements for writes. Each read has a generic form that
 * passes the eleven selected columns to a caller's mapper, and a form that builds Notebook from
 * them. Every write notifies listeners of the "notebook" table, so live queries made here re-run
 * after it. Soft deletion sets is_deleted and deleted_at, and selectAll and selectById hide such
 * rows. Sync tracking compares synced_at with updated_at, so a write that raises updated_at marks
 * a row dirty until markSynced stores a time at least as large.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl, so callers can group several of these writes in one transaction.
 */
public class NotebookQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns rows with is_deleted = 0, ordered by order_index and then by name. For example, two
   * notebooks with order_index 1 named "B" and "A" come back as A, B.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    icon: String,
    color: String,
    parent_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1_265_159_952, arrayOf("notebook"), driver, "Notebook.sq", "selectAll",
      "SELECT notebook.id, notebook.name, notebook.icon, notebook.color, notebook.parent_id, notebook.order_index, notebook.created_at, notebook.updated_at, notebook.is_deleted, notebook.deleted_at, notebook.synced_at FROM notebook WHERE is_deleted = 0 ORDER BY order_index, name") {
      // Cursor indexes 0 to 10 follow the SELECT column order. The !! calls throw if a required
      // column holds NULL. parent_id, deleted_at and synced_at may be null.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Lambda parameters are passed to Notebook in the same order as the SELECT columns.
   */
  public fun selectAll(): Query<Notebook> = selectAll { id, name, icon, color, parent_id,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Notebook(
      id,
      name,
      icon,
      color,
      parent_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Matches on id and also requires is_deleted = 0, so a soft-deleted row gives no result here.
   * selectByIdAnyState still finds such a row.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String,
    icon: String,
    color: String,
    parent_id: String?,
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
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * The row's own id is named id_ because the outer parameter id is already in scope.
   */
  public fun selectById(id: String): Query<Notebook> = selectById(id) { id_, name, icon, color,
      parent_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Notebook(
      id_,
      name,
      icon,
      color,
      parent_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Same as selectById but without the is_deleted filter, so soft-deleted rows are returned with
   * their deleted_at.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    name: String,
    icon: String,
    color: String,
    parent_id: String?,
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
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectByIdAnyState(id: String): Query<Notebook> = selectByIdAnyState(id) { id_, name,
      icon, color, parent_id, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Notebook(
      id_,
      name,
      icon,
      color,
      parent_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * A row is dirty if it was never synced or was changed after its last sync. For example,
   * updated_at 200 with synced_at 150 is dirty, and synced_at 200 is not. There is no is_deleted
   * filter, so soft deletions are reported too.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    name: String,
    icon: String,
    color: String,
    parent_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-340_278_431, arrayOf("notebook"), driver, "Notebook.sq", "selectDirty",
      "SELECT notebook.id, notebook.name, notebook.icon, notebook.color, notebook.parent_id, notebook.order_index, notebook.created_at, notebook.updated_at, notebook.is_deleted, notebook.deleted_at, notebook.synced_at FROM notebook WHERE synced_at IS NULL OR synced_at < updated_at") {
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectDirty(): Query<Notebook> = selectDirty { id, name, icon, color, parent_id,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Notebook(
      id,
      name,
      icon,
      color,
      parent_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Sets only eight columns. is_deleted, deleted_at and synced_at get whatever defaults the table
   * defines.
   */
  public fun insert(
    id: String,
    name: String,
    icon: String,
    color: String,
    parent_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // trimMargin removes the leading "|" margins from the SQL. The 8 is the parameter count and
    // must match the placeholders.
    driver.execute(-757_322_578,
        """
        |INSERT INTO notebook(id, name, icon, color, parent_id, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          // Bind indexes are zero-based and fill the ? placeholders in order.
          bindString(0, id)
          bindString(1, name)
          bindString(2, icon)
          bindString(3, color)
          // A null parent_id binds SQL NULL.
          bindString(4, parent_id)
          bindLong(5, order_index)
          bindLong(6, created_at)
          bindLong(7, updated_at)
        }
    // Wakes listeners registered on "notebook", which includes every Query built in this class.
    notifyQueries(-757_322_578) { emit -> emit("notebook") }
  }

  /**
   * Rewrites every editable field. created_at, the deletion columns and synced_at are left
   * unchanged. id comes last because its placeholder is in the WHERE clause.
   */
  public fun update(
    name: String,
    icon: String,
    color: String,
    parent_id: String?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-412_376_386,
        """
        |UPDATE notebook
        |SET name = ?, icon = ?, color = ?, parent_id = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          bindString(0, name)
          bindString(1, icon)
          bindString(2, color)
          bindString(3, parent_id)
          bindLong(4, order_index)
          bindLong(5, updated_at)
          bindString(6, id)
        }
    notifyQueries(-412_376_386) { emit -> emit("notebook") }
  }

  /**
   * Changes only the name, but still raises updated_at so selectDirty picks the row up.
   */
  public fun rename(
    name: String,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-508_124_877, """UPDATE notebook SET name = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindString(0, name)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-508_124_877) { emit -> emit("notebook") }
  }

  /**
   * parent_id may be null, which binds NULL.
   */
  public fun setParent(
    parent_id: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(936_818_071, """UPDATE notebook SET parent_id = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindString(0, parent_id)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(936_818_071) { emit -> emit("notebook") }
  }

  /**
   * The row stays in the table, and only is_deleted, deleted_at and updated_at change. Because
   * updated_at rises, the deletion shows up in selectDirty.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(495_683_050,
        """UPDATE notebook SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(495_683_050) { emit -> emit("notebook") }
  }

  /**
   * Reverses softDelete by setting is_deleted back to 0 and clearing deleted_at. It also raises
   * updated_at so the restore syncs too.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(1_433_184_057,
        """UPDATE notebook SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1_433_184_057) { emit -> emit("notebook") }
  }

  /**
   * Removes the row entirely, so selectDirty cannot report it afterwards.
   */
  public fun hardDelete(id: String) {
    driver.execute(315_620_843, """DELETE FROM notebook WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(315_620_843) { emit -> emit("notebook") }
  }

  /**
   * The updated_at guard keeps edits made after an upload from being marked synced. For example,
   * if the upload sent updated_at 100 and a local edit then set 120, markSynced with 100 fails
   * because 120 <= 100 is false, so the row stays dirty. updated_at itself is not changed.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(1_698_576_668,
        """UPDATE notebook SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(1_698_576_668) { emit -> emit("notebook") }
  }

  /**
   * Keeps id so every execution binds the same value. The listener is on the whole table, so a
   * write to any notebook re-runs this query.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("notebook", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("notebook", listener = listener)
    }

    /**
     * The id is bound each time the query executes, not once when the query is built.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-565_211_549,
        """SELECT notebook.id, notebook.name, notebook.icon, notebook.color, notebook.parent_id, notebook.order_index, notebook.created_at, notebook.updated_at, notebook.is_deleted, notebook.deleted_at, notebook.synced_at FROM notebook WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    /**
     * Gives a readable label for logs and debugging.
     */
    override fun toString(): String = "Notebook.sq:selectById"
  }

  /**
   * Works like SelectByIdQuery, but its SQL has no is_deleted condition.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("notebook", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("notebook", listener = listener)
    }

    /**
     * Binds the single id parameter on each run.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_505_004_936,
        """SELECT notebook.id, notebook.name, notebook.icon, notebook.color, notebook.parent_id, notebook.order_index, notebook.created_at, notebook.updated_at, notebook.is_deleted, notebook.deleted_at, notebook.synced_at FROM notebook WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Notebook.sq:selectByIdAnyState"
  }
}
