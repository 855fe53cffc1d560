/*
 * Maps server ids to local ids in the server_id_map table through a SQLDelight driver. remember
 * inserts a pair and then notifies listeners registered on that table, so any live LookupQuery
 * re-runs; lookup builds a query that reads local_id for one server_id.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class ServerIdMapQueries(
  driver: SqlDriver
) : TransacterImpl(driver) {
  public fun lookup(server_id: String): Query<String> = LookupQuery(server_id) { cursor ->
    cursor.getString(0)!!
  }

  public fun remember(server_id: String, local_id: String) {
    // When the pair would break a table constraint, SQLite skips it without an error, so the
    // earlier mapping stays.
    driver.execute(-774404915, """INSERT OR IGNORE INTO server_id_map(server_id, local_id) VALUES (?, ?)""", 2) {
          bindString(0, server_id)
          bindString(1, local_id)
        }
    notifyQueries(-774404915) { emit ->
      emit("server_id_map")
    }
  }

  public inner class LookupQuery<out T : Any>(
    public val server_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("server_id_map", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("server_id_map", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = 1374148538,
      sql = """SELECT local_id FROM server_id_map WHERE server_id = ?""",
      mapper = mapper,
      parameters = 1
    ) {
      bindString(0, server_id)
    }

    override fun toString(): String = "ServerIdMap.sq:lookup"
  }
}
