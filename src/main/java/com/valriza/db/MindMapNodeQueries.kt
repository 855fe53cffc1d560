/*
 * Reads and writes rows of the mind_map_node table through a SqlDriver, turning each result row
 * into a Mind_map_node or into whatever a caller-supplied mapper builds. Each select comes as a
 * pair: a convenience overload that builds Mind_map_node, and a generic overload that reads the
 * thirteen columns by position and hands them to the mapper. Reads return Query objects that
 * register listeners on the mind_map_node table. Every write runs its statement and then calls
 * notifyQueries with that table name, so any live query over the table is told to re-run. Deletion
 * is soft unless hardDelete is used, and sync state comes from comparing synced_at with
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
 * TransacterImpl supplies transaction support and notifyQueries; the driver passed here is the one
 * every statement and listener in this class uses.
 */
public class MindMapNodeQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns the live top-level nodes of one map; the lambda only repackages the thirteen
   * positional values, so a column change must also be made in the generic overload's cursor
   * reads.
   */
  public fun selectRoots(map_id: String): Query<Mind_map_node> = selectRoots(map_id) { id,
      map_id_, parent_id, text, color, source_kind, source_id, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Mind_map_node(
      id,
      map_id_,
      parent_id,
      text,
      color,
      source_kind,
      source_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Columns are read by index in the exact order of the SELECT list, 0 = id through 12 =
   * synced_at. Non-null columns get !!, so a NULL stored in id, map_id, text, order_index,
   * created_at, updated_at or is_deleted throws NullPointerException while mapping instead of
   * reaching the mapper.
   */
  public fun <T : Any> selectRoots(map_id: String, mapper: (
    id: String,
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectRootsQuery(map_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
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
   * With parent_id = null this returns the root nodes of every map, not just one, because the
   * query has no map_id filter; selectRoots is the form scoped to a single map.
   */
  public fun selectChildren(parent_id: String?): Query<Mind_map_node> = selectChildren(parent_id) {
      id, map_id, parent_id_, text, color, source_kind, source_id, order_index, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Mind_map_node(
      id,
      map_id,
      parent_id_,
      text,
      color,
      source_kind,
      source_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Generic form of selectChildren; the returned SelectChildrenQuery builds its SQL at each
   * execution so that a null parent can be matched.
   */
  public fun <T : Any> selectChildren(parent_id: String?, mapper: (
    id: String,
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectChildrenQuery(parent_id) { cursor -> 
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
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
   * Filters out soft-deleted rows, so a deleted id yields an empty result; code that needs to show
   * or restore a deleted node has to use selectByIdAnyState.
   */
  public fun selectById(id: String): Query<Mind_map_node> = selectById(id) { id_, map_id, parent_id,
      text, color, source_kind, source_id, order_index, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Mind_map_node(
      id_,
      map_id,
      parent_id,
      text,
      color,
      source_kind,
      source_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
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
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * Same lookup as selectById without the is_deleted filter, so a soft-deleted node comes back
   * with is_deleted = 1 and its deleted_at.
   */
  public fun selectByIdAnyState(id: String): Query<Mind_map_node> = selectByIdAnyState(id) { id_,
      map_id, parent_id, text, color, source_kind, source_id, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Mind_map_node(
      id_,
      map_id,
      parent_id,
      text,
      color,
      source_kind,
      source_id,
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
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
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
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)
    )
  }

  /**
   * Lists rows whose local state has not been pushed: either synced_at is NULL or the row was
   * edited after its last sync. Soft-deleted rows are included, so deletions are reported too.
   */
  public fun selectDirty(): Query<Mind_map_node> = selectDirty { id, map_id, parent_id, text, color,
      source_kind, source_id, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Mind_map_node(
      id,
      map_id,
      parent_id,
      text,
      color,
      source_kind,
      source_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Example: updated_at 200 with synced_at 150 is dirty; once markSynced sets synced_at to 200 the
   * row drops out, since 200 < 200 is false. The table list given to Query makes listeners attach
   * to mind_map_node, as the inner query classes do.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-130169816, arrayOf("mind_map_node"), driver, "MindMapNode.sq",
      "selectDirty",
      "SELECT mind_map_node.id, mind_map_node.map_id, mind_map_node.parent_id, mind_map_node.text, mind_map_node.color, mind_map_node.source_kind, mind_map_node.source_id, mind_map_node.order_index, mind_map_node.created_at, mind_map_node.updated_at, mind_map_node.is_deleted, mind_map_node.deleted_at, mind_map_node.synced_at FROM mind_map_node WHERE synced_at IS NULL OR synced_at < updated_at"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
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
   * Every live node across all maps, ordered by map_id and then order_index; unlike the per-map
   * queries there is no created_at tie-break, so siblings sharing an order_index come back in no
   * fixed order.
   */
  public fun selectAll(): Query<Mind_map_node> = selectAll { id, map_id, parent_id, text, color,
      source_kind, source_id, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Mind_map_node(
      id,
      map_id,
      parent_id,
      text,
      color,
      source_kind,
      source_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  public fun <T : Any> selectAll(mapper: (
    id: String,
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-26953865, arrayOf("mind_map_node"), driver, "MindMapNode.sq",
      "selectAll",
      "SELECT mind_map_node.id, mind_map_node.map_id, mind_map_node.parent_id, mind_map_node.text, mind_map_node.color, mind_map_node.source_kind, mind_map_node.source_id, mind_map_node.order_index, mind_map_node.created_at, mind_map_node.updated_at, mind_map_node.is_deleted, mind_map_node.deleted_at, mind_map_node.synced_at FROM mind_map_node WHERE is_deleted = 0 ORDER BY map_id, order_index"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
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
   * Live nodes of one map as a flat list mixing roots and children; the tree has to be rebuilt
   * from parent_id.
   */
  public fun selectByMap(map_id: String): Query<Mind_map_node> = selectByMap(map_id) { id, map_id_,
      parent_id, text, color, source_kind, source_id, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Mind_map_node(
      id,
      map_id_,
      parent_id,
      text,
      color,
      source_kind,
      source_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  public fun <T : Any> selectByMap(map_id: String, mapper: (
    id: String,
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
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
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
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
   * Every row of the map, soft-deleted ones included; this query has no ORDER BY, so row order is
   * whatever SQLite returns.
   */
  public fun selectByMapAnyState(map_id: String): Query<Mind_map_node> = selectByMapAnyState(map_id) {
      id, map_id_, parent_id, text, color, source_kind, source_id, order_index, created_at,
      updated_at, is_deleted, deleted_at, synced_at ->
    Mind_map_node(
      id,
      map_id_,
      parent_id,
      text,
      color,
      source_kind,
      source_id,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  public fun <T : Any> selectByMapAnyState(map_id: String, mapper: (
    id: String,
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByMapAnyStateQuery(map_id) { cursor -> 
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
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
   * Creates a node; is_deleted, deleted_at and synced_at are not in the column list, so they take
   * the table's column defaults. Nothing here checks whether id already exists; any conflict is
   * left to the table's constraints.
   */
  public fun insert(
    id: String,
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The last argument is the count of bound parameters and has to match the ten placeholders;
    // trimMargin strips the leading | markers from the SQL.
    driver.execute(-1305703545, """
        |INSERT INTO mind_map_node(id, map_id, parent_id, text, color, source_kind, source_id, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          // Bind indexes are zero-based and follow the column list order; passing null to
          // bindString or bindLong stores SQL NULL, which is how the nullable fields are written.
          bindString(0, id)
          bindString(1, map_id)
          bindString(2, parent_id)
          bindString(3, text)
          bindString(4, color)
          bindString(5, source_kind)
          bindString(6, source_id)
          bindLong(7, order_index)
          bindLong(8, created_at)
          bindLong(9, updated_at)
        }
    // Emitting the table name wakes every Query listening on mind_map_node, so each open select
    // re-runs even if the new row doesn't match its filter.
    notifyQueries(-1305703545) { emit ->
      emit("mind_map_node")
    }
  }

  /**
   * Overwrites all editable fields of one node and stamps updated_at; created_at, is_deleted,
   * deleted_at and synced_at are left untouched. An unknown id updates no row and raises no error.
   */
  public fun update(
    map_id: String,
    parent_id: String?,
    text: String,
    color: String?,
    source_kind: String?,
    source_id: String?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-960757353, """
        |UPDATE mind_map_node
        |SET map_id = ?, parent_id = ?, text = ?, color = ?, source_kind = ?, source_id = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 9) {
          // id binds last, at index 8, because the WHERE placeholder follows the eight SET
          // placeholders.
          bindString(0, map_id)
          bindString(1, parent_id)
          bindString(2, text)
          bindString(3, color)
          bindString(4, source_kind)
          bindString(5, source_id)
          bindLong(6, order_index)
          bindLong(7, updated_at)
          bindString(8, id)
        }
    notifyQueries(-960757353) { emit ->
      emit("mind_map_node")
    }
  }

  /**
   * Moves a node to a new parent (null = root) and sorted slot.
   */
  public fun move(
    parent_id: String?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // Only this row changes: siblings are not renumbered, so the caller must choose an order_index
    // that places the node among its new siblings. Descendants come along implicitly because they
    // still reference this node's id.
    driver.execute(1866915871,
        """UPDATE mind_map_node SET parent_id = ?, order_index = ?, updated_at = ? WHERE id = ?""", 4) {
          bindString(0, parent_id)
          bindLong(1, order_index)
          bindLong(2, updated_at)
          bindString(3, id)
        }
    notifyQueries(1866915871) { emit ->
      emit("mind_map_node")
    }
  }

  /**
   * Soft delete.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // Only this one row is flagged; its children keep is_deleted = 0, so selectChildren and
    // selectByMap still return them. The row stays in the table, and selectDirty picks it up once
    // updated_at exceeds synced_at.
    driver.execute(225366083,
        """UPDATE mind_map_node SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          // deleted_at is nullable, so passing null flags the row as deleted while leaving
          // deleted_at NULL.
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(225366083) { emit ->
      emit("mind_map_node")
    }
  }

  public fun restore(updated_at: Long, id: String) {
    // Reverses softDelete for this one row by clearing both the flag and deleted_at; descendants
    // deleted separately stay deleted.
    driver.execute(1613243264,
        """UPDATE mind_map_node SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1613243264) { emit ->
      emit("mind_map_node")
    }
  }

  public fun setText(
    text: String,
    updated_at: Long,
    id: String,
  ) {
    // Changes only text and bumps updated_at, so the edit is counted as unsynced by selectDirty.
    driver.execute(-1794259551,
        """UPDATE mind_map_node SET text = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, text)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1794259551) { emit ->
      emit("mind_map_node")
    }
  }

  public fun setColor(
    color: String?,
    updated_at: Long,
    id: String,
  ) {
    // Passing null for color writes SQL NULL, clearing the node's color.
    driver.execute(197115247,
        """UPDATE mind_map_node SET color = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, color)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(197115247) { emit ->
      emit("mind_map_node")
    }
  }

  public fun setOrder(
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // Reorders within the current parent; like move it does not shift other siblings, so two nodes
    // can share an order_index and then fall back to created_at in the ordered queries.
    driver.execute(208278874,
        """UPDATE mind_map_node SET order_index = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, order_index)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(208278874) { emit ->
      emit("mind_map_node")
    }
  }

  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // The updated_at <= ? guard marks the row only if it has not been edited since the version
    // that was pushed. Example: a push sent updated_at 100, then a local edit set it to 120;
    // markSynced(100, id, 100) matches no row because 120 <= 100 is false, and the row stays dirty
    // for the next push. updated_at itself is never changed here.
    driver.execute(1428259701,
        """UPDATE mind_map_node SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          // The row leaves selectDirty only if this value is at least its updated_at; synced_at 90
          // with updated_at 100 still counts as dirty because 90 < 100, and null keeps it dirty as
          // well.
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(1428259701) { emit ->
      emit("mind_map_node")
    }
  }

  public fun hardDelete(id: String) {
    // Removes the row outright, so unlike softDelete it never again appears in selectDirty or the
    // AnyState queries; this statement names only this id.
    driver.execute(45303876, """DELETE FROM mind_map_node WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(45303876) { emit ->
      emit("mind_map_node")
    }
  }

  /**
   * COUNT(*) always yields exactly one row, so column 0 is never null; a map with no live nodes
   * gives 0, and soft-deleted nodes are not counted.
   */
  public fun countByMap(map_id: String): Query<Long> = CountByMapQuery(map_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Inner class so it can reach the outer driver; map_id is kept and bound at every execution, so
   * a re-run after a table change uses the same argument against current rows.
   */
  public inner class SelectRootsQuery<out T : Any>(
    public val map_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are keyed by table name, which is exactly what notifyQueries emits after every
     * write in this class.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map_node", listener = listener)
    }

    /**
     * Drops the registration made by addListener under the same table key.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map_node", listener = listener)
    }

    /**
     * Roots are ordered by order_index, then created_at, like selectChildren and selectByMap.
     * Changing order_index on a root moves it in this list.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-117064665,
        """SELECT mind_map_node.id, mind_map_node.map_id, mind_map_node.parent_id, mind_map_node.text, mind_map_node.color, mind_map_node.source_kind, mind_map_node.source_id, mind_map_node.order_index, mind_map_node.created_at, mind_map_node.updated_at, mind_map_node.is_deleted, mind_map_node.deleted_at, mind_map_node.synced_at FROM mind_map_node WHERE map_id = ? AND parent_id IS NULL AND is_deleted = 0 ORDER BY order_index, created_at""",
        mapper, 1) {
      // Index 0 fills the map_id placeholder; parent_id IS NULL needs no binding.
      bindString(0, map_id)
    }

    /**
     * Label shown when the query is printed, naming the .sq file and query.
     */
    override fun toString(): String = "MindMapNode.sq:selectRoots"
  }

  /**
   * Holds parent_id as nullable because a null parent selects root nodes across all maps.
   */
  public inner class SelectChildrenQuery<out T : Any>(
    public val parent_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the same table key as the other queries, so any write in this class re-runs it.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map_node", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map_node", listener = listener)
    }

    /**
     * The SQL text depends on parent_id: null needs IS ? because = NULL never matches in SQL.
     * Since one class can produce two statements, it passes null instead of a statement
     * identifier, so the driver does not cache them under one key.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """SELECT mind_map_node.id, mind_map_node.map_id, mind_map_node.parent_id, mind_map_node.text, mind_map_node.color, mind_map_node.source_kind, mind_map_node.source_id, mind_map_node.order_index, mind_map_node.created_at, mind_map_node.updated_at, mind_map_node.is_deleted, mind_map_node.deleted_at, mind_map_node.synced_at FROM mind_map_node WHERE parent_id ${ if (parent_id == null) "IS" else "=" } ? AND is_deleted = 0 ORDER BY order_index, created_at""",
        mapper, 1) {
      // A null parent_id binds SQL NULL, which pairs with the IS form chosen above.
      bindString(0, parent_id)
    }

    /**
     * Label shown when the query is printed.
     */
    override fun toString(): String = "MindMapNode.sq:selectChildren"
  }

  /**
   * Backs selectById; id is bound at each execution.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Same table key as every write's notification, so edits to any node re-run this lookup.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map_node", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map_node", listener = listener)
    }

    /**
     * The is_deleted = 0 filter makes a soft-deleted id look absent, returning no row rather than
     * an error.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-835528516,
        """SELECT mind_map_node.id, mind_map_node.map_id, mind_map_node.parent_id, mind_map_node.text, mind_map_node.color, mind_map_node.source_kind, mind_map_node.source_id, mind_map_node.order_index, mind_map_node.created_at, mind_map_node.updated_at, mind_map_node.is_deleted, mind_map_node.deleted_at, mind_map_node.synced_at FROM mind_map_node WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      // Index 0 fills the only placeholder, the id being looked up.
      bindString(0, id)
    }

    override fun toString(): String = "MindMapNode.sq:selectById"
  }

  /**
   * Backs selectByIdAnyState, which is the lookup to use on soft-deleted nodes.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map_node", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map_node", listener = listener)
    }

    /**
     * No state filter: returns the row whether or not it is soft-deleted, and no row only after
     * hardDelete or for an unknown id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(175664865,
        """SELECT mind_map_node.id, mind_map_node.map_id, mind_map_node.parent_id, mind_map_node.text, mind_map_node.color, mind_map_node.source_kind, mind_map_node.source_id, mind_map_node.order_index, mind_map_node.created_at, mind_map_node.updated_at, mind_map_node.is_deleted, mind_map_node.deleted_at, mind_map_node.synced_at FROM mind_map_node WHERE id = ?""",
        mapper, 1) {
      // Index 0 fills the only placeholder, the id being looked up.
      bindString(0, id)
    }

    override fun toString(): String = "MindMapNode.sq:selectByIdAnyState"
  }

  /**
   * Backs selectByMap; map_id is bound at each execution.
   */
  public inner class SelectByMapQuery<out T : Any>(
    public val map_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map_node", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map_node", listener = listener)
    }

    /**
     * Excludes soft-deleted rows and orders by order_index with created_at breaking ties, matching
     * selectRoots and selectChildren.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-131576357,
        """SELECT mind_map_node.id, mind_map_node.map_id, mind_map_node.parent_id, mind_map_node.text, mind_map_node.color, mind_map_node.source_kind, mind_map_node.source_id, mind_map_node.order_index, mind_map_node.created_at, mind_map_node.updated_at, mind_map_node.is_deleted, mind_map_node.deleted_at, mind_map_node.synced_at FROM mind_map_node WHERE map_id = ? AND is_deleted = 0 ORDER BY order_index, created_at""",
        mapper, 1) {
      // Index 0 fills the map_id placeholder.
      bindString(0, map_id)
    }

    override fun toString(): String = "MindMapNode.sq:selectByMap"
  }

  /**
   * Backs selectByMapAnyState.
   */
  public inner class SelectByMapAnyStateQuery<out T : Any>(
    public val map_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map_node", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map_node", listener = listener)
    }

    /**
     * Neither is_deleted nor ORDER BY appears here, so deleted rows are mixed in with live ones in
     * unspecified order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1435347712,
        """SELECT mind_map_node.id, mind_map_node.map_id, mind_map_node.parent_id, mind_map_node.text, mind_map_node.color, mind_map_node.source_kind, mind_map_node.source_id, mind_map_node.order_index, mind_map_node.created_at, mind_map_node.updated_at, mind_map_node.is_deleted, mind_map_node.deleted_at, mind_map_node.synced_at FROM mind_map_node WHERE map_id = ?""",
        mapper, 1) {
      // Index 0 fills the map_id placeholder.
      bindString(0, map_id)
    }

    override fun toString(): String = "MindMapNode.sq:selectByMapAnyState"
  }

  /**
   * Its mapper reads a single column, the count, instead of the thirteen node columns.
   */
  public inner class CountByMapQuery<out T : Any>(
    public val map_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * A write to any node re-runs the count, even one in another map.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("mind_map_node", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mind_map_node", listener = listener)
    }

    /**
     * Counts only live rows, so softDelete lowers the count and restore raises it again.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-240849020,
        """SELECT COUNT(*) FROM mind_map_node WHERE map_id = ? AND is_deleted = 0""", mapper, 1) {
      // Index 0 fills the map_id placeholder.
      bindString(0, map_id)
    }

    /**
     * Label shown when the query is printed.
     */
    override fun toString(): String = "MindMapNode.sq:countByMap"
  }
}
