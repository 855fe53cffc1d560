/*
 * Reads and writes string values by key in the app_preference table through a SqlDriver. Reads
 * return Query objects that run when executed, and writes run at once and then notify listeners on
 * app_preference, so live queries from selectAll or getValue run again.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class AppPreferenceQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Maps each row's two columns in select order; the !! calls throw if either column is null.
   */
  public fun <T : Any> selectAll(mapper: (key: String, pref_value: String) -> T): Query<T> =
      Query(1_950_279_015, arrayOf("app_preference"), driver, "AppPreference.sq", "selectAll", "SELECT app_preference.key, app_preference.pref_value FROM app_preference") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun selectAll(): Query<App_preference> = selectAll { key, pref_value ->
    App_preference(
      key,
      pref_value
    )
  }

  /**
   * Selects pref_value for one key; a key with no row gives zero results rather than an error.
   */
  public fun getValue(key: String): Query<String> = GetValueQuery(key) { cursor ->
    cursor.getString(0)!!
  }

  public fun setValue(key: String, pref_value: String) {
    driver.execute(-1661635699, """INSERT OR REPLACE INTO app_preference(key, pref_value) VALUES (?, ?)""", 2) {
      bindString(0, key)
      bindString(1, pref_value)
    }
    // Listeners are notified only after the statement has run, so queries that run again read the
    // new value.
    notifyQueries(-1661635699) { emit ->
      emit("app_preference")
    }
  }

  public fun deleteValue(key: String) {
    driver.execute(294_185_064, """DELETE FROM app_preference WHERE key = ?""", 1) {
      bindString(0, key)
    }
    // Deleting a key that has no row changes nothing but still notifies listeners.
    notifyQueries(294_185_064) { emit ->
      emit("app_preference")
    }
  }

  /**
   * Keeps the key and binds it on every execute, so each rerun after a notification looks up the
   * same key.
   */
  public inner class GetValueQuery<out T : Any>(
    public val key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("app_preference", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("app_preference", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_100_523_239, """SELECT pref_value FROM app_preference WHERE key = ?""", mapper, 1) {
      bindString(0, key)
    }

    override fun toString(): String = "AppPreference.sq:getValue"
  }
}
