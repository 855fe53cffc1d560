/*
 * Reads and writes the skill table through a SQLDelight driver, for list screens, single-row
 * lookups and a sync process. Each read has a generic overload that hands the fifteen columns to a
 * caller's mapper and a Skill overload that passes the Skill constructor as that mapper. Every
 * write runs one statement and then calls notifyQueries for the "skill" table, so any live Query
 * listening on that table runs again. For sync, selectDirty finds rows edited since their last
 * sync, and markSynced stamps a row only if it has not changed since the upload.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The driver is passed to TransacterImpl, which holds it for the statements here and supplies
 * notifyQueries and transactions.
 */
class SkillQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Soft-deleted rows are left out, and rows with equal order_index are ordered by name. The
   * cursor is read by position, so index 0 to 14 must follow the SELECT column order. The non-null
   * assertions sit on columns the mapper types as non-null, while intention, tags, deleted_at and
   * synced_at pass through as nullable.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    color: String,
    icon: String,
    intention: String?,
    target_hours: Long,
    tags: String?,
    pinned: Long,
    archived: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-323106030, arrayOf("skill"), driver, "Skill.sq", "selectAll", """
  |SELECT skill.id, skill.name, skill.color, skill.icon, skill.intention, skill.target_hours, skill.tags, skill.pinned, skill.archived, skill.order_index, skill.created_at, skill.updated_at, skill.is_deleted, skill.deleted_at, skill.synced_at FROM skill WHERE is_deleted = 0 ORDER BY order_index, name
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14),
    )
  }

  /**
   * The lambda parameters arrive in SELECT column order and go to Skill in that same order, so
   * reordering either side swaps fields of the same type without a compile error.
   */
  public fun selectAll(): Query<Skill> = selectAll { id, name, color, icon, intention,
      target_hours, tags, pinned, archived, order_index, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Skill(
      id,
      name,
      color,
      icon,
      intention,
      target_hours,
      tags,
      pinned,
      archived,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Delegates to SelectByIdQuery because the statement has a bound id. A row whose is_deleted is 1
   * produces no result here, the same as a missing id.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String,
    color: String,
    icon: String,
    intention: String?,
    target_hours: Long,
    tags: String?,
    pinned: Long,
    archived: Long,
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
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14),
    )
  }

  /**
   * The first lambda parameter is named id_ because id is already the method's own parameter.
   */
  public fun selectById(id: String): Query<Skill> = selectById(id) { id_, name, color, icon,
      intention, target_hours, tags, pinned, archived, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Skill(
      id_,
      name,
      color,
      icon,
      intention,
      target_hours,
      tags,
      pinned,
      archived,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Unlike selectById, this does NOT filter on is_deleted, so soft-deleted
   * rows are returned as well.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    name: String,
    color: String,
    icon: String,
    intention: String?,
    target_hours: Long,
    tags: String?,
    pinned: Long,
    archived: Long,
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
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14),
    )
  }

  /**
   * Same mapping as the Skill form of selectById, but soft-deleted rows are included.
   */
  public fun selectByIdAnyState(id: String): Query<Skill> = selectByIdAnyState(id) { id_, name,
      color, icon, intention, target_hours, tags, pinned, archived, order_index, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Skill(
      id_,
      name,
      color,
      icon,
      intention,
      target_hours,
      tags,
      pinned,
      archived,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Skills whose updated_at is newer than their synced_at (or never
   * synced).
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    name: String,
    color: String,
    icon: String,
    intention: String?,
    target_hours: Long,
    tags: String?,
    pinned: Long,
    archived: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1264558845, arrayOf("skill"), driver, "Skill.sq", "selectDirty", """
  |SELECT skill.id, skill.name, skill.color, skill.icon, skill.intention, skill.target_hours, skill.tags, skill.pinned, skill.archived, skill.order_index, skill.created_at, skill.updated_at, skill.is_deleted, skill.deleted_at, skill.synced_at FROM skill WHERE synced_at IS NULL OR synced_at < updated_at
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13),
      cursor.getLong(14),
    )
  }

  /**
   * No is_deleted filter is applied, so soft-deleted rows are still reported for sync. For
   * example, updated_at 200 with synced_at 150 is dirty, updated_at 200 with synced_at 200 is
   * clean, and a row with a null synced_at is always dirty.
   */
  public fun selectDirty(): Query<Skill> = selectDirty { id, name, color, icon, intention,
      target_hours, tags, pinned, archived, order_index, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Skill(
      id,
      name,
      color,
      icon,
      intention,
      target_hours,
      tags,
      pinned,
      archived,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * is_deleted, deleted_at and synced_at are not bound, so a new row takes whatever defaults the
   * table gives those columns.
   */
  public fun insert(
    id: String,
    name: String,
    color: String,
    icon: String,
    intention: String?,
    target_hours: Long,
    tags: String?,
    pinned: Long,
    archived: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The 12 is the number of placeholders and must match the VALUES list. The bind indexes below
    // start at 0.
    driver.execute(-683764276, """
        |INSERT INTO skill(id, name, color, icon, intention, target_hours, tags, pinned, archived, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
          bindString(0, id)
          bindString(1, name)
          bindString(2, color)
          bindString(3, icon)
          // intention and tags may be null, and bindString writes SQL NULL for them.
          bindString(4, intention)
          bindLong(5, target_hours)
          bindString(6, tags)
          bindLong(7, pinned)
          bindLong(8, archived)
          bindLong(9, order_index)
          bindLong(10, created_at)
          bindLong(11, updated_at)
        }
    // The same statement identifier is passed here, and emitting "skill" re-runs every Query
    // registered on that table, including the three selects in this class.
    notifyQueries(-683764276) { emit ->
      emit("skill")
    }
  }

  /**
   * Rewrites every editable column but not created_at, the soft-delete fields or synced_at. For
   * the row to show up in selectDirty, updated_at must be later than its synced_at. id is the last
   * parameter because the WHERE placeholder comes after the SET placeholders.
   */
  public fun update(
    name: String,
    color: String,
    icon: String,
    intention: String?,
    target_hours: Long,
    tags: String?,
    pinned: Long,
    archived: Long,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-338818084, """
        |UPDATE skill SET name = ?, color = ?, icon = ?, intention = ?, target_hours = ?, tags = ?, pinned = ?, archived = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 11) {
          bindString(0, name)
          bindString(1, color)
          bindString(2, icon)
          bindString(3, intention)
          bindLong(4, target_hours)
          bindString(5, tags)
          bindLong(6, pinned)
          bindLong(7, archived)
          bindLong(8, order_index)
          bindLong(9, updated_at)
          bindString(10, id)
        }
    notifyQueries(-338818084) { emit ->
      emit("skill")
    }
  }

  /**
   * setPinned also moves updated_at, so a pin change counts as an edit for sync.
   */
  public fun setPinned(
    pinned: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1886149351, """
        |UPDATE skill SET pinned = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
          bindLong(0, pinned)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1886149351) { emit ->
      emit("skill")
    }
  }

  /**
   * The row stays in the table. selectAll and selectById stop returning it, while
   * selectByIdAnyState and selectDirty still see it.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-365416440, """
        |UPDATE skill SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 3) {
          // A null deleted_at is bound as SQL NULL, even though is_deleted is still set to 1.
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-365416440) { emit ->
      emit("skill")
    }
  }

  /**
   * Undoes softDelete by clearing is_deleted and deleted_at, and bumps updated_at so the restore
   * is synced as well.
   */
  public fun restore(
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-581475877, """
        |UPDATE skill SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?
        """.trimMargin(), 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-581475877) { emit ->
      emit("skill")
    }
  }

  /**
   * updated_at is the value the caller uploaded, and the row is stamped only if it has not been
   * edited since. For example, with an upload at updated_at 200 followed by an edit to 250,
   * markSynced(300, id, 200) finds 250 <= 200 false. synced_at then stays unchanged and the row
   * remains dirty.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(837477178, """
        |UPDATE skill SET synced_at = ? WHERE id = ? AND updated_at <= ?
        """.trimMargin(), 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    // Listeners are notified even when the guard matched no row.
    notifyQueries(837477178) { emit ->
      emit("skill")
    }
  }

  /**
   * Declared inner so it can reach the enclosing driver. It keeps id so every execution binds the
   * same value.
   */
  inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listening is per table, so any write to skill re-runs this query, even a write to a
     * different id.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("skill", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("skill", listener = listener)
    }

    /**
     * The statement is prepared and run on each execution with one bound parameter, and the
     * caller's mapper reads the resulting cursor.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1426311039, """
    |SELECT skill.id, skill.name, skill.color, skill.icon, skill.intention, skill.target_hours, skill.tags, skill.pinned, skill.archived, skill.order_index, skill.created_at, skill.updated_at, skill.is_deleted, skill.deleted_at, skill.synced_at FROM skill WHERE id = ? AND is_deleted = 0
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    /**
     * Labels the query by its source file and query name.
     */
    override fun toString(): String = "Skill.sq:selectById"
  }

  /**
   * Same structure as SelectByIdQuery, but its statement has no is_deleted filter.
   */
  inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("skill", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("skill", listener = listener)
    }

    /**
     * Only id is bound, so a soft-deleted row is returned along with its is_deleted and deleted_at
     * values.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1944307290, """
    |SELECT skill.id, skill.name, skill.color, skill.icon, skill.intention, skill.target_hours, skill.tags, skill.pinned, skill.archived, skill.order_index, skill.created_at, skill.updated_at, skill.is_deleted, skill.deleted_at, skill.synced_at FROM skill WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    /**
     * Labels the query by its source file and query name.
     */
    override fun toString(): String = "Skill.sq:selectByIdAnyState"
  }
}
