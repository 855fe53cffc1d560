/*
 * Selects one of 28 row-reading routines by an index fixed at construction and applies it to the
 * cursor passed to invoke, forwarding the mapper held since construction. The index never changes,
 * so one instance always reads rows through the same routine. Indices 0–4 reach expense-list
 * readers, 5–10 finance-transaction readers, 11–17 Pomodoro-item readers, and 18–23 project
 * readers. Indices 24–26, plus every other value, reach skill readers.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import kotlin.jvm.functions.Function1;

/** Maps a SqlCursor row through the wrapped mapper; index picks the query. */
public final class CursorRowMapper2 implements Function1 {
    /**
     * Chooses the reader routine; final and read on every invoke, so a given instance always maps
     * rows for the same query.
     */
    public final int index;
  public final p4.g_2 mapper;

    /**
     * Arguments come as mapper first and index second, the reverse of the field order.
     */
    public CursorRowMapper2(p4.g_2 mapper, int index) {
      this.index = index;
    this.mapper = mapper;
  }

  @Override
  public final Object invoke(Object p1) {
        // Every branch casts the argument to SqlCursor, so invoking with anything else throws
        // ClassCastException.
        switch (this.index) {
            case 0: {
                return ExpenseListQueries.mapSelectDirty(this.mapper, (SqlCursor)p1);
            }
            case 1: {
                return ExpenseListQueries.mapSelectById(this.mapper, (SqlCursor)p1);
            }
            case 2: {
                return ExpenseListQueries.mapSelectByIdAnyState(this.mapper, (SqlCursor)p1);
            }
            case 3: {
                return ExpenseListQueries.mapSelectAll(this.mapper, (SqlCursor)p1);
            }
            case 4: {
                return ExpenseListQueries.mapSelectDueReset(this.mapper, (SqlCursor)p1);
            }
            case 5: {
                return FinanceTransactionQueries.mapAll(this.mapper, (SqlCursor)p1);
            }
            case 6: {
                return FinanceTransactionQueries.mapByIdAnyState(this.mapper, (SqlCursor)p1);
            }
            case 7: {
                return FinanceTransactionQueries.mapById(this.mapper, (SqlCursor)p1);
            }
            case 8: {
                return FinanceTransactionQueries.mapDirty(this.mapper, (SqlCursor)p1);
            }
            case 9: {
                return FinanceTransactionQueries.mapBetween(this.mapper, (SqlCursor)p1);
            }
            case 10: {
                return FinanceTransactionQueries.mapByAccount(this.mapper, (SqlCursor)p1);
            }
            case 11: {
                return PomodoroItemQueries.mapByIdRow(this.mapper, (SqlCursor)p1);
            }
            case 12: {
                return PomodoroItemQueries.mapSourceInSessionRow(this.mapper, (SqlCursor)p1);
            }
            case 13: {
                return PomodoroItemQueries.mapAllRow(this.mapper, (SqlCursor)p1);
            }
            case 14: {
                return PomodoroItemQueries.mapByIdAnyStateRow(this.mapper, (SqlCursor)p1);
            }
            case 15: {
                return PomodoroItemQueries.mapActiveItemsRow(this.mapper, (SqlCursor)p1);
            }
            case 16: {
                return PomodoroItemQueries.mapSessionRow(this.mapper, (SqlCursor)p1);
            }
            case 17: {
                return PomodoroItemQueries.mapDirtyRow(this.mapper, (SqlCursor)p1);
            }
            case 18: {
                return ProjectQueries.mapAnyStateCursor(this.mapper, (SqlCursor)p1);
            }
            case 19: {
                return ProjectQueries.mapDirtyCursor(this.mapper, (SqlCursor)p1);
            }
            case 20: {
                return ProjectQueries.mapAllCursor(this.mapper, (SqlCursor)p1);
            }
            case 21: {
                return ProjectQueries.mapOrganizationCursor(this.mapper, (SqlCursor)p1);
            }
            case 22: {
                return ProjectQueries.mapObjectiveCursor(this.mapper, (SqlCursor)p1);
            }
            case 23: {
                return ProjectQueries.mapIdCursor(this.mapper, (SqlCursor)p1);
            }
            case 24: {
                return SkillQueries.mapSelectAll(this.mapper, (SqlCursor)p1);
            }
            case 25: {
                return SkillQueries.mapSelectById(this.mapper, (SqlCursor)p1);
            }
            case 26: {
                return SkillQueries.mapSelectByIdAnyState(this.mapper, (SqlCursor)p1);
            }
        }
        // Reached for index 27 and for any value outside 0–26, including negatives, so such an
        // index reads through the skill dirty-row reader rather than failing.
        return SkillQueries.mapSelectDirty(this.mapper, (SqlCursor)p1);
  }
}
