/*
 * Sets synced_at to NULL on every row of 32 tables, then tells SQLDelight listeners on those same
 * tables to re-run. The 32 UPDATEs share one transaction, so if any statement throws, all of them
 * roll back. The notification comes after the transaction and names only these tables, so it
 * leaves sync_cursor and its listeners untouched.
 */
package com.valriza.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class SyncResetQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * No UPDATE has a WHERE clause, so rows that are already NULL are rewritten too, and empty
   * tables pass without error. Nothing is returned, so callers cannot tell how many rows changed.
   */
  public fun markAllDirty() {
    transaction {
      // Each statement has its own integer identifier, which the driver uses as the cache key for
      // the prepared statement. If two different SQL texts shared one identifier, the driver could
      // run the wrong cached statement.
      driver.execute(1318622533, """UPDATE user_profile SET synced_at = NULL""", 0)
      driver.execute(1318622534, """UPDATE organization SET synced_at = NULL""", 0)
      driver.execute(1318622535, """UPDATE category SET synced_at = NULL""", 0)
      driver.execute(1318622536, """UPDATE finance_account SET synced_at = NULL""", 0)
      driver.execute(1318622537, """UPDATE finance_category SET synced_at = NULL""", 0)
      driver.execute(1318622538, """UPDATE pomodoro_session SET synced_at = NULL""", 0)
      driver.execute(1318622539, """UPDATE expense_list SET synced_at = NULL""", 0)
      driver.execute(1318622540, """UPDATE focus_session SET synced_at = NULL""", 0)
      driver.execute(1318622541, """UPDATE objective SET synced_at = NULL""", 0)
      driver.execute(1318622542, """UPDATE project SET synced_at = NULL""", 0)
      driver.execute(-2072374358, """UPDATE projectStatus SET synced_at = NULL""", 0)
      driver.execute(-2072374357, """UPDATE milestone SET synced_at = NULL""", 0)
      driver.execute(-2072374356, """UPDATE task SET synced_at = NULL""", 0)
      driver.execute(-2072374355, """UPDATE finance_transaction SET synced_at = NULL""", 0)
      driver.execute(-2072374354, """UPDATE expense_list_item SET synced_at = NULL""", 0)
      driver.execute(-2072374353, """UPDATE pomodoro_item SET synced_at = NULL""", 0)
      driver.execute(-2072374352, """UPDATE pomodoro_check SET synced_at = NULL""", 0)
      driver.execute(-2072374351, """UPDATE notebook SET synced_at = NULL""", 0)
      driver.execute(-2072374350, """UPDATE note SET synced_at = NULL""", 0)
      driver.execute(-2072374349, """UPDATE skill SET synced_at = NULL""", 0)
      driver.execute(-2072374327, """UPDATE parcours_step SET synced_at = NULL""", 0)
      driver.execute(-2072374326, """UPDATE asset SET synced_at = NULL""", 0)
      driver.execute(-2072374325, """UPDATE asset_valuation SET synced_at = NULL""", 0)
      driver.execute(-2072374324, """UPDATE flashcard SET synced_at = NULL""", 0)
      driver.execute(-2072374323, """UPDATE objective_reflection SET synced_at = NULL""", 0)
      driver.execute(-2072374322, """UPDATE craving_observation SET synced_at = NULL""", 0)
      driver.execute(-2072374321, """UPDATE timer_state SET synced_at = NULL""", 0)
      driver.execute(-2072374320, """UPDATE competence_family SET synced_at = NULL""", 0)
      driver.execute(-2072374319, """UPDATE competence SET synced_at = NULL""", 0)
      driver.execute(-2072374318, """UPDATE competence_criterion SET synced_at = NULL""", 0)
      driver.execute(-2072374296, """UPDATE portfolio_piece SET synced_at = NULL""", 0)
      driver.execute(-2072374295, """UPDATE portfolio_piece_competence SET synced_at = NULL""", 0)
    }
    // This runs only after the transaction block returns, so listeners re-query committed data. If
    // any UPDATE threw, this line is never reached and no listener is told.
    notifyQueries(479583892) { emit ->
      emit("asset")
      emit("asset_valuation")
      emit("category")
      emit("competence")
      emit("competence_criterion")
      emit("competence_family")
      emit("craving_observation")
      emit("expense_list")
      emit("expense_list_item")
      emit("finance_account")
      emit("finance_category")
      emit("finance_transaction")
      emit("flashcard")
      emit("focus_session")
      emit("milestone")
      emit("note")
      emit("notebook")
      emit("objective")
      emit("objective_reflection")
      emit("organization")
      emit("parcours_step")
      emit("pomodoro_check")
      emit("pomodoro_item")
      emit("pomodoro_session")
      emit("portfolio_piece")
      emit("portfolio_piece_competence")
      emit("project")
      emit("projectStatus")
      emit("skill")
      emit("task")
      emit("timer_state")
      // The emits are in alphabetical order, while the UPDATEs follow another order. A new table
      // needs both its UPDATE inside the transaction and its emit here; otherwise its open queries
      // keep showing stale synced_at values.
      emit("user_profile")
    }
  }
}
