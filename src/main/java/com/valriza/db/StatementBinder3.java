/*
 * Holds five Strings and four longs and binds them, in constructor order, into a
 * SqlPreparedStatement via either FinanceCategoryQueries.bindInsert or
 * MilestoneQueries.bindInsert.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import p4.l_2;

public final class StatementBinder3 implements l_2 {
  public final String firstText;
  public final String secondText;
  public final String thirdText;
  public final String fourthText;
  public final String fifthText;
  public final long firstNumber;
  public final long secondNumber;
  public final long thirdNumber;
  public final long fourthNumber;
  // Selects which query's binder runs.
  public final int index;

  /**
   * Index 0 selects the finance category insert, and every other value, negatives included,
   * selects the milestone insert. The fields keep the constructor's order exactly, so both bind
   * methods receive the five texts first and the four numbers after.
   */
  public StatementBinder3(
      String firstText,
      String secondText,
      String thirdText,
      String fourthText,
      String fifthText,
      long firstNumber,
      long secondNumber,
      long thirdNumber,
      long fourthNumber,
      int index) {
    this.index = index;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.thirdNumber = thirdNumber;
    this.fourthNumber = fourthNumber;
  }

  @Override
  public final Object invoke(Object statement) {
    // Returns whatever the chosen bind method returns; a non-statement argument fails the cast
    // with ClassCastException.
    return switch (index) {
            case 0 -> FinanceCategoryQueries.bindInsert(this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, this.firstNumber, this.secondNumber, this.thirdNumber, this.fourthNumber, (SqlPreparedStatement) statement);
            default -> MilestoneQueries.bindInsert(this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, this.firstNumber, this.secondNumber, this.thirdNumber, this.fourthNumber, (SqlPreparedStatement) statement);
        };
  }
}
