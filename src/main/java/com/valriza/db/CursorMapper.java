/*
 * Adapts a cursor callback to one of twenty-two read functions across five query groups. The
 * constructor fixes caseIndex and a row mapper. Each invoke call casts its argument to a
 * SqlDelight SqlCursor and hands it, with the mapper, to the read function the index names. Both
 * fields are final, so every call on one instance takes the same branch with the same mapper.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;

// Reads the current cursor row of the query selected by caseIndex and passes it to the mapper.
public final class CursorMapper implements callbacks.ResultEmitter {
    /**
     * Positional code for the target query: 0–3 craving observations, 4–8 finance categories, 9
     * keychains, 10–14 milestones and 15–20 pomodoro sessions. Any other value, negatives
     * included, reaches the pomodoro date-range read. The numbering matches QueryRouter12's row
     * builders index for index.
     */
    public final int caseIndex;
    /**
     * Passed unchanged to every read function; this class never calls it itself.
     */
    public final callbacks.RowMapper mapper;

    public CursorMapper(callbacks.RowMapper mapper, int caseIndex) {
        this.caseIndex = caseIndex;
        this.mapper = mapper;
    }

    @Override
    public final Object invoke(Object cursor) {
        // The SqlCursor cast sits inside each branch, so a wrong argument type fails with
        // ClassCastException when invoke runs, not at construction.
        switch (caseIndex) {
            case 0:
                return CravingObservationQueries.readSelectAll(mapper, (SqlCursor) cursor);
            case 1:
                return CravingObservationQueries.readSelectById(mapper, (SqlCursor) cursor);
            case 2:
                return CravingObservationQueries.readSelectUpdatedSince(mapper, (SqlCursor) cursor);
            case 3:
                return CravingObservationQueries.readSelectPendingSync(mapper, (SqlCursor) cursor);
            case 4:
                return FinanceCategoryQueries.readSelectAll(mapper, (SqlCursor) cursor);
            case 5:
                return FinanceCategoryQueries.readSelectById(mapper, (SqlCursor) cursor);
            case 6:
                return FinanceCategoryQueries.readSelectUpdatedSince(mapper, (SqlCursor) cursor);
            case 7:
                return FinanceCategoryQueries.readSelectPendingSync(mapper, (SqlCursor) cursor);
            case 8:
                return FinanceCategoryQueries.readSelectActive(mapper, (SqlCursor) cursor);
            case 9:
                return KeychainQueries.readSelectAll(mapper, (SqlCursor) cursor);
            case 10:
                return MilestoneQueries.readSelectAll(mapper, (SqlCursor) cursor);
            case 11:
                return MilestoneQueries.readSelectById(mapper, (SqlCursor) cursor);
            case 12:
                return MilestoneQueries.readSelectUpdatedSince(mapper, (SqlCursor) cursor);
            case 13:
                return MilestoneQueries.readSelectPendingSync(mapper, (SqlCursor) cursor);
            case 14:
                return MilestoneQueries.readSelectActive(mapper, (SqlCursor) cursor);
            case 15:
                return PomodoroSessionQueries.readSelectAll(mapper, (SqlCursor) cursor);
            case 16:
                return PomodoroSessionQueries.readSelectById(mapper, (SqlCursor) cursor);
            case 17:
                return PomodoroSessionQueries.readSelectUpdatedSince(mapper, (SqlCursor) cursor);
            case 18:
                return PomodoroSessionQueries.readSelectPendingSync(mapper, (SqlCursor) cursor);
            case 19:
                return PomodoroSessionQueries.readSelectActive(mapper, (SqlCursor) cursor);
            case 20:
                return PomodoroSessionQueries.readSelectRecent(mapper, (SqlCursor) cursor);
            default:
                return PomodoroSessionQueries.readSelectByDateRange(mapper, (SqlCursor) cursor);
        }
    }
}
