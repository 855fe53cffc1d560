/*
 * Reads and writes rows of the note table through a SqlDriver, turning each 16-column result row
 * into a Note or into any type a caller's mapper builds. The read methods return lazy Query
 * objects that run their SQL only when executed. Each of them listens on the "note" table key.
 * Every write method runs one statement and then notifies "note", so any live Query built here
 * re-runs after an insert, update, delete or flag change. The write methods also keep updated_at
 * and synced_at consistent, and selectDirty and markSynced use those two columns to track which
 * rows still need syncing.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Inherits transaction support and notifyQueries from TransacterImpl; the inner query classes
 * below use this instance's driver for listeners and execution.
 */
public class NoteQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Shortcut that passes the Note constructor as the mapper, so the column order in the generic
   * overload must match Note's constructor parameters.
   */
  public fun selectAll(): Query<Note> = selectAll(::Note)

  /**
   * Returns non-deleted notes with pinned ones first (is_pinned DESC), each group newest-edited
   * first. The mapper reads columns by position, and !! on columns 0, 1, 4, 6, 7 and 10 to 13
   * throws if the row holds NULL there. The nullable columns are passed through as null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    parent_kind: String,
    parent_id: String?,
    title: String?,
    body: String,
    color: String?,
    is_pinned: Long,
    is_favorite: Long,
    tags: String?,
    attachments: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(801409593, arrayOf("note"), driver, "Note.sq", "selectAll",
      "SELECT note.id, note.parent_kind, note.parent_id, note.title, note.body, note.color, note.is_pinned, note.is_favorite, note.tags, note.attachments, note.order_index, note.created_at, note.updated_at, note.is_deleted, note.deleted_at, note.synced_at FROM note WHERE is_deleted = 0 ORDER BY is_pinned DESC, updated_at DESC")
  { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Uses the Note constructor as the mapper, the same way selectAll does.
   */
  public fun selectById(id: String): Query<Note> = selectById(id, ::Note)

  /**
   * Matches at most one row by id and excludes soft-deleted notes, so a deleted note yields no row
   * here even though it still exists; use selectByIdAnyState to see it.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    parent_kind: String,
    parent_id: String?,
    title: String?,
    body: String,
    color: String?,
    is_pinned: Long,
    is_favorite: Long,
    tags: String?,
    attachments: String?,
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
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Uses Note as the mapper; a null parent_id selects notes whose parent_id is NULL.
   */
  public fun selectByParent(parent_kind: String, parent_id: String?): Query<Note> =
      selectByParent(parent_kind, parent_id, ::Note)

  /**
   * Lists the live notes under one parent, pinned first, then by order_index ascending, then
   * newest update. The SQL text depends on parent_id, so it is built inside SelectByParentQuery.
   */
  public fun <T : Any> selectByParent(
    parent_kind: String,
    parent_id: String?,
    mapper: (
      id: String,
      parent_kind: String,
      parent_id: String?,
      title: String?,
      body: String,
      color: String?,
      is_pinned: Long,
      is_favorite: Long,
      tags: String?,
      attachments: String?,
      order_index: Long,
      created_at: Long,
      updated_at: Long,
      is_deleted: Long,
      deleted_at: Long?,
      synced_at: Long?,
    ) -> T,
  ): Query<T> = SelectByParentQuery(parent_kind, parent_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Uses the Note constructor as the mapper for the favorites list.
   */
  public fun selectFavorite(): Query<Note> = selectFavorite(::Note)

  /**
   * Only rows with is_favorite exactly 1 match, so flags are expected to be stored as 0 or 1 and
   * not as other non-zero values. Soft-deleted favorites are left out, and results are ordered by
   * updated_at alone, not by pin state.
   */
  public fun <T : Any> selectFavorite(mapper: (
    id: String,
    parent_kind: String,
    parent_id: String?,
    title: String?,
    body: String,
    color: String?,
    is_pinned: Long,
    is_favorite: Long,
    tags: String?,
    attachments: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1045866492, arrayOf("note"), driver, "Note.sq", "selectFavorite",
      "SELECT note.id, note.parent_kind, note.parent_id, note.title, note.body, note.color, note.is_pinned, note.is_favorite, note.tags, note.attachments, note.order_index, note.created_at, note.updated_at, note.is_deleted, note.deleted_at, note.synced_at FROM note WHERE is_favorite = 1 AND is_deleted = 0 ORDER BY updated_at DESC")
  { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Uses the Note constructor as the mapper for the pinned list.
   */
  public fun selectPinned(): Query<Note> = selectPinned(::Note)

  /**
   * Like selectFavorite, but filters on is_pinned = 1 and orders the matching live notes by most
   * recent update.
   */
  public fun <T : Any> selectPinned(mapper: (
    id: String,
    parent_kind: String,
    parent_id: String?,
    title: String?,
    body: String,
    color: String?,
    is_pinned: Long,
    is_favorite: Long,
    tags: String?,
    attachments: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-503178176, arrayOf("note"), driver, "Note.sq", "selectPinned",
      "SELECT note.id, note.parent_kind, note.parent_id, note.title, note.body, note.color, note.is_pinned, note.is_favorite, note.tags, note.attachments, note.order_index, note.created_at, note.updated_at, note.is_deleted, note.deleted_at, note.synced_at FROM note WHERE is_pinned = 1 AND is_deleted = 0 ORDER BY updated_at DESC")
  { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Uses the Note constructor as the mapper for unsynced rows.
   */
  public fun selectDirty(): Query<Note> = selectDirty(::Note)

  /**
   * A row counts as dirty if it was never synced (synced_at NULL) or was changed after its last
   * sync. For example, synced_at 100 with updated_at 150 is returned, while synced_at 150 with
   * updated_at 150 is not. There is no is_deleted filter, so soft-deleted notes are returned too,
   * and no ORDER BY, so row order is up to SQLite.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    parent_kind: String,
    parent_id: String?,
    title: String?,
    body: String,
    color: String?,
    is_pinned: Long,
    is_favorite: Long,
    tags: String?,
    attachments: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1358163562, arrayOf("note"), driver, "Note.sq", "selectDirty",
      "SELECT note.id, note.parent_kind, note.parent_id, note.title, note.body, note.color, note.is_pinned, note.is_favorite, note.tags, note.attachments, note.order_index, note.created_at, note.updated_at, note.is_deleted, note.deleted_at, note.synced_at FROM note WHERE synced_at IS NULL OR synced_at < updated_at")
  { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Uses the Note constructor as the mapper for a lookup that ignores deletion state.
   */
  public fun selectByIdAnyState(id: String): Query<Note> = selectByIdAnyState(id, ::Note)

  /**
   * Same column mapping as selectById, but SelectByIdAnyStateQuery does not filter on is_deleted,
   * so soft-deleted notes are found as well.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    parent_kind: String,
    parent_id: String?,
    title: String?,
    body: String,
    color: String?,
    is_pinned: Long,
    is_favorite: Long,
    tags: String?,
    attachments: String?,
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
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Counts live notes under one parent. COUNT(*) always yields exactly one non-null row, so the !!
   * cannot fail; an empty parent gives 0.
   */
  public fun countByParent(parent_kind: String, parent_id: String?): Query<Long> =
      CountByParentQuery(parent_kind, parent_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Creates a note. is_deleted, deleted_at and synced_at are not in the column list, so they take
   * whatever the table defines for them.
   */
  public fun insert(
    id: String,
    parent_kind: String,
    parent_id: String?,
    title: String?,
    body: String,
    color: String?,
    is_pinned: Long,
    is_favorite: Long,
    tags: String?,
    attachments: String?,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The bind indices are zero-based and follow the placeholder order of the column list, so
    // adding a column means changing the SQL, the count of 13 and the binds together.
    driver.execute(2037481477, """
        |INSERT INTO note(
        |    id, parent_kind, parent_id, title, body, color,
        |    is_pinned, is_favorite, tags, attachments, order_index, created_at, updated_at
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          bindString(0, id)
          bindString(1, parent_kind)
          // bindString with null stores SQL NULL, which is how a note without a parent is saved.
          bindString(2, parent_id)
          bindString(3, title)
          bindString(4, body)
          bindString(5, color)
          bindLong(6, is_pinned)
          bindLong(7, is_favorite)
          bindString(8, tags)
          bindString(9, attachments)
          bindLong(10, order_index)
          bindLong(11, created_at)
          bindLong(12, updated_at)
        }
    // Notifying "note" after the write makes every Query built here re-run.
    notifyQueries(2037481477) { emit ->
      emit("note")
    }
  }

  /**
   * Overwrites every editable column of the row with this id. created_at, is_deleted, deleted_at
   * and synced_at are left untouched, so editing a soft-deleted note keeps it deleted. If no row
   * has the id, nothing changes and no error is raised.
   */
  public fun update(
    parent_kind: String,
    parent_id: String?,
    title: String?,
    body: String,
    color: String?,
    is_pinned: Long,
    is_favorite: Long,
    tags: String?,
    attachments: String?,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1912539627, """
        |UPDATE note
        |SET parent_kind = ?, parent_id = ?, title = ?, body = ?, color = ?,
        |    is_pinned = ?, is_favorite = ?, tags = ?, attachments = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 12) {
          bindString(0, parent_kind)
          bindString(1, parent_id)
          bindString(2, title)
          bindString(3, body)
          bindString(4, color)
          bindLong(5, is_pinned)
          bindLong(6, is_favorite)
          bindString(7, tags)
          bindString(8, attachments)
          bindLong(9, order_index)
          bindLong(10, updated_at)
          // id is bound last because it fills the WHERE placeholder, which comes after the eleven
          // SET placeholders.
          bindString(11, id)
        }
    notifyQueries(-1912539627) { emit ->
      emit("note")
    }
  }

  /**
   * Marks a note deleted without removing it, so it drops out of the filtered queries but stays
   * visible to selectByIdAnyState and selectDirty. Raising updated_at above synced_at makes the
   * row dirty again.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(134829505, """UPDATE note SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(134829505) { emit ->
      emit("note")
    }
  }

  /**
   * Reverses softDelete by clearing is_deleted and deleted_at. The new updated_at again makes the
   * row dirty if it is later than synced_at.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(-2122203454, """UPDATE note SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-2122203454) { emit ->
      emit("note")
    }
  }

  /**
   * Removes the row entirely, so, unlike softDelete, no query here can see it afterwards,
   * including selectDirty.
   */
  public fun hardDelete(id: String) {
    driver.execute(-45232702, """DELETE FROM note WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-45232702) { emit ->
      emit("note")
    }
  }

  /**
   * Changes only the pin flag and bumps updated_at. That bump moves the note in updated_at-ordered
   * lists and marks it dirty for selectDirty.
   */
  public fun setPinned(
    is_pinned: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1284302322, """UPDATE note SET is_pinned = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, is_pinned)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1284302322) { emit ->
      emit("note")
    }
  }

  /**
   * Changes only the favorite flag and, like setPinned, bumps updated_at, so the note re-sorts and
   * becomes dirty.
   */
  public fun setFavorite(
    is_favorite: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-86893998, """UPDATE note SET is_favorite = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, is_favorite)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-86893998) { emit ->
      emit("note")
    }
  }

  /**
   * Stamps synced_at only if the row has not been edited since the given updated_at snapshot. For
   * example, if the snapshot is 150 and the user has since saved at 200, then 200 <= 150 is false,
   * nothing changes, and selectDirty keeps returning the row.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(1337723123, """UPDATE note SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    // Listeners are notified even when the guard matched no row.
    notifyQueries(1337723123) { emit ->
      emit("note")
    }
  }

  /**
   * Holds the id so that execute can bind it each time the query runs or re-runs after a
   * notification.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the "note" key, the same key every write method emits, so this query is told to
     * re-run after any change to the table.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("note", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("note", listener = listener)
    }

    /**
     * The fixed SQL always binds exactly one parameter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-926065094, """SELECT note.id, note.parent_kind, note.parent_id, note.title, note.body, note.color, note.is_pinned, note.is_favorite, note.tags, note.attachments, note.order_index, note.created_at, note.updated_at, note.is_deleted, note.deleted_at, note.synced_at FROM note WHERE id = ? AND is_deleted = 0""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Note.sq:selectById"
  }

  /**
   * Keeps both parent values, because parent_id decides the SQL text as well as the bound value.
   */
  private inner class SelectByParentQuery<out T : Any>(
    public val parent_kind: String,
    public val parent_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("note", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("note", listener = listener)
    }

    /**
     * SQL "parent_id = NULL" never matches, so a null parent_id switches the operator to IS. For
     * example, parent_id null produces "parent_id IS ?" bound to NULL and matches parentless
     * notes. The SQL text therefore varies with parent_id, and the statement identifier is null
     * here instead of a fixed number.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """
    |SELECT note.id, note.parent_kind, note.parent_id, note.title, note.body, note.color, note.is_pinned, note.is_favorite, note.tags, note.attachments, note.order_index, note.created_at, note.updated_at, note.is_deleted, note.deleted_at, note.synced_at FROM note
    |WHERE parent_kind = ? AND parent_id ${if (parent_id == null) "IS" else "="} ? AND is_deleted = 0
    |ORDER BY is_pinned DESC, order_index, updated_at DESC
    """.trimMargin(), mapper, 2) {
      bindString(0, parent_kind)
      bindString(1, parent_id)
    }

    override fun toString(): String = "Note.sq:selectByParent"
  }

  /**
   * Holds the id for a lookup that, unlike SelectByIdQuery, has no is_deleted condition.
   */
  private inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("note", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("note", listener = listener)
    }

    /**
     * Without an is_deleted filter, this returns the row whether it is live or soft-deleted, which
     * lets a caller restore or inspect deleted notes.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1382848095, """SELECT note.id, note.parent_kind, note.parent_id, note.title, note.body, note.color, note.is_pinned, note.is_favorite, note.tags, note.attachments, note.order_index, note.created_at, note.updated_at, note.is_deleted, note.deleted_at, note.synced_at FROM note WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Note.sq:selectByIdAnyState"
  }

  /**
   * Uses the same IS-or-= switch on parent_id as SelectByParentQuery, so the two agree on which
   * notes belong to a parent.
   */
  private inner class CountByParentQuery<out T : Any>(
    public val parent_kind: String,
    public val parent_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("note", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("note", listener = listener)
    }

    /**
     * Both the count and the listing exclude soft-deleted rows, so the count matches the size of
     * selectByParent's result for the same arguments.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """SELECT COUNT(*) FROM note WHERE parent_kind = ? AND parent_id ${if (parent_id == null) "IS" else "="} ? AND is_deleted = 0""", mapper, 2) {
      bindString(0, parent_kind)
      bindString(1, parent_id)
    }

    override fun toString(): String = "Note.sq:countByParent"
  }
}
