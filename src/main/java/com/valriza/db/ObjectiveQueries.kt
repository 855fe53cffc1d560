/*
 * Reads and writes rows of the objective table through an SqlDriver. It offers list queries,
 * single-row lookups, a query for rows changed since their last sync, and statements that insert,
 * edit, soft-delete, restore, hard-delete and mark rows synced. Every read selects the same
 * sixteen columns in a fixed order and passes them by position to a caller-supplied mapper; a
 * second overload of each read builds an Objective from those columns. Each write runs one
 * statement and then calls notifyQueries with the table keys it touched, so queries listening on
 * those keys re-run. Most writes set updated_at, and the gap between updated_at and synced_at
 * drives both selectDirty and the guard in markSynced.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl so callers can wrap several of these calls in one transaction.
 * notifyQueries from that base class holds listener notifications until the surrounding
 * transaction completes.
 */
public class ObjectiveQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns only rows with is_deleted = 0. ORDER BY deadline IS NULL puts rows with a deadline (0)
   * before rows without one (1). Deadlines are then compared as text, and ties fall back to newest
   * created_at first. For example, deadlines "b", null and "a" come back as "a", "b", null. The
   * cursor indices must follow the SELECT column order; a `!!` column that reads NULL throws
   * instead of reaching the mapper.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    category_id: String?,
    title: String,
    description: String?,
    motivation: String?,
    deadline: String?,
    year: Long?,
    status: String,
    progress: Long,
    skill_id: String?,
    step_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1050058538, arrayOf("objective"), driver, "Objective.sq", "selectAll",
      """SELECT objective.id, objective.category_id, objective.title, objective.description, objective.motivation, objective.deadline, objective.year, objective.status, objective.progress, objective.skill_id, objective.step_id, objective.created_at, objective.updated_at, objective.is_deleted, objective.deleted_at, objective.synced_at FROM objective WHERE is_deleted = 0 ORDER BY deadline IS NULL, deadline, created_at DESC""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Passes the sixteen columns to the Objective constructor in select order. Reordering either
   * list would silently swap fields of the same type.
   */
  public fun selectAll(): Query<Objective> = selectAll { id, category_id, title, description,
      motivation, deadline, year, status, progress, skill_id, step_id, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Objective(
      id,
      category_id,
      title,
      description,
      motivation,
      deadline,
      year,
      status,
      progress,
      skill_id,
      step_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Binds category_id through SelectByCategoryQuery, so a null argument selects objectives that
   * have no category rather than matching nothing.
   */
  public fun <T : Any> selectByCategory(category_id: String?, mapper: (
    id: String,
    category_id: String?,
    title: String,
    description: String?,
    motivation: String?,
    deadline: String?,
    year: Long?,
    status: String,
    progress: Long,
    skill_id: String?,
    step_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByCategoryQuery(category_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * The lambda names its column category_id_ so it does not shadow the method's category_id
   * argument.
   */
  public fun selectByCategory(category_id: String?): Query<Objective> =
      selectByCategory(category_id) { id, category_id_, title, description, motivation, deadline,
      year, status, progress, skill_id, step_id, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Objective(
      id,
      category_id_,
      title,
      description,
      motivation,
      deadline,
      year,
      status,
      progress,
      skill_id,
      step_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Looks up one row by id and excludes soft-deleted rows. A missing or deleted id yields an empty
   * result, not an error.
   */
  public fun <T : Any> selectById(id: String, mapper: (id: String, category_id: String?,
      title: String, description: String?, motivation: String?, deadline: String?, year: Long?,
      status: String, progress: Long, skill_id: String?, step_id: String?, created_at: Long,
      updated_at: Long, is_deleted: Long, deleted_at: Long?, synced_at: Long?) -> T): Query<T> =
      SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * The lambda's id_ avoids shadowing the id argument; the column value is the one passed to
   * Objective.
   */
  public fun selectById(id: String): Query<Objective> = selectById(id) { id_, category_id, title,
      description, motivation, deadline, year, status, progress, skill_id, step_id, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Objective(
      id_,
      category_id,
      title,
      description,
      motivation,
      deadline,
      year,
      status,
      progress,
      skill_id,
      step_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Fetches an objective regardless of its is_deleted state — the standard selectById
   * filters soft-deleted rows out.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    category_id: String?,
    title: String,
    description: String?,
    motivation: String?,
    deadline: String?,
    year: Long?,
    status: String,
    progress: Long,
    skill_id: String?,
    step_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdAnyStateQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Unlike selectById, this still finds a row after softDelete. Reading its is_deleted and
   * deleted_at fields is how a caller tells the two states apart.
   */
  public fun selectByIdAnyState(id: String): Query<Objective> = selectByIdAnyState(id) { id_,
      category_id, title, description, motivation, deadline, year, status, progress, skill_id,
      step_id, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Objective(
      id_,
      category_id,
      title,
      description,
      motivation,
      deadline,
      year,
      status,
      progress,
      skill_id,
      step_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Matches status exactly as text and skips soft-deleted rows. Results are sorted by deadline
   * with nulls last, but there is no created_at tie-break.
   */
  public fun <T : Any> selectByStatus(status: String, mapper: (
    id: String,
    category_id: String?,
    title: String,
    description: String?,
    motivation: String?,
    deadline: String?,
    year: Long?,
    status: String,
    progress: Long,
    skill_id: String?,
    step_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByStatusQuery(status) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * status_ holds the column value so the method's status argument is not shadowed.
   */
  public fun selectByStatus(status: String): Query<Objective> = selectByStatus(status) { id,
      category_id, title, description, motivation, deadline, year, status_, progress, skill_id,
      step_id, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Objective(
      id,
      category_id,
      title,
      description,
      motivation,
      deadline,
      year,
      status_,
      progress,
      skill_id,
      step_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Binds step_id through SelectByStepQuery, so null returns objectives not attached to any step.
   */
  public fun <T : Any> selectByStep(step_id: String?, mapper: (
    id: String,
    category_id: String?,
    title: String,
    description: String?,
    motivation: String?,
    deadline: String?,
    year: Long?,
    status: String,
    progress: Long,
    skill_id: String?,
    step_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByStepQuery(step_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * step_id_ keeps the column value apart from the step_id argument.
   */
  public fun selectByStep(step_id: String?): Query<Objective> = selectByStep(step_id) { id,
      category_id, title, description, motivation, deadline, year, status, progress, skill_id,
      step_id_, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Objective(
      id,
      category_id,
      title,
      description,
      motivation,
      deadline,
      year,
      status,
      progress,
      skill_id,
      step_id_,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * A row counts as dirty when it was never synced or was changed after its last sync. For
   * example, synced_at 100 with updated_at 150 is returned, while 150 with 150 is not. There is no
   * is_deleted filter, so soft-deleted rows still come back while their change is unsynced. Rows
   * are returned in no defined order.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    category_id: String?,
    title: String,
    description: String?,
    motivation: String?,
    deadline: String?,
    year: Long?,
    status: String,
    progress: Long,
    skill_id: String?,
    step_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-208368869, arrayOf("objective"), driver, "Objective.sq", "selectDirty",
      """SELECT objective.id, objective.category_id, objective.title, objective.description, objective.motivation, objective.deadline, objective.year, objective.status, objective.progress, objective.skill_id, objective.step_id, objective.created_at, objective.updated_at, objective.is_deleted, objective.deleted_at, objective.synced_at FROM objective WHERE synced_at IS NULL OR synced_at < updated_at""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Builds an Objective from each dirty row, with the same positional mapping used by the other
   * reads.
   */
  public fun selectDirty(): Query<Objective> = selectDirty { id, category_id, title, description,
      motivation, deadline, year, status, progress, skill_id, step_id, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Objective(
      id,
      category_id,
      title,
      description,
      motivation,
      deadline,
      year,
      status,
      progress,
      skill_id,
      step_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Removes the row outright. After this, selectByIdAnyState and selectDirty can no longer see it.
   */
  public fun hardDelete(id: String) {
    driver.execute(-927049999, """DELETE FROM objective WHERE id = ?""", 1) {
          bindString(0, id)
        }
    // Notifies four table keys although the statement names only objective, so queries listening
    // on milestone, objective_progress_history or project also re-run after the delete.
    notifyQueries(-927049999) { emit ->
      emit("milestone")
      emit("objective")
      emit("objective_progress_history")
      emit("project")
    }
  }

  /**
   * Writes eleven columns. skill_id, step_id, is_deleted, deleted_at and synced_at are left to the
   * table's defaults and are set later by updateSkill, updateStep, setSkillAndStep, softDelete or
   * markSynced.
   */
  public fun insert(
    id: String,
    category_id: String?,
    title: String,
    description: String?,
    motivation: String?,
    deadline: String?,
    year: Long?,
    status: String,
    progress: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The last argument, 11, is the number of bound parameters and must match both the
    // placeholders and the bind calls below.
    driver.execute(-1791231820,
        """
    |INSERT INTO objective(id, category_id, title, description, motivation, deadline, year, status, progress, created_at, updated_at)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 11) {
          // Bind indices are zero-based and follow the column list of the INSERT.
          bindString(0, id)
          bindString(1, category_id)
          bindString(2, title)
          bindString(3, description)
          bindString(4, motivation)
          bindString(5, deadline)
          // year and progress are Long; year may be null.
          bindLong(6, year)
          bindString(7, status)
          bindLong(8, progress)
          bindLong(9, created_at)
          bindLong(10, updated_at)
        }
    // Only the objective key is notified, so only queries registered on that key re-run.
    notifyQueries(-1791231820) { emit ->
      emit("objective")
    }
  }

  /**
   * The argument order (synced_at, id, updated_at) follows the placeholders, not the column order.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // The update_at <= ? guard applies synced_at only if the row has not changed since the version
    // that was sent. For example, a caller that read updated_at 150 and passes it back leaves a
    // row now at 200 untouched, because 200 <= 150 is false. That row stays dirty for the next
    // selectDirty.
    driver.execute(455905826,
        """UPDATE objective SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          // Binding null clears synced_at, which makes selectDirty return the row again.
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(455905826) { emit ->
      emit("objective")
    }
  }

  /**
   * Reverses softDelete, so the filtered reads return the row again. Setting updated_at past
   * synced_at also makes selectDirty report the restore.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(-553231373,
        """UPDATE objective SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-553231373) { emit ->
      emit("objective")
    }
  }

  /**
   * Hides the row from every read that filters on is_deleted = 0. selectByIdAnyState and
   * selectDirty still return it.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // updated_at is set with the flag, so the deletion appears in selectDirty until markSynced
    // records a matching time.
    driver.execute(-746987792,
        """UPDATE objective SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-746987792) { emit ->
      emit("objective")
    }
  }

  /**
   * Overwrites every editable field in one statement. Leaving a nullable argument null clears that
   * column. skill_id, step_id and the deletion fields are not touched. An id with no row updates
   * nothing and raises no error.
   */
  public fun update(
    category_id: String?,
    title: String,
    description: String?,
    motivation: String?,
    deadline: String?,
    year: Long?,
    status: String,
    progress: Long,
    updated_at: Long,
    id: String,
  ) {
    // The WHERE id placeholder comes last, so id is bound at index 9 after the nine SET values.
    driver.execute(-1446285628, """
    |UPDATE objective
    |SET category_id = ?, title = ?, description = ?, motivation = ?, deadline = ?, year = ?, status = ?, progress = ?, updated_at = ?
    |WHERE id = ?
    """.trimMargin(), 10) {
          bindString(0, category_id)
          bindString(1, title)
          bindString(2, description)
          bindString(3, motivation)
          bindString(4, deadline)
          bindLong(5, year)
          bindString(6, status)
          bindLong(7, progress)
          // Setting updated_at here is what makes selectDirty pick up the edit.
          bindLong(8, updated_at)
          bindString(9, id)
        }
    notifyQueries(-1446285628) { emit ->
      emit("objective")
    }
  }

  /**
   * Changes only progress and updated_at. No range is checked here, so any Long is stored as
   * given.
   */
  public fun updateProgress(progress: Long, updated_at: Long, id: String) {
    driver.execute(1662095633, """UPDATE objective SET progress = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindLong(0, progress)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1662095633) { emit ->
      emit("objective")
    }
  }

  /**
   * A null skill_id detaches the skill. Setting updated_at marks the row dirty.
   */
  public fun updateSkill(skill_id: String?, updated_at: Long, id: String) {
    driver.execute(-983366163, """UPDATE objective SET skill_id = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindString(0, skill_id)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-983366163) { emit ->
      emit("objective")
    }
  }

  /**
   * A null step_id detaches the step, and the row then shows up in selectByStep(null).
   */
  public fun updateStep(step_id: String?, updated_at: Long, id: String) {
    driver.execute(-447354960, """UPDATE objective SET step_id = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindString(0, step_id)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-447354960) { emit ->
      emit("objective")
    }
  }

  /**
   * Sets both links in one statement but leaves updated_at unchanged. This change alone therefore
   * does not make the row dirty and does not affect the markSynced guard.
   */
  public fun setSkillAndStep(
    skill_id: String?,
    step_id: String?,
    id: String,
  ) {
    driver.execute(-93203559,
        """UPDATE objective SET skill_id = ?, step_id = ? WHERE id = ?""", 3) {
          bindString(0, skill_id)
          bindString(1, step_id)
          bindString(2, id)
        }
    notifyQueries(-93203559) { emit ->
      emit("objective")
    }
  }

  /**
   * Keeps category_id so execute can choose the SQL form and bind the value each time the query
   * runs or re-runs.
   */
  public inner class SelectByCategoryQuery<out T : Any>(
    public val category_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the objective key, which every write in this class notifies, so any write to
     * the table triggers a re-run.
     */
    public override fun addListener(listener: Listener) {
      driver.addListener("objective", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("objective", listener = listener)
    }

    /**
     * SQL `= NULL` is never true, so a null category switches the comparison to IS. The identifier
     * is null because the SQL text differs between the two forms and cannot share one cached
     * statement. Results are sorted by deadline, nulls last.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT objective.id, objective.category_id, objective.title, objective.description, objective.motivation, objective.deadline, objective.year, objective.status, objective.progress, objective.skill_id, objective.step_id, objective.created_at, objective.updated_at, objective.is_deleted, objective.deleted_at, objective.synced_at FROM objective WHERE category_id ${ if (category_id == null) "IS" else "=" } ? AND is_deleted = 0 ORDER BY deadline IS NULL, deadline""", mapper, 1) {
      // The same bind call serves both forms; with IS it binds NULL.
      bindString(0, category_id)
    }

    /**
     * The label names the query for logs and debugging.
     */
    public override fun toString(): String = "Objective.sq:selectByCategory"
  }

  /**
   * Backs selectByIdAnyState. The SQL has no is_deleted condition, so a soft-deleted row is still
   * returned.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on objective, so softDelete and restore cause a re-run here too.
     */
    public override fun addListener(listener: Listener) {
      driver.addListener("objective", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("objective", listener = listener)
    }

    /**
     * The SQL text is fixed, so the query passes a constant identifier.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2049671026,
        """SELECT objective.id, objective.category_id, objective.title, objective.description, objective.motivation, objective.deadline, objective.year, objective.status, objective.progress, objective.skill_id, objective.step_id, objective.created_at, objective.updated_at, objective.is_deleted, objective.deleted_at, objective.synced_at FROM objective WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "Objective.sq:selectByIdAnyState"
  }

  /**
   * Backs selectById. Because of is_deleted = 0, a listener sees the row vanish after softDelete.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("objective", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("objective", listener = listener)
    }

    /**
     * The result has at most one row when id is unique in the table.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1807882391,
        """SELECT objective.id, objective.category_id, objective.title, objective.description, objective.motivation, objective.deadline, objective.year, objective.status, objective.progress, objective.skill_id, objective.step_id, objective.created_at, objective.updated_at, objective.is_deleted, objective.deleted_at, objective.synced_at FROM objective WHERE id = ? AND is_deleted = 0""", mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "Objective.sq:selectById"
  }

  /**
   * Backs selectByStatus. The status value is compared exactly, with case and spacing as stored.
   */
  public inner class SelectByStatusQuery<out T : Any>(
    public val status: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("objective", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("objective", listener = listener)
    }

    /**
     * Sorted with rows that have a deadline first, ordered by deadline as text, and rows without
     * one last.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-52833472,
        """SELECT objective.id, objective.category_id, objective.title, objective.description, objective.motivation, objective.deadline, objective.year, objective.status, objective.progress, objective.skill_id, objective.step_id, objective.created_at, objective.updated_at, objective.is_deleted, objective.deleted_at, objective.synced_at FROM objective WHERE status = ? AND is_deleted = 0 ORDER BY deadline IS NULL, deadline""", mapper, 1) {
      bindString(0, status)
    }

    public override fun toString(): String = "Objective.sq:selectByStatus"
  }

  /**
   * Backs selectByStep. step_id is kept so that a null value selects the IS form each time it
   * runs.
   */
  public inner class SelectByStepQuery<out T : Any>(
    public val step_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("objective", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("objective", listener = listener)
    }

    /**
     * Uses IS for a null step_id, like the category query, and passes a null identifier for the
     * same reason. Rows come back oldest created_at first.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT objective.id, objective.category_id, objective.title, objective.description, objective.motivation, objective.deadline, objective.year, objective.status, objective.progress, objective.skill_id, objective.step_id, objective.created_at, objective.updated_at, objective.is_deleted, objective.deleted_at, objective.synced_at FROM objective WHERE step_id ${ if (step_id == null) "IS" else "=" } ? AND is_deleted = 0 ORDER BY created_at""", mapper, 1) {
      // A null step_id is bound as NULL so that IS ? matches rows without a step.
      bindString(0, step_id)
    }

    /**
     * The label names the query for logs and debugging.
     */
    public override fun toString(): String = "Objective.sq:selectByStep"
  }
}
