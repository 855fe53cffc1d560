/*
 * Reads and writes rows of the SQLite task table through a SqlDriver, and keeps observers of that
 * table informed. Each write method runs one fixed statement with its arguments bound by position,
 * then calls notifyQueries, which emits the table key "task". Every Query returned here registers
 * its listener under that same key, so any write makes live queries re-run. Read methods come in
 * pairs: a generic one passes the 24 columns in SELECT order to a caller mapper, and a shorthand
 * passes the Task constructor. Deletion is either soft, through the is_deleted flag that most
 * reads filter on, or hard.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Each method uses the driver held by TransacterImpl, which also supplies notifyQueries and
 * transactions; the class keeps no state of its own beyond that driver.
 */
public class TaskQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Counts a parent's live tasks and how many of them have status 'done'. total comes from
   * COUNT(*), which is never NULL, so it is unwrapped with !!. done is a SUM, which is NULL when
   * no row matches, so for an empty parent the mapper gets null rather than 0. Example: three live
   * tasks with one done give total 3 and done 1; no tasks give total 0 and done null.
   */
  public fun <T : kotlin.Any> countByParent(
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    mapper: (total: kotlin.Long, done: kotlin.Long?) -> T,
  ): Query<T> = CountByParentQuery(parent_kind, parent_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)
    )
  }

  /**
   * Shorthand that builds a CountByParent from the two columns by passing its constructor as the
   * mapper.
   */
  public fun countByParent(parent_kind: kotlin.String, parent_id: kotlin.String?): Query<CountByParent> = countByParent(parent_kind, parent_id, ::CountByParent)

  /**
   * Adds minutes to a task's running real_minutes total and stamps updated_at.
   */
  public fun addRealMinutes(
    real_minutes: kotlin.Long,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    // COALESCE treats a NULL total as 0, so the first addition starts from zero instead of leaving
    // NULL: NULL plus 25 gives 25, then 25 plus 30 gives 55. An id that matches no row changes
    // nothing and raises no error.
    driver.execute(584857119, """UPDATE task SET real_minutes = COALESCE(real_minutes, 0) + ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, real_minutes)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    // Emits the table key "task" so every query listening on that table re-runs; inside a
    // transaction the notification waits until the transaction completes.
    notifyQueries(584857119) { emit ->
      emit("task")
    }
  }

  /**
   * Removes the row outright, unlike softDelete; afterwards even selectByIdAnyState and
   * selectDirty cannot return it.
   */
  public fun hardDelete(id: kotlin.String) {
    driver.execute(1761711637, """DELETE FROM task WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(1761711637) { emit ->
      emit("task")
    }
  }

  /**
   * Adds one task row. kind, deliverable, acceptance, is_deleted, deleted_at and synced_at are not
   * in the column list, so they take whatever the column defaults are. Of those, only
   * setParcoursFields writes the first three later.
   */
  public fun insert(
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
  ) {
    // The 18 placeholders are filled in column-list order, and the parameter count 18 must agree
    // with them. The integer identifier lets the driver reuse a prepared statement for this fixed
    // SQL.
    driver.execute(790915544, """
        |INSERT INTO task(
        |    id, parent_kind, parent_id, status_id, title, description,
        |    status, priority, effort, due_date, estimated_minutes, real_minutes, recurrence,
        |    pomodoro_pool_date, order_index, completed_at, created_at, updated_at
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 18) {
          // Bind indices start at 0 and follow the placeholder order. Swapping two binds of the
          // same type would still compile but would store values in the wrong columns.
          bindString(0, id)
          bindString(1, parent_kind)
          bindString(2, parent_id)
          bindString(3, status_id)
          bindString(4, title)
          bindString(5, description)
          bindString(6, status)
          bindString(7, priority)
          // bindLong and bindString accept null for nullable columns and store SQL NULL.
          bindLong(8, effort)
          bindString(9, due_date)
          bindLong(10, estimated_minutes)
          bindLong(11, real_minutes)
          bindString(12, recurrence)
          bindString(13, pomodoro_pool_date)
          bindLong(14, order_index)
          bindLong(15, completed_at)
          bindLong(16, created_at)
          bindLong(17, updated_at)
        }
    notifyQueries(790915544) { emit ->
      emit("task")
    }
  }

  /**
   * Marks a task done. completed_at comes from the caller and may be null, which leaves the row
   * done with no completion time.
   */
  public fun markDone(
    completed_at: kotlin.Long?,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    // The literal 'done' is the value that selectPending excludes and countByParent counts.
    driver.execute(-435172530, """UPDATE task SET status = 'done', completed_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, completed_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-435172530) { emit ->
      emit("task")
    }
  }

  /**
   * Returns a task to pending and clears completed_at, so a later markDone sets a fresh completion
   * time.
   */
  public fun markPending(updated_at: kotlin.Long, id: kotlin.String) {
    driver.execute(-239649205, """UPDATE task SET status = 'pending', completed_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-239649205) { emit ->
      emit("task")
    }
  }

  /**
   * Works like markPending but sets status to 'skipped', clearing completed_at as well.
   * selectPending still returns skipped tasks, because it excludes only 'done'.
   */
  public fun markSkipped(updated_at: kotlin.Long, id: kotlin.String) {
    driver.execute(-1704584220, """UPDATE task SET status = 'skipped', completed_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-1704584220) { emit ->
      emit("task")
    }
  }

  /**
   * Records that a task was synced, but only if the task has not changed since the snapshot the
   * caller synced.
   */
  public fun markSynced(
    synced_at: kotlin.Long?,
    id: kotlin.String,
    updated_at: kotlin.Long,
  ) {
    // The updated_at <= ? guard compares the row against the snapshot's updated_at. If the
    // snapshot had updated_at 100 but the row was edited meanwhile to 150, nothing is written,
    // synced_at stays behind updated_at, and selectDirty keeps returning the row. A non-null
    // synced_at at least equal to the row's updated_at takes the row out of selectDirty.
    driver.execute(-1150299834, """UPDATE task SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
          bindLong(0, synced_at)
          bindString(1, id)
          bindLong(2, updated_at)
        }
    notifyQueries(-1150299834) { emit ->
      emit("task")
    }
  }

  /**
   * Undoes softDelete by clearing is_deleted and deleted_at and stamping updated_at, so the row
   * shows up again in the filtered reads.
   */
  public fun restore(updated_at: kotlin.Long, id: kotlin.String) {
    driver.execute(-2111041713, """UPDATE task SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
          bindLong(0, updated_at)
          bindString(1, id)
        }
    notifyQueries(-2111041713) { emit ->
      emit("task")
    }
  }

  /**
   * Returns all live tasks. ORDER BY due_date IS NULL sorts on 0 for dated rows and 1 for undated
   * ones, so dated tasks come first by due_date, undated ones come last, and order_index breaks
   * ties. Example: due dates B, null and A come out as A, B, then the undated task. due_date is
   * text, so the ordering is textual. Columns read with !! are id, parent_kind, title, status,
   * order_index, created_at, updated_at and is_deleted; a NULL in any of them throws during
   * mapping.
   */
  public fun <T : kotlin.Any> selectAll(mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = Query(-1357059194, arrayOf("task"), driver, "Task.sq", "selectAll", """SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task WHERE is_deleted = 0 ORDER BY due_date IS NULL, due_date, order_index""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  /**
   * Shorthand that maps each row through the Task constructor, which takes the 24 values
   * positionally.
   */
  public fun selectAll(): Query<Task> = selectAll(::Task)

  /**
   * Fetches a task by id only if it is not soft-deleted; the SQL is in SelectByIdQuery. A missing
   * or deleted id yields no rows rather than an error.
   */
  public fun <T : kotlin.Any> selectById(id: kotlin.String, mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectById(id: kotlin.String): Query<Task> = selectById(id, ::Task)

  /**
   * Fetches a task by id whatever its is_deleted value, so a soft-deleted row can still be read.
   */
  public fun <T : kotlin.Any> selectByIdAnyState(id: kotlin.String, mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = SelectByIdAnyStateQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectByIdAnyState(id: kotlin.String): Query<Task> = selectByIdAnyState(id, ::Task)

  /**
   * Returns the live tasks under one parent kind and id. A null parent_id matches tasks whose
   * parent_id is NULL, through the IS form built in SelectByParentQuery.
   */
  public fun <T : kotlin.Any> selectByParent(
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    mapper: (
      id: kotlin.String,
      parent_kind: kotlin.String,
      parent_id: kotlin.String?,
      status_id: kotlin.String?,
      title: kotlin.String,
      description: kotlin.String?,
      status: kotlin.String,
      priority: kotlin.String?,
      effort: kotlin.Long?,
      due_date: kotlin.String?,
      estimated_minutes: kotlin.Long?,
      real_minutes: kotlin.Long?,
      recurrence: kotlin.String?,
      pomodoro_pool_date: kotlin.String?,
      order_index: kotlin.Long,
      completed_at: kotlin.Long?,
      kind: kotlin.String?,
      deliverable: kotlin.String?,
      acceptance: kotlin.String?,
      created_at: kotlin.Long,
      updated_at: kotlin.Long,
      is_deleted: kotlin.Long,
      deleted_at: kotlin.Long?,
      synced_at: kotlin.Long?,
    ) -> T,
  ): Query<T> = SelectByParentQuery(parent_kind, parent_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectByParent(parent_kind: kotlin.String, parent_id: kotlin.String?): Query<Task> = selectByParent(parent_kind, parent_id, ::Task)

  /**
   * Returns the live tasks whose status is anything but 'done', including 'pending' and 'skipped'.
   * Dated tasks come first by due_date and undated ones last. There is no order_index tie-break,
   * so rows with equal due_date have no fixed order.
   */
  public fun <T : kotlin.Any> selectPending(mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = Query(-974749444, arrayOf("task"), driver, "Task.sq", "selectPending", """SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task WHERE status != 'done' AND is_deleted = 0 ORDER BY due_date IS NULL, due_date""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectPending(): Query<Task> = selectPending(::Task)

  /**
   * Returns the live tasks whose due_date lies between two text bounds, both inclusive: due_date
   * is the lower bound and due_date_ the upper.
   */
  public fun <T : kotlin.Any> selectDueBetween(
    due_date: kotlin.String?,
    due_date_: kotlin.String?,
    mapper: (
      id: kotlin.String,
      parent_kind: kotlin.String,
      parent_id: kotlin.String?,
      status_id: kotlin.String?,
      title: kotlin.String,
      description: kotlin.String?,
      status: kotlin.String,
      priority: kotlin.String?,
      effort: kotlin.Long?,
      due_date: kotlin.String?,
      estimated_minutes: kotlin.Long?,
      real_minutes: kotlin.Long?,
      recurrence: kotlin.String?,
      pomodoro_pool_date: kotlin.String?,
      order_index: kotlin.Long,
      completed_at: kotlin.Long?,
      kind: kotlin.String?,
      deliverable: kotlin.String?,
      acceptance: kotlin.String?,
      created_at: kotlin.Long,
      updated_at: kotlin.Long,
      is_deleted: kotlin.Long,
      deleted_at: kotlin.Long?,
      synced_at: kotlin.Long?,
    ) -> T,
  ): Query<T> = SelectDueBetweenQuery(due_date, due_date_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectDueBetween(due_date: kotlin.String?, due_date_: kotlin.String?): Query<Task> = selectDueBetween(due_date, due_date_, ::Task)

  /**
   * Returns the tasks placed in the pomodoro pool for a given pool date; null selects tasks with
   * no pool date.
   */
  public fun <T : kotlin.Any> selectPomodoroPool(pomodoro_pool_date: kotlin.String?, mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = SelectPomodoroPoolQuery(pomodoro_pool_date) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectPomodoroPool(pomodoro_pool_date: kotlin.String?): Query<Task> = selectPomodoroPool(pomodoro_pool_date, ::Task)

  /**
   * Returns the tasks that need syncing: those never synced (synced_at NULL) or changed since
   * (synced_at < updated_at). Example: synced_at 100 with updated_at 150 is returned, while
   * synced_at 150 with updated_at 150 is not. There is no is_deleted filter, so soft-deleted rows
   * are returned too. There is no ORDER BY, so row order is unspecified.
   */
  public fun <T : kotlin.Any> selectDirty(mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = Query(1538863223, arrayOf("task"), driver, "Task.sq", "selectDirty", """SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task WHERE synced_at IS NULL OR synced_at < updated_at""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectDirty(): Query<Task> = selectDirty(::Task)

  /**
   * Writes kind, deliverable and acceptance, the three columns that insert and update do not
   * touch. Unlike the other updates it leaves updated_at as it is, so this write alone does not
   * bring the row into selectDirty.
   */
  public fun setParcoursFields(
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    id: kotlin.String,
  ) {
    driver.execute(-120229339, """UPDATE task SET kind = ?, deliverable = ?, acceptance = ? WHERE id = ?""", 4) {
          bindString(0, kind)
          bindString(1, deliverable)
          bindString(2, acceptance)
          bindString(3, id)
        }
    notifyQueries(-120229339) { emit ->
      emit("task")
    }
  }

  /**
   * Puts a task into the pool for a date, or takes it out when pomodoro_pool_date is null, and
   * stamps updated_at.
   */
  public fun setPomodoroPool(
    pomodoro_pool_date: kotlin.String?,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    driver.execute(-553677720, """UPDATE task SET pomodoro_pool_date = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, pomodoro_pool_date)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-553677720) { emit ->
      emit("task")
    }
  }

  /**
   * Hides a task from the filtered reads by setting is_deleted to 1. The row stays, and updated_at
   * is bumped so selectDirty returns it once updated_at passes synced_at.
   */
  public fun softDelete(
    deleted_at: kotlin.Long?,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    // deleted_at is bound from the caller and may be null; reads check is_deleted, never
    // deleted_at.
    driver.execute(1941773844, """UPDATE task SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(1941773844) { emit ->
      emit("task")
    }
  }

  /**
   * Sets a task's due date or, with null, clears it. A null due_date sorts the task last in
   * selectAll, selectPending and selectStandalone and drops it from selectDueBetween.
   */
  public fun updateDue(
    due_date: kotlin.String?,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    driver.execute(-1590278932, """UPDATE task SET due_date = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, due_date)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-1590278932) { emit ->
      emit("task")
    }
  }

  /**
   * Sets one task's position. Only this row changes, so renumbering its siblings takes one call
   * per row. Each call notifies listeners separately unless the calls run inside a transaction.
   */
  public fun updateOrder(
    order_index: kotlin.Long,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    driver.execute(760375366, """UPDATE task SET order_index = ?, updated_at = ? WHERE id = ?""", 3) {
          bindLong(0, order_index)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(760375366) { emit ->
      emit("task")
    }
  }

  /**
   * Returns the live tasks whose parent_kind is 'project' and whose parent_id matches, ordered by
   * order_index first.
   */
  public fun <T : kotlin.Any> selectByProject(parent_id: kotlin.String?, mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = SelectByProjectQuery(parent_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectByProject(parent_id: kotlin.String?): Query<Task> = selectByProject(parent_id, ::Task)

  /**
   * Sets status_id and order_index together in one statement and stamps updated_at, so listeners
   * never see one changed without the other.
   */
  public fun updateProjectStatus(
    status_id: kotlin.String?,
    order_index: kotlin.Long,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    driver.execute(1577515363, """UPDATE task SET status_id = ?, order_index = ?, updated_at = ? WHERE id = ?""", 4) {
          bindString(0, status_id)
          bindLong(1, order_index)
          bindLong(2, updated_at)
          bindString(3, id)
        }
    notifyQueries(1577515363) { emit ->
      emit("task")
    }
  }

  /**
   * Returns the live tasks with the given status_id, ordered by order_index. It does not filter by
   * parent, so matching tasks come back from every parent.
   */
  public fun <T : kotlin.Any> selectByProjectStatus(status_id: kotlin.String?, mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = SelectByProjectStatusQuery(status_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectByProjectStatus(status_id: kotlin.String?): Query<Task> = selectByProjectStatus(status_id, ::Task)

  /**
   * Sets the recurrence text or, with null, clears it, and stamps updated_at; the text is stored
   * as given.
   */
  public fun updateRecurrence(
    recurrence: kotlin.String?,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    driver.execute(-2017651400, """UPDATE task SET recurrence = ?, updated_at = ? WHERE id = ?""", 3) {
          bindString(0, recurrence)
          bindLong(1, updated_at)
          bindString(2, id)
        }
    notifyQueries(-2017651400) { emit ->
      emit("task")
    }
  }

  /**
   * Returns the live tasks whose parent_kind is 'standalone', in the same dated-first order as
   * selectAll. Its SQL is fixed, so it uses the shared Query factory with a constant identifier
   * instead of a query class.
   */
  public fun <T : kotlin.Any> selectStandalone(mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = Query(825127616, arrayOf("task"), driver, "Task.sq", "selectStandalone", """
  |SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task
  |WHERE parent_kind = 'standalone' AND is_deleted = 0
  |ORDER BY due_date IS NULL, due_date, order_index
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectStandalone(): Query<Task> = selectStandalone(::Task)

  /**
   * Returns the live tasks whose parent_kind is 'milestone' and whose parent_id matches, ordered
   * by order_index first.
   */
  public fun <T : kotlin.Any> selectByMilestone(parent_id: kotlin.String?, mapper: (
    id: kotlin.String,
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    kind: kotlin.String?,
    deliverable: kotlin.String?,
    acceptance: kotlin.String?,
    created_at: kotlin.Long,
    updated_at: kotlin.Long,
    is_deleted: kotlin.Long,
    deleted_at: kotlin.Long?,
    synced_at: kotlin.Long?,
  ) -> T): Query<T> = SelectByMilestoneQuery(parent_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(22),
      cursor.getLong(23)
    )
  }

  public fun selectByMilestone(parent_id: kotlin.String?): Query<Task> = selectByMilestone(parent_id, ::Task)

  /**
   * Stores any status text with a caller-given completed_at. Unlike markDone and markPending, it
   * keeps the two in step only if the caller does: 'pending' with a non-null completed_at is
   * stored as given.
   */
  public fun updateStatus(
    status: kotlin.String,
    completed_at: kotlin.Long?,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    driver.execute(-2081878534, """UPDATE task SET status = ?, completed_at = ?, updated_at = ? WHERE id = ?""", 4) {
          bindString(0, status)
          bindLong(1, completed_at)
          bindLong(2, updated_at)
          bindString(3, id)
        }
    notifyQueries(-2081878534) { emit ->
      emit("task")
    }
  }

  /**
   * Rewrites every column of a task by id except kind, deliverable, acceptance, created_at and the
   * deletion and sync columns.
   */
  public fun update(
    parent_kind: kotlin.String,
    parent_id: kotlin.String?,
    status_id: kotlin.String?,
    title: kotlin.String,
    description: kotlin.String?,
    status: kotlin.String,
    priority: kotlin.String?,
    effort: kotlin.Long?,
    due_date: kotlin.String?,
    estimated_minutes: kotlin.Long?,
    real_minutes: kotlin.Long?,
    recurrence: kotlin.String?,
    pomodoro_pool_date: kotlin.String?,
    order_index: kotlin.Long,
    completed_at: kotlin.Long?,
    updated_at: kotlin.Long,
    id: kotlin.String,
  ) {
    // Takes 17 parameters: the 16 SET values, then id last for the WHERE clause. They match bind
    // indices 0 to 16 below.
    driver.execute(1135861736, """
        |UPDATE task
        |SET parent_kind = ?, parent_id = ?, status_id = ?, title = ?, description = ?,
        |    status = ?, priority = ?, effort = ?, due_date = ?, estimated_minutes = ?,
        |    real_minutes = ?, recurrence = ?, pomodoro_pool_date = ?, order_index = ?, completed_at = ?, updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 17) {
          bindString(0, parent_kind)
          bindString(1, parent_id)
          bindString(2, status_id)
          bindString(3, title)
          bindString(4, description)
          bindString(5, status)
          bindString(6, priority)
          bindLong(7, effort)
          bindString(8, due_date)
          bindLong(9, estimated_minutes)
          bindLong(10, real_minutes)
          bindString(11, recurrence)
          bindString(12, pomodoro_pool_date)
          bindLong(13, order_index)
          bindLong(14, completed_at)
          bindLong(15, updated_at)
          bindString(16, id)
        }
    notifyQueries(1135861736) { emit ->
      emit("task")
    }
  }

  /**
   * Query object behind countByParent. It keeps its arguments so that execute can rebuild, on
   * every run, SQL that fits a null or non-null parent_id.
   */
  public inner class CountByParentQuery<out T : kotlin.Any>(
    public val parent_kind: kotlin.String,
    public val parent_id: kotlin.String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the table key "task", the same key every write method emits, so any write
     * re-runs this query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("task", listener = listener)
    }

    /**
     * Undoes addListener for the same table key, so the listener no longer hears writes.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("task", listener = listener)
    }

    /**
     * identifier is null because the SQL text changes with parent_id, so no single prepared
     * statement can be cached for it. In SQL, parent_id = NULL is never true, so a null id
     * switches the operator to IS. A null parent_id gives 'parent_id IS ?' bound to NULL; 'p1'
     * gives 'parent_id = ?'.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = null,
      sql = """
          |SELECT COUNT(*) AS total,
          |       SUM(CASE WHEN status = 'done' THEN 1 ELSE 0 END) AS done
          |FROM task
          |WHERE parent_kind = ? AND parent_id ${ if (parent_id == null) "IS" else "=" } ? AND is_deleted = 0
          """.trimMargin(),
      mapper = mapper,
      parameters = 2,
      binders = {
        bindString(0, parent_kind)
        bindString(1, parent_id)
      }
    )

    /**
     * Label returned when the query object is printed.
     */
    override fun toString(): kotlin.String = "Task.sq:countByParent"
  }

  /**
   * Query object for selectByIdAnyState; its SQL is fixed, so execute passes a constant
   * identifier.
   */
  public inner class SelectByIdAnyStateQuery<out T : kotlin.Any>(
    public val id: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("task", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("task", listener = listener)
    }

    /**
     * There is no is_deleted condition here, so soft-deleted rows match too.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -469214286,
      sql = """SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task WHERE id = ?""",
      mapper = mapper,
      parameters = 1,
      binders = { bindString(0, id) }
    )

    override fun toString(): kotlin.String = "Task.sq:selectByIdAnyState"
  }

  /**
   * Query object for selectById; the same as SelectByIdAnyStateQuery except that its SQL adds
   * is_deleted = 0.
   */
  public inner class SelectByIdQuery<out T : kotlin.Any>(
    public val id: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("task", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("task", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = 880879245,
      sql = """SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task WHERE id = ? AND is_deleted = 0""",
      mapper = mapper,
      parameters = 1,
      binders = { bindString(0, id) }
    )

    override fun toString(): kotlin.String = "Task.sq:selectById"
  }

  /**
   * Query object for selectByParent; it binds both arguments, the second possibly as NULL.
   */
  public inner class SelectByParentQuery<out T : kotlin.Any>(
    public val parent_kind: kotlin.String,
    public val parent_id: kotlin.String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("task", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("task", listener = listener)
    }

    /**
     * Unlike selectAll, the ordering puts order_index first: rows with order_index 1 and 2 come
     * out 1, 2 whatever their dates. due_date only settles ties, dated rows before undated.
     * identifier is null because the IS or = choice changes the SQL text.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = null,
      sql = """
          |SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task
          |WHERE parent_kind = ? AND parent_id ${ if (parent_id == null) "IS" else "=" } ? AND is_deleted = 0
          |ORDER BY order_index, due_date IS NULL, due_date
          """.trimMargin(),
      mapper = mapper,
      parameters = 2,
      binders = {
        bindString(0, parent_kind)
        bindString(1, parent_id)
      }
    )

    override fun toString(): kotlin.String = "Task.sq:selectByParent"
  }

  /**
   * Query object for selectPomodoroPool; it rebuilds its SQL on each run because the pool date may
   * be null.
   */
  public inner class SelectPomodoroPoolQuery<out T : kotlin.Any>(
    public val pomodoro_pool_date: kotlin.String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("task", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("task", listener = listener)
    }

    /**
     * status != 'done' gives 0 for done rows and 1 otherwise, so done tasks come first and the
     * rest follow, each group ordered by order_index. Example: a done task at index 2 and a
     * pending one at index 1 come out as the done task, then the pending one. A null pool date
     * switches = to IS, so it matches rows with no pool date.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = null,
      sql = """
          |SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task
          |WHERE pomodoro_pool_date ${ if (pomodoro_pool_date == null) "IS" else "=" } ? AND is_deleted = 0
          |ORDER BY status != 'done', order_index
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = { bindString(0, pomodoro_pool_date) }
    )

    override fun toString(): kotlin.String = "Task.sq:selectPomodoroPool"
  }

  /**
   * Query object for selectDueBetween. Unlike the other classes with parameters, its SQL has no IS
   * or = switch, so it gets a fixed identifier.
   */
  public inner class SelectDueBetweenQuery<out T : kotlin.Any>(
    public val due_date: kotlin.String?,
    public val due_date_: kotlin.String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("task", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("task", listener = listener)
    }

    /**
     * BETWEEN is inclusive at both ends and compares text, so the bounds give a date range only if
     * they use the same sortable format as the stored due_date values. A null bound makes BETWEEN
     * yield NULL, so no rows come back, and undated tasks never match. Example with bounds A and
     * C: due dates A, B and C are returned, and D is not.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -2279953,
      sql = """
          |SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task
          |WHERE due_date BETWEEN ? AND ? AND is_deleted = 0
          |ORDER BY due_date, order_index
          """.trimMargin(),
      mapper = mapper,
      parameters = 2,
      binders = {
        bindString(0, due_date)
        bindString(1, due_date_)
      }
    )

    override fun toString(): kotlin.String = "Task.sq:selectDueBetween"
  }

  /**
   * Query object for selectByMilestone; the 'milestone' kind is fixed in the SQL, so only
   * parent_id is bound.
   */
  public inner class SelectByMilestoneQuery<out T : kotlin.Any>(
    public val parent_id: kotlin.String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("task", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("task", listener = listener)
    }

    /**
     * A null parent_id becomes IS ? and matches milestone tasks with no parent_id. The order is
     * order_index first, then dated before undated.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = null,
      sql = """
          |SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task
          |WHERE parent_kind = 'milestone' AND parent_id ${ if (parent_id == null) "IS" else "=" } ? AND is_deleted = 0
          |ORDER BY order_index, due_date IS NULL, due_date
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = { bindString(0, parent_id) }
    )

    override fun toString(): kotlin.String = "Task.sq:selectByMilestone"
  }

  /**
   * Query object for selectByProject; it has the same shape as SelectByMilestoneQuery, with
   * 'project' as the fixed kind.
   */
  public inner class SelectByProjectQuery<out T : kotlin.Any>(
    public val parent_id: kotlin.String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("task", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("task", listener = listener)
    }

    /**
     * identifier is null because the SQL text depends on whether parent_id is null.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = null,
      sql = """
          |SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task
          |WHERE parent_kind = 'project' AND parent_id ${ if (parent_id == null) "IS" else "=" } ? AND is_deleted = 0
          |ORDER BY order_index, due_date IS NULL, due_date
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = { bindString(0, parent_id) }
    )

    override fun toString(): kotlin.String = "Task.sq:selectByProject"
  }

  /**
   * Query object for selectByProjectStatus; it rebuilds its SQL on each run because status_id may
   * be null.
   */
  public inner class SelectByProjectStatusQuery<out T : kotlin.Any>(
    public val status_id: kotlin.String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("task", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("task", listener = listener)
    }

    /**
     * A null status_id switches to IS and returns live tasks with no status_id from every parent;
     * the result is ordered only by order_index.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = null,
      sql = """
          |SELECT task.id, task.parent_kind, task.parent_id, task.status_id, task.title, task.description, task.status, task.priority, task.effort, task.due_date, task.estimated_minutes, task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at, task.kind, task.deliverable, task.acceptance, task.created_at, task.updated_at, task.is_deleted, task.deleted_at, task.synced_at FROM task
          |WHERE status_id ${ if (status_id == null) "IS" else "=" } ? AND is_deleted = 0
          |ORDER BY order_index
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = { bindString(0, status_id) }
    )

    override fun toString(): kotlin.String = "Task.sq:selectByProjectStatus"
  }
}
