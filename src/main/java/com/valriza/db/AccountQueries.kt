/*
 * Runs the account table's SQL through a SqlDriver: every write method executes a fixed statement
 * with zero-based positional binds, then calls notifyQueries with that statement's identifier and
 * emits "account". Read methods return lazy Query objects registered on "account", so those writes
 * make them re-run. Generic overloads take a seven-column mapper, while the overloads without one
 * build Account. SelectByEmailQuery carries its email parameter and binds it on each execution.
 */
package com.valriza.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class AccountQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun insert(
    id: String,
    email: String,
    password_hash: String,
    salt: String,
    biometric_enrolled: Long,
    created_at: Long,
  ) {
    // The parameter count 6 must equal the number of placeholders, and binds 0 to 5 follow the
    // column list; last_login_at is not written here.
    driver.execute(998641064, """
        |INSERT INTO account(id, email, password_hash, salt, biometric_enrolled, created_at)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, id)
          bindString(1, email)
          bindString(2, password_hash)
          bindString(3, salt)
          bindLong(4, biometric_enrolled)
          bindLong(5, created_at)
    }
    // Emitting "account" notifies listeners of count, getCurrent and selectByEmail, since all of
    // them are keyed on that table.
    notifyQueries(998641064) { emit ->
      emit("account")
    }
  }

  /**
   * Sets the flag to 1 whatever its current value; an unknown id updates no row.
   */
  public fun markBiometricEnrolled(id: String) {
    driver.execute(1965877889, """UPDATE account SET biometric_enrolled = 1 WHERE id = ?""", 1) {
          bindString(0, id)
    }
    notifyQueries(1965877889) { emit ->
      emit("account")
    }
  }

  /**
   * id comes last because it binds the WHERE placeholder at index 3; this update also forces
   * biometric_enrolled to 1.
   */
  public fun updateCredentials(
    email: String,
    password_hash: String,
    salt: String,
    id: String,
  ) {
    driver.execute(616317988,
        """UPDATE account SET email = ?, password_hash = ?, salt = ?, biometric_enrolled = 1 WHERE id = ?""", 4) {
          bindString(0, email)
          bindString(1, password_hash)
          bindString(2, salt)
          bindString(3, id)
    }
    notifyQueries(616317988) { emit ->
      emit("account")
    }
  }

  public fun updateLastLogin(last_login_at: Long?, id: String) {
    driver.execute(261875099, """UPDATE account SET last_login_at = ? WHERE id = ?""", 2) {
          // Binding null writes SQL NULL and clears the stored login time.
          bindLong(0, last_login_at)
          bindString(1, id)
    }
    notifyQueries(261875099) { emit ->
      emit("account")
    }
  }

  /**
   * COUNT(*) returns exactly one row even on an empty table, giving 0, so the non-null assertion
   * holds.
   */
  public fun count(): Query<Long> = Query(-111842240, arrayOf("account"), driver, "Account.sq",
      "count", "SELECT COUNT(*) FROM account") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Cursor indexes 0 to 6 follow the SELECT order; only last_login_at may be null, and a NULL in
   * any other column throws at the !! assertion. LIMIT 1 yields no row when the table is empty.
   */
  public fun <T : Any> getCurrent(mapper: (
    id: String,
    email: String,
    password_hash: String,
    salt: String,
    biometric_enrolled: Long,
    created_at: Long,
    last_login_at: Long?,
  ) -> T): Query<T> = Query(276903090, arrayOf("account"), driver, "Account.sq", "getCurrent",
      """SELECT account.id, account.email, account.password_hash, account.salt, account.biometric_enrolled, account.created_at, account.last_login_at FROM account LIMIT 1""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)
    )
  }

  public fun getCurrent(): Query<Account> = getCurrent { id, email, password_hash, salt,
      biometric_enrolled, created_at, last_login_at ->
    Account(
      id,
      email,
      password_hash,
      salt,
      biometric_enrolled,
      created_at,
      last_login_at
    )
  }

  /**
   * The email travels inside SelectByEmailQuery, so each re-execution binds it again.
   */
  public fun <T : Any> selectByEmail(email: String, mapper: (
    id: String,
    email: String,
    password_hash: String,
    salt: String,
    biometric_enrolled: Long,
    created_at: Long,
    last_login_at: Long?,
  ) -> T): Query<T> = SelectByEmailQuery(email) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)
    )
  }

  /**
   * email_ avoids shadowing the email parameter inside the lambda.
   */
  public fun selectByEmail(email: String): Query<Account> = selectByEmail(email) { id, email_,
      password_hash, salt, biometric_enrolled, created_at, last_login_at ->
    Account(
      id,
      email_,
      password_hash,
      salt,
      biometric_enrolled,
      created_at,
      last_login_at
    )
  }

  /**
   * It is an inner class so it can use the outer driver.
   */
  public inner class SelectByEmailQuery<out T : Any>(
    public val email: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Keyed on "account", matching the name that every write method emits.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("account", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("account", listener = listener)
    }

    /**
     * Runs the query again on each call, binding email to placeholder 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1010292506,
        """SELECT account.id, account.email, account.password_hash, account.salt, account.biometric_enrolled, account.created_at, account.last_login_at FROM account WHERE email = ?""",
        mapper, 1) {
      bindString(0, email)
    }

    override fun toString(): String = "Account.sq:selectByEmail"
  }
}
