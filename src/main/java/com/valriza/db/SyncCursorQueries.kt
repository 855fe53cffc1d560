/*
 * Keeps one last_pulled_at timestamp per entity in the sync_cursor table. upsertCursor writes it,
 * getCursor reads it as a live query, and clearAll empties the table. Both writes then notify the
 * sync_cursor key, which reaches the listeners that GetCursorQuery registers, so open cursor
 * queries re-run.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class SyncCursorQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * When the entity has no row, the query returns no result rather than a null Long. The !! only
   * trips on a NULL stored in the column.
   */
  public fun getCursor(entity: String): Query<Long> = GetCursorQuery(entity =
      entity) { cursor ->
    cursor.getLong(0)!!
  }

  public fun upsertCursor(entity: String, last_pulled_at: Long) {
    // INSERT OR REPLACE deletes and replaces a row that conflicts on a unique key, so a new pull
    // time overwrites the old one for that entity.
    driver.execute(926304400,
        """
        |INSERT OR REPLACE INTO sync_cursor(entity, last_pulled_at)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, entity)
          bindLong(1, last_pulled_at)
        }
    notifyQueries(926304400) { emit ->
      emit("sync_cursor")
    }
  }

  public fun clearAll() {
    // Removes every entity's cursor, so each later getCursor finds no row.
    driver.execute(161802431, """DELETE FROM sync_cursor""", 0)
    notifyQueries(161802431) { emit ->
      emit("sync_cursor")
    }
  }

  public inner class GetCursorQuery<out T : Any>(
    public val entity: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("sync_cursor", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("sync_cursor", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1955696895, """SELECT last_pulled_at FROM sync_cursor WHERE entity = ?""",
        mapper, 1) {
      bindString(0, entity)
    }

    override fun toString(): String = "SyncCursor.sq:getCursor"
  }
}
