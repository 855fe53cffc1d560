/*
 * Reads and writes rows of the parcours_step table through an SqlDriver, covering lookups, ordered
 * lists, a soft-delete and restore cycle, and bookkeeping for pushing changed rows elsewhere. Each
 * read exists twice: a generic form that hands the sixteen selected columns, in SELECT order, to a
 * caller-supplied mapper, and a short form that feeds that mapper straight into the Parcours_step
 * constructor. Every write runs its statement and then calls notifyQueries with the table name,
 * which reaches the listeners that the query objects below register on the same "parcours_step"
 * key. Reads filter out rows whose is_deleted is non-zero, except selectByIdAnyState and
 * selectDirty.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Holds no state of its own beyond the driver handed to TransacterImpl, so one instance may be
 * shared by every caller of this table.
 */
public class ParcoursStepQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns rows whose is_deleted is 0, grouped by skill_id and ordered by position within each
   * group. The cursor lambda reads columns by index 0 to 15, which must stay in step with the
   * SELECT list. A NULL in any column read with !! throws NullPointerException while mapping. The
   * nullable ones (summary, level_name, level_desc, project_id, deleted_at, synced_at) pass
   * through as null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    skill_id: String,
    code: String,
    kind: String,
    position: Long,
    title: String,
    summary: String?,
    planned_min: Long,
    level_name: String?,
    level_desc: String?,
    project_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-2_141_481_194, arrayOf("parcours_step"), driver, "ParcoursStep.sq",
      "selectAll",
      "SELECT parcours_step.id, parcours_step.skill_id, parcours_step.code, parcours_step.kind, parcours_step.position, parcours_step.title, parcours_step.summary, parcours_step.planned_min, parcours_step.level_name, parcours_step.level_desc, parcours_step.project_id, parcours_step.created_at, parcours_step.updated_at, parcours_step.is_deleted, parcours_step.deleted_at, parcours_step.synced_at FROM parcours_step WHERE is_deleted = 0 ORDER BY skill_id, position"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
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
   * Passes the mapper's arguments to Parcours_step positionally, so the argument order here must
   * match the constructor's parameter order exactly.
   */
  public fun selectAll(): Query<Parcours_step> = selectAll { id, skill_id, code, kind, position,
      title, summary, planned_min, level_name, level_desc, project_id, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Parcours_step(
      id,
      skill_id,
      code,
      kind,
      position,
      title,
      summary,
      planned_min,
      level_name,
      level_desc,
      project_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Matches only a row with this id that is not soft-deleted. A deleted row therefore yields no
   * result, the same as a missing id. The actual SQL and its binding live in SelectByIdQuery.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    skill_id: String,
    code: String,
    kind: String,
    position: Long,
    title: String,
    summary: String?,
    planned_min: Long,
    level_name: String?,
    level_desc: String?,
    project_id: String?,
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
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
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
   * The lambda's first parameter is named id_ because the function's own id parameter already
   * takes that name.
   */
  public fun selectById(id: String): Query<Parcours_step> = selectById(id) { id_, skill_id, code,
      kind, position, title, summary, planned_min, level_name, level_desc, project_id, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Parcours_step(
      id_,
      skill_id,
      code,
      kind,
      position,
      title,
      summary,
      planned_min,
      level_name,
      level_desc,
      project_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Matches a row by id whatever its is_deleted value, so a soft-deleted row can still be loaded,
   * for example before calling restore on it.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    skill_id: String,
    code: String,
    kind: String,
    position: Long,
    title: String,
    summary: String?,
    planned_min: Long,
    level_name: String?,
    level_desc: String?,
    project_id: String?,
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
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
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
   * Same positional mapping into Parcours_step as the other short forms, with id_ avoiding a clash
   * with the id argument.
   */
  public fun selectByIdAnyState(id: String): Query<Parcours_step> = selectByIdAnyState(id) { id_,
      skill_id, code, kind, position, title, summary, planned_min, level_name, level_desc,
      project_id, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Parcours_step(
      id_,
      skill_id,
      code,
      kind,
      position,
      title,
      summary,
      planned_min,
      level_name,
      level_desc,
      project_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Accepts a null project_id, which matches rows with no project, and at most one row comes back
   * because the SQL ends in LIMIT 1. With several matching rows, no ORDER BY fixes which one is
   * returned.
   */
  public fun <T : Any> selectByProject(project_id: String?, mapper: (
    id: String,
    skill_id: String,
    code: String,
    kind: String,
    position: Long,
    title: String,
    summary: String?,
    planned_min: Long,
    level_name: String?,
    level_desc: String?,
    project_id: String?,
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
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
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
   * The lambda names its project column project_id_ so it does not shadow the function's
   * project_id argument.
   */
  public fun selectByProject(project_id: String?): Query<Parcours_step> =
      selectByProject(project_id) { id, skill_id, code, kind, position, title, summary, planned_min,
      level_name, level_desc, project_id_, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Parcours_step(
      id,
      skill_id,
      code,
      kind,
      position,
      title,
      summary,
      planned_min,
      level_name,
      level_desc,
      project_id_,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Lists the non-deleted steps of one skill in ascending position. This is the per-skill slice of
   * the ordering selectAll uses.
   */
  public fun <T : Any> selectBySkill(skill_id: String, mapper: (
    id: String,
    skill_id: String,
    code: String,
    kind: String,
    position: Long,
    title: String,
    summary: String?,
    planned_min: Long,
    level_name: String?,
    level_desc: String?,
    project_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectBySkillQuery(skill_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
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
   * The skill column is called skill_id_ here to keep it apart from the skill_id argument.
   */
  public fun selectBySkill(skill_id: String): Query<Parcours_step> = selectBySkill(skill_id) { id,
      skill_id_, code, kind, position, title, summary, planned_min, level_name, level_desc,
      project_id, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Parcours_step(
      id,
      skill_id_,
      code,
      kind,
      position,
      title,
      summary,
      planned_min,
      level_name,
      level_desc,
      project_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Selects every row whose synced_at is NULL or older than updated_at, and it does not filter on
   * is_deleted, so soft-deleted rows are included too. For example, updated_at 200 with synced_at
   * 150 is dirty, while synced_at 200 is not.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    skill_id: String,
    code: String,
    kind: String,
    position: Long,
    title: String,
    summary: String?,
    planned_min: Long,
    level_name: String?,
    level_desc: String?,
    project_id: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-671_401_977, arrayOf("parcours_step"), driver, "ParcoursStep.sq",
      "selectDirty",
      "SELECT parcours_step.id, parcours_step.skill_id, parcours_step.code, parcours_step.kind, parcours_step.position, parcours_step.title, parcours_step.summary, parcours_step.planned_min, parcours_step.level_name, parcours_step.level_desc, parcours_step.project_id, parcours_step.created_at, parcours_step.updated_at, parcours_step.is_deleted, parcours_step.deleted_at, parcours_step.synced_at FROM parcours_step WHERE synced_at IS NULL OR synced_at < updated_at"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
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
   * Short form of selectDirty; rows are mapped into Parcours_step in the same column order as
   * every other read.
   */
  public fun selectDirty(): Query<Parcours_step> = selectDirty { id, skill_id, code, kind, position,
      title, summary, planned_min, level_name, level_desc, project_id, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Parcours_step(
      id,
      skill_id,
      code,
      kind,
      position,
      title,
      summary,
      planned_min,
      level_name,
      level_desc,
      project_id,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Writes thirteen columns; is_deleted, deleted_at and synced_at are not in the column list, so
   * they get whatever the table definition yields. If that leaves synced_at NULL, the new row
   * shows up in selectDirty.
   */
  public fun insert(
    id: String,
    skill_id: String,
    code: String,
    kind: String,
    position: Long,
    title: String,
    summary: String?,
    planned_min: Long,
    level_name: String?,
    level_desc: String?,
    project_id: String?,
    created_at: Long,
    updated_at: Long,
  ) {
    // The number passed first is the statement's identifier for the driver and for notifyQueries.
    // The final argument 13 must equal the count of ? placeholders.
    driver.execute(897_574_984, """
        |INSERT INTO parcours_step(id, skill_id, code, kind, position, title, summary, planned_min, level_name, level_desc, project_id, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          // Bind indexes run from 0 to 12 in the same order as the INSERT column list, so adding a
          // column means shifting every later index.
          bindString(0, id)
          bindString(1, skill_id)
          bindString(2, code)
          bindString(3, kind)
          bindLong(4, position)
          bindString(5, title)
          // bindString and bindLong accept null here, binding SQL NULL for the optional summary,
          // level fields and project.
          bindString(6, summary)
          bindLong(7, planned_min)
          bindString(8, level_name)
          bindString(9, level_desc)
          bindString(10, project_id)
          bindLong(11, created_at)
          bindLong(12, updated_at)
        }
    // Runs after the INSERT so that queries listening on "parcours_step" re-run against data that
    // already holds the new row.
    notifyQueries(897_574_984) { emit ->
      emit("parcours_step")
    }
  }

  /**
   * Overwrites every editable column of the row matching id, but leaves created_at, is_deleted,
   * deleted_at and synced_at alone. Setting updated_at above the stored synced_at makes the row
   * dirty again.
   */
  public fun update(
    skill_id: String,
    code: String,
    kind: String,
    position: Long,
    title: String,
    summary: String?,
    planned_min: Long,
    level_name: String?,
    level_desc: String?,
    project_id: String?,
    updated_at: Long,
    id: String,
  ) {
    // Twelve placeholders: eleven in SET followed by the one in WHERE, which is why id is the last
    // parameter.
    driver.execute(1_242_521_176, """
        |UPDATE parcours_step
        |SET skill_id = ?, code = ?, kind = ?, position = ?, title = ?, summary = ?, planned_min = ?, level_name = ?, level_desc = ?, project_id = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 12) {
          bindString(0, skill_id)
          bindString(1, code)
          bindString(2, kind)
          bindLong(3, position)
          bindString(4, title)
          bindString(5, summary)
          bindLong(6, planned_min)
          bindString(7, level_name)
          bindString(8, level_desc)
          bindString(9, project_id)
          bindLong(10, updated_at)
          // The id goes at index 11, after all SET values, matching its position in the WHERE
          // clause.
          bindString(11, id)
        }
    notifyQueries(1_242_521_176) { emit ->
      emit("parcours_step")
    }
  }

  /**
   * Marks the row deleted instead of removing it, so selectDirty still reports it and
   * selectByIdAnyState can still load it. Raising updated_at at the same time is what makes
   * selectDirty pick the deletion up.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-900_471_676,
        """UPDATE parcours_step SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""",
        3) {
          // A null deleted_at binds SQL NULL, so the row can be flagged deleted without a deletion
          // time.
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-900_471_676) { emit ->
      emit("parcours_step")
    }
  }

  /**
   * Reverses softDelete by clearing the flag and deleted_at, and bumps updated_at so the restored
   * state also counts as dirty.
   */
  public fun restore(
    updated_at: Long,
    id: String,
  ) {
    // Matches on id alone, so it runs whether or not the row is currently deleted.
    driver.execute(1_195_400_927,
        """UPDATE parcours_step SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1_195_400_927) { emit ->
      emit("parcours_step")
    }
  }

  /**
   * Records a sync only if the row has not changed since the version that was sent. The caller
   * passes that version's updated_at as the guard.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // Example: a row sent at updated_at 200 is then edited locally to 250, and markSynced(300, id,
    // 200) follows. Since 250 <= 200 is false, nothing changes and the row stays dirty for the
    // next pass.
    driver.execute(302_421_942, """UPDATE parcours_step SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    // Notifies listeners even when the guard matched no row, because the call does not inspect how
    // many rows changed.
    notifyQueries(302_421_942) { emit ->
      emit("parcours_step")
    }
  }

  /**
   * Keeps the bound id in a field so execute can bind it each time the query runs or re-runs after
   * a notification.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the table name, the same key the write methods pass to notifyQueries, so any
     * insert, update, softDelete, restore or markSynced wakes this query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("parcours_step", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("parcours_step", listener = listener)
    }

    /**
     * The mapper handed to execute wraps the per-row lambda given to the constructor. The single
     * placeholder is filled by bindString in the block below.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(275_362_338,
        """SELECT parcours_step.id, parcours_step.skill_id, parcours_step.code, parcours_step.kind, parcours_step.position, parcours_step.title, parcours_step.summary, parcours_step.planned_min, parcours_step.level_name, parcours_step.level_desc, parcours_step.project_id, parcours_step.created_at, parcours_step.updated_at, parcours_step.is_deleted, parcours_step.deleted_at, parcours_step.synced_at FROM parcours_step WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ParcoursStep.sq:selectByIdAnyState"
  }

  /**
   * Same listener wiring as the other query classes; it differs only in the SQL, which adds
   * is_deleted = 0.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("parcours_step", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("parcours_step", listener = listener)
    }

    /**
     * No row is returned when the id exists but is soft-deleted, so callers cannot tell that case
     * from a missing id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_961_366_275,
        """SELECT parcours_step.id, parcours_step.skill_id, parcours_step.code, parcours_step.kind, parcours_step.position, parcours_step.title, parcours_step.summary, parcours_step.planned_min, parcours_step.level_name, parcours_step.level_desc, parcours_step.project_id, parcours_step.created_at, parcours_step.updated_at, parcours_step.is_deleted, parcours_step.deleted_at, parcours_step.synced_at FROM parcours_step WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ParcoursStep.sq:selectById"
  }

  /**
   * The project_id field may be null, and that choice decides the SQL text built in execute.
   */
  public inner class SelectByProjectQuery<out T : Any>(
    public val project_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listening on the whole table means any change to any step re-runs this query, not just
     * changes in the chosen project.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("parcours_step", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("parcours_step", listener = listener)
    }

    // A null project id needs "IS" instead of "=", so the statement is not cached.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT parcours_step.id, parcours_step.skill_id, parcours_step.code, parcours_step.kind, parcours_step.position, parcours_step.title, parcours_step.summary, parcours_step.planned_min, parcours_step.level_name, parcours_step.level_desc, parcours_step.project_id, parcours_step.created_at, parcours_step.updated_at, parcours_step.is_deleted, parcours_step.deleted_at, parcours_step.synced_at FROM parcours_step WHERE project_id ${ if (project_id == null) "IS" else "=" } ? AND is_deleted = 0 LIMIT 1""",
        mapper, 1) {
      // For a null project this binds NULL against "IS ?", which matches rows whose project_id is
      // NULL. An "= ?" test would match nothing.
      bindString(0, project_id)
    }

    override fun toString(): String = "ParcoursStep.sq:selectByProject"
  }

  /**
   * Holds the skill id bound into the position-ordered query; the same class backs both
   * selectBySkill overloads.
   */
  public inner class SelectBySkillQuery<out T : Any>(
    public val skill_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("parcours_step", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("parcours_step", listener = listener)
    }

    /**
     * ORDER BY position gives ties no secondary key, so steps with equal positions can come back
     * in any order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_976_911_663,
        """SELECT parcours_step.id, parcours_step.skill_id, parcours_step.code, parcours_step.kind, parcours_step.position, parcours_step.title, parcours_step.summary, parcours_step.planned_min, parcours_step.level_name, parcours_step.level_desc, parcours_step.project_id, parcours_step.created_at, parcours_step.updated_at, parcours_step.is_deleted, parcours_step.deleted_at, parcours_step.synced_at FROM parcours_step WHERE skill_id = ? AND is_deleted = 0 ORDER BY position""",
        mapper, 1) {
      bindString(0, skill_id)
    }

    /**
     * The returned text joins the source file name and the query name, the same pair the Query
     * constructor gets in selectAll and selectDirty.
     */
    override fun toString(): String = "ParcoursStep.sq:selectBySkill"
  }
}
