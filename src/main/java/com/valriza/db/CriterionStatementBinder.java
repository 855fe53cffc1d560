/*
 * Captures query parameters and later binds them into a SqlPreparedStatement through
 * CompetenceCriterionQueries.bindSetLevel or MindMapNodeNoteQueries.bindUpdate. Which constructor
 * built the instance fixes both the target and the runtime type of optionalValue.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import p4.l_2;

public final class CriterionStatementBinder implements l_2 {
  public final long firstNumber;
  // A Long for the criterion binder, a String for the note binder.
  public final Object optionalValue;
  public final String firstText;
  public final long secondNumber;
  public final String secondText;
  public final int index;

  /**
   * Sets index 0, so invoke later casts optionalValue back to Long; a null Long is kept and passed
   * on as null.
   */
  public CriterionStatementBinder(long firstNumber, Long optionalValue, String firstText, long secondNumber, String secondText) {
    this.index = 0;
    this.firstNumber = firstNumber;
    this.optionalValue = optionalValue;
    this.firstText = firstText;
    this.secondNumber = secondNumber;
    this.secondText = secondText;
  }

  /**
   * Sets index 1, storing a String in the shared optionalValue slot, which invoke casts back to
   * String.
   */
  public CriterionStatementBinder(String firstText, String secondText, long firstNumber, long secondNumber, String optionalValue) {
    this.index = 1;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.optionalValue = optionalValue;
  }

  @Override
  public final Object invoke(Object p1) {
    return switch (index) {
            case 0 -> CompetenceCriterionQueries.bindSetLevel(this.firstNumber, (Long) this.optionalValue, this.firstText, this.secondNumber, this.secondText, (SqlPreparedStatement) p1);
            // Index is set only by the two constructors, so this branch serves exactly the note
            // binder built with index 1.
            default -> MindMapNodeNoteQueries.bindUpdate(this.firstText, this.secondText, this.firstNumber, this.secondNumber, (String) this.optionalValue, (SqlPreparedStatement) p1);
        };
  }
}
