/*
 * Holds twelve statement parameters and, when invoked with a SqlPreparedStatement, hands them to
 * one of three binding routines picked by index. The parameters are seven strings, three longs and
 * two Object slots. Each constructor fixes the index. The all-text-first constructor gives 0
 * (expense-list insert), the one with strings in the Object slots gives 1 (parcours-step update),
 * and the one with Long values there gives 2 (asset insert). invoke casts the two Object slots
 * back to String for 0 and 1 and to Long for 2.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import kotlin.jvm.functions.Function1;

/** SqlPreparedStatement; long & text params. */
public final class ExpenseBinder implements Function1 {
    public final int index;
  public final String firstText;
  public final String secondText;
  public final String thirdText;
  public final long firstNumber;
  public final String fourthText;
  public final String fifthText;
  public final long secondNumber;
  public final String sixthText;
  public final String seventhText;
  /**
   * Carries a String for indices 0 and 1 and a Long for index 2; the cast chosen in invoke relies
   * on this pairing, made by the constructor that set the index.
   */
  public final Object firstValue;
  public final long thirdNumber;
  public final Object secondValue;

    /**
     * Sets index 1, so instances built here bind through the parcours-step update; the parameter
     * order matches that call's argument order.
     */
    public ExpenseBinder(String firstText, String secondText, String thirdText, long firstNumber, String fourthText, String fifthText, long secondNumber, String sixthText, String seventhText, String firstValue, long thirdNumber, String secondValue) {
        this.index = 1;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstNumber = firstNumber;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.secondNumber = secondNumber;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.firstValue = firstValue;
    this.thirdNumber = thirdNumber;
    this.secondValue = secondValue;
  }

  @Override
  public final Object invoke(Object p1) {
        // Values are passed by field name, so where a value lands in the statement depends on
        // which field the constructor stored it in, not on its position in the constructor's
        // parameter list.
        switch (this.index) {
            case 0: {
                String string = (String)this.firstValue;
                String string2 = (String)this.secondValue;
                long l = this.thirdNumber;
                return ExpenseListQueries.bindInsert(this.firstText, this.secondText, this.thirdText, this.firstNumber, this.fourthText, this.fifthText, this.secondNumber, this.sixthText, this.seventhText, string, l, string2, (SqlPreparedStatement)p1);
            }
            case 1: {
                String string = (String)this.firstValue;
                String string2 = (String)this.secondValue;
                long l = this.thirdNumber;
                return ParcoursStepQueries.bindUpdateParams(this.firstText, this.secondText, this.thirdText, this.firstNumber, this.fourthText, this.fifthText, this.secondNumber, this.sixthText, this.seventhText, string, l, string2, (SqlPreparedStatement)p1);
            }
        }
        // Reached only for index 2, since the three constructors set nothing else; both Object
        // slots hold Long values here.
        Long l = (Long)this.firstValue;
        Long l2 = (Long)this.secondValue;
        long l3 = this.secondNumber;
        long l4 = this.thirdNumber;
        // Argument order differs from the other two branches: the two Long values follow
        // thirdText, and the three longs come after sixthText.
        return AssetQueries.bindInsert(this.firstText, this.secondText, this.thirdText, l, l2, this.fourthText, this.fifthText, this.sixthText, this.firstNumber, l3, l4, this.seventhText, (SqlPreparedStatement)p1);
  }

    /**
     * Sets index 2; the two Long parameters are boxed, so null may be passed for them and is
     * forwarded unchanged to the asset insert.
     */
    public ExpenseBinder(String firstText, String secondText, String thirdText, Long firstValue, Long secondValue, String fourthText, String fifthText, String sixthText, long firstNumber, long secondNumber, long thirdNumber, String seventhText) {
        this.index = 2;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.thirdNumber = thirdNumber;
    this.seventhText = seventhText;
  }

    /**
     * Sets index 0; takes all seven strings first, then the two String values, then the three
     * longs, storing each by name so invoke can pass them in the expense-list insert's own order.
     */
    public ExpenseBinder(String firstText, String secondText, String thirdText, String fourthText, String fifthText, String sixthText, String seventhText, String firstValue, String secondValue, long firstNumber, long secondNumber, long thirdNumber) {
        this.index = 0;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.thirdNumber = thirdNumber;
  }
}
