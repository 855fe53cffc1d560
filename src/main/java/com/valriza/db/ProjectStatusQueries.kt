/*
 * Reads and writes rows of the projectStatus table through an SQLDelight driver, passing each row
 * to a caller-supplied mapper or building a ProjectStatus from it. Read methods return Query
 * objects whose SQL runs only when executed, and each listens on the projectStatus table so it can
 * re-run after a change. Every write runs one statement through the driver and then calls
 * notifyQueries, which tells those listeners that projectStatus (and, after a hard delete, task)
 * has changed. Soft deletion and a comparison of synced_at with updated_at decide which rows
 * readers see and which still need syncing.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction support and notifyQueries from TransacterImpl; the driver passed here is
 * used by every statement and by the inner query classes below.
 */
public class ProjectStatusQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Lists every status that is not soft-deleted, sorted by project_id and then by order_index, so
   * each project's statuses come out together in order. The cursor lambda reads columns by
   * position, so indices 0 to 10 must stay in step with the SELECT list; !! is applied to the nine
   * required columns, while deleted_at and synced_at may be null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    project_id: String,
    name: String,
    color: String,
    order_index: Long,
    is_terminal: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1480862920, arrayOf("projectStatus"), driver, "ProjectStatus.sq",
      "selectAll",
      "SELECT projectStatus.id, projectStatus.project_id, projectStatus.name, projectStatus.color, projectStatus.order_index, projectStatus.is_terminal, projectStatus.created_at, projectStatus.updated_at, projectStatus.is_deleted, projectStatus.deleted_at, projectStatus.synced_at FROM projectStatus WHERE is_deleted = 0 ORDER BY project_id, order_index",
      { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }
  )

  /**
   * Passes the eleven columns in order straight to the ProjectStatus constructor.
   */
  public fun selectAll(): Query<ProjectStatus> = selectAll { id, project_id, name, color,
      order_index, is_terminal, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    ProjectStatus(
      id,
      project_id,
      name,
      color,
      order_index,
      is_terminal,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Looks up one status by id, but a soft-deleted row gives no result; selectByIdAnyState also
   * returns deleted rows.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    project_id: String,
    name: String,
    color: String,
    order_index: Long,
    is_terminal: Long,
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
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * The lambda parameter is named id_ because id is already this method's own parameter.
   */
  public fun selectById(id: String): Query<ProjectStatus> = selectById(id) { id_, project_id,
      name, color, order_index, is_terminal, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    ProjectStatus(
      id_,
      project_id,
      name,
      color,
      order_index,
      is_terminal,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Same as selectById without the is_deleted filter, so a row with is_deleted = 1 is still
   * returned, for example before restoring it.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    project_id: String,
    name: String,
    color: String,
    order_index: Long,
    is_terminal: Long,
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
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectByIdAnyState(id: String): Query<ProjectStatus> = selectByIdAnyState(id) { id_,
      project_id, name, color, order_index, is_terminal, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    ProjectStatus(
      id_,
      project_id,
      name,
      color,
      order_index,
      is_terminal,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns the statuses of one project that are not soft-deleted, ordered by order_index; an
   * unknown project gives an empty result, not an error.
   */
  public fun <T : Any> selectByProject(project_id: String, mapper: (
    id: String,
    project_id: String,
    name: String,
    color: String,
    order_index: Long,
    is_terminal: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByProjectQuery(project_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * project_id_ avoids shadowing the method's own project_id parameter.
   */
  public fun selectByProject(project_id: String): Query<ProjectStatus> = selectByProject(project_id) {
      id, project_id_, name, color, order_index, is_terminal, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    ProjectStatus(
      id,
      project_id_,
      name,
      color,
      order_index,
      is_terminal,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Finds the first terminal status of a project: among rows with is_terminal = 1 and is_deleted =
   * 0, the one with the lowest order_index, and LIMIT 1 keeps it to at most one row. For example,
   * with a non-terminal status at order 0 and terminal ones at orders 2 and 5, the status at order
   * 2 is returned; with no terminal status there is no row.
   */
  public fun <T : Any> terminalForProject(project_id: String, mapper: (
    id: String,
    project_id: String,
    name: String,
    color: String,
    order_index: Long,
    is_terminal: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = TerminalForProjectQuery(project_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun terminalForProject(project_id: String): Query<ProjectStatus> =
      terminalForProject(project_id) { id, project_id_, name, color, order_index, is_terminal,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    ProjectStatus(
      id,
      project_id_,
      name,
      color,
      order_index,
      is_terminal,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns rows that need a sync: those never synced (synced_at NULL) or changed since the last
   * sync. With synced_at 100 and updated_at 150 the row is dirty; once markSynced sets synced_at
   * to 150 it no longer is. There is no is_deleted filter, so soft-deleted rows are included and
   * their deletion can be synced too.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    project_id: String,
    name: String,
    color: String,
    order_index: Long,
    is_terminal: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1472400471, arrayOf("projectStatus"), driver, "ProjectStatus.sq",
      "selectDirty",
      "SELECT projectStatus.id, projectStatus.project_id, projectStatus.name, projectStatus.color, projectStatus.order_index, projectStatus.is_terminal, projectStatus.created_at, projectStatus.updated_at, projectStatus.is_deleted, projectStatus.deleted_at, projectStatus.synced_at FROM projectStatus WHERE synced_at IS NULL OR synced_at < updated_at",
      { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }
  )

  public fun selectDirty(): Query<ProjectStatus> = selectDirty { id, project_id, name, color,
      order_index, is_terminal, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    ProjectStatus(
      id,
      project_id,
      name,
      color,
      order_index,
      is_terminal,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Adds a status row. is_deleted, deleted_at and synced_at are not in the column list, so their
   * values come from the table definition rather than from this call.
   */
  public fun insert(
    id: String,
    project_id: String,
    name: String,
    color: String,
    order_index: Long,
    is_terminal: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The parameter count 8 must match both the VALUES placeholders and the bind calls below.
    driver.execute(601616230,
        """
            |INSERT INTO projectStatus(id, project_id, name, color, order_index, is_terminal, created_at, updated_at)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 8) {
          // Bind indices are zero-based and follow the column order of the INSERT.
          bindString(0, id)
          bindString(1, project_id)
          bindString(2, name)
          bindString(3, color)
          bindLong(4, order_index)
          bindLong(5, is_terminal)
          bindLong(6, created_at)
          bindLong(7, updated_at)
        }
    // Notifying projectStatus makes the queries registered on that table, including those built by
    // the select methods here, re-run.
    notifyQueries(601616230) { emit ->
      emit("projectStatus")
    }
  }

  /**
   * id comes last because its placeholder is the last one in the statement. synced_at is left
   * alone, so raising updated_at above it makes the row show up in selectDirty again. An id that
   * matches no row changes nothing, yet listeners are still notified.
   */
  public fun update(
    name: String,
    color: String,
    order_index: Long,
    is_terminal: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(946562422,
        """
            |UPDATE projectStatus
            |SET name = ?, color = ?, order_index = ?, is_terminal = ?, updated_at = ?
            |WHERE id = ?
            """.trimMargin(), 6) {
          bindString(0, name)
          bindString(1, color)
          bindLong(2, order_index)
          bindLong(3, is_terminal)
          bindLong(4, updated_at)
          bindString(5, id)
        }
    notifyQueries(946562422) { emit ->
      emit("projectStatus")
    }
  }

  /**
   * Marks a row deleted instead of removing it, so it drops out of the filtered selects but stays
   * visible to selectByIdAnyState and selectDirty. A newer updated_at is what makes the deletion
   * count as an unsynced change.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1896141662,
        """
            |UPDATE projectStatus SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?
            """.trimMargin(), 3) {
          // deleted_at is nullable, so a null value is bound as SQL NULL.
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1896141662) { emit ->
      emit("projectStatus")
    }
  }

  /**
   * Removes the row entirely, leaving nothing for restore or selectDirty to find.
   */
  public fun hardDelete(id: String) {
    driver.execute(-2076203869, """DELETE FROM projectStatus WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-2076203869) { emit ->
      emit("projectStatus")
      // Listeners on the task table are notified as well, so task queries re-run after a status is
      // removed.
      emit("task")
    }
  }

  /**
   * Records a sync, but only if the row has not been edited since the synced snapshot, because the
   * WHERE clause requires the stored updated_at to be at most the value passed in. If a row was
   * pushed at updated_at 150 and a local edit raised it to 170 in the meantime, a call with
   * updated_at 150 matches nothing and the row stays dirty.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(-693248044,
        """
            |UPDATE projectStatus SET synced_at = ? WHERE id = ? AND updated_at <= ?
            """.trimMargin(), 3) {
          // Binds in placeholder order, which is synced_at, then id, then updated_at, not the
          // order of the table's columns.
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-693248044) { emit ->
      emit("projectStatus")
    }
  }

  /**
   * Undoes softDelete by clearing is_deleted and deleted_at; the new updated_at makes the restored
   * row dirty again when it is later than synced_at.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(610614145, """
        |UPDATE projectStatus SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?
        """.trimMargin(), 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(610614145) { emit ->
      emit("projectStatus")
    }
  }

  /**
   * Inner class so it can reach the outer driver. It keeps id and binds it on every execute, so a
   * re-run after a change looks up the same row.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on projectStatus, the same table name that the write methods pass to
     * notifyQueries.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("projectStatus", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("projectStatus", listener = listener)
    }

    /**
     * Runs the id lookup with one bound parameter each time the query executes; rows with
     * is_deleted = 1 are excluded in SQL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1337931035,
        """
        |SELECT projectStatus.id, projectStatus.project_id, projectStatus.name, projectStatus.color, projectStatus.order_index, projectStatus.is_terminal, projectStatus.created_at, projectStatus.updated_at, projectStatus.is_deleted, projectStatus.deleted_at, projectStatus.synced_at FROM projectStatus WHERE id = ? AND is_deleted = 0
        """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    /**
     * Label made of the file name and the query name, shown when the query is printed.
     */
    override fun toString(): String = "ProjectStatus.sq:selectById"
  }

  /**
   * Built like SelectByIdQuery, but its SQL has no is_deleted condition.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("projectStatus", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("projectStatus", listener = listener)
    }

    /**
     * Only the WHERE clause differs from SelectByIdQuery: any row with a matching id is returned,
     * deleted or not.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-582091712,
        """
        |SELECT projectStatus.id, projectStatus.project_id, projectStatus.name, projectStatus.color, projectStatus.order_index, projectStatus.is_terminal, projectStatus.created_at, projectStatus.updated_at, projectStatus.is_deleted, projectStatus.deleted_at, projectStatus.synced_at FROM projectStatus WHERE id = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ProjectStatus.sq:selectByIdAnyState"
  }

  /**
   * Keeps project_id so that every re-run lists the same project's statuses.
   */
  public inner class SelectByProjectQuery<out T : Any>(
    public val project_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("projectStatus", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("projectStatus", listener = listener)
    }

    /**
     * ORDER BY order_index sets the order within the project; rows with equal order_index have no
     * defined order among themselves.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-552983783,
        """
        |SELECT projectStatus.id, projectStatus.project_id, projectStatus.name, projectStatus.color, projectStatus.order_index, projectStatus.is_terminal, projectStatus.created_at, projectStatus.updated_at, projectStatus.is_deleted, projectStatus.deleted_at, projectStatus.synced_at FROM projectStatus WHERE project_id = ? AND is_deleted = 0 ORDER BY order_index
        """.trimMargin(), mapper, 1) {
      bindString(0, project_id)
    }

    override fun toString(): String = "ProjectStatus.sq:selectByProject"
  }

  /**
   * Like SelectByProjectQuery, but its SQL narrows to terminal rows and returns at most one.
   */
  public inner class TerminalForProjectQuery<out T : Any>(
    public val project_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("projectStatus", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("projectStatus", listener = listener)
    }

    /**
     * LIMIT 1 after ORDER BY order_index keeps only the lowest-ordered terminal status that is not
     * deleted.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-202103079,
        """
        |SELECT projectStatus.id, projectStatus.project_id, projectStatus.name, projectStatus.color, projectStatus.order_index, projectStatus.is_terminal, projectStatus.created_at, projectStatus.updated_at, projectStatus.is_deleted, projectStatus.deleted_at, projectStatus.synced_at FROM projectStatus WHERE project_id = ? AND is_terminal = 1 AND is_deleted = 0 ORDER BY order_index LIMIT 1
        """.trimMargin(), mapper, 1) {
      bindString(0, project_id)
    }

    override fun toString(): String = "ProjectStatus.sq:terminalForProject"
  }
}
