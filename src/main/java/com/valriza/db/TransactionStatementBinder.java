/*
 * Stores seven Strings, two longs and one value of varying type. It binds them into a
 * SqlPreparedStatement through FinanceTransactionQueries.bindUpdate, ProjectQueries.bindUpdate or
 * ObjectiveQueries.bindUpdate. The three constructors take their parameters in different orders
 * and each fixes its own index. So the constructor a caller picks decides both the target and how
 * its arguments land in the numbered fields.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import p4.l_2;

public final class TransactionStatementBinder implements l_2 {
  public final String firstText;
  public final String secondText;
  public final String thirdText;
  public final String fourthText;
  public final String fifthText;
  public final long firstNumber;
  public final String sixthText;
  public final String seventhText;
  public final long secondNumber;
  // A String for the transaction and project binders, a Long for the objective binder.
  public final Object optionalValue;
  public final int index;

  /**
   * Index 0: this parameter order matches FinanceTransactionQueries.bindUpdate exactly, with a
   * long after the fifth text and another long before the String optionalValue.
   */
  public TransactionStatementBinder(
      String firstText,
      String secondText,
      String thirdText,
      String fourthText,
      String fifthText,
      long firstNumber,
      String sixthText,
      String seventhText,
      long secondNumber,
      String optionalValue) {
    this.index = 0;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.firstNumber = firstNumber;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.secondNumber = secondNumber;
    this.optionalValue = optionalValue;
  }

  /**
   * Index 1: the seven texts come first and the two numbers after. invoke, however, passes them to
   * ProjectQueries.bindUpdate as five texts, firstNumber, sixthText, seventhText, secondNumber. So
   * a caller's sixth and seventh arguments end up after the first number in the bind call.
   */
  public TransactionStatementBinder(
      String firstText,
      String secondText,
      String thirdText,
      String fourthText,
      String fifthText,
      String sixthText,
      String seventhText,
      long firstNumber,
      long secondNumber,
      String optionalValue) {
    this.index = 1;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.optionalValue = optionalValue;
  }

  /**
   * Index 2: a Long optionalValue follows the fifth text, at the position where
   * ObjectiveQueries.bindUpdate reads it, and seventhText comes last.
   */
  public TransactionStatementBinder(
      String firstText,
      String secondText,
      String thirdText,
      String fourthText,
      String fifthText,
      Long optionalValue,
      String sixthText,
      long firstNumber,
      long secondNumber,
      String seventhText) {
    this.index = 2;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.optionalValue = optionalValue;
    this.sixthText = sixthText;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.seventhText = seventhText;
  }

  @Override
  public final Object invoke(Object statement) {
    // Cases 0 and 1 cast optionalValue to String, and the default casts it to Long. Each
    // constructor sets the index together with the matching type, so the casts agree with what was
    // stored. A null value passes either cast.
    return switch (index) {
            case 0 -> FinanceTransactionQueries.bindUpdate(this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, this.firstNumber, this.sixthText, this.seventhText, this.secondNumber, (String) this.optionalValue, (SqlPreparedStatement) statement);
            case 1 -> ProjectQueries.bindUpdate(this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, this.firstNumber, this.sixthText, this.seventhText, this.secondNumber, (String) this.optionalValue, (SqlPreparedStatement) statement);
            default -> ObjectiveQueries.bindUpdate(this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, (Long) this.optionalValue, this.sixthText, this.firstNumber, this.secondNumber, this.seventhText, (SqlPreparedStatement) statement);
        };
  }
}
