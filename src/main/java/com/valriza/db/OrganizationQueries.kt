/*
 * Reads and writes rows of the organization table through a SQLDelight driver. The select methods
 * return Query objects that map cursor columns by position, either into a caller's mapper or into
 * Organization. Each write runs one bound statement and then notifies the tables it touches, so
 * registered queries re-run. Rows are soft-deleted with an is_deleted flag, and sync progress is
 * tracked by comparing synced_at with updated_at: selectDirty finds pending rows and markSynced
 * clears them.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extending TransacterImpl gives access to the driver and to notifyQueries, and lets callers wrap
 * several of these writes in one transaction.
 */
public class OrganizationQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 10 follow the SELECT column order. Only description, deleted_at and
   * synced_at are passed as nullable, so a NULL in any other column makes the !! assertion throw.
   * Rows with equal order_index are sorted by name.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    description: String?,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(-1586328936, arrayOf("organization"), driver, "Organization.sq",
      "selectAll",
      "SELECT organization.id, organization.name, organization.description, organization.color, organization.icon, organization.order_index, organization.created_at, organization.updated_at, organization.is_deleted, organization.deleted_at, organization.synced_at FROM organization WHERE is_deleted = 0 ORDER BY order_index, name"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * The is_deleted = 0 filter means a soft-deleted row returns no result here, even though the row
   * still exists.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String,
    description: String?,
    color: String,
    icon: String,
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
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Same columns and mapping as selectById, but without the is_deleted filter, so soft-deleted
   * rows are returned too.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    name: String,
    description: String?,
    color: String,
    icon: String,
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
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * A row is pending when it was never synced or was changed after its last sync. For example,
   * synced_at 100 with updated_at 150 matches, while synced_at 150 with updated_at 150 does not.
   * There is no is_deleted filter, so soft deletions are picked up as changes.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    name: String,
    description: String?,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(253973257, arrayOf("organization"), driver, "Organization.sq",
      "selectDirty",
      "SELECT organization.id, organization.name, organization.description, organization.color, organization.icon, organization.order_index, organization.created_at, organization.updated_at, organization.is_deleted, organization.deleted_at, organization.synced_at FROM organization WHERE synced_at IS NULL OR synced_at < updated_at"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Convenience overload that passes the mapped columns to Organization in the same positional
   * order.
   */
  public fun selectAll(): Query<Organization> = selectAll { id, name, description, color, icon,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Organization(
      id,
      name,
      description,
      color,
      icon,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * The lambda names its first parameter id_ so it does not shadow this overload's id argument.
   */
  public fun selectById(id: String): Query<Organization> = selectById(id) { id_, name, description,
      color, icon, order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Organization(
      id_,
      name,
      description,
      color,
      icon,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  public fun selectByIdAnyState(id: String): Query<Organization> = selectByIdAnyState(id) { id_,
      name, description, color, icon, order_index, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    Organization(
      id_,
      name,
      description,
      color,
      icon,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  public fun selectDirty(): Query<Organization> = selectDirty { id, name, description, color, icon,
      order_index, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    Organization(
      id,
      name,
      description,
      color,
      icon,
      order_index,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * is_deleted, deleted_at and synced_at are not listed, so they take whatever default the table
   * defines.
   */
  public fun insert(
    id: String,
    name: String,
    description: String?,
    color: String,
    icon: String,
    order_index: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The last argument, 8, is the parameter count and must match the number of placeholders. Bind
    // indexes start at 0 and follow placeholder order.
    driver.execute(630158342,
        """
    |INSERT INTO organization(id, name, description, color, icon, order_index, created_at, updated_at)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 8) {
          bindString(0, id)
          bindString(1, name)
          bindString(2, description)
          bindString(3, color)
          bindString(4, icon)
          bindLong(5, order_index)
          bindLong(6, created_at)
          bindLong(7, updated_at)
        }
    // Emitting organization makes every query registered on that table re-run, including the
    // select queries in this class.
    notifyQueries(630158342) { emit ->
      emit("organization")
    }
  }

  /**
   * The parameter order follows the placeholders, which puts id last. synced_at is left untouched,
   * so moving updated_at past it makes the row show up in selectDirty. An unknown id updates zero
   * rows without raising an error.
   */
  public fun update(
    name: String,
    description: String?,
    color: String,
    icon: String,
    order_index: Long,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(975104534,
        """
    |UPDATE organization
    |SET name = ?, description = ?, color = ?, icon = ?, order_index = ?, updated_at = ?
    |WHERE id = ?
    """.trimMargin(), 7) {
          bindString(0, name)
          bindString(1, description)
          bindString(2, color)
          bindString(3, icon)
          bindLong(4, order_index)
          bindLong(5, updated_at)
          bindString(6, id)
        }
    notifyQueries(975104534) { emit ->
      emit("organization")
    }
  }

  /**
   * The row is kept and only flagged. A null deleted_at binds SQL NULL. Raising updated_at also
   * marks the deletion as pending sync.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    driver.execute(-870620862,
        """UPDATE organization SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""",
        3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-870620862) { emit ->
      emit("organization")
    }
  }

  /**
   * Clears both the flag and deleted_at, and bumps updated_at so the restore is pending sync as
   * well.
   */
  public fun restore(
    updated_at: Long,
    id: String,
  ) {
    driver.execute(1495419617,
        """UPDATE organization SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""",
        2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(1495419617) { emit ->
      emit("organization")
    }
  }

  /**
   * The updated_at guard makes this conditional. Suppose a sync read the row at updated_at 150 and
   * the row was edited to 200 meanwhile: calling markSynced(160, id, 150) matches nothing, so the
   * newer edit stays pending.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    driver.execute(332272756,
        """UPDATE organization SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    // Listeners are notified even when the guard matched no row.
    notifyQueries(332272756) { emit ->
      emit("organization")
    }
  }

  /**
   * Unlike softDelete, this removes the row permanently, so no later query, selectByIdAnyState
   * included, can return it.
   */
  public fun hardDelete(id: String) {
    driver.execute(-1050683069, """DELETE FROM organization WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-1050683069) { emit ->
      emit("organization")
      // Queries registered on the project table are also told to re-run after an organization is
      // removed.
      emit("project")
    }
  }

  /**
   * Holds the id so that every execution, including re-runs after a notification, binds the same
   * value. The listener methods tie it to the organization table, which is the table the writes
   * emit.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("organization", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("organization", listener = listener)
    }

    /**
     * The mapper argument here is the cursor-level one supplied by Query, not the column mapper
     * passed to selectById.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1931515461,
        """SELECT organization.id, organization.name, organization.description, organization.color, organization.icon, organization.order_index, organization.created_at, organization.updated_at, organization.is_deleted, organization.deleted_at, organization.synced_at FROM organization WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
          bindString(0, id)
        }

    /**
     * Identifies the query by its file and label in logs and debugging output.
     */
    override fun toString(): String = "Organization.sq:selectById"
  }

  /**
   * Same structure as SelectByIdQuery. Only its SQL differs, because it omits the is_deleted
   * condition.
   */
  private inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("organization", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("organization", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1950379808,
        """SELECT organization.id, organization.name, organization.description, organization.color, organization.icon, organization.order_index, organization.created_at, organization.updated_at, organization.is_deleted, organization.deleted_at, organization.synced_at FROM organization WHERE id = ?""",
        mapper, 1) {
          bindString(0, id)
        }

    override fun toString(): String = "Organization.sq:selectByIdAnyState"
  }
}
