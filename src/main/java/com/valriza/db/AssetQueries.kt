/*
 * Wraps an SQL driver with typed reads and writes on the asset table, where deleting a row only
 * sets a flag and a synced_at timestamp marks which rows still need syncing. Each read method has
 * two forms: one passes the sixteen columns by position to a caller lambda, and the other builds
 * an Asset from them, so the column order in every SELECT must match cursor indexes 0 to 15. Each
 * write runs one statement through the driver and then notifies listeners of the asset table,
 * which is how live Query objects from the read methods know to re-run.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The constructor argument goes to TransacterImpl, and the methods reach the driver and
 * notifyQueries through what they inherit from it.
 */
public class AssetQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns only rows with is_deleted = 0, sorted by order_index and then by name, so rows with
   * equal indexes still come back in a fixed order. A column read with !! throws if it holds NULL,
   * so those columns must never be NULL, while columns read without !! pass NULL on as null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    kind: String,
    currency: String,
    value_: Long?,
    purchase_price: Long?,
    acquired_date: String?,
    valued_at: String?,
    note: String?,
    archived: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(158065875,
      arrayOf("asset"), driver, "Asset.sq", "selectAll", """
      |SELECT asset.id, asset.name, asset.kind, asset.currency, asset.value, asset.purchase_price, asset.acquired_date, asset.valued_at, asset.note, asset.archived, asset.order_index, asset.created_at, asset.updated_at, asset.is_deleted, asset.deleted_at, asset.synced_at FROM asset WHERE is_deleted = 0 ORDER BY order_index, name
      """.trimMargin()) { cursor -> mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4),
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * Passes each column straight into the Asset constructor in the same positional order as the
   * mapper arguments.
   */
  public fun selectAll(): Query<Asset> = selectAll { id, name, kind, currency, value, purchase_price,
      acquired_date, valued_at, note, archived, order_index, created_at, updated_at, is_deleted,
      deleted_at, synced_at ->
    Asset(
      id,
      name,
      kind,
      currency,
      value,
      purchase_price,
      acquired_date,
      valued_at,
      note,
      archived,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Fetches a row by id whatever its is_deleted flag is, so soft-deleted rows come back too. It
   * uses the inner query class because the id must be bound as a parameter, and an id with no
   * match gives an empty result.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    name: String,
    kind: String,
    currency: String,
    value_: Long?,
    purchase_price: Long?,
    acquired_date: String?,
    valued_at: String?,
    note: String?,
    archived: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> =
      SelectByIdAnyStateQuery(id) { cursor -> mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4),
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  /**
   * The lambda names the column id_ so that it does not shadow the method's id parameter.
   */
  public fun selectByIdAnyState(id: String): Query<Asset> = selectByIdAnyState(id) { id_,
      name, kind, currency, value, purchase_price, acquired_date, valued_at, note, archived,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Asset(
      id_,
      name,
      kind,
      currency,
      value,
      purchase_price,
      acquired_date,
      valued_at,
      note,
      archived,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Picks rows changed since their last sync: either synced_at is NULL or synced_at is older than
   * updated_at. For example, updated_at 500 with synced_at 400 is dirty, but synced_at 500 is not.
   * Deleted rows are not filtered out, so soft deletes are also returned here.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    name: String,
    kind: String,
    currency: String,
    value_: Long?,
    purchase_price: Long?,
    acquired_date: String?,
    valued_at: String?,
    note: String?,
    archived: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1580141188,
      arrayOf("asset"), driver, "Asset.sq", "selectDirty", """
      |SELECT asset.id, asset.name, asset.kind, asset.currency, asset.value, asset.purchase_price, asset.acquired_date, asset.valued_at, asset.note, asset.archived, asset.order_index, asset.created_at, asset.updated_at, asset.is_deleted, asset.deleted_at, asset.synced_at FROM asset WHERE synced_at IS NULL OR synced_at < updated_at
      """.trimMargin()) { cursor -> mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4),
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14),
      cursor.getLong(15)
    )
  }

  public fun selectDirty(): Query<Asset> = selectDirty { id, name, kind, currency, value,
      purchase_price, acquired_date, valued_at, note, archived, order_index, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    Asset(
      id,
      name,
      kind,
      currency,
      value,
      purchase_price,
      acquired_date,
      valued_at,
      note,
      archived,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  public fun insert(
    id: String,
    name: String,
    kind: String,
    currency: String,
    value_: Long?,
    purchase_price: Long?,
    acquired_date: String?,
    valued_at: String?,
    note: String?,
    archived: Long,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The column list leaves out is_deleted, deleted_at and synced_at, so those take whatever
    // defaults the table defines.
    driver.execute(1462221739, """
        |INSERT INTO asset(id, name, kind, currency, value, purchase_price, acquired_date, valued_at, note, archived, order_index, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          // Bind indexes are zero-based and follow placeholder order, and the 13 passed above is
          // the placeholder count, which must match them.
          bindString(0, id)
          bindString(1, name)
          bindString(2, kind)
          bindString(3, currency)
          bindLong(4, value_)
          bindLong(5, purchase_price)
          bindString(6, acquired_date)
          bindString(7, valued_at)
          bindString(8, note)
          bindLong(9, archived)
          bindLong(10, order_index)
          bindLong(11, created_at)
          bindLong(12, updated_at)
        }
    // Runs after the statement, so result objects registered on asset, such as those from
    // selectAll or selectDirty, re-execute and see the new row.
    notifyQueries(1462221739) { emit ->
      emit("asset")
    }
  }

  /**
   * Example: a sync reads a row with updated_at 500. If an edit raises it to 600 before this call,
   * the WHERE clause fails, synced_at stays as it was, and selectDirty still returns the row.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // Only marks the row as synced if it has not been modified after the given updated_at.
    driver.execute(-1426062951, """UPDATE asset SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-1426062951) { emit ->
      emit("asset")
    }
  }

  /**
   * Clears the deleted flag and timestamp and sets updated_at, so the row shows up in selectAll
   * again and becomes dirty once updated_at exceeds synced_at.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(1519581148, """UPDATE asset SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1519581148) { emit ->
      emit("asset")
    }
  }

  /**
   * Keeps the row and sets is_deleted = 1, so selectAll stops returning it while
   * selectByIdAnyState and selectDirty still see it. Raising updated_at past synced_at queues the
   * deletion for sync.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1666010727, """UPDATE asset SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1666010727) { emit ->
      emit("asset")
    }
  }

  /**
   * Rewrites every editable column but leaves id, created_at and the deletion and sync fields
   * unchanged. The id parameter comes last to match the WHERE placeholder.
   */
  public fun update(
    name: String,
    kind: String,
    currency: String,
    value_: Long?,
    purchase_price: Long?,
    acquired_date: String?,
    valued_at: String?,
    note: String?,
    archived: Long,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1807167931, """
        |UPDATE asset
        |SET name = ?, kind = ?, currency = ?, value = ?, purchase_price = ?, acquired_date = ?, valued_at = ?, note = ?, archived = ?, order_index = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 12) {
          // Indexes 0 to 10 fill the SET list in order, and index 11 fills the WHERE id.
          bindString(0, name)
          bindString(1, kind)
          bindString(2, currency)
          bindLong(3, value_)
          bindLong(4, purchase_price)
          bindString(5, acquired_date)
          bindString(6, valued_at)
          bindString(7, note)
          bindLong(8, archived)
          bindLong(9, order_index)
          bindLong(10, updated_at)
          bindString(11, id)
        }
    notifyQueries(1807167931) { emit ->
      emit("asset")
    }
  }

  /**
   * Changes only value, valued_at and updated_at, so a revaluation does not overwrite other
   * fields.
   */
  public fun updateValue(
    value_: Long?,
    valued_at: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(807619702, """UPDATE asset SET value = ?, valued_at = ?, updated_at = ? WHERE id = ?""",
        4) {
          bindLong(0, value_)
          bindString(1, valued_at)
          bindLong(2, updated_at)
          bindString(3, id)
        }
    notifyQueries(807619702) { emit ->
      emit("asset")
    }
  }

  /**
   * An inner class so that it can use the enclosing driver. Registering listeners under the asset
   * key is what lets the notifyQueries calls in the write methods make this query refresh.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("asset", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("asset", listener = listener)
    }

    /**
     * Binds the stored id on every run, so re-executing after a notification always queries the id
     * the object was built with.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = 714639621,
      sql = """
          |SELECT asset.id, asset.name, asset.kind, asset.currency, asset.value, asset.purchase_price, asset.acquired_date, asset.valued_at, asset.note, asset.archived, asset.order_index, asset.created_at, asset.updated_at, asset.is_deleted, asset.deleted_at, asset.synced_at FROM asset WHERE id = ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 1
    ) {
      bindString(0, id)
    }

    /**
     * Names the query by file and label, the same pair that the other read methods pass to Query.
     */
    override fun toString(): String = "Asset.sq:selectByIdAnyState"
  }
}
