/*
 * Stores three Strings, four longs and one value of varying type, then binds them into a
 * SqlPreparedStatement through one of four methods. The targets are PomodoroCheckQueries update or
 * insert, ProjectStatusQueries insert, or ExpenseListItemQueries update. Each constructor sets the
 * index and the runtime type of optionalValue together, and invoke relies on that pairing when it
 * casts the field back.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import p4.l_2;

public final class PomodoroCheckStatementBinder implements l_2 {
  public final String firstText;
  public final long firstNumber;
  // A String for the check and status binders, a Long for the expense item binder.
  public final Object optionalValue;
  public final String secondText;
  public final long secondNumber;
  public final long thirdNumber;
  public final long fourthNumber;
  public final String thirdText;
  public final int index;

  /**
   * Fixes index 0, selecting PomodoroCheckQueries.bindUpdate, with a String optionalValue stored
   * after the four numbers.
   */
  public PomodoroCheckStatementBinder(String firstText, String secondText, String thirdText, long firstNumber, long secondNumber, long thirdNumber, long fourthNumber, String optionalValue) {
    this.index = 0;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.thirdNumber = thirdNumber;
    this.fourthNumber = fourthNumber;
    this.optionalValue = optionalValue;
  }

  /**
   * The caller supplies the index. A value of 1 selects the pomodoro check insert and 2 the
   * project status insert, and both read optionalValue as a String.
   */
  public PomodoroCheckStatementBinder(String firstText, String secondText, String thirdText, String optionalValue, long firstNumber, long secondNumber, long thirdNumber, long fourthNumber, int index) {
    this.index = index;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.optionalValue = optionalValue;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.thirdNumber = thirdNumber;
    this.fourthNumber = fourthNumber;
  }

  /**
   * Fixes index 3 with a Long optionalValue. The parameter order mirrors the expense item binder:
   * String, long, Long, String, three longs, String.
   */
  public PomodoroCheckStatementBinder(String firstText, long firstNumber, Long optionalValue, String secondText, long secondNumber, long thirdNumber, long fourthNumber, String thirdText) {
    this.index = 3;
    this.firstText = firstText;
    this.firstNumber = firstNumber;
    this.optionalValue = optionalValue;
    this.secondText = secondText;
    this.secondNumber = secondNumber;
    this.thirdNumber = thirdNumber;
    this.fourthNumber = fourthNumber;
    this.thirdText = thirdText;
  }

  @Override
  public final Object invoke(Object statement) {
    return switch (index) {
            // Cases 0 to 2 pass the fields in the same order, so only the target method differs
            // between them.
            case 0 -> PomodoroCheckQueries.bindUpdate(this.firstText, this.secondText, this.thirdText, this.firstNumber, this.secondNumber, this.thirdNumber, this.fourthNumber, (String) this.optionalValue, (SqlPreparedStatement) statement);
            case 1 -> PomodoroCheckQueries.bindInsert(this.firstText, this.secondText, this.thirdText, this.firstNumber, this.secondNumber, this.thirdNumber, this.fourthNumber, (String) this.optionalValue, (SqlPreparedStatement) statement);
            case 2 -> ProjectStatusQueries.bindInsert(this.firstText, this.secondText, this.thirdText, this.firstNumber, this.secondNumber, this.thirdNumber, this.fourthNumber, (String) this.optionalValue, (SqlPreparedStatement) statement);
            // optionalValue is cast back to Long here, and a null Long passes through the cast
            // unchanged.
            default -> ExpenseListItemQueries.bindUpdate(this.firstText, this.firstNumber, (Long) this.optionalValue, this.secondText, this.secondNumber, this.thirdNumber, this.fourthNumber, this.thirdText, (SqlPreparedStatement) statement);
        };
  }
}
