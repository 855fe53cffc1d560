/*
 * Wraps all SQL access to the competence table behind a SqlDriver. Read methods return Query
 * objects whose cursor lambda reads each row's eleven columns by position and passes them to a
 * caller's mapper or builds a Competence. Write methods run statements with bound parameters and
 * then notify listeners on the "competence" table, so live queries re-run. selectDirty and
 * selectByIdAnyState return rows whatever their is_deleted value, while the other reads keep only
 * rows with is_deleted = 0, so softDelete hides a row from them and restore brings it back. Sync
 * tracking compares updated_at, which every write except markSynced sets from the caller's value,
 * with synced_at.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl, so callers can group several of these writes inside transaction { } on
 * the same driver.
 */
public class CompetenceQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor indices 0 to 10 follow the SELECT column order, and the mapper parameters follow the
   * same order. Non-null columns are forced with !!, while skill_id, description, deleted_at and
   * synced_at pass through as null. Rows come grouped by family_id, then by order_index, with name
   * breaking ties. Listing "competence" as the watched table lets every write below invalidate
   * this query.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    family_id: String,
    skill_id: String?,
    name: String,
    description: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1_070_491_842, arrayOf("competence"), driver,
      "Competence.sq", "selectAll",
      "SELECT competence.id, competence.family_id, competence.skill_id, competence.name, competence.description, competence.order_index, competence.created_at, competence.updated_at, competence.is_deleted, competence.deleted_at, competence.synced_at FROM competence WHERE is_deleted = 0 ORDER BY family_id, order_index, name")
      { cursor ->
  mapper(
      ((cursor.getString(0))!!),
      ((cursor.getString(1))!!),
      (cursor.getString(2)),
      ((cursor.getString(3))!!),
      (cursor.getString(4)),
      ((cursor.getLong(5))!!),
      ((cursor.getLong(6))!!),
      ((cursor.getLong(7))!!),
      ((cursor.getLong(8))!!),
      (cursor.getLong(9)),
      (cursor.getLong(10))
  )
}

  /**
   * Passes the columns positionally into Competence, so this argument order must match that
   * constructor.
   */
  public fun selectAll(): Query<Competence> = selectAll { id, family_id, skill_id, name, description,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Competence(
      id,
      family_id,
      skill_id,
      name,
      description,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Builds a SelectByIdQuery because the id has to be bound on each run. A soft-deleted row gives
   * no result here, so use selectByIdAnyState to find it.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    family_id: String,
    skill_id: String?,
    name: String,
    description: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      ((cursor.getString(0))!!),
      ((cursor.getString(1))!!),
      (cursor.getString(2)),
      ((cursor.getString(3))!!),
      (cursor.getString(4)),
      ((cursor.getLong(5))!!),
      ((cursor.getLong(6))!!),
      ((cursor.getLong(7))!!),
      ((cursor.getLong(8))!!),
      (cursor.getLong(9)),
      (cursor.getLong(10))
    )
  }

  /**
   * The lambda's first parameter is named id_ so it does not shadow the function's own id
   * parameter. The other selectBy overloads use the same renaming.
   */
  public fun selectById(id: String): Query<Competence> = selectById(id) { id_, family_id, skill_id,
      name, description, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Competence(
      id_,
      family_id,
      skill_id,
      name,
      description,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns only live rows of one family, ordered by order_index and then by name.
   */
  public fun <T : Any> selectByFamily(family_id: String, mapper: (
    id: String,
    family_id: String,
    skill_id: String?,
    name: String,
    description: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByFamilyQuery(family_id) { cursor ->
    mapper(
      ((cursor.getString(0))!!),
      ((cursor.getString(1))!!),
      (cursor.getString(2)),
      ((cursor.getString(3))!!),
      (cursor.getString(4)),
      ((cursor.getLong(5))!!),
      ((cursor.getLong(6))!!),
      ((cursor.getLong(7))!!),
      ((cursor.getLong(8))!!),
      (cursor.getLong(9)),
      (cursor.getLong(10))
    )
  }

  public fun selectByFamily(family_id: String): Query<Competence> = selectByFamily(family_id) { id,
      family_id_, skill_id, name, description, order_index, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Competence(
      id,
      family_id_,
      skill_id,
      name,
      description,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * skill_id may be null. In that case SelectBySkillQuery matches rows that have no skill rather
   * than matching nothing.
   */
  public fun <T : Any> selectBySkill(skill_id: String?, mapper: (
    id: String,
    family_id: String,
    skill_id: String?,
    name: String,
    description: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectBySkillQuery(skill_id) { cursor ->
    mapper(
      ((cursor.getString(0))!!),
      ((cursor.getString(1))!!),
      (cursor.getString(2)),
      ((cursor.getString(3))!!),
      (cursor.getString(4)),
      ((cursor.getLong(5))!!),
      ((cursor.getLong(6))!!),
      ((cursor.getLong(7))!!),
      ((cursor.getLong(8))!!),
      (cursor.getLong(9)),
      (cursor.getLong(10))
    )
  }

  public fun selectBySkill(skill_id: String?): Query<Competence> = selectBySkill(skill_id) { id,
      family_id, skill_id_, name, description, order_index, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Competence(
      id,
      family_id,
      skill_id_,
      name,
      description,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * A row is dirty when it has never been synced or has changed since its last sync. For example,
   * updated_at 200 with synced_at 150 is returned, synced_at 200 is not, and synced_at NULL always
   * is. There is no is_deleted filter, so soft-deleted rows still show up here until they are
   * marked synced.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    family_id: String,
    skill_id: String?,
    name: String,
    description: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-2_046_800_205, arrayOf("competence"), driver, "Competence.sq",
      "selectDirty",
      "SELECT competence.id, competence.family_id, competence.skill_id, competence.name, competence.description, competence.order_index, competence.created_at, competence.updated_at, competence.is_deleted, competence.deleted_at, competence.synced_at FROM competence WHERE synced_at IS NULL OR synced_at < updated_at")
      { cursor ->
  mapper(
      ((cursor.getString(0))!!),
      ((cursor.getString(1))!!),
      (cursor.getString(2)),
      ((cursor.getString(3))!!),
      (cursor.getString(4)),
      ((cursor.getLong(5))!!),
      ((cursor.getLong(6))!!),
      ((cursor.getLong(7))!!),
      ((cursor.getLong(8))!!),
      (cursor.getLong(9)),
      (cursor.getLong(10))
  )
}

  /**
   * Same dirty-row query, mapped into Competence.
   */
  public fun selectDirty(): Query<Competence> = selectDirty { id, family_id, skill_id, name,
      description, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Competence(
      id,
      family_id,
      skill_id,
      name,
      description,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Reads a row by id without the is_deleted filter, so soft-deleted rows are found too, for
   * example before restore.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    family_id: String,
    skill_id: String?,
    name: String,
    description: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdAnyStateQuery(id) { cursor ->
    mapper(
      ((cursor.getString(0))!!),
      ((cursor.getString(1))!!),
      (cursor.getString(2)),
      ((cursor.getString(3))!!),
      (cursor.getString(4)),
      ((cursor.getLong(5))!!),
      ((cursor.getLong(6))!!),
      ((cursor.getLong(7))!!),
      ((cursor.getLong(8))!!),
      (cursor.getLong(9)),
      (cursor.getLong(10))
    )
  }

  public fun selectByIdAnyState(id: String): Query<Competence> = selectByIdAnyState(id) { id_,
      family_id, skill_id, name, description, order_index, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Competence(
      id_,
      family_id,
      skill_id,
      name,
      description,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Sets only eight columns, so is_deleted, deleted_at and synced_at take whatever defaults the
   * table defines.
   */
  public fun insert(
    id: String,
    family_id: String,
    skill_id: String?,
    name: String,
    description: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The count 8 must match the number of ? placeholders, and each bind index is the zero-based
    // position of its placeholder.
    driver.execute(96_097_820,
        """
    |INSERT INTO competence(id, family_id, skill_id, name, description, order_index, created_at, updated_at)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 8) {
      bindString(0, id)
      bindString(1, family_id)
      bindString(2, skill_id)
      bindString(3, name)
      bindString(4, description)
      bindLong(5, order_index)
      bindLong(6, created_at)
      bindLong(7, updated_at)
    }
    // Tells every Query listening on "competence" that its results may have changed.
    // TransacterImpl holds these notifications back until an enclosing transaction ends.
    notifyQueries(96_097_820) { emit ->
      emit("competence")
    }
  }

  /**
   * The parameters follow the placeholder order: the SET values first and the WHERE id last.
   * is_deleted and synced_at are left as they are. Raising updated_at above synced_at therefore
   * makes the row dirty again for selectDirty.
   */
  public fun update(
    family_id: String,
    skill_id: String?,
    name: String,
    description: String?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // Binding 7 is id, because it belongs to the WHERE clause that follows the six SET
    // placeholders.
    driver.execute(441_044_012,
        """
    |UPDATE competence
    |SET family_id = ?, skill_id = ?, name = ?, description = ?, order_index = ?, updated_at = ?
    |WHERE id = ?
    """.trimMargin(), 7) {
      bindString(0, family_id)
      bindString(1, skill_id)
      bindString(2, name)
      bindString(3, description)
      bindLong(4, order_index)
      bindLong(5, updated_at)
      bindString(6, id)
    }
    notifyQueries(441_044_012) { emit ->
      emit("competence")
    }
  }

  /**
   * Changes only this row's order_index. Siblings are not shifted, so two rows can share an index,
   * and the selects then order them by name.
   */
  public fun reorder(
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(2_115_647_992,
        """
    |UPDATE competence SET order_index = ?, updated_at = ? WHERE id = ?
    """.trimMargin(), 3) {
      bindLong(0, order_index)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(2_115_647_992) { emit ->
      emit("competence")
    }
  }

  /**
   * The row stays in the table with is_deleted = 1. If deleted_at is null, the column stays NULL
   * even though the row counts as deleted.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-113_555_368,
        """
    |UPDATE competence SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?
    """.trimMargin(), 3) {
      // bindLong accepts null here because deleted_at is nullable.
      bindLong(0, deleted_at)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(-113_555_368) { emit ->
      emit("competence")
    }
  }

  /**
   * Clears both deletion columns together, so a restored row looks the same as one that was never
   * deleted, apart from the new updated_at.
   */
  public fun restore(updated_at: Long, id: String): Unit {
    driver.execute(2_119_412_619,
        """
    |UPDATE competence SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?
    """.trimMargin(), 2) {
      bindLong(0, updated_at)
      bindString(1, id)
    }
    notifyQueries(2_119_412_619) { emit ->
      emit("competence")
    }
  }

  /**
   * Stamps synced_at only if the row's updated_at is no newer than the updated_at the caller
   * synced. For example, if the upload carried updated_at 100 and a local edit has since set it to
   * 120, markSynced(130, id, 100) matches no row, and the row stays dirty for the next
   * selectDirty.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(1_089_338_250,
        """
    |UPDATE competence SET synced_at = ? WHERE id = ? AND updated_at <= ?
    """.trimMargin(), 3) {
      bindLong(0, synced_at)
      bindString(1, id)
      bindLong(2, updated_at)
    }
    // Listeners are notified even when the guard matched no row.
    notifyQueries(1_089_338_250) { emit ->
      emit("competence")
    }
  }

  /**
   * Declared inner so it can use the outer driver. It keeps id so that every execute binds the
   * current value.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the "competence" table, so each notifyQueries that emits "competence" makes
     * this query re-run for its listeners.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("competence", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("competence", listener = listener)
    }

    /**
     * Runs each time results are requested, binding id as the single parameter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_174_449_967,
        """
    |SELECT competence.id, competence.family_id, competence.skill_id, competence.name, competence.description, competence.order_index, competence.created_at, competence.updated_at, competence.is_deleted, competence.deleted_at, competence.synced_at FROM competence WHERE id = ? AND is_deleted = 0
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Competence.sq:selectById"
  }

  public inner class SelectByFamilyQuery<out T : Any>(
    public val family_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("competence", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("competence", listener = listener)
    }

    /**
     * Binds the family as its only parameter. Ordering within a family is by order_index, then by
     * name.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(272_815_130,
        """
    |SELECT competence.id, competence.family_id, competence.skill_id, competence.name, competence.description, competence.order_index, competence.created_at, competence.updated_at, competence.is_deleted, competence.deleted_at, competence.synced_at FROM competence WHERE family_id = ? AND is_deleted = 0 ORDER BY order_index, name
    """.trimMargin(), mapper, 1) {
      bindString(0, family_id)
    }

    override fun toString(): String = "Competence.sq:selectByFamily"
  }

  public inner class SelectBySkillQuery<out T : Any>(
    public val skill_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("competence", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("competence", listener = listener)
    }

    /**
     * The SQL text depends on skill_id, because "= NULL" is never true in SQL. So a null value
     * switches the clause to "IS ?", which then matches rows with no skill. Since the text varies,
     * the identifier is null, and the driver does not cache this statement.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """
    |SELECT competence.id, competence.family_id, competence.skill_id, competence.name, competence.description, competence.order_index, competence.created_at, competence.updated_at, competence.is_deleted, competence.deleted_at, competence.synced_at FROM competence WHERE skill_id ${ if (skill_id == null) "IS" else "=" } ? AND is_deleted = 0 ORDER BY order_index, name
    """.trimMargin(), mapper, 1) {
      // bindString binds null as SQL NULL, which is what the IS form compares against.
      bindString(0, skill_id)
    }

    override fun toString(): String = "Competence.sq:selectBySkill"
  }

  /**
   * Same listener wiring as SelectByIdQuery, but its SQL has no is_deleted condition.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("competence", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("competence", listener = listener)
    }

    /**
     * Matches on id alone, so the result can be a live row or a soft-deleted one.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_477_836_298,
        """
    |SELECT competence.id, competence.family_id, competence.skill_id, competence.name, competence.description, competence.order_index, competence.created_at, competence.updated_at, competence.is_deleted, competence.deleted_at, competence.synced_at FROM competence WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Competence.sq:selectByIdAnyState"
  }
}
