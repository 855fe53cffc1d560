/*
 * Runs parameterized SQL against the keychain table through a SqlDriver. insert, rename, rewrap
 * and softDelete each execute one statement and then emit "keychain" to notify listeners on that
 * table, so Query objects built by selectAll can re-run. selectAll reads only rows whose
 * is_deleted is 0, sorted by order_index and then created_at. Callers can map rows with their own
 * lambda or take the overload that builds Keychain objects.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class KeychainQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun insert(
    id: String,
    name: String,
    icon: String,
    color: String,
    wrapped_key: String,
    kdf: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // Bind indexes are zero-based and follow the column list. The trailing 9 is the parameter
    // count and must equal the number of placeholders.
    driver.execute(-483200555, """
        |INSERT INTO keychain(id, name, icon, color, wrapped_key, kdf, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          bindString(0, id)
          bindString(1, name)
          bindString(2, icon)
          bindString(3, color)
          bindString(4, wrapped_key)
          bindString(5, kdf)
          bindLong(6, order_index)
          bindLong(7, created_at)
          bindLong(8, updated_at)
        }
    // Emitting "keychain" tells every Query listening on that table, such as those from selectAll,
    // that its results may have changed.
    notifyQueries(-483200555) { emit ->
      emit("keychain")
    }
  }

  public fun rename(
    name: String,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-234002854, """UPDATE keychain SET name = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, name)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-234002854) { emit ->
      emit("keychain")
    }
  }

  /**
   * Sets the wrapped key and its kdf string in one statement, so the two are always updated
   * together. An id that matches no row changes nothing.
   */
  public fun rewrap(
    wrapped_key: String,
    kdf: String,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-233718759, """UPDATE keychain SET wrapped_key = ?, kdf = ?, updated_at = ? WHERE id = ?""",
            4) {
          bindString(0, wrapped_key)
          bindString(1, kdf)
          bindLong(2, updated_at)
          bindString(3, id)
        }
    notifyQueries(-233718759) { emit ->
      emit("keychain")
    }
  }

  /**
   * Columns are read by position 0 to 11 in SELECT order. The first ten use !!, so a NULL there
   * throws, while deleted_at and synced_at may be null. With two rows at order_index 1 created at
   * 500 and 200, the row created at 200 comes first.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    icon: String,
    color: String,
    wrapped_key: String,
    kdf: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(371197545, arrayOf("keychain"), driver, "Keychain.sq",
      "selectAll",
      "SELECT keychain.id, keychain.name, keychain.icon, keychain.color, keychain.wrapped_key, keychain.kdf, keychain.order_index, keychain.created_at, keychain.updated_at, keychain.is_deleted, keychain.deleted_at, keychain.synced_at FROM keychain WHERE is_deleted = 0 ORDER BY order_index, created_at")
      { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)
    )
  }

  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // bindLong writes NULL when deleted_at is null. The row stays in the table and only drops out
    // of selectAll because is_deleted becomes 1.
    driver.execute(-316842095, """UPDATE keychain SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""",
            3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-316842095) { emit ->
      emit("keychain")
    }
  }

  /**
   * Maps each row into Keychain in column order.
   */
  public fun selectAll(): Query<Keychain> = selectAll { id, name, icon, color, wrapped_key, kdf,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Keychain(
      id,
      name,
      icon,
      color,
      wrapped_key,
      kdf,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }
}
