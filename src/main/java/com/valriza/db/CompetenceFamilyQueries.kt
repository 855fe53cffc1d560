/*
 * Reads and writes rows of the competence_family table through a SqlDriver, and tells live queries
 * on that table when it changes. Each write runs one parameterised statement and then calls
 * notifyQueries with the table name, so every Query built here that has a listener re-runs.
 * Deletion is soft: a flag hides the row from selectAll and selectById, while selectByIdAnyState
 * and selectDirty still return it. Sync state is kept by comparing synced_at with updated_at:
 * edits bump updated_at, and markSynced records a sync time so the row drops out of selectDirty.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class CompetenceFamilyQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Adds a row. is_deleted, deleted_at and synced_at are not in the column list, so their starting
   * values come from the table definition. Binding indices are zero-based and follow the
   * placeholder order in the SQL.
   */
  public fun insert(
    id: String,
    name: String,
    description: String?,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    driver.execute(-1603793696, """
        |INSERT INTO competence_family(id, name, description, color, icon, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, id)
          bindString(1, name)
          bindString(2, description)
          bindString(3, color)
          bindString(4, icon)
          bindLong(5, order_index)
          bindLong(6, created_at)
          bindLong(7, updated_at)
        }
    // Listeners are keyed by table, not by row, so any insert re-runs every listened query on
    // competence_family.
    notifyQueries(-1603793696) { emit ->
      emit("competence_family")
    }
  }

  /**
   * Rewrites the editable columns of one row; created_at, is_deleted and the sync columns are left
   * as they are. id comes last because it fills the WHERE placeholder. An unknown id changes no
   * rows but still notifies listeners.
   */
  public fun update(
    name: String,
    description: String?,
    color: String,
    icon: String,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1258847504, """
        |UPDATE competence_family
        |SET name = ?, description = ?, color = ?, icon = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          bindString(0, name)
          bindString(1, description)
          bindString(2, color)
          bindString(3, icon)
          bindLong(4, order_index)
          bindLong(5, updated_at)
          bindString(6, id)
        }
    notifyQueries(-1258847504) { emit ->
      emit("competence_family")
    }
  }

  /**
   * Changes only the position and the modification time, so a reorder also makes the row dirty
   * once updated_at passes synced_at.
   */
  public fun reorder(
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(958618548, """
        |UPDATE competence_family SET order_index = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
          bindLong(0, order_index)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(958618548) { emit ->
      emit("competence_family")
    }
  }

  /**
   * Sets the deleted flag but keeps the row, so selectDirty can still find it. deleted_at may be
   * null, and bindLong then binds SQL NULL.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-2065171172, """
        |UPDATE competence_family SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-2065171172) { emit ->
      emit("competence_family")
    }
  }

  /**
   * Undoes softDelete by clearing both the flag and deleted_at, and bumps updated_at so the
   * restore itself shows up as unsynced.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(962383175, """
        |UPDATE competence_family SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?
        """.trimMargin(), 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(962383175) { emit ->
      emit("competence_family")
    }
  }

  /**
   * Stamps synced_at only if the row has not changed since the given updated_at. For example, if
   * the row holds updated_at 200 and the caller passes 150 (the value it pushed), the WHERE clause
   * fails, synced_at stays as it was, and the row stays dirty. Passing 200 with synced_at 200
   * leaves it clean, because 200 < 200 is false in selectDirty. updated_at is not touched here.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(-862277554, """UPDATE competence_family SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-862277554) { emit ->
      emit("competence_family")
    }
  }

  /**
   * Lists rows that are not soft-deleted, ordered by order_index and then by name to break ties.
   * Columns are read by position 0 to 10 in SELECT order. The !! reads assume those columns are
   * never NULL; a NULL there would throw when the row is mapped. description, deleted_at and
   * synced_at are read as nullable.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    description: String?,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1561725822, arrayOf("competence_family"), driver, "CompetenceFamily.sq", "selectAll",
      """SELECT competence_family.id, competence_family.name, competence_family.description, competence_family.color, competence_family.icon, competence_family.order_index, competence_family.created_at, competence_family.updated_at, competence_family.is_deleted, competence_family.deleted_at, competence_family.synced_at FROM competence_family WHERE is_deleted = 0 ORDER BY order_index, name"""
  ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Same query as above, with each row mapped into Competence_family using the eleven columns in
   * SELECT order.
   */
  public fun selectAll(): Query<Competence_family> = selectAll { id, name, description, color,
      icon, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Competence_family(
      id,
      name,
      description,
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
   * Looks up one row by id and excludes soft-deleted rows, so a deleted id yields no result. The
   * id is held by SelectByIdQuery, which binds it each time the query runs.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String,
    description: String?,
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
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * The lambda names its first parameter id_ so it does not shadow the id argument of this method.
   */
  public fun selectById(id: String): Query<Competence_family> = selectById(id) { id_, name,
      description, color, icon, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Competence_family(
      id_,
      name,
      description,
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
   * Returns rows that were never synced (synced_at NULL) or were edited after the last sync. For
   * example, synced_at 100 and updated_at 120 counts as dirty. Soft-deleted rows are not filtered
   * out, so deletions can still be pushed.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    name: String,
    description: String?,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1877619311, arrayOf("competence_family"), driver, "CompetenceFamily.sq",
      "selectDirty",
      """SELECT competence_family.id, competence_family.name, competence_family.description, competence_family.color, competence_family.icon, competence_family.order_index, competence_family.created_at, competence_family.updated_at, competence_family.is_deleted, competence_family.deleted_at, competence_family.synced_at FROM competence_family WHERE synced_at IS NULL OR synced_at < updated_at"""
  ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Same as selectDirty, with each row mapped into Competence_family.
   */
  public fun selectDirty(): Query<Competence_family> = selectDirty { id, name, description, color,
      icon, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Competence_family(
      id,
      name,
      description,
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
   * Like selectById but without the is_deleted filter, so soft-deleted rows are returned too, as
   * needed before calling restore.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    name: String,
    description: String?,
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
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Same as selectByIdAnyState, with each row mapped into Competence_family.
   */
  public fun selectByIdAnyState(id: String): Query<Competence_family> = selectByIdAnyState(id) { id_,
      name, description, color, icon, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Competence_family(
      id_,
      name,
      description,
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
   * A query that carries a bound parameter. It listens on the whole table, so a write to any row
   * re-runs it, not only writes to this id.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("competence_family", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("competence_family", listener = listener)
    }

    /**
     * The SQL is prepared on each execute, and the stored id fills its only placeholder at index
     * 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1168901525, """SELECT competence_family.id, competence_family.name, competence_family.description, competence_family.color, competence_family.icon, competence_family.order_index, competence_family.created_at, competence_family.updated_at, competence_family.is_deleted, competence_family.deleted_at, competence_family.synced_at FROM competence_family WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    /**
     * Labels the query as file:name.
     */
    override fun toString(): String = "CompetenceFamily.sq:selectById"
  }

  /**
   * Has the same listener wiring as SelectByIdQuery; only the SQL differs, since it has no
   * deleted-flag condition.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("competence_family", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("competence_family", listener = listener)
    }

    /**
     * The result is empty when no row has this id, whether or not that row was soft-deleted.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1778889402,
        """SELECT competence_family.id, competence_family.name, competence_family.description, competence_family.color, competence_family.icon, competence_family.order_index, competence_family.created_at, competence_family.updated_at, competence_family.is_deleted, competence_family.deleted_at, competence_family.synced_at FROM competence_family WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "CompetenceFamily.sq:selectByIdAnyState"
  }
}
