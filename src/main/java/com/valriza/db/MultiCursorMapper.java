/*
 * Wraps a ComposeFunction2 and a kind so that invoke maps a SqlCursor through one of three
 * queries: app preferences, finance transaction verdicts, or task counts by parent.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import functions.ComposeFunction2;
import functions.ResultEmitter;

public final class MultiCursorMapper implements ResultEmitter {
  // Selects which query's cursor mapping runs.
  public final int kind;
  public final ComposeFunction2 cursorMapper;

  public MultiCursorMapper(int kind, ComposeFunction2 mapper) {
    this.kind = kind;
    this.cursorMapper = mapper;
  }

  @Override
  public final Object invoke(Object argument) {
    // Any kind other than 0 or 1 maps task counts by parent.
    switch (kind) {
      case 0:
        return AppPreferenceQueries.mapSelectAllRow(this.cursorMapper, (SqlCursor)argument);
      case 1:
        return FinanceTransactionQueries.mapVerdictsBetween(this.cursorMapper, (SqlCursor)argument);
      default:
        return TaskQueries.mapCountByParent(this.cursorMapper, (SqlCursor)argument);
    }
  }
}
