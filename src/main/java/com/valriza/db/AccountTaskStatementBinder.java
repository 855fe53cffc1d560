/*
 * Binds four strings to a prepared statement for one of two queries, chosen by kind. invoke casts
 * its argument to SqlPreparedStatement and returns whatever the chosen binder returns.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

public final class AccountTaskStatementBinder implements ResultEmitter {
  // Selects which query's statement binder runs.
  public final int kind;
  public final String first;
  public final String second;
  public final String third;
  public final String fourth;

  public AccountTaskStatementBinder(String first, String second, int kind, String third, String fourth) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public final Object invoke(Object argument) {
    // Kind 0 binds account credentials. Every other value, negative ones included, binds the task
    // parcours fields. Both pass the strings in field order, first to fourth.
    switch (kind) {
      case 0:
        return AccountQueries.bindCredentials(this.first, this.second, this.third, this.fourth, (SqlPreparedStatement)argument);
      default:
        return TaskQueries.bindSetParcoursFields(this.first, this.second, this.third, this.fourth, (SqlPreparedStatement)argument);
    }
  }
}
