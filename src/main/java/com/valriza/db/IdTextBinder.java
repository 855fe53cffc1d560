/*
 * Binds a long id and a text value into a SqlPreparedStatement through one of 30 routines, picked
 * by an index given at construction. Most routines are restore binders for different tables.
 * Indices 7 and 8 reach expense-list-item reset and toggle binders instead. Every branch passes
 * the same pair in the same order (id, then text), so only the index decides which statement the
 * values are written into.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import kotlin.jvm.functions.Function1;

/** SqlPreparedStatement; long & text params. */
public final class IdTextBinder implements Function1 {
    /**
     * Selects the binder; final, so it stays fixed for the instance's life.
     */
    public final int index;
  public final long id;
  public final String text;

    /**
     * Parameters come as id, index, text, so the index sits between the two bound values; field
     * assignment order does not matter here.
     */
    public IdTextBinder(long id, int index, String text) {
      this.index = index;
    this.id = id;
    this.text = text;
  }

  @Override
  public final Object invoke(Object p1) {
        // Every branch casts the argument to SqlPreparedStatement, so any other type throws
        // ClassCastException.
        switch (this.index) {
            case 0: {
                return AssetQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 1: {
                return AssetValuationQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 2: {
                return CategoryQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 3: {
                return CompetenceCriterionQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 4: {
                return CompetenceFamilyQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 5: {
                return CompetenceQueries.bindRestoreParams(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 6: {
                return CravingObservationQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 7: {
                // Indices 7 and 8 bind the same id and text into the expense-list-item reset and
                // toggle statements rather than a restore.
                return ExpenseListItemQueries.bindResetForList(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 8: {
                return ExpenseListItemQueries.bindToggleDone(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 9: {
                return ExpenseListItemQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 10: {
                return ExpenseListQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 11: {
                return FinanceAccountQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 12: {
                return FinanceCategoryQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 13: {
                return FinanceTransactionQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 14: {
                return FlashcardQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 15: {
                return FocusSessionQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 16: {
                return MilestoneQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 17: {
                return MindMapNodeNoteQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 18: {
                return MindMapNodeQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 19: {
                // The mind-map binder follows a different naming, restoreBinder, but receives the
                // same (id, text) pair as the other branches.
                return MindMapQueries.restoreBinder(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 20: {
                return NoteQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 21: {
                return NotebookQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 22: {
                return ObjectiveQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 23: {
                return ObjectiveReflectionQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 24: {
                return OrganizationQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 25: {
                return ParcoursStepQueries.bindRestoreParams(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 26: {
                return PomodoroCheckQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 27: {
                return PomodoroItemQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
            case 28: {
                return PomodoroSessionQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
            }
        }
        // Reached for index 29 and for any value outside 0–28, so an out-of-range index binds as a
        // portfolio-piece-competence restore.
        return PortfolioPieceCompetenceQueries.bindRestore(this.id, this.text, (SqlPreparedStatement)p1);
  }
}
