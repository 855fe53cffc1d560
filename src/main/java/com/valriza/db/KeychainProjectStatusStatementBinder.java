/*
 * Holds three strings and three longs and binds them to a prepared statement for a keychain item
 * insert, a mind-map node note insert or a project status update. Every path passes them as text1,
 * text2, long1, long2, long3, text3, followed by the statement.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

public final class KeychainProjectStatusStatementBinder implements ResultEmitter {
  // Selects which query's statement binder runs.
  public final int kind;
  public final String text1;
  public final String text2;
  public final String text3;
  public final long long1;
  public final long long2;
  public final long long3;

  /**
   * Takes kind from the caller: 0 and 1 choose the two inserts, and any other value binds the
   * project status update. Here text3 is the third argument but is bound last.
   */
  public KeychainProjectStatusStatementBinder(String text1, String text2, String text3, long long1,
      long long2, long long3, int kind) {
    this.kind = kind;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.long1 = long1;
    this.long2 = long2;
    this.long3 = long3;
  }

  /**
   * Fixes kind at 2, the project status update, and takes the values already in binding order.
   */
  public KeychainProjectStatusStatementBinder(String text1, String text2, long long1, long long2, long long3,
      String text3) {
    this.kind = 2;
    this.text1 = text1;
    this.text2 = text2;
    this.long1 = long1;
    this.long2 = long2;
    this.long3 = long3;
    this.text3 = text3;
  }

  @Override
  public final Object invoke(Object argument) {
    switch (kind) {
      case 0:
        return KeychainItemQueries.bindInsert(this.text1, this.text2, this.long1, this.long2, this.long3, this.text3, (SqlPreparedStatement)argument);
      case 1:
        return MindMapNodeNoteQueries.bindInsert(this.text1, this.text2, this.long1, this.long2, this.long3, this.text3, (SqlPreparedStatement)argument);
      default:
        return ProjectStatusQueries.bindUpdate(this.text1, this.text2, this.long1, this.long2, this.long3, this.text3, (SqlPreparedStatement)argument);
    }
  }
}
