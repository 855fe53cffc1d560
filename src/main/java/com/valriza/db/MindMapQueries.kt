/*
 * Reads and writes rows of the mind_map table, which supports soft deletion and tracks sync state.
 * Each read returns a Query that runs its SQL only when executed and maps each cursor row, either
 * through a caller's mapper or into Mind_map. Each write runs one statement and then notifies
 * listeners registered on "mind_map", so live queries over that table re-run. Every write that
 * changes content also sets updated_at. selectDirty finds rows whose synced_at is missing or older
 * than updated_at, and markSynced stamps synced_at only if the row has not been edited since the
 * caller read it.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * All queries and writes share the one driver passed in here. Transaction support comes from
 * TransacterImpl, so several writes can be grouped through it.
 */
class MindMapQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns only rows with is_deleted = 0, so a soft-deleted id yields no row. The mapper receives
   * the columns in SELECT order, cursor positions 0 to 10. Positions 0, 1 and 5 to 8 are read with
   * !!, so a NULL stored in one of them throws instead of reaching the mapper.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    title: String,
    color: String?,
    skill_id: String?,
    objective_id: String?,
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
      cursor.getString(3),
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
   * Wraps the generic overload and maps each row into Mind_map. The id_ name avoids shadowing the
   * id argument.
   */
  public fun selectById(id: String): Query<Mind_map> = selectById(id) { id_, title, color,
      skill_id, objective_id, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Mind_map(
      id_,
      title,
      color,
      skill_id,
      objective_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Uses the same column layout as selectById but has no is_deleted filter, so it also returns a
   * soft-deleted row for the id.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    title: String,
    color: String?,
    skill_id: String?,
    objective_id: String?,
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
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectByIdAnyState(id: String): Query<Mind_map> = selectByIdAnyState(id) { id_, title,
      color, skill_id, objective_id, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Mind_map(
      id_,
      title,
      color,
      skill_id,
      objective_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Built directly from the base Query with constant SQL, and it listens on "mind_map". It
   * excludes soft-deleted rows and lists the most recently updated first.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    title: String,
    color: String?,
    skill_id: String?,
    objective_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-675724455, arrayOf("mind_map"), driver, "MindMap.sq", "selectAll",
      """SELECT mind_map.id, mind_map.title, mind_map.color, mind_map.skill_id, mind_map.objective_id, mind_map.order_index, mind_map.created_at, mind_map.updated_at, mind_map.is_deleted, mind_map.deleted_at, mind_map.synced_at FROM mind_map WHERE is_deleted = 0 ORDER BY updated_at DESC""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectAll(): Query<Mind_map> = selectAll { id, title, color, skill_id, objective_id,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Mind_map(
      id,
      title,
      color,
      skill_id,
      objective_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * A null skill_id selects maps with no skill attached, not every map; see SelectBySkillQuery.
   */
  public fun <T : Any> selectBySkill(skill_id: String?, mapper: (
    id: String,
    title: String,
    color: String?,
    skill_id: String?,
    objective_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectBySkillQuery(skill_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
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
   * The lambda parameter is named skill_id_ so that it does not shadow the skill_id argument.
   */
  public fun selectBySkill(skill_id: String?): Query<Mind_map> = selectBySkill(skill_id) { id,
      title, color, skill_id_, objective_id, order_index, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Mind_map(
      id,
      title,
      color,
      skill_id_,
      objective_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * A null objective_id selects maps with no objective attached; see SelectByObjectiveQuery.
   */
  public fun <T : Any> selectByObjective(objective_id: String?, mapper: (
    id: String,
    title: String,
    color: String?,
    skill_id: String?,
    objective_id: String?,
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
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectByObjective(objective_id: String?): Query<Mind_map> = selectByObjective(objective_id)
      { id, title, color, skill_id, objective_id_, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Mind_map(
      id,
      title,
      color,
      skill_id,
      objective_id_,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Has no is_deleted filter, so soft-deleted rows are included. A soft delete sets updated_at,
   * which makes the row dirty. For example, synced_at 100 with updated_at 150 is dirty, synced_at
   * 150 with updated_at 150 is not, and a NULL synced_at is always dirty.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    title: String,
    color: String?,
    skill_id: String?,
    objective_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-828448886, arrayOf("mind_map"), driver, "MindMap.sq", "selectDirty",
      """SELECT mind_map.id, mind_map.title, mind_map.color, mind_map.skill_id, mind_map.objective_id, mind_map.order_index, mind_map.created_at, mind_map.updated_at, mind_map.is_deleted, mind_map.deleted_at, mind_map.synced_at FROM mind_map WHERE synced_at IS NULL OR synced_at < updated_at""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  public fun selectDirty(): Query<Mind_map> = selectDirty { id, title, color, skill_id,
      objective_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Mind_map(
      id,
      title,
      color,
      skill_id,
      objective_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Leaves out is_deleted, deleted_at and synced_at, so those columns take whatever the table
   * defines for them.
   */
  public fun insert(
    id: String,
    title: String,
    color: String?,
    skill_id: String?,
    objective_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // Bind indexes are zero-based, follow the order of the ? marks, and must match the parameter
    // count of 8.
    driver.execute(2025609957, """
        |INSERT INTO mind_map(id, title, color, skill_id, objective_id, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, id)
          bindString(1, title)
          bindString(2, color)
          bindString(3, skill_id)
          bindString(4, objective_id)
          bindLong(5, order_index)
          bindLong(6, created_at)
          bindLong(7, updated_at)
        }
    // Passes the same identifier as the statement and emits "mind_map". This wakes every listener
    // that a query's addListener registered for that table.
    notifyQueries(2025609957) { emit ->
      emit("mind_map")
    }
  }

  /**
   * Rewrites every editable field at once. id comes last because it binds the WHERE ?, which is
   * the last placeholder. If no row has the id, nothing changes and no error is raised.
   */
  public fun update(
    title: String,
    color: String?,
    skill_id: String?,
    objective_id: String?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1924411147, """
        |UPDATE mind_map
        |SET title = ?, color = ?, skill_id = ?, objective_id = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          bindString(0, title)
          bindString(1, color)
          bindString(2, skill_id)
          bindString(3, objective_id)
          bindLong(4, order_index)
          bindLong(5, updated_at)
          bindString(6, id)
        }
    notifyQueries(-1924411147) { emit ->
      emit("mind_map")
    }
  }

  /**
   * Sets updated_at along with the title. If the new value is later than synced_at, the row shows
   * up in selectDirty.
   */
  public fun setTitle(
    title: String,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1854283842, """UPDATE mind_map SET title = ?, updated_at = ? WHERE id = ?""", 3)
        {
          bindString(0, title)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1854283842) { emit ->
      emit("mind_map")
    }
  }

  /**
   * A null color is bound as NULL and clears the column.
   */
  public fun setColor(
    color: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1838755149, """UPDATE mind_map SET color = ?, updated_at = ? WHERE id = ?""", 3)
        {
          bindString(0, color)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1838755149) { emit ->
      emit("mind_map")
    }
  }

  /**
   * Both links are replaced together. Passing null for one clears it, even if only the other was
   * meant to change.
   */
  public fun setAttachments(
    skill_id: String?,
    objective_id: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1507446246, """UPDATE mind_map SET skill_id = ?, objective_id = ?, updated_at = ? WHERE id = ?""",
        4) {
          bindString(0, skill_id)
          bindString(1, objective_id)
          bindLong(2, updated_at)
          bindString(3, id)
        }
    notifyQueries(-1507446246) { emit ->
      emit("mind_map")
    }
  }

  /**
   * Keeps the row but hides it from the filtered reads. A null deleted_at is bound as NULL, and
   * is_deleted becomes 1 whatever value is passed.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1588314273, """UPDATE mind_map SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1588314273) { emit ->
      emit("mind_map")
    }
  }

  /**
   * Reverses softDelete by setting is_deleted to 0, clearing deleted_at to NULL and setting
   * updated_at. The row then appears again in the filtered reads.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(1804746722, """UPDATE mind_map SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1804746722) { emit ->
      emit("mind_map")
    }
  }

  /**
   * updated_at should be the value the caller read before syncing. For example, a row is read with
   * updated_at 200 and pushed, but an edit meanwhile sets updated_at to 250. markSynced(300, id,
   * 200) then matches nothing, because 250 <= 200 is false, so the row stays dirty and the edit is
   * not marked as synced.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(-1503759405, """UPDATE mind_map SET synced_at = ? WHERE id = ? AND updated_at <= ?""",
        3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-1503759405) { emit ->
      emit("mind_map")
    }
  }

  /**
   * Removes the row outright, unlike softDelete. The row then no longer appears in any read,
   * selectDirty included.
   */
  public fun hardDelete(id: String) {
    driver.execute(1408252066, """DELETE FROM mind_map WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(1408252066) { emit ->
      emit("mind_map")
    }
  }

  /**
   * Keeps the id so that every execute re-binds the same value. Listening on "mind_map" means any
   * write in this class notifies it, even one that touches a different id.
   */
  inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map", listener = listener)
    }

    /**
     * The identifier is fixed because the SQL text never changes for this query.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(527419674,
        """SELECT mind_map.id, mind_map.title, mind_map.color, mind_map.skill_id, mind_map.objective_id, mind_map.order_index, mind_map.created_at, mind_map.updated_at, mind_map.is_deleted, mind_map.deleted_at, mind_map.synced_at FROM mind_map WHERE id = ? AND is_deleted = 0""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "MindMap.sq:selectById"
  }

  /**
   * Matches SelectByIdQuery except that the SQL has no is_deleted condition.
   */
  inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-119135937,
        """SELECT mind_map.id, mind_map.title, mind_map.color, mind_map.skill_id, mind_map.objective_id, mind_map.order_index, mind_map.created_at, mind_map.updated_at, mind_map.is_deleted, mind_map.deleted_at, mind_map.synced_at FROM mind_map WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "MindMap.sq:selectByIdAnyState"
  }

  /**
   * The WHERE text is rebuilt on each execute from skill_id, which the query captured when it was
   * created.
   */
  inner class SelectBySkillQuery<out T : Any>(
    public val skill_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map", listener = listener)
    }

    // A null skill_id needs "IS" to match NULL rows; the SQL then varies, so no cache identifier.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT mind_map.id, mind_map.title, mind_map.color, mind_map.skill_id, mind_map.objective_id, mind_map.order_index, mind_map.created_at, mind_map.updated_at, mind_map.is_deleted, mind_map.deleted_at, mind_map.synced_at FROM mind_map WHERE skill_id ${ if (skill_id == null) "IS" else "=" } ? AND is_deleted = 0 ORDER BY updated_at DESC""", mapper, 1) {
      // With skill_id null the SQL reads "skill_id IS ?" and NULL is bound. With "s1" it reads
      // "skill_id = ?". The IS form is needed because "= NULL" never matches in SQL.
      bindString(0, skill_id)
    }

    override fun toString(): String = "MindMap.sq:selectBySkill"
  }

  /**
   * Rebuilds its WHERE text on each execute from objective_id, in the same way as
   * SelectBySkillQuery.
   */
  inner class SelectByObjectiveQuery<out T : Any>(
    public val objective_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map", listener = listener)
    }

    // A null objective_id needs "IS" to match NULL rows; the SQL then varies, so no cache identifier.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT mind_map.id, mind_map.title, mind_map.color, mind_map.skill_id, mind_map.objective_id, mind_map.order_index, mind_map.created_at, mind_map.updated_at, mind_map.is_deleted, mind_map.deleted_at, mind_map.synced_at FROM mind_map WHERE objective_id ${ if (objective_id == null) "IS" else "=" } ? AND is_deleted = 0 ORDER BY updated_at DESC""", mapper, 1) {
      // A null value pairs with the IS form chosen above. A non-null value pairs with =.
      bindString(0, objective_id)
    }

    override fun toString(): String = "MindMap.sq:selectByObjective"
  }
}
