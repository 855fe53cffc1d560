/*
 * Reads and writes rows of the competence_criterion table through a SqlDriver, turning each result
 * row into either a caller-built value or a Competence_criterion. Reads return Query objects that
 * run their SQL only when executed. Each of them listens on the competence_criterion table, and
 * each write calls notifyQueries for that table after its statement, so live queries learn to
 * re-run. Most reads hide rows whose is_deleted is not 0, while selectByIdAnyState and selectDirty
 * also return them. Sync state rests on two timestamps: edits set updated_at, markSynced sets
 * synced_at, and a row counts as changed since sync when synced_at is null or older than
 * updated_at.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Inherits transaction support and notifyQueries from TransacterImpl; the driver passed in is the
 * one every statement and listener below uses.
 */
public class CompetenceCriterionQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns active criteria of all competences, grouped by competence_id and then ordered by
   * order_index within each group. The cursor lambda reads columns by position, so its indexes 0
   * to 12 must match the column order of the SELECT; each !! read throws if a column read as
   * non-null holds NULL.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    competence_id: String,
    label: String,
    description: String?,
    level: Long,
    evaluated_at: Long?,
    evaluation_note: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-180813077, arrayOf("competence_criterion"), driver, "CompetenceCriterion.sq",
      "selectAll",
      "SELECT competence_criterion.id, competence_criterion.competence_id, competence_criterion.label, competence_criterion.description, competence_criterion.level, competence_criterion.evaluated_at, competence_criterion.evaluation_note, competence_criterion.order_index, competence_criterion.created_at, competence_criterion.updated_at, competence_criterion.is_deleted, competence_criterion.deleted_at, competence_criterion.synced_at FROM competence_criterion WHERE is_deleted = 0 ORDER BY competence_id, order_index") {
      // Runs once per cursor row; the nullable columns description, evaluated_at, evaluation_note,
      // deleted_at and synced_at pass through without !!.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * Same query as the generic overload, with each row packed into a Competence_criterion in column
   * order.
   */
  public fun selectAll(): Query<Competence_criterion> = selectAll { id, competence_id, label,
      description, level, evaluated_at, evaluation_note, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Competence_criterion(
      id,
      competence_id,
      label,
      description,
      level,
      evaluated_at,
      evaluation_note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Active criteria of one competence in order_index order, for example all rows with
   * competence_id "c1" sorted 0, 1, 2. SelectByCompetenceQuery keeps the argument and binds it
   * each time the query runs.
   */
  public fun <T : Any> selectByCompetence(competence_id: String, mapper: (
    id: String,
    competence_id: String,
    label: String,
    description: String?,
    level: Long,
    evaluated_at: Long?,
    evaluation_note: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByCompetenceQuery(competence_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * The lambda's competence_id_ carries a trailing underscore so it does not shadow this method's
   * own competence_id parameter.
   */
  public fun selectByCompetence(competence_id: String): Query<Competence_criterion> =
      selectByCompetence(competence_id) { id, competence_id_, label, description, level,
      evaluated_at, evaluation_note, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Competence_criterion(
      id,
      competence_id_,
      label,
      description,
      level,
      evaluated_at,
      evaluation_note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Looks up one row by id, but only if it is not soft-deleted; a deleted or unknown id yields an
   * empty result.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    competence_id: String,
    label: String,
    description: String?,
    level: Long,
    evaluated_at: Long?,
    evaluation_note: String?,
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
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * id_ keeps the row value apart from this method's id parameter.
   */
  public fun selectById(id: String): Query<Competence_criterion> = selectById(id) { id_,
      competence_id, label, description, level, evaluated_at, evaluation_note, order_index,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Competence_criterion(
      id_,
      competence_id,
      label,
      description,
      level,
      evaluated_at,
      evaluation_note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Unlike selectById, its SQL has no is_deleted filter, so a soft-deleted row is still returned,
   * with is_deleted 1 and its deleted_at.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    competence_id: String,
    label: String,
    description: String?,
    level: Long,
    evaluated_at: Long?,
    evaluation_note: String?,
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
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * After softDelete, selectById no longer sees a row, while this overload still reads it, for
   * example before calling restore.
   */
  public fun selectByIdAnyState(id: String): Query<Competence_criterion> = selectByIdAnyState(id) {
      id_, competence_id, label, description, level, evaluated_at, evaluation_note, order_index,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Competence_criterion(
      id_,
      competence_id,
      label,
      description,
      level,
      evaluated_at,
      evaluation_note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Selects rows changed since their last sync: synced_at NULL, or synced_at earlier than
   * updated_at. Example: synced_at 100 with updated_at 120 is selected; synced_at 120 with
   * updated_at 120 is not. There is no is_deleted filter, so soft-deleted rows are included and
   * their deletion can be picked up too.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    competence_id: String,
    label: String,
    description: String?,
    level: Long,
    evaluated_at: Long?,
    evaluation_note: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1959984484, arrayOf("competence_criterion"), driver,
      "CompetenceCriterion.sq", "selectDirty",
      "SELECT competence_criterion.id, competence_criterion.competence_id, competence_criterion.label, competence_criterion.description, competence_criterion.level, competence_criterion.evaluated_at, competence_criterion.evaluation_note, competence_criterion.order_index, competence_criterion.created_at, competence_criterion.updated_at, competence_criterion.is_deleted, competence_criterion.deleted_at, competence_criterion.synced_at FROM competence_criterion WHERE synced_at IS NULL OR synced_at < updated_at") {
      // Column positions and null handling are the same as in selectAll.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * Wraps each row from selectDirty into a Competence_criterion.
   */
  public fun selectDirty(): Query<Competence_criterion> = selectDirty { id, competence_id, label,
      description, level, evaluated_at, evaluation_note, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Competence_criterion(
      id,
      competence_id,
      label,
      description,
      level,
      evaluated_at,
      evaluation_note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Adds one criterion. is_deleted, deleted_at and synced_at are not in the column list, so this
   * method gives them no value. If the statement throws, the notifyQueries call below is not
   * reached.
   */
  public fun insert(
    id: String,
    competence_id: String,
    label: String,
    description: String?,
    level: Long,
    evaluated_at: Long?,
    evaluation_note: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The final 10 is the parameter count and must equal the number of ? placeholders; trimMargin
    // strips the leading whitespace and | from each line of the SQL text.
    driver.execute(111482003,
        """
            |INSERT INTO competence_criterion(id, competence_id, label, description, level, evaluated_at, evaluation_note, order_index, created_at, updated_at)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 10) {
          // Bind indexes start at 0 and follow the order of the column list, so id is at 0 and
          // updated_at is at 9.
          bindString(0, id)
          bindString(1, competence_id)
          bindString(2, label)
          // The nullable arguments are bound as they are, so a null description, evaluated_at or
          // evaluation_note stores SQL NULL.
          bindString(3, description)
          bindLong(4, level)
          bindLong(5, evaluated_at)
          bindString(6, evaluation_note)
          bindLong(7, order_index)
          bindLong(8, created_at)
          bindLong(9, updated_at)
        }
    // Fires after the insert, so listeners registered by the Query objects above are told to
    // re-query.
    notifyQueries(111482003) { emit ->
      emit("competence_criterion")
    }
  }

  /**
   * Replaces every editable column of one row; created_at, is_deleted, deleted_at and synced_at
   * keep their values. id comes last because parameters follow placeholder order, and id sits in
   * the WHERE clause.
   */
  public fun update(
    competence_id: String,
    label: String,
    description: String?,
    level: Long,
    evaluated_at: Long?,
    evaluation_note: String?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // When no row has the given id, no row changes, but the notification below still fires.
    driver.execute(456428195,
        """
        |UPDATE competence_criterion
        |SET competence_id = ?, label = ?, description = ?, level = ?, evaluated_at = ?, evaluation_note = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 9) {
          bindString(0, competence_id)
          bindString(1, label)
          bindString(2, description)
          bindLong(3, level)
          bindLong(4, evaluated_at)
          bindString(5, evaluation_note)
          bindLong(6, order_index)
          bindLong(7, updated_at)
          // id goes to index 8, the ninth and last placeholder, in the WHERE clause.
          bindString(8, id)
        }
    notifyQueries(456428195) { emit ->
      emit("competence_criterion")
    }
  }

  /**
   * Records an evaluation: the level, when it happened and a note, and passing null for
   * evaluated_at or evaluation_note stores NULL. Because updated_at is set, a row synced earlier
   * shows up in selectDirty again when the new updated_at is later than its synced_at.
   */
  public fun setLevel(
    level: Long,
    evaluated_at: Long?,
    evaluation_note: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(615817116,
        """UPDATE competence_criterion SET level = ?, evaluated_at = ?, evaluation_note = ?, updated_at = ? WHERE id = ?""",
        5) {
          bindLong(0, level)
          bindLong(1, evaluated_at)
          bindString(2, evaluation_note)
          bindLong(3, updated_at)
          bindString(4, id)
        }
    notifyQueries(615817116) { emit ->
      emit("competence_criterion")
    }
  }

  /**
   * Marks a row deleted without removing it, so selectAll, selectById and selectByCompetence stop
   * returning it, while selectByIdAnyState and selectDirty still do. deleted_at may be null.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-249302193,
        """UPDATE competence_criterion SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-249302193) { emit ->
      emit("competence_criterion")
    }
  }

  /**
   * Undoes softDelete: is_deleted goes back to 0 and deleted_at to NULL. The new updated_at lets
   * selectDirty pick the row up when it is later than synced_at.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(-1698645004,
        """UPDATE competence_criterion SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-1698645004) { emit ->
      emit("competence_criterion")
    }
  }

  /**
   * Moves one row to a new order_index. Other rows of the same competence keep theirs, so shifting
   * several criteria takes one call per row.
   */
  public fun reorder(
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1702409631,
        """UPDATE competence_criterion SET order_index = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, order_index)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1702409631) { emit ->
      emit("competence_criterion")
    }
  }

  /**
   * Sets synced_at only when the row's updated_at is at most the given value, so an edit made
   * after that value stays marked as unsynced. Example: called with updated_at 150 while the row
   * has since been edited to 200, no row matches, synced_at stays as it was, and selectDirty still
   * returns the row. updated_at itself is not changed here.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // Placeholders run synced_at, id, then the updated_at bound, which is why the parameters are
    // declared in that order.
    driver.execute(953591425,
        """UPDATE competence_criterion SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    // Fires even when the WHERE clause matched no row.
    notifyQueries(953591425) { emit ->
      emit("competence_criterion")
    }
  }

  /**
   * Backs selectByCompetence. It keeps competence_id and binds it at each execute, so a re-run
   * after a notification uses the same argument.
   */
  public inner class SelectByCompetenceQuery<out T : Any>(
    public val competence_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the competence_criterion table, the same name that every write in this class
     * emits.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("competence_criterion", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("competence_criterion", listener = listener)
    }

    /**
     * executeQuery hands the cursor to mapper; the 1 is the number of bound parameters.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2131654282,
        """SELECT competence_criterion.id, competence_criterion.competence_id, competence_criterion.label, competence_criterion.description, competence_criterion.level, competence_criterion.evaluated_at, competence_criterion.evaluation_note, competence_criterion.order_index, competence_criterion.created_at, competence_criterion.updated_at, competence_criterion.is_deleted, competence_criterion.deleted_at, competence_criterion.synced_at FROM competence_criterion WHERE competence_id = ? AND is_deleted = 0 ORDER BY order_index""",
        mapper, 1) {
      bindString(0, competence_id)
    }

    /**
     * Names the source file and the query.
     */
    override fun toString(): String = "CompetenceCriterion.sq:selectByCompetence"
  }

  /**
   * Backs selectById. It binds id on each run and filters out soft-deleted rows.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("competence_criterion", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("competence_criterion", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1310196792,
        """SELECT competence_criterion.id, competence_criterion.competence_id, competence_criterion.label, competence_criterion.description, competence_criterion.level, competence_criterion.evaluated_at, competence_criterion.evaluation_note, competence_criterion.order_index, competence_criterion.created_at, competence_criterion.updated_at, competence_criterion.is_deleted, competence_criterion.deleted_at, competence_criterion.synced_at FROM competence_criterion WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "CompetenceCriterion.sq:selectById"
  }

  /**
   * Works like SelectByIdQuery, but its SQL has no is_deleted condition.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("competence_criterion", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("competence_criterion", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1215314451,
        """SELECT competence_criterion.id, competence_criterion.competence_id, competence_criterion.label, competence_criterion.description, competence_criterion.level, competence_criterion.evaluated_at, competence_criterion.evaluation_note, competence_criterion.order_index, competence_criterion.created_at, competence_criterion.updated_at, competence_criterion.is_deleted, competence_criterion.deleted_at, competence_criterion.synced_at FROM competence_criterion WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "CompetenceCriterion.sq:selectByIdAnyState"
  }
}
