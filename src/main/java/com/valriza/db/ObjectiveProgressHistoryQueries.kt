/*
 * Reads and writes rows of the objective_progress_history table through a SqlDriver. Each select
 * returns a Query that passes cursor columns to a caller's mapper, or to a default mapper that
 * builds Objective_progress_history. Each Query runs whenever it is executed. Listeners on a Query
 * are registered under the table name. insert and deleteByObjective run their statement and then
 * emit that same table name through notifyQueries, which tells those listeners to re-query.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class ObjectiveProgressHistoryQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 3, matching the SELECT order in SelectByObjectiveQuery. The
   * !! assertions throw if any of those columns comes back NULL.
   */
  public fun <T : Any> selectByObjective(objective_id: String, mapper: (
    id: String,
    objective_id: String,
    progress: Long,
    recorded_at: Long,
  ) -> T): Query<T> = SelectByObjectiveQuery(objective_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * The lambda parameter is named objective_id_ so that it does not shadow the outer objective_id
   * argument.
   */
  public fun selectByObjective(objective_id: String): Query<Objective_progress_history> = selectByObjective(objective_id) { id, objective_id_, progress, recorded_at ->
    Objective_progress_history(
      id,
      objective_id_,
      progress,
      recorded_at
    )
  }

  /**
   * Uses the same column order as selectByObjective, but the SQL yields at most one row, so an
   * objective with no history yields none.
   */
  public fun <T : Any> selectLatestForObjective(objective_id: String, mapper: (
    id: String,
    objective_id: String,
    progress: Long,
    recorded_at: Long,
  ) -> T): Query<T> = SelectLatestForObjectiveQuery(objective_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  public fun selectLatestForObjective(objective_id: String): Query<Objective_progress_history> = selectLatestForObjective(objective_id) { id, objective_id_, progress, recorded_at ->
    Objective_progress_history(
      id,
      objective_id_,
      progress,
      recorded_at
    )
  }

  public fun insert(
    id: String,
    objective_id: String,
    progress: Long,
    recorded_at: Long,
  ) {
    // The same integer identifier is passed to notifyQueries below, so the write and its
    // notification are keyed alike.
    driver.execute(-1_745_417_663, """
        |INSERT INTO objective_progress_history(id, objective_id, progress, recorded_at)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          // Bind indices are zero-based and follow the order of the placeholders in the VALUES
          // list.
          bindString(0, id)
          bindString(1, objective_id)
          bindLong(2, progress)
          bindLong(3, recorded_at)
        }
    // The notification runs after the write, so listeners on either select re-query and see the
    // new row.
    notifyQueries(-1_745_417_663) { emit ->
      emit("objective_progress_history")
    }
  }

  /**
   * Removes every history row for the objective. If no row matches, nothing is deleted, but
   * listeners are still notified.
   */
  public fun deleteByObjective(objective_id: String) {
    driver.execute(-407_213_201, """DELETE FROM objective_progress_history WHERE objective_id = ?""", 1) {
          bindString(0, objective_id)
        }
    notifyQueries(-407_213_201) { emit ->
      emit("objective_progress_history")
    }
  }

  /**
   * Keeps objective_id, so that each call to execute binds the same value again when a listener
   * triggers a re-run.
   */
  public inner class SelectByObjectiveQuery<out T : Any>(
    public val objective_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Uses the table name as the key, which is the same key that insert and deleteByObjective
     * emit.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("objective_progress_history", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("objective_progress_history", listener = listener)
    }

    /**
     * Rows come back in ascending recorded_at order. The SQL leaves the order of rows with equal
     * timestamps undefined.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1_046_720_382, """
        |SELECT objective_progress_history.id, objective_progress_history.objective_id, objective_progress_history.progress, objective_progress_history.recorded_at FROM objective_progress_history
        |WHERE objective_id = ?
        |ORDER BY recorded_at
        """.trimMargin(), mapper, 1) {
      bindString(0, objective_id)
    }

    override fun toString(): String = "ObjectiveProgressHistory.sq:selectByObjective"
  }

  /**
   * Picks the row with the largest recorded_at through DESC ordering and LIMIT 1.
   */
  public inner class SelectLatestForObjectiveQuery<out T : Any>(
    public val objective_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("objective_progress_history", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("objective_progress_history", listener = listener)
    }

    /**
     * When several rows share the latest recorded_at, this SQL does not fix which one is returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1_259_794_629, """
        |SELECT objective_progress_history.id, objective_progress_history.objective_id, objective_progress_history.progress, objective_progress_history.recorded_at FROM objective_progress_history
        |WHERE objective_id = ?
        |ORDER BY recorded_at DESC
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
      bindString(0, objective_id)
    }

    override fun toString(): String = "ObjectiveProgressHistory.sq:selectLatestForObjective"
  }
}
