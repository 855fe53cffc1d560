/*
 * Runs SQL against the finance_category table through a SqlDriver and turns each result row into
 * either a caller-supplied type or a Finance_category. Reads return lazy Query objects that
 * register listeners under the key "finance_category". Every write executes its statement and then
 * emits that same key, so any active read re-runs after any insert, update or delete. Rows are
 * soft-deleted through an is_deleted flag, which three of the reads filter out and
 * selectByIdAnyState and selectDirty do not. selectDirty and markSynced compare synced_at with
 * updated_at to track which rows still need syncing.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Queries on the `finance_category` table, defined in `FinanceCategory.sq`.
 */
@Suppress(
    "UNCHECKED_CAST",
    "NAME_SHADOWING",
    "UNUSED_PARAMETER",
    "SpreadOperator",
)
/**
 * Inheriting TransacterImpl provides transactions and the notifyQueries call used by every write;
 * inside a transaction the library holds notifications until the transaction ends.
 */
class FinanceCategoryQueries(driver: SqlDriver) : TransacterImpl(driver) {

  /**
   * Returns only rows with is_deleted = 0, sorted by type, then order_index, then name. For
   * example, (expense, 1, Rent), (expense, 1, Bills) and (income, 0, Salary) come back as Bills,
   * Rent, Salary, because type sorts first and ties on order_index fall back to name. The query
   * key "finance_category" is the one every write in this class emits.
   */
  fun <T : Any> selectAll(
    mapper: (
      id: String,
      name: String,
      type: String,
      icon: String,
      color: String,
      is_default: Long,
      order_index: Long,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = Query(
    identifier = 2005958347,
    queryKeys = arrayOf("finance_category"),
    driver = driver,
    fileName = "FinanceCategory.sq",
    label = "selectAll",
    query = """
      |SELECT finance_category.id, finance_category.name, finance_category.type, finance_category.icon, finance_category.color, finance_category.is_default, finance_category.order_index, finance_category.created_at, finance_category.updated_at, finance_category.is_deleted, finance_category.deleted_at, finance_category.synced_at FROM finance_category WHERE is_deleted = 0 ORDER BY type, order_index, name
      """.trimMargin(),
    mapper = { cursor -> mapAllRow(mapper, cursor) },
  )

  /**
   * Cursor indices follow the column order of the SELECT, so reordering those columns means
   * changing these indices too. Columns 0 to 9 use !!, so a NULL in any of them throws
   * NullPointerException while the row is mapped. Columns 10 and 11 (deleted_at, synced_at) pass
   * null through.
   */
  private fun <T : Any> mapAllRow(
    mapper: (String, String, String, String, String, Long, Long, Long, Long, Long, Long?, Long?) -> T,
    cursor: SqlCursor,
  ): T = mapper(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getLong(5)!!,
    cursor.getLong(6)!!,
    cursor.getLong(7)!!,
    cursor.getLong(8)!!,
    cursor.getLong(9)!!,
    cursor.getLong(10),
    cursor.getLong(11),
  )

  /**
   * Convenience overload that builds Finance_category rows through newAllCategory.
   */
  fun selectAll(): Query<Finance_category> = selectAll(::newAllCategory)

  /**
   * Copies each column into the field of the same name; the parameter order must match the mapper
   * signature, not the data class.
   */
  private fun newAllCategory(
    id: String,
    name: String,
    type: String,
    icon: String,
    color: String,
    is_default: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ): Finance_category = Finance_category(
    id = id,
    name = name,
    type = type,
    icon = icon,
    color = color,
    is_default = is_default,
    order_index = order_index,
    created_at = created_at,
    updated_at = updated_at,
    is_deleted = is_deleted,
    deleted_at = deleted_at,
    synced_at = synced_at,
  )

  /**
   * Skips soft-deleted rows, so an id whose row has is_deleted = 1 yields no result, the same as
   * an id that does not exist.
   */
  fun <T : Any> selectById(
    id: String,
    mapper: (
      id: String,
      name: String,
      type: String,
      icon: String,
      color: String,
      is_default: Long,
      order_index: Long,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = SelectByIdQuery(id) { cursor ->
    mapByIdRow(mapper, cursor)
  }

  /**
   * Holds the bound id and is an inner class so that it can reach the outer driver. Its listener
   * uses the table key, so a write to any row notifies it, not only a write to this id.
   */
  inner class SelectByIdQuery<out T : Any> internal constructor(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("finance_category", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("finance_category", listener = listener)
    }

    /**
     * The trailing 1 is the number of bound parameters. The lambda fills the single placeholder
     * before the statement runs.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2055207912, """
      |SELECT finance_category.id, finance_category.name, finance_category.type, finance_category.icon, finance_category.color, finance_category.is_default, finance_category.order_index, finance_category.created_at, finance_category.updated_at, finance_category.is_deleted, finance_category.deleted_at, finance_category.synced_at FROM finance_category WHERE id = ? AND is_deleted = 0
      """.trimMargin(),
            mapper, 1) {
      bindString(0, id)
    }

    /**
     * Identifies the query by source file and label.
     */
    override fun toString(): String = "FinanceCategory.sq:selectById"
  }

  /**
   * Same column layout and null rules as mapAllRow. Keep it aligned with the SELECT inside
   * SelectByIdQuery.
   */
  private fun <T : Any> mapByIdRow(
    mapper: (String, String, String, String, String, Long, Long, Long, Long, Long, Long?, Long?) -> T,
    cursor: SqlCursor,
  ): T = mapper(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getLong(5)!!,
    cursor.getLong(6)!!,
    cursor.getLong(7)!!,
    cursor.getLong(8)!!,
    cursor.getLong(9)!!,
    cursor.getLong(10),
    cursor.getLong(11),
  )

  /**
   * Convenience overload mapping to Finance_category through newByIdCategory.
   */
  fun selectById(id: String): Query<Finance_category> = selectById(id, ::newByIdCategory)

  private fun newByIdCategory(
    id: String,
    name: String,
    type: String,
    icon: String,
    color: String,
    is_default: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ): Finance_category = Finance_category(
    id = id,
    name = name,
    type = type,
    icon = icon,
    color = color,
    is_default = is_default,
    order_index = order_index,
    created_at = created_at,
    updated_at = updated_at,
    is_deleted = is_deleted,
    deleted_at = deleted_at,
    synced_at = synced_at,
  )

  /**
   * Matches type exactly and excludes soft-deleted rows. Because type is fixed, rows are ordered
   * only by order_index and then by name.
   */
  fun <T : Any> selectByType(
    type: String,
    mapper: (
      id: String,
      name: String,
      type: String,
      icon: String,
      color: String,
      is_default: Long,
      order_index: Long,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = SelectByTypeQuery(type) {
      cursor ->
    mapByTypeRow(mapper, cursor)
  }

  /**
   * Captures the type argument for binding. Like the other query classes, it listens on the whole
   * table rather than on one type.
   */
  inner class SelectByTypeQuery<out T : Any> internal constructor(
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("finance_category", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("finance_category", listener = listener)
    }

    /**
     * One placeholder, for type, which is bound at index 0 below.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-629801273, """
      |SELECT finance_category.id, finance_category.name, finance_category.type, finance_category.icon, finance_category.color, finance_category.is_default, finance_category.order_index, finance_category.created_at, finance_category.updated_at, finance_category.is_deleted, finance_category.deleted_at, finance_category.synced_at FROM finance_category WHERE type = ? AND is_deleted = 0 ORDER BY order_index, name
      """.trimMargin(),
            mapper, 1) {
      bindString(0, type)
    }

    override fun toString(): String = "FinanceCategory.sq:selectByType"
  }

  /**
   * Same column layout and null rules as mapAllRow, aligned with the SELECT in SelectByTypeQuery.
   */
  private fun <T : Any> mapByTypeRow(
    mapper: (String, String, String, String, String, Long, Long, Long, Long, Long, Long?, Long?) -> T,
    cursor: SqlCursor,
  ): T = mapper(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getLong(5)!!,
    cursor.getLong(6)!!,
    cursor.getLong(7)!!,
    cursor.getLong(8)!!,
    cursor.getLong(9)!!,
    cursor.getLong(10),
    cursor.getLong(11),
  )

  /**
   * Convenience overload mapping to Finance_category through newByTypeCategory.
   */
  fun selectByType(type: String): Query<Finance_category> = selectByType(type, ::newByTypeCategory)

  private fun newByTypeCategory(
    id: String,
    name: String,
    type: String,
    icon: String,
    color: String,
    is_default: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ): Finance_category = Finance_category(
    id = id,
    name = name,
    type = type,
    icon = icon,
    color = color,
    is_default = is_default,
    order_index = order_index,
    created_at = created_at,
    updated_at = updated_at,
    is_deleted = is_deleted,
    deleted_at = deleted_at,
    synced_at = synced_at,
  )

  /**
   * A row counts as dirty when it has never been synced (synced_at NULL) or has changed since its
   * last sync. With updated_at 200, synced_at 150 is dirty and synced_at 200 is not. There is no
   * is_deleted filter and no ORDER BY, so soft-deleted rows are returned too, in whatever order
   * SQLite yields.
   */
  fun <T : Any> selectDirty(
    mapper: (
      id: String,
      name: String,
      type: String,
      icon: String,
      color: String,
      is_default: Long,
      order_index: Long,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = Query(-711653764, arrayOf("finance_category"),
      driver, "FinanceCategory.sq", "selectDirty", """
      |SELECT finance_category.id, finance_category.name, finance_category.type, finance_category.icon, finance_category.color, finance_category.is_default, finance_category.order_index, finance_category.created_at, finance_category.updated_at, finance_category.is_deleted, finance_category.deleted_at, finance_category.synced_at FROM finance_category WHERE synced_at IS NULL OR synced_at < updated_at
      """.trimMargin()) { cursor ->
    mapDirtyRow(mapper, cursor)
  }

  /**
   * Same column layout and null rules as mapAllRow, aligned with the selectDirty SELECT.
   */
  private fun <T : Any> mapDirtyRow(
    mapper: (String, String, String, String, String, Long, Long, Long, Long, Long, Long?, Long?) -> T,
    cursor: SqlCursor,
  ): T = mapper(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getLong(5)!!,
    cursor.getLong(6)!!,
    cursor.getLong(7)!!,
    cursor.getLong(8)!!,
    cursor.getLong(9)!!,
    cursor.getLong(10),
    cursor.getLong(11),
  )

  /**
   * Convenience overload mapping to Finance_category through newDirtyCategory.
   */
  fun selectDirty(): Query<Finance_category> = selectDirty(::newDirtyCategory)

  private fun newDirtyCategory(
    id: String,
    name: String,
    type: String,
    icon: String,
    color: String,
    is_default: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ): Finance_category = Finance_category(
    id = id,
    name = name,
    type = type,
    icon = icon,
    color = color,
    is_default = is_default,
    order_index = order_index,
    created_at = created_at,
    updated_at = updated_at,
    is_deleted = is_deleted,
    deleted_at = deleted_at,
    synced_at = synced_at,
  )

  /**
   * Same as selectById but without the is_deleted filter, so soft-deleted rows are found as well
   * and is_deleted can be checked on the result.
   */
  fun <T : Any> selectByIdAnyState(
    id: String,
    mapper: (
      id: String,
      name: String,
      type: String,
      icon: String,
      color: String,
      is_default: Long,
      order_index: Long,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> =
      SelectByIdAnyStateQuery(id) { cursor ->
    mapAnyStateRow(mapper, cursor)
  }

  /**
   * Holds the bound id. Its listener registration matches the other query classes.
   */
  inner class SelectByIdAnyStateQuery<out T : Any> internal constructor(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("finance_category", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("finance_category", listener = listener)
    }

    /**
     * Filters on id only. One placeholder, bound at index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-256530931, """
      |SELECT finance_category.id, finance_category.name, finance_category.type, finance_category.icon, finance_category.color, finance_category.is_default, finance_category.order_index, finance_category.created_at, finance_category.updated_at, finance_category.is_deleted, finance_category.deleted_at, finance_category.synced_at FROM finance_category WHERE id = ?
      """.trimMargin(),
            mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "FinanceCategory.sq:selectByIdAnyState"
  }

  /**
   * Same column layout and null rules as mapAllRow, aligned with the SELECT in
   * SelectByIdAnyStateQuery.
   */
  private fun <T : Any> mapAnyStateRow(
    mapper: (String, String, String, String, String, Long, Long, Long, Long, Long, Long?, Long?) -> T,
    cursor: SqlCursor,
  ): T = mapper(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getLong(5)!!,
    cursor.getLong(6)!!,
    cursor.getLong(7)!!,
    cursor.getLong(8)!!,
    cursor.getLong(9)!!,
    cursor.getLong(10),
    cursor.getLong(11),
  )

  /**
   * Convenience overload mapping to Finance_category through newAnyStateCategory.
   */
  fun selectByIdAnyState(id: String): Query<Finance_category> =
      selectByIdAnyState(id, ::newAnyStateCategory)

  private fun newAnyStateCategory(
    id: String,
    name: String,
    type: String,
    icon: String,
    color: String,
    is_default: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ): Finance_category = Finance_category(
    id = id,
    name = name,
    type = type,
    icon = icon,
    color = color,
    is_default = is_default,
    order_index = order_index,
    created_at = created_at,
    updated_at = updated_at,
    is_deleted = is_deleted,
    deleted_at = deleted_at,
    synced_at = synced_at,
  )

  /**
   * Sets nine columns. is_deleted, deleted_at and synced_at are left out of the column list, so
   * they take whatever values the table assigns on insert.
   */
  public fun insert(
    id: String,
    name: String,
    type: String,
    icon: String,
    color: String,
    is_default: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The trailing 9 is the placeholder count, and the binds below use zero-based indices in
    // column-list order.
    driver.execute(578954419, """
        |INSERT INTO finance_category(id, name, type, icon, color, is_default, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
      bindString(0, id)
      bindString(1, name)
      bindString(2, type)
      bindString(3, icon)
      bindString(4, color)
      bindLong(5, is_default)
      bindLong(6, order_index)
      bindLong(7, created_at)
      bindLong(8, updated_at)
    }
    // Runs after the statement, so listeners that re-query see the new row. Every read query here
    // is keyed on "finance_category", so all of them are told.
    notifyQueries(578954419) { emit -> emit("finance_category") }
  }

  /**
   * Changes six columns and leaves is_default, created_at, is_deleted, deleted_at and synced_at
   * untouched. The WHERE clause ignores is_deleted, so soft-deleted rows can be edited too. id
   * comes last because its placeholder is last in the SQL. An updated_at greater than the stored
   * synced_at makes the row match selectDirty.
   */
  public fun update(
    name: String,
    type: String,
    icon: String,
    color: String,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(923900611, """
        |UPDATE finance_category
        |SET name = ?, type = ?, icon = ?, color = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
      bindString(0, name)
      bindString(1, type)
      bindString(2, icon)
      bindString(3, color)
      bindLong(4, order_index)
      bindLong(5, updated_at)
      bindString(6, id)
    }
    notifyQueries(923900611) { emit -> emit("finance_category") }
  }

  /**
   * Keeps the row and only flags it. The filtered reads stop returning it, while
   * selectByIdAnyState and selectDirty still see it.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1178864785, """
        |UPDATE finance_category SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
      // deleted_at is nullable, so passing null stores NULL while is_deleted still becomes 1.
      bindLong(0, deleted_at)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(-1178864785) { emit -> emit("finance_category") }
  }

  /**
   * Clears the flag and deleted_at together, so a restored row reappears in the filtered reads.
   * The new updated_at is what lets selectDirty pick the change up again.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(-91901996, """
        |UPDATE finance_category SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?
        """.trimMargin(), 2) {
      bindLong(0, updated_at)
      bindString(1, id)
    }
    notifyQueries(-91901996) { emit -> emit("finance_category") }
  }

  /**
   * Writes synced_at only while the stored updated_at is at most the given value. If the row was
   * read at updated_at 300 and edited to 350 before this call, markSynced(t, id, 300) matches
   * nothing and the row stays dirty. Passing null for synced_at also leaves it dirty.
   */
  public fun markSynced(synced_at: Long?, id: String, updated_at: Long) {
    driver.execute(24028833,
        "UPDATE finance_category SET synced_at = ? WHERE id = ? AND updated_at <= ?", 3) {
      bindLong(0, synced_at)
      bindString(1, id)
      bindLong(2, updated_at)
    }
    // The notification is emitted even when the guard matched no row.
    notifyQueries(24028833) { emit -> emit("finance_category") }
  }

  /**
   * Removes the row outright, with no flag and no timestamps, so afterwards no query here can
   * return it, including selectDirty and selectByIdAnyState.
   */
  public fun hardDelete(id: String) {
    driver.execute(-1358926992, """DELETE FROM finance_category WHERE id = ?""", 1) {
      bindString(0, id)
    }
    notifyQueries(-1358926992) { emit -> emit("finance_category") }
  }
}
