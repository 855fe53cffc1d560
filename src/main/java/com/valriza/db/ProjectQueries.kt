/*
 * Reads and writes rows of the project table through a SqlDelight driver, with soft deletion and
 * change tracking for sync. Each read method returns a Query whose SQL runs only when the caller
 * executes it. Every read query registers its listeners on the "project" table, so a caller
 * watching it is told to re-run whenever a write here emits that table through notifyQueries.
 * Reads take a mapper that receives the fifteen columns in SELECT order, and a second overload
 * builds a Project from them. Most writes set updated_at, which selectDirty compares against
 * synced_at, and markSynced later records a successful sync.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl, so callers can group several of these writes in one transaction;
 * notifyQueries is inherited from it.
 */
class ProjectQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Lists projects that are not soft-deleted, sorted by order_index and then by name when
     * indexes are equal. For example, indexes 0, 0, 1 with names "B", "A", "C" come back as A, B,
     * C. The cursor reads columns by position, so the index in each get call must follow the
     * SELECT column list. The !! calls throw if a column read as non-null holds NULL.
     */
    fun <T : Any> selectAll(mapper: (
      id: String,
      organization_id: String,
      objective_id: String?,
      name: String,
      description: String?,
      objectives: String?,
      color: String,
      icon: String,
      skill_id: String?,
      order_index: Long,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T): Query<T> = app.cash.sqldelight.Query(-754707382, arrayOf("project"), driver, "Project.sq", "selectAll", """
  |SELECT project.id, project.organization_id, project.objective_id, project.name, project.description, project.objectives, project.color, project.icon, project.skill_id, project.order_index, project.created_at, project.updated_at, project.is_deleted, project.deleted_at, project.synced_at FROM project WHERE is_deleted = 0 ORDER BY order_index, name
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Runs the same query as the generic overload, with a mapper that builds a Project from the
   * fifteen values in column order.
   */
  fun selectAll(): Query<Project> = selectAll { id, organization_id, objective_id, name, description, objectives, color, icon, skill_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Project(
      id,
      organization_id,
      objective_id,
      name,
      description,
      objectives,
      color,
      icon,
      skill_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Looks up a project by id but returns no row when that project is soft-deleted;
   * selectByIdAnyState returns it either way. The mapper's first parameter is named id_ so it does
   * not clash with the id argument.
   */
  fun <T : Any> selectById(id: String, mapper: (
    id_: String,
    organization_id: String,
    objective_id: String?,
    name: String,
    description: String?,
    objectives: String?,
    color: String,
    icon: String,
    skill_id: String?,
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
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * This overload builds a Project. The lambda forwards id_ from the row rather than the id
   * argument, although the WHERE clause makes the two equal.
   */
  fun selectById(id: String): Query<Project> = selectById(id) { id_,
      organization_id, objective_id, name, description, objectives, color, icon, skill_id,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Project(
      id_,
      organization_id,
      objective_id,
      name,
      description,
      objectives,
      color,
      icon,
      skill_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Keeps the bound id, so the statement can run again with the same argument each time listeners
   * report a change.
   */
  inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Because it registers on the "project" table, any write below that emits "project" marks this
     * query as changed.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("project", listener = listener)
    }

    /**
     * Must use the same table name as addListener, or the listener is not removed.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("project", listener = listener)
    }

    /**
     * The final 1 is the parameter count and matches the single placeholder bound below.
     */
    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1921051063, """
    |SELECT project.id, project.organization_id, project.objective_id, project.name, project.description, project.objectives, project.color, project.icon, project.skill_id, project.order_index, project.created_at, project.updated_at, project.is_deleted, project.deleted_at, project.synced_at FROM project WHERE id = ? AND is_deleted = 0
    """.trimMargin(), mapper, 1) {
      // Binds the id to the first placeholder, at index 0.
      bindString(0, id)
    }

    /**
     * This label is returned when the query is printed.
     */
    override fun toString(): String = "Project.sq:selectById"
  }

  /**
   * Does the same lookup as selectById without the is_deleted filter. A soft-deleted row is still
   * returned, with is_deleted set to 1 and its deleted_at value.
   */
  fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id_: String,
    organization_id: String,
    objective_id: String?,
    name: String,
    description: String?,
    objectives: String?,
    color: String,
    icon: String,
    skill_id: String?,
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
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * This overload builds a Project, so deleted projects come back as Project values with
   * is_deleted equal to 1.
   */
  fun selectByIdAnyState(id: String): Query<Project> = selectByIdAnyState(id) { id_,
      organization_id, objective_id, name, description, objectives, color, icon, skill_id,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Project(
      id_,
      organization_id,
      objective_id,
      name,
      description,
      objectives,
      color,
      icon,
      skill_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Differs from SelectByIdQuery only in its SQL, which leaves out the is_deleted condition, and
   * in its toString label.
   */
  inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("project", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("project", listener = listener)
    }

    /**
     * Uses the same column list as selectById, but the id match is the only condition.
     */
    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1243033746, """SELECT project.id, project.organization_id, project.objective_id, project.name, project.description, project.objectives, project.color, project.icon, project.skill_id, project.order_index, project.created_at, project.updated_at, project.is_deleted, project.deleted_at, project.synced_at FROM project WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Project.sq:selectByIdAnyState"
  }

  /**
   * Lists the projects of one organization that are not soft-deleted, ordered by order_index and
   * then name, as in selectAll.
   */
  fun <T : Any> selectByOrganization(organization_id: String, mapper: (
    id: String,
    organization_id_: String,
    objective_id: String?,
    name: String,
    description: String?,
    objectives: String?,
    color: String,
    icon: String,
    skill_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByOrganizationQuery(organization_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * This overload builds a Project; organization_id_ carries the row's value into it.
   */
  fun selectByOrganization(organization_id: String): Query<Project> = selectByOrganization(organization_id) { id,
      organization_id_, objective_id, name, description, objectives, color, icon, skill_id,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Project(
      id,
      organization_id_,
      objective_id,
      name,
      description,
      objectives,
      color,
      icon,
      skill_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Holds the organization id that is bound to the single placeholder on every execution.
   */
  inner class SelectByOrganizationQuery<out T : Any>(
    public val organization_id: String,
    mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("project", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("project", listener = listener)
    }

    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(207934689, """
    |SELECT project.id, project.organization_id, project.objective_id, project.name, project.description, project.objectives, project.color, project.icon, project.skill_id, project.order_index, project.created_at, project.updated_at, project.is_deleted, project.deleted_at, project.synced_at FROM project WHERE organization_id = ? AND is_deleted = 0 ORDER BY order_index, name
    """.trimMargin(), mapper, 1) {
      bindString(0, organization_id)
    }

    override fun toString(): String = "Project.sq:selectByOrganization"
  }

  /**
   * Lists projects that are not soft-deleted and are linked to the given objective. Passing null
   * returns the projects that have no objective, because execute switches the comparison to IS
   * when the argument is null.
   */
  fun <T : Any> selectByObjective(objective_id: String?, mapper: (
    id: String,
    organization_id: String,
    objective_id_: String?,
    name: String,
    description: String?,
    objectives: String?,
    color: String,
    icon: String,
    skill_id: String?,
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
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * This overload builds a Project and passes on objective_id_ from the row, which is null when
   * selectByObjective(null) was called.
   */
  fun selectByObjective(objective_id: String?): Query<Project> = selectByObjective(objective_id) { id,
      organization_id, objective_id_, name, description, objectives, color, icon, skill_id,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Project(
      id,
      organization_id,
      objective_id_,
      name,
      description,
      objectives,
      color,
      icon,
      skill_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * The objective_id field is nullable, and its value decides at execute time which SQL text is
   * built.
   */
  inner class SelectByObjectiveQuery<out T : Any>(
    public val objective_id: String?,
    mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("project", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("project", listener = listener)
    }

    // A null objective has to be matched with IS, so the statement text varies and is not cached.
    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """
    |SELECT project.id, project.organization_id, project.objective_id, project.name, project.description, project.objectives, project.color, project.icon, project.skill_id, project.order_index, project.created_at, project.updated_at, project.is_deleted, project.deleted_at, project.synced_at FROM project WHERE objective_id ${ if (objective_id == null) "IS" else "=" } ? AND is_deleted = 0 ORDER BY order_index, name
    """.trimMargin(), mapper, 1) {
      // bindString accepts null here, so the IS form compares objective_id against NULL.
      bindString(0, objective_id)
    }

    override fun toString(): String = "Project.sq:selectByObjective"
  }

  /**
   * Returns rows that still need syncing: those never synced (synced_at NULL) and those edited
   * after the last sync. For example, updated_at 200 with synced_at 150 is dirty, but synced_at
   * 200 is not. There is no is_deleted filter, so soft-deleted rows with a newer updated_at are
   * returned too. There is no ORDER BY, so the database decides the row order.
   */
  fun <T : Any> selectDirty(mapper: (
    id: String,
    organization_id: String,
    objective_id: String?,
    name: String,
    description: String?,
    objectives: String?,
    color: String,
    icon: String,
    skill_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = app.cash.sqldelight.Query(578369595, arrayOf("project"), driver, "Project.sq", "selectDirty", """
  |SELECT project.id, project.organization_id, project.objective_id, project.name, project.description, project.objectives, project.color, project.icon, project.skill_id, project.order_index, project.created_at, project.updated_at, project.is_deleted, project.deleted_at, project.synced_at FROM project WHERE synced_at IS NULL OR synced_at < updated_at
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * This overload builds a Project for each row of selectDirty.
   */
  fun selectDirty(): Query<Project> = selectDirty { id, organization_id, objective_id, name,
      description, objectives, color, icon, skill_id, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Project(
      id,
      organization_id,
      objective_id,
      name,
      description,
      objectives,
      color,
      icon,
      skill_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Inserts a new project. skill_id, is_deleted, deleted_at and synced_at are not in the column
   * list, so they take the table's column defaults.
   */
  fun insert(
    id: String,
    organization_id: String,
    objective_id: String?,
    name: String,
    description: String?,
    objectives: String?,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The 11 is the placeholder count. The bind indexes below run from 0 to 10 in the same order
    // as the column list, so reordering one side means reordering the other.
    driver.execute(-1121478764, """
        |INSERT INTO project(id, organization_id, objective_id, name, description, objectives, color, icon, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(0, id)
          bindString(1, organization_id)
          bindString(2, objective_id)
          bindString(3, name)
          bindString(4, description)
          bindString(5, objectives)
          bindString(6, color)
          bindString(7, icon)
          bindLong(8, order_index)
          bindLong(9, created_at)
          bindLong(10, updated_at)
        }
    // Emits "project" after the insert, so open queries over that table re-run and see the new
    // row.
    notifyQueries(-1121478764) { emit ->
      emit("project")
    }
  }

  /**
   * Rewrites the editable fields of one project by id and leaves skill_id, is_deleted, deleted_at,
   * created_at and synced_at unchanged. A new updated_at greater than synced_at makes the row
   * dirty again. If the id matches no row, nothing changes and no error is raised.
   */
  fun update(
    organization_id: String,
    objective_id: String?,
    name: String,
    description: String?,
    objectives: String?,
    color: String,
    icon: String,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-776532572, """
        |UPDATE project
        |SET organization_id = ?, objective_id = ?, name = ?, description = ?, objectives = ?, color = ?, icon = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 10) {
          bindString(0, organization_id)
          bindString(1, objective_id)
          bindString(2, name)
          bindString(3, description)
          bindString(4, objectives)
          bindString(5, color)
          bindString(6, icon)
          bindLong(7, order_index)
          bindLong(8, updated_at)
          // id is bound last, to the WHERE placeholder at index 9, which is why it is the last
          // parameter of update.
          bindString(9, id)
        }
    notifyQueries(-776532572) { emit ->
      emit("project")
    }
  }

  /**
   * Changes only skill_id and leaves updated_at alone. Unlike updateSkill, this change by itself
   * does not make the row show up in selectDirty. Passing null clears the skill.
   */
  fun setSkill(skill_id: String?, id: String) {
    driver.execute(1158124842, """UPDATE project SET skill_id = ? WHERE id = ?""", 2) {
          bindString(0, skill_id)
          bindString(1, id)
        }
    notifyQueries(1158124842) { emit ->
      emit("project")
    }
  }

  /**
   * Sets the project's objective, or clears it with null, and writes updated_at. This moves the
   * project from one selectByObjective result set to another.
   */
  fun linkObjective(
    objective_id: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-719875804, """UPDATE project SET objective_id = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, objective_id)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-719875804) { emit ->
      emit("project")
    }
  }

  /**
   * Makes the same column change as setSkill but also writes updated_at. The row therefore becomes
   * dirty for sync when the new value exceeds synced_at.
   */
  fun updateSkill(
    skill_id: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-196627699, """UPDATE project SET skill_id = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, skill_id)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-196627699) { emit ->
      emit("project")
    }
  }

  /**
   * Marks the project deleted without removing the row. With is_deleted set to 1, selectAll,
   * selectById, selectByOrganization and selectByObjective stop returning it, while
   * selectByIdAnyState and selectDirty still do. deleted_at is nullable, so a null argument leaves
   * the flag set with no deletion time.
   */
  fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-860156464, """UPDATE project SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          // bindLong takes the nullable deleted_at directly, so null is stored as NULL.
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-860156464) { emit ->
      emit("project")
    }
  }

  /**
   * Undoes softDelete by resetting is_deleted to 0 and deleted_at to NULL. It also writes
   * updated_at, so selectDirty picks up the restore.
   */
  fun restore(updated_at: Long, id: String) {
    driver.execute(-1265723117, """UPDATE project SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-1265723117) { emit ->
      emit("project")
    }
  }

  /**
   * Records a sync only if the row has not been edited since the version that was sent. Example:
   * the sync read updated_at 100 and passes 100. If an edit meanwhile set updated_at to 120, the
   * check 120 <= 100 fails and nothing is written. selectDirty then keeps returning the row, so
   * the newer edit is sent next time.
   */
  fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // The placeholder order is synced_at, id, updated_at, which matches the parameter order of
    // markSynced rather than the table's column order.
    driver.execute(342737154, """UPDATE project SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(342737154) { emit ->
      emit("project")
    }
  }

  /**
   * Removes the row permanently, unlike softDelete, so selectDirty can no longer see it.
   */
  fun hardDelete(id: String) {
    driver.execute(-1040218671, """DELETE FROM project WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-1040218671) { emit ->
      emit("project")
      // Also emits "projectStatus", so queries listening on that table re-run after the delete.
      emit("projectStatus")
    }
  }
}
