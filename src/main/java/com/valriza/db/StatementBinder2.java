/*
 * Binds two strings and two longs into a SqlPreparedStatement through one of three routines picked
 * by index: mind-map-node move (0), objective-progress-history insert (1) or task project-status
 * update (any other value). All three receive the values in the same order: firstText,
 * firstNumber, secondNumber, secondText.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import kotlin.jvm.functions.Function1;

/** SqlPreparedStatement; long & text params. */
public final class StatementBinder2 implements Function1 {
    public final int index;
  public final String firstText;
  public final long firstNumber;
  public final long secondNumber;
  public final String secondText;

    /**
     * Takes the index explicitly, with the two longs between the two strings, matching the order
     * the binders receive them.
     */
    public StatementBinder2(String firstText, long firstNumber, long secondNumber, String secondText, int index) {
      this.index = index;
    this.firstText = firstText;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.secondText = secondText;
  }

  @Override
  public final Object invoke(Object p1) {
        switch (this.index) {
            case 0: {
                long l = this.secondNumber;
                return MindMapNodeQueries.bindMove(this.firstText, this.firstNumber, l, this.secondText, (SqlPreparedStatement)p1);
            }
            case 1: {
                long l = this.secondNumber;
                return ObjectiveProgressHistoryQueries.bindInsert(this.firstText, this.firstNumber, l, this.secondText, (SqlPreparedStatement)p1);
            }
        }
        // Reached for index 2 and for any value other than 0 and 1.
        long l = this.secondNumber;
        return TaskQueries.bindUpdateProjectStatus(this.firstText, this.firstNumber, l, this.secondText, (SqlPreparedStatement)p1);
  }

    /**
     * Fixes index 1, so instances built here always bind through the objective-progress-history
     * insert; the strings come first here but are still passed in field order.
     */
    public StatementBinder2(String firstText, String secondText, long firstNumber, long secondNumber) {
        this.index = 1;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
  }
}
