/*
 * Captures eleven values for a skill insert or a timer state insert, and binds them to a prepared
 * statement when invoke runs. The constructor chosen fixes kind. invoke passes the fields to the
 * matching binder in the same order that constructor took them.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

public final class SkillTimerStateStatementBinder implements ResultEmitter {
  // Selects which query's statement binder runs.
  public final int kind;
  public final String text1;
  public final long long1;
  /**
   * Stored as Object because kind 0 keeps a String here and kind 1 keeps a Long; nullableB works
   * the same way.
   */
  public final Object nullableA;
  public final long long2;
  public final String text2;
  public final String text3;
  public final Object nullableB;
  public final long long3;
  public final String text4;
  public final long long4;
  public final long long5;

  /**
   * Kind 0, the skill insert: the two nullable values arrive as String and are cast back to String
   * in invoke.
   */
  public SkillTimerStateStatementBinder(String text1, String text2, String text3, String text4,
      long long1, String nullableA, long long2, long long3, long long4, long long5, String nullableB) {
    this.kind = 0;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.long1 = long1;
    this.nullableA = nullableA;
    this.long2 = long2;
    this.long3 = long3;
    this.long4 = long4;
    this.long5 = long5;
    this.nullableB = nullableB;
  }

  /**
   * Kind 1, the timer state insert: the two nullable values arrive as Long and are cast back to
   * Long, so a null stays null through both casts.
   */
  public SkillTimerStateStatementBinder(String text1, long long1, Long nullableA, long long2, String text2,
      String text3, Long nullableB, long long3, String text4, long long4, long long5) {
    this.kind = 1;
    this.text1 = text1;
    this.long1 = long1;
    this.nullableA = nullableA;
    this.long2 = long2;
    this.text2 = text2;
    this.text3 = text3;
    this.nullableB = nullableB;
    this.long3 = long3;
    this.text4 = text4;
    this.long4 = long4;
    this.long5 = long5;
  }

  @Override
  public final Object invoke(Object argument) {
    switch (kind) {
      case 0:
        return SkillQueries.bindInsert(this.text1, this.text2, this.text3, this.text4, this.long1, (String)nullableA, this.long2, this.long3, this.long4, this.long5, (String)nullableB, (SqlPreparedStatement)argument);
      default:
        return TimerStateQueries.bindInsert(this.text1, this.long1, (Long)nullableA, this.long2, this.text2, this.text3, (Long)nullableB, this.long3, this.text4, this.long4, this.long5, (SqlPreparedStatement)argument);
    }
  }
}
