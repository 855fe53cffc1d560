/*
 * Generated-style SQLDelight data access for the portfolio_piece table: reads, writes and a sync
 * bookkeeping flag. Each read comes in two forms, one taking a caller mapper over all eighteen
 * columns and one that feeds that mapper a Portfolio_piece constructor. Every write runs a
 * statement through the shared driver and then calls notifyQueries with the table name, which
 * re-runs any live Query registered on "portfolio_piece". Soft deletion hides rows from most
 * reads, and updated_at against synced_at decides which rows selectDirty reports for sync.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Inherits transaction support from TransacterImpl, so callers can wrap several of these writes in
 * one transaction; the driver given here is the one used by every query and statement below.
 */
public class PortfolioPieceQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads every row whose is_deleted is 0, sorted pinned first, then ascending order_index, then
   * newest updated_at; for example rows (pinned 0, order 1), (pinned 1, order 5) and (pinned 1,
   * order 2) come back as (1,2), (1,5), (0,1). Cursor indexes follow the SELECT column order, and
   * the !! reads throw if a column treated as required holds NULL.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    title: String,
    subtitle: String?,
    body: String,
    links: String?,
    images: String?,
    date_start: String?,
    date_end: String?,
    project_id: String?,
    step_id: String?,
    status: String,
    pinned: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(691564325, arrayOf("portfolio_piece"), driver, "PortfolioPiece.sq",
      "selectAll",
      """
  |SELECT portfolio_piece.id, portfolio_piece.title, portfolio_piece.subtitle, portfolio_piece.body, portfolio_piece.links, portfolio_piece.images, portfolio_piece.date_start, portfolio_piece.date_end, portfolio_piece.project_id, portfolio_piece.step_id, portfolio_piece.status, portfolio_piece.pinned, portfolio_piece.order_index, portfolio_piece.created_at, portfolio_piece.updated_at, portfolio_piece.is_deleted, portfolio_piece.deleted_at, portfolio_piece.synced_at FROM portfolio_piece WHERE is_deleted = 0 ORDER BY pinned DESC, order_index, updated_at DESC
  """.trimMargin(),
      mapper = { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16),
      cursor.getLong(17)
    )
  }
  )

  /**
   * Convenience overload that passes each column, in the same order, straight into a
   * Portfolio_piece.
   */
  public fun selectAll(): Query<Portfolio_piece> = selectAll { id, title, subtitle, body, links,
      images, date_start, date_end, project_id, step_id, status, pinned, order_index, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Portfolio_piece(
      id,
      title,
      subtitle,
      body,
      links,
      images,
      date_start,
      date_end,
      project_id,
      step_id,
      status,
      pinned,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Looks up one id among rows that are not soft-deleted, so a deleted id gives an empty result;
   * the mapping is the same column-by-index walk as selectAll.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    title: String,
    subtitle: String?,
    body: String,
    links: String?,
    images: String?,
    date_start: String?,
    date_end: String?,
    project_id: String?,
    step_id: String?,
    status: String,
    pinned: Long,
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
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16),
      cursor.getLong(17)
    )
  }

  /**
   * The lambda names its first argument id_ so it does not shadow the id parameter of this
   * function.
   */
  public fun selectById(id: String): Query<Portfolio_piece> = selectById(id) { id_, title,
      subtitle, body, links, images, date_start, date_end, project_id, step_id, status, pinned,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Portfolio_piece(
      id_,
      title,
      subtitle,
      body,
      links,
      images,
      date_start,
      date_end,
      project_id,
      step_id,
      status,
      pinned,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Same lookup as selectById but without the is_deleted filter, so it also returns soft-deleted
   * rows, which is what a restore screen or sync step needs to see.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    title: String,
    subtitle: String?,
    body: String,
    links: String?,
    images: String?,
    date_start: String?,
    date_end: String?,
    project_id: String?,
    step_id: String?,
    status: String,
    pinned: Long,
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
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16),
      cursor.getLong(17)
    )
  }

  /**
   * Builds a Portfolio_piece for the row found by selectByIdAnyState, including a deleted one.
   */
  public fun selectByIdAnyState(id: String): Query<Portfolio_piece> = selectByIdAnyState(id) {
      id_, title, subtitle, body, links, images, date_start, date_end, project_id, step_id, status,
      pinned, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Portfolio_piece(
      id_,
      title,
      subtitle,
      body,
      links,
      images,
      date_start,
      date_end,
      project_id,
      step_id,
      status,
      pinned,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Lists live pieces for one project id, or the pieces with no project when project_id is null;
   * see SelectByProjectQuery for how the null case is turned into SQL.
   */
  public fun <T : Any> selectByProject(project_id: String?, mapper: (
    id: String,
    title: String,
    subtitle: String?,
    body: String,
    links: String?,
    images: String?,
    date_start: String?,
    date_end: String?,
    project_id: String?,
    step_id: String?,
    status: String,
    pinned: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByProjectQuery(project_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16),
      cursor.getLong(17)
    )
  }

  /**
   * project_id_ is renamed in the lambda to keep the outer project_id parameter distinct.
   */
  public fun selectByProject(project_id: String?): Query<Portfolio_piece> = selectByProject(project_id)
      { id, title, subtitle, body, links, images, date_start, date_end, project_id_, step_id, status,
      pinned, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Portfolio_piece(
      id,
      title,
      subtitle,
      body,
      links,
      images,
      date_start,
      date_end,
      project_id_,
      step_id,
      status,
      pinned,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Finds rows changed since their last sync: synced_at is NULL, or synced_at is earlier than
   * updated_at. With updated_at 200, a synced_at of 150 is dirty and 200 is not. There is no
   * is_deleted filter, so soft deletions are reported too and can be pushed.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    title: String,
    subtitle: String?,
    body: String,
    links: String?,
    images: String?,
    date_start: String?,
    date_end: String?,
    project_id: String?,
    step_id: String?,
    status: String,
    pinned: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1123923882, arrayOf("portfolio_piece"), driver, "PortfolioPiece.sq",
      "selectDirty",
      """
  |SELECT portfolio_piece.id, portfolio_piece.title, portfolio_piece.subtitle, portfolio_piece.body, portfolio_piece.links, portfolio_piece.images, portfolio_piece.date_start, portfolio_piece.date_end, portfolio_piece.project_id, portfolio_piece.step_id, portfolio_piece.status, portfolio_piece.pinned, portfolio_piece.order_index, portfolio_piece.created_at, portfolio_piece.updated_at, portfolio_piece.is_deleted, portfolio_piece.deleted_at, portfolio_piece.synced_at FROM portfolio_piece WHERE synced_at IS NULL OR synced_at < updated_at
  """.trimMargin(),
      mapper = { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16),
      cursor.getLong(17)
    )
  }
  )

  /**
   * Maps each dirty row to a Portfolio_piece for the sync code.
   */
  public fun selectDirty(): Query<Portfolio_piece> = selectDirty { id, title, subtitle, body, links,
      images, date_start, date_end, project_id, step_id, status, pinned, order_index, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Portfolio_piece(
      id,
      title,
      subtitle,
      body,
      links,
      images,
      date_start,
      date_end,
      project_id,
      step_id,
      status,
      pinned,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Writes a new row from fifteen values; is_deleted, deleted_at and synced_at are not in the
   * column list, so they take whatever the table definition gives them.
   */
  public fun insert(
    id: String,
    title: String,
    subtitle: String?,
    body: String,
    links: String?,
    images: String?,
    date_start: String?,
    date_end: String?,
    project_id: String?,
    step_id: String?,
    status: String,
    pinned: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The fifteen placeholders are bound by zero-based index in the same order as the column list;
    // adding a column means changing the list, the VALUES count, the parameter count 15 and the
    // binds together.
    driver.execute(1228251801, """
        |INSERT INTO portfolio_piece(id, title, subtitle, body, links, images, date_start, date_end, project_id, step_id, status, pinned, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 15) {
          bindString(0, id)
          bindString(1, title)
          bindString(2, subtitle)
          bindString(3, body)
          bindString(4, links)
          bindString(5, images)
          bindString(6, date_start)
          bindString(7, date_end)
          bindString(8, project_id)
          bindString(9, step_id)
          bindString(10, status)
          // Integer columns from pinned onward are bound with bindLong; the string columns above
          // use bindString, which also accepts null for the optional ones.
          bindLong(11, pinned)
          bindLong(12, order_index)
          bindLong(13, created_at)
          bindLong(14, updated_at)
        }
    // Tells every listening Query on portfolio_piece to re-run, so open lists pick up the new row.
    notifyQueries(1228251801) { emit ->
      emit("portfolio_piece")
    }
  }

  /**
   * Rewrites all editable columns of one row by id; created_at, is_deleted, deleted_at and
   * synced_at stay as they are. The id parameter comes last because it fills the final WHERE
   * placeholder.
   */
  public fun update(
    title: String,
    subtitle: String?,
    body: String,
    links: String?,
    images: String?,
    date_start: String?,
    date_end: String?,
    project_id: String?,
    step_id: String?,
    status: String,
    pinned: Long,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // An unknown id matches no row and raises no error, but the notify step below still runs.
    driver.execute(1573197993, """
        |UPDATE portfolio_piece
        |SET title = ?, subtitle = ?, body = ?, links = ?, images = ?, date_start = ?, date_end = ?, project_id = ?, step_id = ?, status = ?, pinned = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 14) {
          bindString(0, title)
          bindString(1, subtitle)
          bindString(2, body)
          bindString(3, links)
          bindString(4, images)
          bindString(5, date_start)
          bindString(6, date_end)
          bindString(7, project_id)
          bindString(8, step_id)
          bindString(9, status)
          bindLong(10, pinned)
          bindLong(11, order_index)
          bindLong(12, updated_at)
          // Index 13 is the WHERE id placeholder, after the twelve SET values and updated_at.
          bindString(13, id)
        }
    notifyQueries(1573197993) { emit ->
      emit("portfolio_piece")
    }
  }

  /**
   * Changes only status, and bumps updated_at so that, once it passes synced_at, the row shows up
   * in selectDirty again.
   */
  public fun setStatus(
    status: String,
    updated_at: Long,
    id: String,
  ) {
    // Three placeholders in SET/WHERE order: status, updated_at, id.
    driver.execute(-1298482412, """UPDATE portfolio_piece SET status = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, status)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1298482412) { emit ->
      emit("portfolio_piece")
    }
  }

  /**
   * Sets the pinned value that selectAll sorts on first, descending, and bumps updated_at for
   * sync.
   */
  public fun setPinned(
    pinned: Long,
    updated_at: Long,
    id: String,
  ) {
    // pinned is bound as a Long, the same way the selectAll and update paths carry it.
    driver.execute(-1394147590, """UPDATE portfolio_piece SET pinned = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, pinned)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1394147590) { emit ->
      emit("portfolio_piece")
    }
  }

  /**
   * Moves one piece by writing a new order_index; with several pieces moving, the caller issues
   * one call per piece, ideally inside a transaction so listeners see the final order.
   */
  public fun reorder(
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // Only the given row changes; other rows keep their order_index, so duplicate indexes are
    // possible, and the sorts then fall back to later keys.
    driver.execute(-1442284261, """UPDATE portfolio_piece SET order_index = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, order_index)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1442284261) { emit ->
      emit("portfolio_piece")
    }
  }

  /**
   * Hides the row from selectAll, selectById and selectByProject by setting is_deleted to 1,
   * without removing it. The row can still be read by selectByIdAnyState, and the updated_at bump
   * lets selectDirty report the deletion.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // deleted_at may be bound as null, in which case the row is flagged deleted but has no
    // deletion time.
    driver.execute(1024593493, """UPDATE portfolio_piece SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1024593493) { emit ->
      emit("portfolio_piece")
    }
  }

  /**
   * Reverses softDelete: clears the flag and deleted_at together, and bumps updated_at so the
   * restore is synced as well.
   */
  public fun restore(updated_at: Long, id: String) {
    // deleted_at is cleared in the SQL itself rather than from a parameter, so a restored row
    // never keeps a stale deletion time.
    driver.execute(-1438519634, """UPDATE portfolio_piece SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-1438519634) { emit ->
      emit("portfolio_piece")
    }
  }

  /**
   * Records a sync time only if the row has not changed since the snapshot that was sent. The
   * caller passes the updated_at it uploaded. Example: the snapshot had updated_at 100 and a later
   * edit set it to 120, so markSynced(…, 100) matches nothing, and the row stays dirty for the
   * next pass.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // The updated_at <= ? guard is what prevents a late acknowledgement from hiding a newer local
    // edit.
    driver.execute(-2067480185, """UPDATE portfolio_piece SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    // Listeners are notified even when the guard matched no row.
    notifyQueries(-2067480185) { emit ->
      emit("portfolio_piece")
    }
  }

  /**
   * Query whose SQL takes a bound id. It is an inner class so it can reach the outer driver, and
   * it listens on portfolio_piece so every write above invalidates it.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registration is by table name, matching the name emitted in each notifyQueries call.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("portfolio_piece", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("portfolio_piece", listener = listener)
    }

    /**
     * The SQL is fixed, so a constant identifier lets the driver reuse a cached prepared
     * statement.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-36301106, """
    |SELECT portfolio_piece.id, portfolio_piece.title, portfolio_piece.subtitle, portfolio_piece.body, portfolio_piece.links, portfolio_piece.images, portfolio_piece.date_start, portfolio_piece.date_end, portfolio_piece.project_id, portfolio_piece.step_id, portfolio_piece.status, portfolio_piece.pinned, portfolio_piece.order_index, portfolio_piece.created_at, portfolio_piece.updated_at, portfolio_piece.is_deleted, portfolio_piece.deleted_at, portfolio_piece.synced_at FROM portfolio_piece WHERE id = ? AND is_deleted = 0
    """.trimMargin(), mapper, 1) {
      // A single placeholder, filled with the id captured when the query was built.
      bindString(0, id)
    }

    override fun toString(): String = "PortfolioPiece.sq:selectById"
  }

  /**
   * Same shape as SelectByIdQuery, but its SQL omits the is_deleted condition.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("portfolio_piece", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("portfolio_piece", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-422741261, """
    |SELECT portfolio_piece.id, portfolio_piece.title, portfolio_piece.subtitle, portfolio_piece.body, portfolio_piece.links, portfolio_piece.images, portfolio_piece.date_start, portfolio_piece.date_end, portfolio_piece.project_id, portfolio_piece.step_id, portfolio_piece.status, portfolio_piece.pinned, portfolio_piece.order_index, portfolio_piece.created_at, portfolio_piece.updated_at, portfolio_piece.is_deleted, portfolio_piece.deleted_at, portfolio_piece.synced_at FROM portfolio_piece WHERE id = ?
    """.trimMargin(), mapper, 1) {
      // Binds the captured id as the one parameter.
      bindString(0, id)
    }

    override fun toString(): String = "PortfolioPiece.sq:selectByIdAnyState"
  }

  /**
   * Query filtered by an optional project id and ordered by order_index only, without the pinned
   * or updated_at keys that selectAll uses.
   */
  public inner class SelectByProjectQuery<out T : Any>(
    public val project_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("portfolio_piece", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("portfolio_piece", listener = listener)
    }

    /**
     * The comparison operator is chosen per call: IS for null, because project_id = NULL never
     * matches in SQL, and = otherwise. Since the SQL text can differ between calls, the identifier
     * is null, so the driver does not cache a statement under one key.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT portfolio_piece.id, portfolio_piece.title, portfolio_piece.subtitle, portfolio_piece.body, portfolio_piece.links, portfolio_piece.images, portfolio_piece.date_start, portfolio_piece.date_end, portfolio_piece.project_id, portfolio_piece.step_id, portfolio_piece.status, portfolio_piece.pinned, portfolio_piece.order_index, portfolio_piece.created_at, portfolio_piece.updated_at, portfolio_piece.is_deleted, portfolio_piece.deleted_at, portfolio_piece.synced_at FROM portfolio_piece WHERE project_id ${ if (project_id == null) "IS" else "=" } ? AND is_deleted = 0 ORDER BY order_index
    """.trimMargin(), mapper, 1) {
      // Binds null or the id; with IS ? a null bind matches rows whose project_id is NULL.
      bindString(0, project_id)
    }

    /**
     * The text returned by toString names the source file and the query label, which is what shows
     * up when this query is logged or printed.
     */
    override fun toString(): String = "PortfolioPiece.sq:selectByProject"
  }
}
