/*
 * Captures the values of one focus session row and binds them to a prepared statement for either
 * an insert or an update. Each constructor fixes kind, so the constructor chosen decides which
 * query the later invoke call binds. Both paths hand over the fields in one order: value1 to
 * value5, text1, value6, value7, text2.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

public final class FocusSessionStatementBinder implements ResultEmitter {
  // Selects which query's statement binder runs.
  public final int kind;
  public final long value1;
  public final long value2;
  public final long value3;
  public final long value4;
  public final long value5;
  public final String text1;
  public final long value6;
  public final long value7;
  public final String text2;

  /**
   * Sets kind 1, the update path. Its argument order already matches the binding order.
   */
  public FocusSessionStatementBinder(long value1, long value2, long value3, long value4, long value5, String text1,
      long value6, long value7, String text2) {
    this.kind = 1;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.value5 = value5;
    this.text1 = text1;
    this.value6 = value6;
    this.value7 = value7;
    this.text2 = text2;
  }

  /**
   * Sets kind 0, the insert path. Here text1 comes first but is bound sixth, so
   * ("a",1,2,3,4,5,"b",6,7) binds as 1,2,3,4,5,"a",6,7,"b".
   */
  public FocusSessionStatementBinder(String text1, long value1, long value2, long value3, long value4, long value5,
      String text2, long value6, long value7) {
    this.kind = 0;
    this.text1 = text1;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.value5 = value5;
    this.text2 = text2;
    this.value6 = value6;
    this.value7 = value7;
  }

  @Override
  public final Object invoke(Object argument) {
    switch (kind) {
      case 0:
        return FocusSessionQueries.bindInsert(this.value1, this.value2, this.value3, this.value4, this.value5, this.text1, this.value6, this.value7, this.text2, (SqlPreparedStatement)argument);
      default:
        return FocusSessionQueries.bindUpdate(this.value1, this.value2, this.value3, this.value4, this.value5, this.text1, this.value6, this.value7, this.text2, (SqlPreparedStatement)argument);
    }
  }
}
