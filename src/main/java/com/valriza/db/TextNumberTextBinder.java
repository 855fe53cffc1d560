/*
 * Binds two strings, a long and a third string into a SqlPreparedStatement through one of four
 * routines chosen by index. Index 0 gives the expense-list reset advance, 1 the keychain update,
 * and 2 the mind-map attachments. Any other value gives the Pomodoro-check label update. Every
 * branch passes the values in the same order.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import kotlin.jvm.functions.Function1;

/** SqlPreparedStatement; long & text params. */
public final class TextNumberTextBinder implements Function1 {
    public final int index;
  public final String firstText;
  public final String secondText;
  public final long number;
  public final String thirdText;

    /**
     * The index comes last, after the four bound values.
     */
    public TextNumberTextBinder(String firstText, String secondText, long number, String thirdText, int index) {
      this.index = index;
    this.firstText = firstText;
    this.secondText = secondText;
    this.number = number;
    this.thirdText = thirdText;
  }

  @Override
  public final Object invoke(Object p1) {
        switch (this.index) {
            case 0: {
                return ExpenseListQueries.bindAdvanceReset(this.firstText, this.secondText, this.number, this.thirdText, (SqlPreparedStatement)p1);
            }
            case 1: {
                return KeychainQueries.bindUpdate(this.firstText, this.secondText, this.number, this.thirdText, (SqlPreparedStatement)p1);
            }
            case 2: {
                return MindMapQueries.setAttachmentsBinder(this.firstText, this.secondText, this.number, this.thirdText, (SqlPreparedStatement)p1);
            }
        }
        // Reached for index 3 and for any value outside 0–2.
        return PomodoroCheckQueries.bindUpdateLabel(this.firstText, this.secondText, this.number, this.thirdText, (SqlPreparedStatement)p1);
  }
}
