/*
 * Reads and writes the single table user_profile through a SqlDriver, keeping soft-delete and sync
 * bookkeeping next to the profile settings. Each mutation runs one SQL statement and then calls
 * notifyQueries with the table name, and that call is what makes live Query objects for the table
 * run again with fresh results. Readers come in pairs: a generic overload takes a 21-argument
 * mapper fed from cursor columns 0 to 20 in SELECT order, and a plain overload builds User_profile
 * from the same values. Sync state lives in updated_at and synced_at. Writers bump updated_at,
 * selectDirty finds rows whose synced_at is NULL or older, and markSynced records a sync only if
 * no newer write has happened.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Extends TransacterImpl so callers can wrap several of these statements in one transaction. The
 * driver passed here is the one that every statement, query and listener below uses.
 */
public class UserProfileQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Adds a new profile row. is_deleted, deleted_at and synced_at are not in the column list, so
   * they take whatever the table defines for omitted columns. Unlike upsert, it does not replace
   * an existing row with the same id.
   */
  public fun insert(
    id: String,
    fullname: String,
    email: String,
    avatar_url: String,
    bio: String,
    language: String,
    theme_mode: String,
    finance_default_period: String,
    finance_default_currency: String,
    pomodoro_focus_min: Long,
    pomodoro_short_break_min: Long,
    pomodoro_long_break_min: Long,
    notify_habits: Long,
    notify_deadlines: Long,
    notify_pomodoro_end: Long,
    notify_budget_alerts: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // trimMargin strips the leading whitespace and pipe from each line before the SQL reaches the
    // driver. The 18 after it is the parameter count, and it matches the eighteen question marks
    // and the eighteen bind calls below.
    driver.execute(240868249, """
        |INSERT INTO user_profile(
        |    id, fullname, email, avatar_url, bio, language, theme_mode,
        |    finance_default_period, finance_default_currency,
        |    pomodoro_focus_min, pomodoro_short_break_min, pomodoro_long_break_min,
        |    notify_habits, notify_deadlines, notify_pomodoro_end, notify_budget_alerts,
        |    created_at, updated_at
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 18) {
          // Bind indices are zero-based and follow the column list order. If a column moves in the
          // SQL but its bind stays put, the value lands in the wrong column without an error
          // whenever the two types match.
          bindString(0, id)
          bindString(1, fullname)
          bindString(2, email)
          bindString(3, avatar_url)
          bindString(4, bio)
          bindString(5, language)
          bindString(6, theme_mode)
          bindString(7, finance_default_period)
          bindString(8, finance_default_currency)
          // Durations and notify flags are bound as Long exactly as the caller passes them.
          // Nothing here limits the notify_* values to 0 or 1.
          bindLong(9, pomodoro_focus_min)
          bindLong(10, pomodoro_short_break_min)
          bindLong(11, pomodoro_long_break_min)
          bindLong(12, notify_habits)
          bindLong(13, notify_deadlines)
          bindLong(14, notify_pomodoro_end)
          bindLong(15, notify_budget_alerts)
          bindLong(16, created_at)
          bindLong(17, updated_at)
        }
    // Emitting the table name tells every listener registered on user_profile that its results may
    // have changed. That includes the two inner Query classes and the Query objects from selectAll
    // and selectDirty. Without this call, observers would keep showing old rows.
    notifyQueries(240868249, { emit ->
      emit("user_profile")
    })
  }

  /**
   * Records that the row with this id was synced at synced_at. Here updated_at is the value the
   * caller read before syncing, and it acts as the version being confirmed.
   */
  public fun markSynced(
    synced_at: Long?,
    id: String,
    updated_at: Long,
  ) {
    // Only marks the row as synced if it has not been modified after the given updated_at.
    driver.execute(1583741575, """UPDATE user_profile SET synced_at = ? WHERE id = ? AND updated_at <= ?""", 3) {
      // A null synced_at binds SQL NULL, which keeps the row matching the IS NULL branch of
      // selectDirty. Worked case: the snapshot has updated_at 100 and the user then edits the row
      // to 150. markSynced(200, id, 100) tests 150 <= 100, matches nothing, and the edit stays
      // dirty for the next round.
      bindLong(0, synced_at)
      bindString(1, id)
      bindLong(2, updated_at)
    }
    notifyQueries(1583741575, { emit ->
      emit("user_profile")
    })
  }

  /**
   * Reverses softDelete for this id and sets updated_at to the given value. If that value is later
   * than synced_at, selectDirty reports the row again so the restore gets synced. An id that
   * matches nothing changes no row and raises no error.
   */
  public fun restore(updated_at: Long, id: String) {
    driver.execute(-1982638674, """UPDATE user_profile SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE id = ?""", 2) {
      bindLong(0, updated_at)
      bindString(1, id)
    }
    notifyQueries(-1982638674, { emit ->
      emit("user_profile")
    })
  }

  /**
   * Returns at most one row whose is_deleted is 0, and the query has no ORDER BY. Columns 0 to 18
   * are unwrapped with !!, so a NULL in any of them throws NullPointerException during mapping.
   * Only deleted_at and synced_at, at positions 19 and 20, pass through as nullable.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    fullname: String,
    email: String,
    avatar_url: String,
    bio: String,
    language: String,
    theme_mode: String,
    finance_default_period: String,
    finance_default_currency: String,
    pomodoro_focus_min: Long,
    pomodoro_short_break_min: Long,
    pomodoro_long_break_min: Long,
    notify_habits: Long,
    notify_deadlines: Long,
    notify_pomodoro_end: Long,
    notify_budget_alerts: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(1779176997,
      arrayOf("user_profile"), driver, "UserProfile.sq", "selectAll",
      """
  |SELECT user_profile.id, user_profile.fullname, user_profile.email, user_profile.avatar_url, user_profile.bio, user_profile.language, user_profile.theme_mode, user_profile.finance_default_period, user_profile.finance_default_currency, user_profile.pomodoro_focus_min, user_profile.pomodoro_short_break_min, user_profile.pomodoro_long_break_min, user_profile.notify_habits, user_profile.notify_deadlines, user_profile.notify_pomodoro_end, user_profile.notify_budget_alerts, user_profile.created_at, user_profile.updated_at, user_profile.is_deleted, user_profile.deleted_at, user_profile.synced_at FROM user_profile WHERE is_deleted = 0 LIMIT 1
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19),
      cursor.getLong(20)
    )
  }

  /**
   * Forwards the 21 values in order to the User_profile constructor. Argument position, not name,
   * decides which field receives which value, so reordering the lambda parameters would swap
   * fields.
   */
  public fun selectAll(): Query<User_profile> = selectAll { id, fullname, email, avatar_url, bio,
      language, theme_mode, finance_default_period, finance_default_currency, pomodoro_focus_min,
      pomodoro_short_break_min, pomodoro_long_break_min, notify_habits, notify_deadlines,
      notify_pomodoro_end, notify_budget_alerts, created_at, updated_at, is_deleted, deleted_at,
      synced_at ->
    User_profile(
      id,
      fullname,
      email,
      avatar_url,
      bio,
      language,
      theme_mode,
      finance_default_period,
      finance_default_currency,
      pomodoro_focus_min,
      pomodoro_short_break_min,
      pomodoro_long_break_min,
      notify_habits,
      notify_deadlines,
      notify_pomodoro_end,
      notify_budget_alerts,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Looks up one live row by id. SelectByIdQuery adds is_deleted = 0 to the WHERE clause, so a
   * soft-deleted profile yields no row. The mapper reads the same 21 columns at the same positions
   * as selectAll, with the same !! rule on columns 0 to 18.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    fullname: String,
    email: String,
    avatar_url: String,
    bio: String,
    language: String,
    theme_mode: String,
    finance_default_period: String,
    finance_default_currency: String,
    pomodoro_focus_min: Long,
    pomodoro_short_break_min: Long,
    pomodoro_long_break_min: Long,
    notify_habits: Long,
    notify_deadlines: Long,
    notify_pomodoro_end: Long,
    notify_budget_alerts: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19),
      cursor.getLong(20)
    )
  }

  /**
   * The lambda names its first parameter id_ because id is already the method's parameter. The
   * value it passes on is the id read from the row, which equals the requested id.
   */
  public fun selectById(id: String): Query<User_profile> = selectById(id) { id_, fullname, email,
      avatar_url, bio, language, theme_mode, finance_default_period, finance_default_currency,
      pomodoro_focus_min, pomodoro_short_break_min, pomodoro_long_break_min, notify_habits,
      notify_deadlines, notify_pomodoro_end, notify_budget_alerts, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    User_profile(
      id_,
      fullname,
      email,
      avatar_url,
      bio,
      language,
      theme_mode,
      finance_default_period,
      finance_default_currency,
      pomodoro_focus_min,
      pomodoro_short_break_min,
      pomodoro_long_break_min,
      notify_habits,
      notify_deadlines,
      notify_pomodoro_end,
      notify_budget_alerts,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Works like selectById but drops the is_deleted filter, so it also returns soft-deleted rows.
   * That lets callers read is_deleted and deleted_at for a removed profile.
   */
  public fun <T : Any> selectByIdAnyState(id: String, mapper: (
    id: String,
    fullname: String,
    email: String,
    avatar_url: String,
    bio: String,
    language: String,
    theme_mode: String,
    finance_default_period: String,
    finance_default_currency: String,
    pomodoro_focus_min: Long,
    pomodoro_short_break_min: Long,
    pomodoro_long_break_min: Long,
    notify_habits: Long,
    notify_deadlines: Long,
    notify_pomodoro_end: Long,
    notify_budget_alerts: Long,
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
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19),
      cursor.getLong(20)
    )
  }

  /**
   * The first lambda parameter is named id_ so it does not shadow the method's id parameter, as in
   * selectById.
   */
  public fun selectByIdAnyState(id: String): Query<User_profile> = selectByIdAnyState(id) { id_,
      fullname, email, avatar_url, bio, language, theme_mode, finance_default_period,
      finance_default_currency, pomodoro_focus_min, pomodoro_short_break_min,
      pomodoro_long_break_min, notify_habits, notify_deadlines, notify_pomodoro_end,
      notify_budget_alerts, created_at, updated_at, is_deleted, deleted_at, synced_at ->
    User_profile(
      id_,
      fullname,
      email,
      avatar_url,
      bio,
      language,
      theme_mode,
      finance_default_period,
      finance_default_currency,
      pomodoro_focus_min,
      pomodoro_short_break_min,
      pomodoro_long_break_min,
      notify_habits,
      notify_deadlines,
      notify_pomodoro_end,
      notify_budget_alerts,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Finds rows that still need syncing: synced_at is NULL, or synced_at is older than updated_at.
   * With synced_at 100 and updated_at 120 the row is returned, and once synced_at reaches 120 it
   * drops out. There is no is_deleted filter, so soft-deletes and restores come back like any
   * other edit. Unlike selectAll, there is no LIMIT.
   */
  public fun <T : Any> selectDirty(mapper: (
    id: String,
    fullname: String,
    email: String,
    avatar_url: String,
    bio: String,
    language: String,
    theme_mode: String,
    finance_default_period: String,
    finance_default_currency: String,
    pomodoro_focus_min: Long,
    pomodoro_short_break_min: Long,
    pomodoro_long_break_min: Long,
    notify_habits: Long,
    notify_deadlines: Long,
    notify_pomodoro_end: Long,
    notify_budget_alerts: Long,
    created_at: Long,
    updated_at: Long,
    is_deleted: Long,
    deleted_at: Long?,
    synced_at: Long?,
  ) -> T): Query<T> = Query(394800982, arrayOf("user_profile"), driver, "UserProfile.sq",
      "selectDirty",
      """
  |SELECT user_profile.id, user_profile.fullname, user_profile.email, user_profile.avatar_url, user_profile.bio, user_profile.language, user_profile.theme_mode, user_profile.finance_default_period, user_profile.finance_default_currency, user_profile.pomodoro_focus_min, user_profile.pomodoro_short_break_min, user_profile.pomodoro_long_break_min, user_profile.notify_habits, user_profile.notify_deadlines, user_profile.notify_pomodoro_end, user_profile.notify_budget_alerts, user_profile.created_at, user_profile.updated_at, user_profile.is_deleted, user_profile.deleted_at, user_profile.synced_at FROM user_profile WHERE synced_at IS NULL OR synced_at < updated_at
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19),
      cursor.getLong(20)
    )
  }

  /**
   * Maps selectDirty rows to User_profile using the same positional order as the other plain
   * readers.
   */
  public fun selectDirty(): Query<User_profile> = selectDirty { id, fullname, email, avatar_url,
      bio, language, theme_mode, finance_default_period, finance_default_currency,
      pomodoro_focus_min, pomodoro_short_break_min, pomodoro_long_break_min, notify_habits,
      notify_deadlines, notify_pomodoro_end, notify_budget_alerts, created_at, updated_at,
      is_deleted, deleted_at, synced_at ->
    User_profile(
      id,
      fullname,
      email,
      avatar_url,
      bio,
      language,
      theme_mode,
      finance_default_period,
      finance_default_currency,
      pomodoro_focus_min,
      pomodoro_short_break_min,
      pomodoro_long_break_min,
      notify_habits,
      notify_deadlines,
      notify_pomodoro_end,
      notify_budget_alerts,
      created_at,
      updated_at,
      is_deleted,
      deleted_at,
      synced_at
    )
  }

  /**
   * Marks the row as deleted without removing it. selectById and selectAll stop returning it,
   * while selectByIdAnyState and selectDirty still see it. Setting updated_at later than synced_at
   * is what puts the deletion into selectDirty.
   */
  public fun softDelete(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ) {
    // deleted_at is nullable, so passing null leaves is_deleted at 1 with deleted_at NULL. The
    // live-row filters test only the flag, not the timestamp.
    driver.execute(380847957, """UPDATE user_profile SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
      bindLong(0, deleted_at)
      bindLong(1, updated_at)
      bindString(2, id)
    }
    notifyQueries(380847957, { emit ->
      emit("user_profile")
    })
  }

  /**
   * Overwrites every editable setting of the row with this id and stamps updated_at. created_at,
   * is_deleted, deleted_at and synced_at keep their current values. There is no is_deleted filter,
   * so a soft-deleted row is updated too, and an unknown id changes nothing without error.
   */
  public fun update(
    fullname: String,
    email: String,
    avatar_url: String,
    bio: String,
    language: String,
    theme_mode: String,
    finance_default_period: String,
    finance_default_currency: String,
    pomodoro_focus_min: Long,
    pomodoro_short_break_min: Long,
    pomodoro_long_break_min: Long,
    notify_habits: Long,
    notify_deadlines: Long,
    notify_pomodoro_end: Long,
    notify_budget_alerts: Long,
    updated_at: Long,
    id: String,
  ) {
    // The 17 parameters are the 16 SET values followed by the id for the WHERE clause, so id is
    // bound last, at index 16.
    driver.execute(585814441, """
        |UPDATE user_profile SET
        |    fullname = ?, email = ?, avatar_url = ?, bio = ?, language = ?, theme_mode = ?,
        |    finance_default_period = ?, finance_default_currency = ?,
        |    pomodoro_focus_min = ?, pomodoro_short_break_min = ?, pomodoro_long_break_min = ?,
        |    notify_habits = ?, notify_deadlines = ?, notify_pomodoro_end = ?, notify_budget_alerts = ?,
        |    updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 17) {
          bindString(0, fullname)
          bindString(1, email)
          bindString(2, avatar_url)
          bindString(3, bio)
          bindString(4, language)
          bindString(5, theme_mode)
          bindString(6, finance_default_period)
          bindString(7, finance_default_currency)
          bindLong(8, pomodoro_focus_min)
          bindLong(9, pomodoro_short_break_min)
          bindLong(10, pomodoro_long_break_min)
          bindLong(11, notify_habits)
          bindLong(12, notify_deadlines)
          bindLong(13, notify_pomodoro_end)
          bindLong(14, notify_budget_alerts)
          // updated_at is the only timestamp this statement sets. Worked case: with synced_at 200,
          // an update stamped 180 gives 200 < 180, which is false, so selectDirty leaves this edit
          // out.
          bindLong(15, updated_at)
          bindString(16, id)
        }
    notifyQueries(585814441, { emit ->
      emit("user_profile")
    })
  }

  /**
   * Inserts the row, or on a uniqueness conflict lets SQLite delete the old row and insert this
   * one. is_deleted, deleted_at and synced_at are not in the column list, so a replaced row gets
   * the table's values for omitted columns instead of its old ones. created_at is also taken from
   * the arguments rather than kept.
   */
  public fun upsert(
    id: String,
    fullname: String,
    email: String,
    avatar_url: String,
    bio: String,
    language: String,
    theme_mode: String,
    finance_default_period: String,
    finance_default_currency: String,
    pomodoro_focus_min: Long,
    pomodoro_short_break_min: Long,
    pomodoro_long_break_min: Long,
    notify_habits: Long,
    notify_deadlines: Long,
    notify_pomodoro_end: Long,
    notify_budget_alerts: Long,
    created_at: Long,
    updated_at: Long,
  ) {
    // The statement text and the 18 binds match insert exactly; the only difference is OR REPLACE.
    driver.execute(586265103, """
        |INSERT OR REPLACE INTO user_profile(
        |    id, fullname, email, avatar_url, bio, language, theme_mode,
        |    finance_default_period, finance_default_currency,
        |    pomodoro_focus_min, pomodoro_short_break_min, pomodoro_long_break_min,
        |    notify_habits, notify_deadlines, notify_pomodoro_end, notify_budget_alerts,
        |    created_at, updated_at
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 18) {
          bindString(0, id)
          bindString(1, fullname)
          bindString(2, email)
          bindString(3, avatar_url)
          bindString(4, bio)
          bindString(5, language)
          bindString(6, theme_mode)
          bindString(7, finance_default_period)
          bindString(8, finance_default_currency)
          bindLong(9, pomodoro_focus_min)
          bindLong(10, pomodoro_short_break_min)
          bindLong(11, pomodoro_long_break_min)
          bindLong(12, notify_habits)
          bindLong(13, notify_deadlines)
          bindLong(14, notify_pomodoro_end)
          bindLong(15, notify_budget_alerts)
          bindLong(16, created_at)
          bindLong(17, updated_at)
        }
    notifyQueries(586265103, { emit ->
      emit("user_profile")
    })
  }

  /**
   * A Query whose SQL needs the id, so it stores the id and binds it on every run instead of using
   * the fixed-SQL Query factory. Listeners are registered under user_profile, the same name the
   * mutations emit. As a result it runs again after any write to the table, not only writes to
   * this id.
   */
  public inner class SelectByIdAnyStateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("user_profile", listener = listener)
    }

    /**
     * Uses the same table name as addListener, so the driver drops exactly the listener that was
     * registered.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("user_profile", listener = listener)
    }

    /**
     * Runs on the first execution and again after each notification. The 1 is the parameter count
     * for the single placeholder, which is bound at index 0 from the stored id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-869944333, """SELECT user_profile.id, user_profile.fullname, user_profile.email, user_profile.avatar_url, user_profile.bio, user_profile.language, user_profile.theme_mode, user_profile.finance_default_period, user_profile.finance_default_currency, user_profile.pomodoro_focus_min, user_profile.pomodoro_short_break_min, user_profile.pomodoro_long_break_min, user_profile.notify_habits, user_profile.notify_deadlines, user_profile.notify_pomodoro_end, user_profile.notify_budget_alerts, user_profile.created_at, user_profile.updated_at, user_profile.is_deleted, user_profile.deleted_at, user_profile.synced_at FROM user_profile WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    /**
     * The text combines the file name and the query label, in the same form as the names given to
     * Query for selectAll and selectDirty.
     */
    override fun toString(): String = "UserProfile.sq:selectByIdAnyState"
  }

  /**
   * Uses the same listener and binding pattern as SelectByIdAnyStateQuery. Only its SQL differs,
   * by adding is_deleted = 0.
   */
  public inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("user_profile", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("user_profile", listener = listener)
    }

    /**
     * A soft-deleted row gives an empty result here rather than the row, so a mapper reached
     * through selectById only ever sees is_deleted equal to 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-680046642, """SELECT user_profile.id, user_profile.fullname, user_profile.email, user_profile.avatar_url, user_profile.bio, user_profile.language, user_profile.theme_mode, user_profile.finance_default_period, user_profile.finance_default_currency, user_profile.pomodoro_focus_min, user_profile.pomodoro_short_break_min, user_profile.pomodoro_long_break_min, user_profile.notify_habits, user_profile.notify_deadlines, user_profile.notify_pomodoro_end, user_profile.notify_budget_alerts, user_profile.created_at, user_profile.updated_at, user_profile.is_deleted, user_profile.deleted_at, user_profile.synced_at FROM user_profile WHERE id = ? AND is_deleted = 0""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "UserProfile.sq:selectById"
  }
}
