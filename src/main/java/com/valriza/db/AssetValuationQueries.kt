/*
 * Reads and writes rows of the asset_valuation table through a SqlDriver and returns results
 * either to a caller-supplied mapper or as Asset_valuation objects. Each read comes in two forms:
 * a generic version that turns cursor columns 0 to 9 into the mapper's arguments, and an overload
 * that passes a mapper building Asset_valuation. Reads filter by soft-delete state: is_deleted = 0
 * for normal listing, and no filter for the dirty and by-id reads. Every write calls notifyQueries
 * with the table name, so any Query listening on "asset_valuation" is told to run again.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits from TransacterImpl, which supplies the driver property and notifyQueries used by every
 * method below.
 */
class AssetValuationQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns 0, 1, 2, 3, 5, 6 and 7 are read with !!, so a null in any of them throws
   * NullPointerException. Columns 4, 8 and 9 pass through as nullable. Rows are sorted by date as
   * stored text, in descending order.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    asset_id: String,
    date: String,
    value_: Long,
    note: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1_320_669_542, arrayOf("asset_valuation"), driver, "AssetValuation.sq",
      "selectAll",
      """SELECT asset_valuation.id, asset_valuation.asset_id, asset_valuation.date, asset_valuation.value, asset_valuation.note, asset_valuation.created_at, asset_valuation.updated_at, asset_valuation.is_deleted, asset_valuation.deleted_at, asset_valuation.synced_at FROM asset_valuation WHERE is_deleted = 0 ORDER BY date DESC""",
      { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)
    )
  }
  )

  /**
   * Uses the same query and column order as the generic selectAll. It only fixes the mapper to the
   * row class.
   */
  public fun selectAll(): Query<Asset_valuation> = selectAll { id, asset_id, date, value_, note,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Asset_valuation(
      id,
      asset_id,
      date,
      value_,
      note,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * The asset_id is held by SelectByAssetQuery and bound again on each execution. Re-running the
   * query after a table change therefore keeps the same filter.
   */
  public fun <T : Any> selectByAsset(asset_id: String, mapper: (
    id: String,
    asset_id: String,
    date: String,
    value_: Long,
    note: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByAssetQuery(asset_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)
    )
  }

  public fun selectByAsset(asset_id: String): Query<Asset_valuation> = selectByAsset(asset_id) {
      // The lambda names its second argument asset_id_ so it does not shadow the method's asset_id
      // parameter. The value passed on is the column read from the row.
      id, asset_id_, date, value_, note, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Asset_valuation(
      id,
      asset_id_,
      date,
      value_,
      note,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Unlike the other list reads, this one has no is_deleted filter, so soft-deleted rows still
   * reach sync. A row is dirty when it was never synced, or when an edit came after its last sync.
   * For example, updated_at 200 with synced_at 150 is dirty, while synced_at 200 is not.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    asset_id: String,
    date: String,
    value_: Long,
    note: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-2_145_386_869,
      arrayOf("asset_valuation"), driver, "AssetValuation.sq", "selectDirty",
      """SELECT asset_valuation.id, asset_valuation.asset_id, asset_valuation.date, asset_valuation.value, asset_valuation.note, asset_valuation.created_at, asset_valuation.updated_at, asset_valuation.is_deleted, asset_valuation.deleted_at, asset_valuation.synced_at FROM asset_valuation WHERE synced_at IS NULL OR synced_at < updated_at""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)
    )
  }

  public fun selectDirty(): Query<Asset_valuation> = selectDirty { id, asset_id, date, value_, note,
      created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Asset_valuation(
      id,
      asset_id,
      date,
      value_,
      note,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Returns the row whatever its is_deleted value, so soft-deleted rows can still be looked up by
   * id.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    asset_id: String,
    date: String,
    value_: Long,
    note: String?,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdAnyStateQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)
    )
  }

  public fun selectByIdAnyState(id: String): Query<Asset_valuation> = selectByIdAnyState(id) { id_,
      asset_id, date, value_, note, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Asset_valuation(
      id_,
      asset_id,
      date,
      value_,
      note,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * is_deleted, deleted_at and synced_at are not listed in the INSERT. They take whatever values
   * the table defines for them.
   */
  public fun insert(
    id: String,
    asset_id: String,
    date: String,
    value_: Long,
    note: String?,
    created_at: Long,
    updated_at: Long,
  ) {
    driver.execute(-732815548, """
        |INSERT INTO asset_valuation(id, asset_id, date, value, note, created_at, updated_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, id)
          bindString(1, asset_id)
          bindString(2, date)
          bindLong(3, value_)
          // The nullable note goes through bindString, so a null note is stored as SQL NULL.
          bindString(4, note)
          bindLong(5, created_at)
          bindLong(6, updated_at)
        }
    notifyQueries(-732815548) { emit -> emit("asset_valuation") }
  }

  /**
   * Leaves synced_at alone. Raising updated_at above the stored synced_at makes the row appear in
   * selectDirty again.
   */
  public fun update(
    asset_id: String,
    date: String,
    value_: Long,
    note: String?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-387869356,
        """UPDATE asset_valuation SET asset_id = ?, date = ?, value = ?, note = ?, updated_at = ? WHERE id = ?""",
        6) {
      bindString(0, asset_id)
      bindString(1, date)
      bindLong(2, value_)
      bindString(3, note)
      bindLong(4, updated_at)
      bindString(5, id)
    }
    notifyQueries(-387869356) { emit -> emit("asset_valuation") }
  }

  /**
   * After this runs, the row drops out of selectAll and selectByAsset. It still shows in
   * selectDirty once updated_at is past synced_at, and it always shows in selectByIdAnyState.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-1225114240,
        """UPDATE asset_valuation SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""",
        3) {
      bindLong(0, deleted_at)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(-1225114240) { emit -> emit("asset_valuation") }
  }

  /**
   * Reverses softDelete by clearing both the flag and deleted_at. It also bumps updated_at, so the
   * restored row counts as changed.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(-2102065309,
        """UPDATE asset_valuation SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
      bindLong(0, updated_at)
      bindString(1, id)
    }
    notifyQueries(-2102065309) { emit -> emit("asset_valuation") }
  }

  /**
   * The extra updated_at check stops a sync from marking a newer edit as clean. If version 100 was
   * sent but the row was edited to 120 in the meantime, markSynced(130, id, 100) matches nothing
   * and the row stays dirty.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(-22220622,
        """UPDATE asset_valuation SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
      bindLong(0, synced_at)
      bindString(1, id)
      bindLong(2, updated_at)
    }
    // Listeners are notified even when the WHERE clause matched no row.
    notifyQueries(-22220622) { emit -> emit("asset_valuation") }
  }

  /**
   * This is an inner class because its overrides use the enclosing instance's driver.
   */
  inner class SelectByAssetQuery<out T : Any>(
    public val asset_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listening on the table name means any write in this class that notifies "asset_valuation"
     * causes this query to run again.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("asset_valuation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("asset_valuation", listener = listener)
    }

    /**
     * The parameter count of 1 matches the single ? placeholder, which is filled at index 0 from
     * the captured asset_id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1494704814,
        """SELECT asset_valuation.id, asset_valuation.asset_id, asset_valuation.date, asset_valuation.value, asset_valuation.note, asset_valuation.created_at, asset_valuation.updated_at, asset_valuation.is_deleted, asset_valuation.deleted_at, asset_valuation.synced_at FROM asset_valuation WHERE asset_id = ? AND is_deleted = 0 ORDER BY date DESC""",
        mapper, 1) {
      bindString(0, asset_id)
    }

    /**
     * Builds the label from the source file name and the query name.
     */
    override fun toString(): String = "AssetValuation.sq:selectByAsset"
  }

  /**
   * Same listener and execution pattern as SelectByAssetQuery, keyed by id instead of asset_id.
   */
  inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("asset_valuation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("asset_valuation", listener = listener)
    }

    /**
     * The WHERE clause has no is_deleted condition. That is what lets a soft-deleted row be
     * returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_888_833_310,
        """SELECT asset_valuation.id, asset_valuation.asset_id, asset_valuation.date, asset_valuation.value, asset_valuation.note, asset_valuation.created_at, asset_valuation.updated_at, asset_valuation.is_deleted, asset_valuation.deleted_at, asset_valuation.synced_at FROM asset_valuation WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "AssetValuation.sq:selectByIdAnyState"
  }
}
