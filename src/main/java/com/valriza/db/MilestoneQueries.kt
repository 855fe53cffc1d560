/*
 * Reads and writes rows of the milestone table through a SqlDriver, exposing typed queries and
 * mutation methods for milestones. Each read comes in two forms: one that passes the twelve
 * columns to a caller-supplied mapper, and one that builds a Milestone from them. Reads either use
 * the library Query constructor or a nested Query subclass that keeps its bound argument and
 * rebinds it on each run. Every read listens on the "milestone" key, and every write ends with
 * notifyQueries emitting that key, so live queries re-run after any change made through this
 * class. Soft deletion (is_deleted, deleted_at) and sync tracking (synced_at against updated_at)
 * are both kept as plain columns that the queries filter on.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction support from TransacterImpl, which also provides notifyQueries; the driver
 * passed in is the one every statement and listener below goes through.
 */
public class MilestoneQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns only rows with is_deleted = 0, ordered by deadline. deadline is a nullable text
   * column, so the order is by string comparison, and SQLite puts NULL deadlines first in
   * ascending order.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    objective_id: String,
    title: String,
    description: String?,
    deadline: String?,
    progress: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(481005651, arrayOf("milestone"), driver, "Milestone.sq", "selectAll",
      "SELECT milestone.id, milestone.objective_id, milestone.title, milestone.description, milestone.deadline, milestone.progress, milestone.order_index, milestone.created_at, milestone.updated_at, milestone.is_deleted, milestone.deleted_at, milestone.synced_at FROM milestone WHERE is_deleted = 0 ORDER BY deadline") {
      // Column positions follow the SELECT list exactly. The `!!` columns throw if the database
      // returns NULL there, while description, deadline, deleted_at and synced_at are passed on as
      // nullable.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  /**
   * Convenience overload that maps each row straight into a Milestone, in the same field order as
   * the mapper parameters.
   */
  public fun selectAll(): Query<Milestone> = selectAll { id, objective_id, title, description,
      deadline, progress, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Milestone(
      id,
      objective_id,
      title,
      description,
      deadline,
      progress,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Wraps the id in SelectByIdQuery, so the id is bound each time the query runs. Soft-deleted
   * rows are excluded, so a deleted id yields no row.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    objective_id: String,
    title: String,
    description: String?,
    deadline: String?,
    progress: Long,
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
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  /**
   * The lambda parameter is named id_ so it does not shadow the id argument of this method.
   */
  public fun selectById(id: String): Query<Milestone> = selectById(id) { id_, objective_id, title,
      description, deadline, progress, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Milestone(
      id_,
      objective_id,
      title,
      description,
      deadline,
      progress,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Lists a single objective's live milestones, ordered by order_index, with deadline breaking
   * ties between equal indexes.
   */
  public fun <T : Any> selectByObjective(objective_id: String, mapper: (
    id: String,
    objective_id: String,
    title: String,
    description: String?,
    deadline: String?,
    progress: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByObjectiveQuery(objective_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  /**
   * Named objective_id_ in the lambda to keep it distinct from the method's objective_id argument.
   */
  public fun selectByObjective(objective_id: String): Query<Milestone> =
      selectByObjective(objective_id) { id, objective_id_, title, description, deadline, progress,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Milestone(
      id,
      objective_id_,
      title,
      description,
      deadline,
      progress,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Same lookup as selectById but without the is_deleted filter, so soft-deleted rows are still
   * found, e.g. before calling restore.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    objective_id: String,
    title: String,
    description: String?,
    deadline: String?,
    progress: Long,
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
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  /**
   * Maps the single matching row, deleted or not, into a Milestone.
   */
  public fun selectByIdAnyState(id: String): Query<Milestone> = selectByIdAnyState(id) {
      id_, objective_id, title, description, deadline, progress, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Milestone(
      id_,
      objective_id,
      title,
      description,
      deadline,
      progress,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns rows never synced (synced_at NULL) or changed since their last sync. For example,
   * synced_at 100 with updated_at 150 is returned, while 150 and 150 is not. There is no
   * is_deleted filter, so soft deletions show up here too.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    objective_id: String,
    title: String,
    description: String?,
    deadline: String?,
    progress: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1607346684, arrayOf("milestone"), driver, "Milestone.sq", "selectDirty",
      "SELECT milestone.id, milestone.objective_id, milestone.title, milestone.description, milestone.deadline, milestone.progress, milestone.order_index, milestone.created_at, milestone.updated_at, milestone.is_deleted, milestone.deleted_at, milestone.synced_at FROM milestone WHERE synced_at IS NULL OR synced_at < updated_at") {
      // Same fixed column order as the other selects, so the same mapper shape works for every
      // read.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  /**
   * Milestone-typed form of the dirty list.
   */
  public fun selectDirty(): Query<Milestone> = selectDirty { id, objective_id, title, description,
      deadline, progress, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Milestone(
      id,
      objective_id,
      title,
      description,
      deadline,
      progress,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Writes nine columns. is_deleted, deleted_at and synced_at are not set here, so they take
   * whatever the table defines for them.
   */
  public fun insert(
    id: String,
    objective_id: String,
    title: String,
    description: String?,
    deadline: String?,
    progress: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The integer is the statement identifier the driver uses for this SQL. The final 9 is the
    // placeholder count and must match the number of binds below.
    driver.execute(-227295189, """
        |INSERT INTO milestone(id, objective_id, title, description, deadline, progress, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          // Bind indexes are zero-based and follow the placeholder order in the VALUES list, not
          // the column names.
          bindString(0, id)
          bindString(1, objective_id)
          bindString(2, title)
          bindString(3, description)
          bindString(4, deadline)
          bindLong(5, progress)
          bindLong(6, order_index)
          bindLong(7, created_at)
          bindLong(8, updated_at)
        }
    // Tells every query registered under "milestone" that its results may have changed.
    notifyQueries(-227295189) { emit ->
      emit("milestone")
    }
  }

  /**
   * Bumping updated_at along with progress makes the row dirty again for selectDirty once
   * updated_at exceeds synced_at. There is no is_deleted filter, so this also changes soft-deleted
   * rows.
   */
  public fun updateProgress(
    progress: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1218317944, """UPDATE milestone SET progress = ?, updated_at = ? WHERE id = ?""", 3) {
          // The counter steps through 0, 1, 2 in the same order as the placeholders, so the order
          // of these calls must match the SQL.
          var parameterIndex = 0
          bindLong(parameterIndex++, progress)
          bindLong(parameterIndex++, updated_at)
          bindString(parameterIndex++, id)
        }
    notifyQueries(-1218317944) { emit ->
      emit("milestone")
    }
  }

  /**
   * Rewrites the row's position used by selectByObjective's ordering and, like the other updates,
   * marks the row as changed through updated_at.
   */
  public fun updateOrder(
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1909132755, """UPDATE milestone SET order_index = ?, updated_at = ? WHERE id = ?""", 3) {
          var parameterIndex = 0
          bindLong(parameterIndex++, order_index)
          bindLong(parameterIndex++, updated_at)
          bindString(parameterIndex++, id)
        }
    notifyQueries(1909132755) { emit ->
      emit("milestone")
    }
  }

  /**
   * The updated_at argument should be the value the caller read before syncing. The mark only
   * lands if the row has not been edited since.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // Guard example: the row is read with updated_at 100, then edited to 150 during the upload.
    // markSynced(200, id, 100) then matches no row, so synced_at keeps its old value and
    // selectDirty still returns the edit.
    driver.execute(-4864487, """UPDATE milestone SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          var parameterIndex = 0
          // synced_at is nullable, so passing null clears the mark and makes the row dirty again.
          bindLong(parameterIndex++, synced_at)
          bindString(parameterIndex++, id)
          bindLong(parameterIndex++, updated_at)
        }
    notifyQueries(-4864487) { emit ->
      emit("milestone")
    }
  }

  /**
   * Replaces every editable field at once. The parameter order mirrors the SET list followed by
   * the WHERE id.
   */
  public fun update(
    title: String,
    description: String?,
    deadline: String?,
    progress: Long,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // Seven placeholders: six SET values, then the id in the WHERE clause.
    driver.execute(117651003, """
        |UPDATE milestone
        |SET title = ?, description = ?, deadline = ?, progress = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          // Fixed indexes 0 to 6 line up with title, description, deadline, progress, order_index,
          // updated_at and id, in that order.
          bindString(0, title)
          bindString(1, description)
          bindString(2, deadline)
          bindLong(3, progress)
          bindLong(4, order_index)
          bindLong(5, updated_at)
          bindString(6, id)
        }
    notifyQueries(117651003) { emit ->
      emit("milestone")
    }
  }

  /**
   * Hides the row from selectAll, selectById and selectByObjective while keeping it in the table.
   * Setting updated_at lets selectDirty report the deletion.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // The three binds fill deleted_at, updated_at and id, in that order.
    driver.execute(-1207758105, """UPDATE milestone SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          var parameterIndex = 0
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, updated_at)
          bindString(parameterIndex++, id)
        }
    notifyQueries(-1207758105) { emit ->
      emit("milestone")
    }
  }

  /**
   * Undoes softDelete: the row becomes visible again and updated_at marks it as changed.
   */
  public fun restore(updated_at: Long, id: String) {
    // Sets deleted_at to NULL in the SQL itself, so only updated_at and id are bound.
    driver.execute(684163932, """UPDATE milestone SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          var parameterIndex = 0
          bindLong(parameterIndex++, updated_at)
          bindString(parameterIndex++, id)
        }
    notifyQueries(684163932) { emit ->
      emit("milestone")
    }
  }

  /**
   * Removes the row outright. Afterwards no select here returns it, including selectDirty, so
   * nothing records that the row existed.
   */
  public fun hardDelete(id: String) {
    // One placeholder, bound to the id at index 0.
    driver.execute(-1387820312, """DELETE FROM milestone WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-1387820312) { emit ->
      emit("milestone")
    }
  }

  /**
   * Keeps id as a property so each execute, including re-runs after a change notification, binds
   * the same value.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under "milestone", the key every write here emits, so any insert, update or delete
     * triggers listeners.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("milestone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("milestone", listener = listener)
    }

    /**
     * Runs the SQL and binds the id at execution time, passing the cursor to the mapper given by
     * the Query machinery.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2026314592, """SELECT milestone.id, milestone.objective_id, milestone.title, milestone.description, milestone.deadline, milestone.progress, milestone.order_index, milestone.created_at, milestone.updated_at, milestone.is_deleted, milestone.deleted_at, milestone.synced_at FROM milestone WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    /**
     * Text used to identify this query, matching the name given to the Query constructor in
     * selectAll and selectDirty.
     */
    override fun toString(): String = "Milestone.sq:selectById"
  }

  /**
   * Holds objective_id and re-binds it whenever the list re-runs after a change notification.
   */
  public inner class SelectByObjectiveQuery<out T : Any>(
    public val objective_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("milestone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("milestone", listener = listener)
    }

    /**
     * Filters to one objective's rows that are not deleted, ordered by order_index first and
     * deadline second.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1622475604, """SELECT milestone.id, milestone.objective_id, milestone.title, milestone.description, milestone.deadline, milestone.progress, milestone.order_index, milestone.created_at, milestone.updated_at, milestone.is_deleted, milestone.deleted_at, milestone.synced_at FROM milestone WHERE objective_id = ? AND is_deleted = 0 ORDER BY order_index, deadline""",
        mapper, 1) {
      bindString(0, objective_id)
    }

    override fun toString(): String = "Milestone.sq:selectByObjective"
  }

  /**
   * Query for the deleted-or-live lookup. It listens on the same key, so a softDelete or restore
   * also re-runs it.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("milestone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("milestone", listener = listener)
    }

    /**
     * The only filter is the id. is_deleted is returned as a column rather than used to exclude
     * the row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2122199675, """SELECT milestone.id, milestone.objective_id, milestone.title, milestone.description, milestone.deadline, milestone.progress, milestone.order_index, milestone.created_at, milestone.updated_at, milestone.is_deleted, milestone.deleted_at, milestone.synced_at FROM milestone WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Milestone.sq:selectByIdAnyState"
  }
}
