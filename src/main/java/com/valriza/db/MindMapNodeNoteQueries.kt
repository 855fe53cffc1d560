/*
 * Reads and writes rows of mind_map_node_note through a SQLDelight driver. Each row ties a node_id
 * to a note_id at an order_index. Every read returns a Query that runs its SQL only when executed
 * and runs it again after a write notifies a table it listens on. Each write runs one statement
 * and then notifies listeners on mind_map_node_note. Trashing is soft: is_deleted and deleted_at
 * mark rows, most reads skip them, and the AnyState reads, selectDirty and the write statements do
 * not. A row counts as unsynced while synced_at is NULL or older than updated_at, and markSynced
 * clears that state.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * TransacterImpl supplies notifyQueries and transaction handling, and every query and statement
 * below runs on the driver given here.
 */
class MindMapNodeNoteQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Excludes soft-deleted links and links whose node is soft-deleted.
   */
  public fun <T : Any> selectByMap(map_id: String, mapper: (
    id: String,
    node_id: String,
    note_id: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByMapQuery(map_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)
    )
  }

  /**
   * Shortcut that builds Mind_map_node_note values. The generic overload above reads columns by
   * position 0 to 8 in SELECT order. It forces non-null on the first seven and leaves deleted_at
   * and synced_at nullable, so reordering the select list means changing those indices.
   */
  public fun selectByMap(map_id: String): Query<Mind_map_node_note> = selectByMap(map_id) {
      id, node_id, note_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at
    ->
    Mind_map_node_note(
      id,
      node_id,
      note_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Live-only list for one node, ordered by position.
   */
  public fun <T : Any> selectByNode(node_id: String, mapper: (
    id: String,
    node_id: String,
    note_id: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByNodeQuery(node_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)
    )
  }

  public fun selectByNode(node_id: String): Query<Mind_map_node_note> = selectByNode(node_id) {
      // node_id_ has a trailing underscore because node_id already names this function's
      // parameter, and the row's own value is the one passed on.
      id, node_id_, note_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at
    ->
    Mind_map_node_note(
      id,
      node_id_,
      note_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * All links for one node, including deleted ones.
   */
  public fun <T : Any> selectByNodeAnyState(node_id: String, mapper: (
    id: String,
    node_id: String,
    note_id: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByNodeAnyStateQuery(node_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)
    )
  }

  /**
   * Unlike selectByNode, this read keeps trashed rows and has no ORDER BY, so rows come back in
   * whatever order the database returns.
   */
  public fun selectByNodeAnyState(node_id: String): Query<Mind_map_node_note> = selectByNodeAnyState(node_id) {
      id, node_id_, note_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at
    ->
    Mind_map_node_note(
      id,
      node_id_,
      note_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * All live links carrying a note.
   */
  public fun <T : Any> selectByNote(note_id: String, mapper: (
    id: String,
    node_id: String,
    note_id: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByNoteQuery(note_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)
    )
  }

  /**
   * Yields one row per live link, so a note attached to three nodes gives three rows, in no fixed
   * order.
   */
  public fun selectByNote(note_id: String): Query<Mind_map_node_note> = selectByNote(note_id) {
      id, node_id, note_id_, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at
    ->
    Mind_map_node_note(
      id,
      node_id,
      note_id_,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * All live links, ordered by node and position.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    node_id: String,
    note_id: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-644_640_603, arrayOf("mind_map_node_note"), driver, "MindMapNodeNote.sq", "selectAll",
      "SELECT mind_map_node_note.id, mind_map_node_note.node_id, mind_map_node_note.note_id, mind_map_node_note.order_index, mind_map_node_note.created_at, mind_map_node_note.updated_at, mind_map_node_note.is_deleted, mind_map_node_note.deleted_at, mind_map_node_note.synced_at FROM mind_map_node_note WHERE is_deleted = 0 ORDER BY node_id, order_index") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)
    )
  }

  /**
   * Sorting by node_id then order_index groups each node's links in position order: node a at
   * positions 0 and 1 comes before node b at position 0.
   */
  public fun selectAll(): Query<Mind_map_node_note> = selectAll {
      id, node_id, note_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at
    ->
    Mind_map_node_note(
      id,
      node_id,
      note_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * A soft-deleted row gives an empty result here even though it still exists; selectByIdAnyState
   * sees it.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    node_id: String,
    note_id: String,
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
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)
    )
  }

  public fun selectById(id: String): Query<Mind_map_node_note> = selectById(id) {
      // id_ avoids clashing with the id parameter of selectById; the row's own id is used.
      id_, node_id, note_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at
    ->
    Mind_map_node_note(
      id_,
      node_id,
      note_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    node_id: String,
    note_id: String,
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
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)
    )
  }

  /**
   * Returns the row whatever its is_deleted value, so a trashed link can still be read, for
   * example before restore.
   */
  public fun selectByIdAnyState(id: String): Query<Mind_map_node_note> = selectByIdAnyState(id) {
      id_, node_id, note_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at
    ->
    Mind_map_node_note(
      id_,
      node_id,
      note_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Link rows never synced or changed since their last sync.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    node_id: String,
    note_id: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1_021_638_186, arrayOf("mind_map_node_note"), driver, "MindMapNodeNote.sq",
      "selectDirty",
      "SELECT mind_map_node_note.id, mind_map_node_note.node_id, mind_map_node_note.note_id, mind_map_node_note.order_index, mind_map_node_note.created_at, mind_map_node_note.updated_at, mind_map_node_note.is_deleted, mind_map_node_note.deleted_at, mind_map_node_note.synced_at FROM mind_map_node_note WHERE synced_at IS NULL OR synced_at < updated_at") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)
    )
  }

  /**
   * There is no is_deleted filter, so trashed rows changed since their last sync are included. For
   * example, updated_at 200 with synced_at 150 is returned, synced_at 200 is not, and synced_at
   * NULL always is.
   */
  public fun selectDirty(): Query<Mind_map_node_note> = selectDirty {
      id, node_id, note_id, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at
    ->
    Mind_map_node_note(
      id,
      node_id,
      note_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Writes only six columns, so is_deleted, deleted_at and synced_at take whatever defaults the
   * table defines.
   */
  public fun insert(
    id: String,
    node_id: String,
    note_id: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The same integer is passed to execute and to notifyQueries. SQLDelight uses it as the
    // statement's cache key, so each distinct statement needs its own value.
    driver.execute(-603328231, """
    |INSERT INTO mind_map_node_note(id, node_id, note_id, order_index, created_at, updated_at)
    |VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
      // Bind indices are zero-based and follow the placeholder order in VALUES. The trailing 6
      // passed to execute is the parameter count and must match them.
      bindString(0, id)
      bindString(1, node_id)
      bindString(2, note_id)
      bindLong(3, order_index)
      bindLong(4, created_at)
      bindLong(5, updated_at)
    }
    // Notifies after the statement has run so listening queries read the new row; inside a
    // transaction SQLDelight delays the notice until commit.
    notifyQueries(-603328231) { emit ->
      emit("mind_map_node_note")
    }
  }

  /**
   * Overwrites node_id, note_id and order_index for one id with no is_deleted check, so a trashed
   * row is changed too. Passing a new node_id moves the link to another node. An id that matches
   * nothing changes no row and raises no error.
   */
  public fun update(
    node_id: String,
    note_id: String,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // id is bound last because its placeholder sits in WHERE, after the four SET placeholders, and
    // the Kotlin parameter order mirrors that.
    driver.execute(-258382039, """
    |UPDATE mind_map_node_note
    |SET node_id = ?, note_id = ?, order_index = ?, updated_at = ?
    |WHERE id = ?
    """.trimMargin(), 5) {
      bindString(0, node_id)
      bindString(1, note_id)
      bindLong(2, order_index)
      bindLong(3, updated_at)
      bindString(4, id)
    }
    // Listeners are notified even when the WHERE clause matched no row.
    notifyQueries(-258382039) { emit ->
      emit("mind_map_node_note")
    }
  }

  /**
   * Soft delete; the caller sets deleted_at and updated_at.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // synced_at is left alone. If the caller raises updated_at past synced_at, the trashed row
    // appears in selectDirty; if updated_at stays unchanged, the deletion is not picked up by that
    // query.
    driver.execute(-1743053611,
        "UPDATE mind_map_node_note SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?", 3) {
      // deleted_at is nullable and bindLong binds NULL for null, so a row can be trashed with no
      // deletion time.
      bindLong(0, deleted_at)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(-1743053611) { emit ->
      emit("mind_map_node_note")
    }
  }

  /**
   * Recover from trash; the caller bumps updated_at.
   */
  public fun restore(updated_at: Long, id: String) {
    // Clears deleted_at together with is_deleted, so the row shows up again in selectById,
    // selectByNode, selectByNote, selectAll and selectByMap.
    driver.execute(1_912_041_518,
        "UPDATE mind_map_node_note SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?", 2) {
      bindLong(0, updated_at)
      bindString(1, id)
    }
    notifyQueries(1_912_041_518) { emit ->
      emit("mind_map_node_note")
    }
  }

  /**
   * Mark one link synced, unless it was updated after the given updated_at.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // The updated_at <= ? guard skips rows edited after the uploaded copy was read. For example,
    // the upload sent updated_at 100 and a later edit set 120, so markSynced(130, id, 100) matches
    // nothing and the row stays in selectDirty. A synced_at below updated_at, such as 90 against
    // 100, is stored but still leaves the row dirty.
    driver.execute(-540159993, "UPDATE mind_map_node_note SET synced_at = ? WHERE id = ? AND updated_at <= ?", 3) {
      // A null synced_at is bound as NULL, which puts the row back into selectDirty.
      bindLong(0, synced_at)
      bindString(1, id)
      bindLong(2, updated_at)
    }
    notifyQueries(-540159993) { emit ->
      emit("mind_map_node_note")
    }
  }

  /**
   * Permanently removes one link.
   */
  public fun hardDelete(id: String) {
    // Removes the row whether or not it is soft-deleted, and nothing is left for selectDirty to
    // report.
    driver.execute(-1_923_115_818, """DELETE FROM mind_map_node_note WHERE id = ?""", 1) {
      bindString(0, id)
    }
    notifyQueries(-1_923_115_818) { emit ->
      emit("mind_map_node_note")
    }
  }

  /**
   * Being inner gives access to the enclosing driver, and map_id is kept so every execute binds
   * the same value.
   */
  inner class SelectByMapQuery<out T : Any>(
    public val map_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      // Also listens on mind_map_node because the SQL joins it. Trashing a node or changing its
      // map_id changes this result without any write to the link table.
      driver.addListener("mind_map_node_note", "mind_map_node", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("mind_map_node_note", "mind_map_node", listener = listener)
    }

    /**
     * Because of the n.is_deleted = 0 filter, a live link under a trashed node is left out, and it
     * reappears when the node is restored without the link itself being touched.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_023_044_727, """
    |SELECT l.id, l.node_id, l.note_id, l.order_index, l.created_at, l.updated_at, l.is_deleted, l.deleted_at, l.synced_at FROM mind_map_node_note l
    |JOIN mind_map_node n ON n.id = l.node_id
    |WHERE n.map_id = ? AND l.is_deleted = 0 AND n.is_deleted = 0
    |ORDER BY l.node_id, l.order_index
    """.trimMargin(), mapper, 1) {
      // The single placeholder in WHERE receives map_id, matching the parameter count of 1.
      bindString(0, map_id)
    }

    override fun toString(): String = "MindMapNodeNote.sq:selectByMap"
  }

  inner class SelectByNodeQuery<out T : Any>(
    public val node_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens only on mind_map_node_note, so changes to node rows do not rerun this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("mind_map_node_note", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("mind_map_node_note", listener = listener)
    }

    /**
     * Ties on order_index fall back to created_at, so two links both at position 0 come out oldest
     * first.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_649_572_491,
        "SELECT mind_map_node_note.id, mind_map_node_note.node_id, mind_map_node_note.note_id, mind_map_node_note.order_index, mind_map_node_note.created_at, mind_map_node_note.updated_at, mind_map_node_note.is_deleted, mind_map_node_note.deleted_at, mind_map_node_note.synced_at FROM mind_map_node_note WHERE node_id = ? AND is_deleted = 0 ORDER BY order_index, created_at",
        mapper, 1) {
      bindString(0, node_id)
    }

    override fun toString(): String = "MindMapNodeNote.sq:selectByNode"
  }

  inner class SelectByNodeAnyStateQuery<out T : Any>(
    public val node_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("mind_map_node_note", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("mind_map_node_note", listener = listener)
    }

    /**
     * No is_deleted filter and no ORDER BY: live and trashed links for the node come back mixed,
     * in unspecified order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-537_177_446,
        "SELECT mind_map_node_note.id, mind_map_node_note.node_id, mind_map_node_note.note_id, mind_map_node_note.order_index, mind_map_node_note.created_at, mind_map_node_note.updated_at, mind_map_node_note.is_deleted, mind_map_node_note.deleted_at, mind_map_node_note.synced_at FROM mind_map_node_note WHERE node_id = ?",
        mapper, 1) {
      bindString(0, node_id)
    }

    override fun toString(): String = "MindMapNodeNote.sq:selectByNodeAnyState"
  }

  inner class SelectByNoteQuery<out T : Any>(
    public val note_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * A change to any link row, not just rows with this note_id, makes listeners rerun the query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("mind_map_node_note", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("mind_map_node_note", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_649_571_995,
        "SELECT mind_map_node_note.id, mind_map_node_note.node_id, mind_map_node_note.note_id, mind_map_node_note.order_index, mind_map_node_note.created_at, mind_map_node_note.updated_at, mind_map_node_note.is_deleted, mind_map_node_note.deleted_at, mind_map_node_note.synced_at FROM mind_map_node_note WHERE note_id = ? AND is_deleted = 0",
        mapper, 1) {
      bindString(0, note_id)
    }

    override fun toString(): String = "MindMapNodeNote.sq:selectByNote"
  }

  inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("mind_map_node_note", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("mind_map_node_note", listener = listener)
    }

    /**
     * The only difference from SelectByIdAnyStateQuery is the is_deleted = 0 condition.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_491_019_086,
        "SELECT mind_map_node_note.id, mind_map_node_note.node_id, mind_map_node_note.note_id, mind_map_node_note.order_index, mind_map_node_note.created_at, mind_map_node_note.updated_at, mind_map_node_note.is_deleted, mind_map_node_note.deleted_at, mind_map_node_note.synced_at FROM mind_map_node_note WHERE id = ? AND is_deleted = 0",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "MindMapNodeNote.sq:selectById"
  }

  inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("mind_map_node_note", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("mind_map_node_note", listener = listener)
    }

    /**
     * Matches by id alone, so one row comes back whether it is live or trashed, as long as the id
     * exists.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(153_094_515,
        "SELECT mind_map_node_note.id, mind_map_node_note.node_id, mind_map_node_note.note_id, mind_map_node_note.order_index, mind_map_node_note.created_at, mind_map_node_note.updated_at, mind_map_node_note.is_deleted, mind_map_node_note.deleted_at, mind_map_node_note.synced_at FROM mind_map_node_note WHERE id = ?",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "MindMapNodeNote.sq:selectByIdAnyState"
  }
}
