/*
 * Reads and writes rows of the portfolio_piece_competence table through a SqlDriver. Each SELECT
 * is exposed as a Query whose cursor columns go either to a caller-supplied mapper or into a
 * Portfolio_piece_competence. No method here removes a row: softDelete sets is_deleted and restore
 * clears it, the plain selects filter on is_deleted = 0, and the AnyState variants do not. Sync
 * state is the relation between synced_at and updated_at: selectDirty finds rows never synced or
 * changed since, and markSynced stamps synced_at only if the row has not moved past the given
 * updated_at. Every write then notifies the table name, which re-runs any Query listening on it.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Extends TransacterImpl, so callers can wrap several of these calls in one transaction. It keeps
 * no state of its own beyond the driver.
 */
public class PortfolioPieceCompetenceQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Column indexes 0 to 10 follow the SELECT list order used by every query here. Indexes 0 to 2
   * and 5 to 8 are forced non-null with !!, so a NULL in any of those columns throws instead of
   * reaching the mapper. criterion_id, note, deleted_at and synced_at pass through as nullable.
   */
  public fun <T : Any> selectByPiece(piece_id: String, mapper: (
    id: String,
    piece_id: String,
    competence_id: String,
    criterion_id: String?,
    note: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByPieceQuery(piece_id) { cursor ->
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
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * The lambda names its parameter piece_id_ so that it does not shadow this method's piece_id
   * argument. The mapped values go positionally into Portfolio_piece_competence.
   */
  public fun selectByPiece(piece_id: String): Query<Portfolio_piece_competence> =
      selectByPiece(piece_id) { id, piece_id_, competence_id, criterion_id, note, order_index,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Portfolio_piece_competence(
      id,
      piece_id_,
      competence_id,
      criterion_id,
      note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns only links that are not soft-deleted for one competence. The SQL has no ORDER BY, so
   * callers must not rely on row order, unlike selectByPiece and selectAll.
   */
  public fun <T : Any> selectByCompetence(competence_id: String, mapper: (
    id: String,
    piece_id: String,
    competence_id: String,
    criterion_id: String?,
    note: String?,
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
   * Same positional mapping into Portfolio_piece_competence, with competence_id_ renamed to avoid
   * shadowing the argument.
   */
  public fun selectByCompetence(competence_id: String): Query<Portfolio_piece_competence> =
      selectByCompetence(competence_id) { id, piece_id, competence_id_, criterion_id, note,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Portfolio_piece_competence(
      id,
      piece_id,
      competence_id_,
      criterion_id,
      note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Unlike selectByPiece, this applies neither the is_deleted filter nor an ORDER BY, so
   * soft-deleted links appear and row order is unspecified.
   */
  public fun <T : Any> selectByPieceAnyState(piece_id: String, mapper: (
    id: String,
    piece_id: String,
    competence_id: String,
    criterion_id: String?,
    note: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByPieceAnyStateQuery(piece_id) { cursor ->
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
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Convenience overload producing Portfolio_piece_competence, including soft-deleted rows.
   */
  public fun selectByPieceAnyState(piece_id: String): Query<Portfolio_piece_competence> =
      selectByPieceAnyState(piece_id) { id, piece_id_, competence_id, criterion_id, note,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Portfolio_piece_competence(
      id,
      piece_id_,
      competence_id,
      criterion_id,
      note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Takes no parameters, so the Query is built directly from its SQL and needs no inner class to
   * rebind arguments. There is no is_deleted filter, so a softDelete, which raises updated_at,
   * makes the row dirty as well. For example, synced_at 100 with updated_at 150 is returned,
   * synced_at 150 with updated_at 150 is not, and synced_at NULL always is.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    piece_id: String,
    competence_id: String,
    criterion_id: String?,
    note: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1699728333, arrayOf("portfolio_piece_competence"), driver,
      "PortfolioPieceCompetence.sq", "selectDirty",
      "SELECT portfolio_piece_competence.id, portfolio_piece_competence.piece_id, portfolio_piece_competence.competence_id, portfolio_piece_competence.criterion_id, portfolio_piece_competence.note, portfolio_piece_competence.order_index, portfolio_piece_competence.created_at, portfolio_piece_competence.updated_at, portfolio_piece_competence.is_deleted, portfolio_piece_competence.deleted_at, portfolio_piece_competence.synced_at FROM portfolio_piece_competence WHERE synced_at IS NULL OR synced_at < updated_at"
      ) { cursor ->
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
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Convenience overload producing Portfolio_piece_competence for every dirty row.
   */
  public fun selectDirty(): Query<Portfolio_piece_competence> = selectDirty { id, piece_id,
      competence_id, criterion_id, note, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Portfolio_piece_competence(
      id,
      piece_id,
      competence_id,
      criterion_id,
      note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Supplies only eight columns. is_deleted, deleted_at and synced_at are left to whatever the
   * table assigns on insert, so the new row's sync state depends on that default.
   */
  public fun insert(
    id: String,
    piece_id: String,
    competence_id: String,
    criterion_id: String?,
    note: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // Bind indexes are zero-based and must match the eight placeholders in order. The trailing 8
    // is the parameter count given to the driver.
    driver.execute(-60583742,
        """
        |INSERT INTO portfolio_piece_competence(id, piece_id, competence_id, criterion_id, note, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, id)
          bindString(1, piece_id)
          bindString(2, competence_id)
          // criterion_id and note are nullable and are bound as given, so a null stores SQL NULL.
          bindString(3, criterion_id)
          bindString(4, note)
          bindLong(5, order_index)
          bindLong(6, created_at)
          bindLong(7, updated_at)
        }
    // Runs only after the statement returns, so listeners re-query data that already includes the
    // new row. A throwing execute skips the notification.
    notifyQueries(-60583742) { emit -> emit("portfolio_piece_competence") }
  }

  /**
   * Excludes soft-deleted rows and sorts by piece_id, then order_index. For example, rows (B,0),
   * (A,2) and (A,1) come back as (A,1), (A,2), (B,0).
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    piece_id: String,
    competence_id: String,
    criterion_id: String?,
    note: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1999529052, arrayOf("portfolio_piece_competence"), driver,
      "PortfolioPieceCompetence.sq", "selectAll",
      "SELECT portfolio_piece_competence.id, portfolio_piece_competence.piece_id, portfolio_piece_competence.competence_id, portfolio_piece_competence.criterion_id, portfolio_piece_competence.note, portfolio_piece_competence.order_index, portfolio_piece_competence.created_at, portfolio_piece_competence.updated_at, portfolio_piece_competence.is_deleted, portfolio_piece_competence.deleted_at, portfolio_piece_competence.synced_at FROM portfolio_piece_competence WHERE is_deleted = 0 ORDER BY piece_id, order_index"
      ) { cursor ->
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
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Convenience overload producing Portfolio_piece_competence for all live rows.
   */
  public fun selectAll(): Query<Portfolio_piece_competence> = selectAll { id, piece_id,
      competence_id, criterion_id, note, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Portfolio_piece_competence(
      id,
      piece_id,
      competence_id,
      criterion_id,
      note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Yields no row when the matching row is soft-deleted; selectByIdAnyState is the variant that
   * still sees it.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    piece_id: String,
    competence_id: String,
    criterion_id: String?,
    note: String?,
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
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * The lambda uses id_ so that it does not shadow this method's id argument.
   */
  public fun selectById(id: String): Query<Portfolio_piece_competence> = selectById(id) { id_,
      piece_id, competence_id, criterion_id, note, order_index, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Portfolio_piece_competence(
      id_,
      piece_id,
      competence_id,
      criterion_id,
      note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Rewrites every editable column, including piece_id, for the given id. It leaves is_deleted and
   * synced_at alone, so a soft-deleted row stays deleted. An updated_at above synced_at makes the
   * row appear in selectDirty.
   */
  public fun update(
    piece_id: String,
    competence_id: String,
    criterion_id: String?,
    note: String?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // Parameter order here differs from insert: id is bound last because it belongs to the WHERE
    // clause.
    driver.execute(284362450,
        """
        |UPDATE portfolio_piece_competence
        |SET piece_id = ?, competence_id = ?, criterion_id = ?, note = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          bindString(0, piece_id)
          bindString(1, competence_id)
          bindString(2, criterion_id)
          bindString(3, note)
          bindLong(4, order_index)
          bindLong(5, updated_at)
          bindString(6, id)
        }
    notifyQueries(284362450) { emit -> emit("portfolio_piece_competence") }
  }

  /**
   * The updated_at argument guards against losing a later edit. Suppose a sync pushed the version
   * with updated_at 200 and the row was meanwhile edited to 250. Then markSynced(t, id, 200)
   * matches nothing because 250 > 200, and the row stays dirty for the next pass. Passing null for
   * synced_at makes the row dirty again.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // If the id does not exist or the guard fails, zero rows change and no error is raised, but
    // listeners are still notified.
    driver.execute(-175279312,
        """UPDATE portfolio_piece_competence SET synced_at = ? WHERE id = ? AND updated_at <= ?""",
        3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-175279312) { emit -> emit("portfolio_piece_competence") }
  }

  /**
   * Finds the row whatever its is_deleted value, which lets callers read a soft-deleted row, for
   * example before restore.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    piece_id: String,
    competence_id: String,
    criterion_id: String?,
    note: String?,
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
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Convenience overload producing Portfolio_piece_competence regardless of deletion state.
   */
  public fun selectByIdAnyState(id: String): Query<Portfolio_piece_competence> =
      selectByIdAnyState(id) { id_, piece_id, competence_id, criterion_id, note, order_index,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Portfolio_piece_competence(
      id_,
      piece_id,
      competence_id,
      criterion_id,
      note,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Sets is_deleted to 1 and raises updated_at, so the change shows up in selectDirty. deleted_at
   * is nullable and is stored exactly as passed. Calling it again on an already deleted row just
   * overwrites deleted_at and updated_at.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1378172930,
        """UPDATE portfolio_piece_competence SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1378172930) { emit -> emit("portfolio_piece_competence") }
  }

  /**
   * Sets is_deleted back to 0 and deleted_at to NULL. It also raises updated_at, so the
   * restoration is itself a dirty change to sync.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(1557251493,
        """UPDATE portfolio_piece_competence SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1557251493) { emit -> emit("portfolio_piece_competence") }
  }

  /**
   * Keeps piece_id as a field so that each re-execution binds the same value. Listeners are keyed
   * by table name only, so a write to any row of the table triggers a re-query, not only writes to
   * this piece.
   */
  public inner class SelectByPieceQuery<out T : Any>(
    public val piece_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("portfolio_piece_competence", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("portfolio_piece_competence", listener = listener)
    }

    /**
     * Called on every execution and re-run, so the statement is bound afresh each time.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2671122,
        """SELECT portfolio_piece_competence.id, portfolio_piece_competence.piece_id, portfolio_piece_competence.competence_id, portfolio_piece_competence.criterion_id, portfolio_piece_competence.note, portfolio_piece_competence.order_index, portfolio_piece_competence.created_at, portfolio_piece_competence.updated_at, portfolio_piece_competence.is_deleted, portfolio_piece_competence.deleted_at, portfolio_piece_competence.synced_at FROM portfolio_piece_competence WHERE piece_id = ? AND is_deleted = 0 ORDER BY order_index""",
        mapper, 1) {
      // Index 0 fills the single placeholder; the 1 passed above is the parameter count.
      bindString(0, piece_id)
    }

    /**
     * Returns a label naming the .sq file and query, not the row contents.
     */
    override fun toString(): String = "PortfolioPieceCompetence.sq:selectByPiece"
  }

  /**
   * Same listener wiring as SelectByPieceQuery, keeping competence_id for rebinding on each
   * execution.
   */
  public inner class SelectByCompetenceQuery<out T : Any>(
    public val competence_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("portfolio_piece_competence", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("portfolio_piece_competence", listener = listener)
    }

    /**
     * Filters on competence_id and is_deleted = 0 with no ORDER BY.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(182728485,
        """SELECT portfolio_piece_competence.id, portfolio_piece_competence.piece_id, portfolio_piece_competence.competence_id, portfolio_piece_competence.criterion_id, portfolio_piece_competence.note, portfolio_piece_competence.order_index, portfolio_piece_competence.created_at, portfolio_piece_competence.updated_at, portfolio_piece_competence.is_deleted, portfolio_piece_competence.deleted_at, portfolio_piece_competence.synced_at FROM portfolio_piece_competence WHERE competence_id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, competence_id)
    }

    override fun toString(): String = "PortfolioPieceCompetence.sq:selectByCompetence"
  }

  /**
   * Same listener wiring, keeping piece_id for the unfiltered per-piece select.
   */
  public inner class SelectByPieceAnyStateQuery<out T : Any>(
    public val piece_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("portfolio_piece_competence", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("portfolio_piece_competence", listener = listener)
    }

    /**
     * The WHERE clause has only piece_id, so both live and soft-deleted rows match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1888312777,
        """SELECT portfolio_piece_competence.id, portfolio_piece_competence.piece_id, portfolio_piece_competence.competence_id, portfolio_piece_competence.criterion_id, portfolio_piece_competence.note, portfolio_piece_competence.order_index, portfolio_piece_competence.created_at, portfolio_piece_competence.updated_at, portfolio_piece_competence.is_deleted, portfolio_piece_competence.deleted_at, portfolio_piece_competence.synced_at FROM portfolio_piece_competence WHERE piece_id = ?""",
        mapper, 1) {
      bindString(0, piece_id)
    }

    override fun toString(): String = "PortfolioPieceCompetence.sq:selectByPieceAnyState"
  }

  /**
   * Keeps id for rebinding. Listening on the whole table means an update to an unrelated row also
   * re-runs this lookup.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("portfolio_piece_competence", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("portfolio_piece_competence", listener = listener)
    }

    /**
     * Matches only a row that is not soft-deleted, so after softDelete this yields an empty
     * result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1855899767,
        """SELECT portfolio_piece_competence.id, portfolio_piece_competence.piece_id, portfolio_piece_competence.competence_id, portfolio_piece_competence.criterion_id, portfolio_piece_competence.note, portfolio_piece_competence.order_index, portfolio_piece_competence.created_at, portfolio_piece_competence.updated_at, portfolio_piece_competence.is_deleted, portfolio_piece_competence.deleted_at, portfolio_piece_competence.synced_at FROM portfolio_piece_competence WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PortfolioPieceCompetence.sq:selectById"
  }

  /**
   * Same wiring as SelectByIdQuery but without the deletion filter.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("portfolio_piece_competence", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("portfolio_piece_competence", listener = listener)
    }

    /**
     * Matches on id alone, so the row is returned in either deletion state.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1099068316,
        """SELECT portfolio_piece_competence.id, portfolio_piece_competence.piece_id, portfolio_piece_competence.competence_id, portfolio_piece_competence.criterion_id, portfolio_piece_competence.note, portfolio_piece_competence.order_index, portfolio_piece_competence.created_at, portfolio_piece_competence.updated_at, portfolio_piece_competence.is_deleted, portfolio_piece_competence.deleted_at, portfolio_piece_competence.synced_at FROM portfolio_piece_competence WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PortfolioPieceCompetence.sq:selectByIdAnyState"
  }
}
