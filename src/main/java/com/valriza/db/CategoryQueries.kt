/*
 * Reads and writes rows of the category table through a SqlDriver, keeping soft-deleted rows and
 * sync state in the same table. Each select comes in two forms: a generic one that passes the ten
 * columns, in a fixed order, to a caller's mapper, and one that builds Category from them. Every
 * write runs one statement and then calls notifyQueries with "category", so any live Query
 * registered on that table runs again. Rows count as unsynced when synced_at is missing or older
 * than updated_at, and markSynced only records a sync if the row has not changed since.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class CategoryQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Leaves out rows with is_deleted set and sorts by order_index, with name breaking ties. Columns
   * 0 to 7 are read with !!, so a NULL in any of them throws while mapping. Only deleted_at and
   * synced_at may be null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(2049935021, arrayOf("category"), driver, "Category.sq", "selectAll",
      """SELECT category.id, category.name, category.color, category.icon, category.order_index, category.created_at, category.updated_at, category.is_deleted, category.deleted_at, category.synced_at FROM category WHERE is_deleted = 0 ORDER BY order_index, name""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)
    )
  }

  /**
   * Builds Category from the columns in the same order as the SELECT list, so that order must
   * match the constructor.
   */
  public fun selectAll(): Query<Category> = selectAll { id, name, color, icon, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Category(
      id,
      name,
      color,
      icon,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Delegates to SelectByIdQuery, which binds id each time the query runs. It yields no row when
   * the id is missing or the row is soft-deleted.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String,
    color: String,
    icon: String,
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
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)
    )
  }

  public fun selectById(id: String): Query<Category> = selectById(id) { id_, name, color, icon, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Category(
      id_,
      name,
      color,
      icon,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Has no is_deleted filter, so a row with is_deleted = 1 can still be read by id.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    name: String,
    color: String,
    icon: String,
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
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)
    )
  }

  public fun selectByIdAnyState(id: String): Query<Category> = selectByIdAnyState(id) { id_, name, color, icon, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Category(
      id_,
      name,
      color,
      icon,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Picks rows never synced or edited after their last sync. For example, updated_at 500 with
   * synced_at 400 is included, but synced_at 500 is not. With no is_deleted filter, soft-deleted
   * rows are returned too.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    name: String,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1399743010, arrayOf("category"), driver, "Category.sq", "selectDirty",
      """SELECT category.id, category.name, category.color, category.icon, category.order_index, category.created_at, category.updated_at, category.is_deleted, category.deleted_at, category.synced_at FROM category WHERE synced_at IS NULL OR synced_at < updated_at""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)
    )
  }

  public fun selectDirty(): Query<Category> = selectDirty { id, name, color, icon, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Category(
      id,
      name,
      color,
      icon,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Sets only seven columns; is_deleted, deleted_at and synced_at are left to whatever the table
   * gives them on insert.
   */
  public fun insert(
    id: String,
    name: String,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    driver.execute(-1673988079, """
    |INSERT INTO category(id, name, color, icon, order_index, created_at, updated_at)
    |VALUES (?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 7) {
      // Bind indexes start at zero and must follow the order of the ? placeholders in the
      // statement.
      bindString(0, id)
      bindString(1, name)
      bindString(2, color)
      bindString(3, icon)
      bindLong(4, order_index)
      bindLong(5, created_at)
      bindLong(6, updated_at)
    }
    // Tells listeners on "category" that the table changed, so queries such as selectAll re-run.
    notifyQueries(-1673988079) { emit ->
      emit("category")
    }
  }

  /**
   * Leaves synced_at as it is. Raising updated_at above it therefore makes the row show up in
   * selectDirty.
   */
  public fun update(
    name: String,
    color: String,
    icon: String,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1329041887, """
    |UPDATE category
    |SET name = ?, color = ?, icon = ?, order_index = ?, updated_at = ?
    |WHERE id = ?
    """.trimMargin(), 6) {
      bindString(0, name)
      bindString(1, color)
      bindString(2, icon)
      bindLong(3, order_index)
      bindLong(4, updated_at)
      // id is bound last because its placeholder sits in the WHERE clause after the SET values.
      bindString(5, id)
    }
    notifyQueries(-1329041887) { emit ->
      emit("category")
    }
  }

  /**
   * Keeps the row but flags it. selectAll and selectById then skip it, while selectByIdAnyState
   * and selectDirty can still return it.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(184412109, """UPDATE category SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
      bindLong(0, deleted_at)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(184412109) { emit ->
      emit("category")
    }
  }

  /**
   * Clears the flag and deleted_at. Passing an updated_at later than synced_at makes the row
   * unsynced again.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(-1213642698, """UPDATE category SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
      bindLong(0, updated_at)
      bindString(1, id)
    }
    notifyQueries(-1213642698) { emit ->
      emit("category")
    }
  }

  /**
   * Removes the row outright, so no query can return it afterwards.
   */
  public fun hardDelete(id: String) {
    driver.execute(4349902, """DELETE FROM category WHERE id = ?""", 1) {
      bindString(0, id)
    }
    notifyQueries(4349902) { emit ->
      emit("category")
      // Listeners on the objective table are notified as well, so their queries re-run after a
      // category is removed.
      emit("objective")
    }
  }

  /**
   * The updated_at argument is meant to be the value that was synced. If the row changed since
   * then, the guard matches nothing. For example, with 500 passed and a local edit at 600, the
   * check 600 <= 500 fails, synced_at stays as it was, and the row remains in selectDirty.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(1387305727, """UPDATE category SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
      bindLong(0, synced_at)
      bindString(1, id)
      bindLong(2, updated_at)
    }
    notifyQueries(1387305727) { emit ->
      emit("category")
    }
  }

  /**
   * Holds the id so that every run of the query, including re-runs triggered by listeners, binds
   * the same value.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the "category" table, so the notifyQueries calls in the write methods reach
     * this listener.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("category", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("category", listener = listener)
    }

    /**
     * Executes on each call with the current id. Unlike selectAll, it also filters out
     * soft-deleted rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-876482490, """SELECT category.id, category.name, category.color, category.icon, category.order_index, category.created_at, category.updated_at, category.is_deleted, category.deleted_at, category.synced_at FROM category WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Category.sq:selectById"
  }

  /**
   * Same as SelectByIdQuery, but its SQL has no is_deleted condition.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("category", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("category", listener = listener)
    }

    /**
     * Matches on id only, so at most the one row with that id comes back, whatever its deleted
     * state.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(467950699, """SELECT category.id, category.name, category.color, category.icon, category.order_index, category.created_at, category.updated_at, category.is_deleted, category.deleted_at, category.synced_at FROM category WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Category.sq:selectByIdAnyState"
  }
}
