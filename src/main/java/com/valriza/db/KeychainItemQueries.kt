/*
 * Wraps SQL statements on the keychain_item table behind a SqlDriver: insert, payload update, soft
 * delete of one item or a whole keychain, and a per-keychain select. Each write runs through
 * driver.execute and then notifies the "keychain_item" table, so listeners registered by
 * SelectByKeychainQuery learn that their results may have changed. Reads return a Query whose
 * execute binds the keychain id and passes each cursor row to a mapper. Soft deletes only set
 * is_deleted = 1, and the select filters those rows out.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class KeychainItemQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun insert(
    id: String,
    keychain_id: String,
    payload: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // Bind indices are zero-based and must follow the column order of the VALUES list.
    driver.execute(783259208, """
        |INSERT INTO keychain_item(id, keychain_id, payload, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, id)
          bindString(1, keychain_id)
          bindString(2, payload)
          bindLong(3, order_index)
          bindLong(4, created_at)
          bindLong(5, updated_at)
        }
    // Notification comes only after the statement has run, so an observer that re-reads sees the
    // new row.
    notifyQueries(783259208) { emit ->
      emit("keychain_item")
    }
  }

  /**
   * Columns 0 to 6 are read with !!, so a null there throws; columns 7 and 8 (deleted_at and
   * synced_at) may be null and pass through unchanged.
   */
  public fun <T : Any> selectByKeychain(keychain_id: String, mapper: (
    id: String,
    keychain_id: String,
    payload: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByKeychainQuery(keychain_id) { cursor ->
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
   * The lambda parameter is named keychain_id_ so that it does not shadow the function's
   * keychain_id argument.
   */
  public fun selectByKeychain(keychain_id: String): Query<Keychain_item> = selectByKeychain(keychain_id) { id, keychain_id_, payload, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Keychain_item(
      id,
      keychain_id_,
      payload,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // The row is kept and only flagged, which hides it from selectByKeychain; an id matching no
    // row changes nothing, but listeners are still notified.
    driver.execute(670864004,
        "UPDATE keychain_item SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(670864004) { emit ->
      emit("keychain_item")
    }
  }

  public fun softDeleteByKeychain(
    deleted_at: Long?,
    updated_at: Long,
    keychain_id: String,
  ) {
    // Every item of the keychain gets the same timestamps, including items that were already
    // soft-deleted.
    driver.execute(-1039294755,
        "UPDATE keychain_item SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE keychain_id = ?", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, keychain_id)
        }
    notifyQueries(-1039294755) { emit ->
      emit("keychain_item")
    }
  }

  public fun updatePayload(
    payload: String,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-541631978, "UPDATE keychain_item SET payload = ?, updated_at = ? WHERE id = ?", 3) {
          bindString(0, payload)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-541631978) { emit ->
      emit("keychain_item")
    }
  }

  public inner class SelectByKeychainQuery<out T : Any>(
    public val keychain_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("keychain_item", listener = listener)
    }

    /**
     * Rows sort by order_index, with created_at breaking ties; for example, two items at index 0
     * come oldest first.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-122390492,
        "SELECT keychain_item.id, keychain_item.keychain_id, keychain_item.payload, keychain_item.order_index, keychain_item.created_at, keychain_item.updated_at, keychain_item.is_deleted, keychain_item.deleted_at, keychain_item.synced_at FROM keychain_item WHERE keychain_id = ? AND is_deleted = 0 ORDER BY order_index, created_at",
        mapper, 1) {
      // The id is read from the property on each execution, so every re-run of the query binds the
      // same keychain.
      bindString(0, keychain_id)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("keychain_item", listener = listener)
    }

    override fun toString(): String = "KeychainItem.sq:selectByKeychain"
  }
}
