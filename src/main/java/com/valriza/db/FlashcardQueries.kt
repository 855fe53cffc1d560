/*
 * Reads and writes flashcard rows through a SqlDriver, turning each result row into a Flashcard in
 * the column order of COLUMNS. Three writers change different sets of columns: update changes only
 * the text, review changes only the review state, and syncUpdate changes both. Each write ends
 * with notifyQueries on flashcard so listening queries re-run. Soft deletes, selectDirty and
 * markSynced track uploads the same way FinanceAccountQueries does.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Queries on the `flashcard` table, defined in `Flashcard.sq`.
 */
public class FlashcardQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Sixteen reads by position. skill_id, note, last_review, deleted_at and synced_at (indexes 1,
   * 4, 7, 14 and 15) are the only nullable ones.
   */
  private fun mapRow(cursor: SqlCursor): Flashcard = Flashcard(
    cursor.getString(0)!!,
    cursor.getString(1),
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4),
    cursor.getLong(5)!!,
    cursor.getString(6)!!,
    cursor.getString(7),
    cursor.getLong(8)!!,
    cursor.getLong(9)!!,
    cursor.getLong(10)!!,
    cursor.getLong(11)!!,
    cursor.getLong(12)!!,
    cursor.getLong(13)!!,
    cursor.getLong(14),
    cursor.getLong(15)
  )

  /**
   * due_date is a TEXT column, so rows sort by comparing the date strings as text. Ties are broken
   * by box, then order_index.
   */
  public fun selectAll(): Query<Flashcard> = Query(-702_118_301, arrayOf("flashcard"), driver,
      "Flashcard.sq", "selectAll",
      "SELECT $COLUMNS FROM flashcard WHERE is_deleted = 0 ORDER BY due_date, box, order_index",
      ::mapRow)

  /**
   * A card is dirty when it was never stamped or was changed after its stamp. Tombstones are
   * included.
   */
  public fun selectDirty(): Query<Flashcard> = Query(-702_118_302, arrayOf("flashcard"), driver,
      "Flashcard.sq", "selectDirty",
      "SELECT $COLUMNS FROM flashcard WHERE synced_at IS NULL OR synced_at < updated_at",
      ::mapRow)

  /**
   * No is_deleted filter: tombstones are returned too.
   */
  public fun selectByIdAnyState(id: String): Query<Flashcard> = SelectByIdAnyStateQuery(id,
      ::mapRow)

  /**
   * box, reviews and lapses are always bound by the caller, so their table defaults go unused
   * here. The sync columns fall to 0, NULL and NULL, which makes the new card dirty.
   */
  public fun insert(
    id: String,
    skill_id: String?,
    front: String,
    back: String,
    note: String?,
    box: Long,
    due_date: String,
    last_review: String?,
    reviews: Long,
    lapses: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    driver.execute(-702_118_303, """
        |INSERT INTO flashcard(id, skill_id, front, back, note, box, due_date, last_review, reviews, lapses, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          bindString(0, id)
          bindString(1, skill_id)
          bindString(2, front)
          bindString(3, back)
          bindString(4, note)
          bindLong(5, box)
          bindString(6, due_date)
          bindString(7, last_review)
          bindLong(8, reviews)
          bindLong(9, lapses)
          bindLong(10, order_index)
          bindLong(11, created_at)
          bindLong(12, updated_at)
        }
    notifyQueries(-702_118_303) { emit ->
      emit("flashcard")
    }
  }

  /**
   * Writes every column a remote row carries, review state included.
   */
  public fun syncUpdate(
    skill_id: String?,
    front: String,
    back: String,
    note: String?,
    box: Long,
    due_date: String,
    last_review: String?,
    reviews: Long,
    lapses: Long,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    // id is bound last to fill the WHERE placeholder. created_at, is_deleted and synced_at are
    // left as they are.
    driver.execute(-702_118_304, """
        |UPDATE flashcard SET skill_id = ?, front = ?, back = ?, note = ?, box = ?, due_date = ?, last_review = ?, reviews = ?, lapses = ?, order_index = ?, updated_at = ? WHERE id = ?
        """.trimMargin(), 12) {
          bindString(0, skill_id)
          bindString(1, front)
          bindString(2, back)
          bindString(3, note)
          bindLong(4, box)
          bindString(5, due_date)
          bindString(6, last_review)
          bindLong(7, reviews)
          bindLong(8, lapses)
          bindLong(9, order_index)
          bindLong(10, updated_at)
          bindString(11, id)
        }
    notifyQueries(-702_118_304) { emit ->
      emit("flashcard")
    }
  }

  /**
   * Edits the text only; the review state is left as it is.
   */
  public fun update(
    skill_id: String?,
    front: String,
    back: String,
    note: String?,
    updated_at: Long,
    id: String,
  ) {
    // The review columns are not in the SET list, so editing a card's text cannot reset its box or
    // due_date.
    driver.execute(-702_118_305,
        """UPDATE flashcard SET skill_id = ?, front = ?, back = ?, note = ?, updated_at = ? WHERE id = ?""", 6) {
          bindString(0, skill_id)
          bindString(1, front)
          bindString(2, back)
          bindString(3, note)
          bindLong(4, updated_at)
          bindString(5, id)
        }
    notifyQueries(-702_118_305) { emit ->
      emit("flashcard")
    }
  }

  /**
   * Stores review values the caller has already worked out. Nothing here derives the next box or
   * due_date from the stored ones, and the text columns stay untouched.
   */
  public fun review(
    box: Long,
    due_date: String,
    last_review: String?,
    reviews: Long,
    lapses: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-702_118_306,
        """UPDATE flashcard SET box = ?, due_date = ?, last_review = ?, reviews = ?, lapses = ?, updated_at = ? WHERE id = ?""", 7) {
          bindLong(0, box)
          bindString(1, due_date)
          bindString(2, last_review)
          bindLong(3, reviews)
          bindLong(4, lapses)
          bindLong(5, updated_at)
          bindString(6, id)
        }
    notifyQueries(-702_118_306) { emit ->
      emit("flashcard")
    }
  }

  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // Marks the card as a tombstone and bumps updated_at so the deletion is uploaded.
    driver.execute(-702_118_307,
        """UPDATE flashcard SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-702_118_307) { emit ->
      emit("flashcard")
    }
  }

  public fun restore(updated_at: Long, id: String) {
    // Clears both deletion columns and bumps updated_at so the restore is uploaded as well.
    driver.execute(-702_118_308,
        """UPDATE flashcard SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-702_118_308) { emit ->
      emit("flashcard")
    }
  }

  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // Stamps synced_at only when the stored updated_at is no newer than the uploaded one. A review
    // saved during the upload therefore keeps the card dirty.
    driver.execute(-702_118_309,
        """UPDATE flashcard SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-702_118_309) { emit ->
      emit("flashcard")
    }
  }

  /**
   * Listens on the whole flashcard table, so a write to any card makes it re-run. Its identifier
   * and SQL are fixed to a lookup by id with no is_deleted filter.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("flashcard", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("flashcard", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-702_118_310, "SELECT $COLUMNS FROM flashcard WHERE id = ?", mapper,
        1) {
      bindString(0, id)
    }

    override fun toString(): String = "Flashcard.sq:selectByIdAnyState"
  }

  private companion object {
    /**
     * The order of this list must match the indexes read in mapRow.
     */
    const val COLUMNS: String = "flashcard.id, flashcard.skill_id, flashcard.front, flashcard.back, flashcard.note, flashcard.box, flashcard.due_date, flashcard.last_review, flashcard.reviews, flashcard.lapses, flashcard.order_index, flashcard.created_at, flashcard.updated_at, flashcard.is_deleted, flashcard.deleted_at, flashcard.synced_at"
  }
}
