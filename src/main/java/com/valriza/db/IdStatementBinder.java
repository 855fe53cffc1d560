/*
 * Holds two longs and one String, and forwards them with a SqlPreparedStatement to one of twenty
 * bind methods. The targets span the criterion, family, competence, finance account, milestone,
 * mind map node, note, objective, pomodoro, portfolio, skill and task queries. The index passed at
 * construction picks the target and never changes, so each call on an instance binds the same
 * query. Every target takes the same parameter order: first number, second number, text, then the
 * statement.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import p4.l_2;

public final class IdStatementBinder implements l_2 {
  public final long firstNumber;
  public final long secondNumber;
  public final String text;
  // Selects which query's binder runs.
  public final int index;

  /**
   * The index is not range-checked: 0 to 18 pick explicit targets, and any other value falls to
   * TaskQueries.bindUpdateOrder. This constructor takes the text before the numbers, unlike the
   * bind methods, so callers must follow this signature rather than the bind call's.
   */
  public IdStatementBinder(int index, String text, long firstNumber, long secondNumber) {
    this.index = index;
    this.firstNumber = firstNumber;
    this.secondNumber = secondNumber;
    this.text = text;
  }

  @Override
  public final Object invoke(Object statement) {
    // The argument is cast to SqlPreparedStatement, so any other type throws ClassCastException,
    // while null reaches the bind method as null. The bind method's return value is handed back
    // unchanged.
    return switch (index) {
            case 0 -> CompetenceCriterionQueries.bindReorder(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 1 -> CompetenceFamilyQueries.bindReorder(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 2 -> CompetenceQueries.bindReorderParams(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 3 -> FinanceAccountQueries.bindUpdateOrder(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 4 -> FinanceAccountQueries.bindUpdateBalance(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 5 -> MilestoneQueries.bindUpdateProgress(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 6 -> MilestoneQueries.bindUpdateOrder(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 7 -> MindMapNodeQueries.bindSetOrder(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 8 -> NoteQueries.bindSetPinned(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 9 -> NoteQueries.bindSetFavorite(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 10 -> ObjectiveQueries.bindUpdateProgress(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 11 -> PomodoroCheckQueries.bindUpdateChecked(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 12 -> PomodoroItemQueries.bindUpdateOrder(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 13 -> PomodoroItemQueries.bindUpdatePriority(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 14 -> PomodoroSessionQueries.bindUpdateProgress(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 15 -> PortfolioPieceQueries.bindSetPinned(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 16 -> PortfolioPieceQueries.bindReorder(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 17 -> SkillQueries.bindUpdateLevel(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            case 18 -> TaskQueries.bindAddRealMinutes(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
            // Reached by index 19 and by every out-of-range index.
            default -> TaskQueries.bindUpdateOrder(this.firstNumber, this.secondNumber, this.text, (SqlPreparedStatement) statement);
        };
  }
}
