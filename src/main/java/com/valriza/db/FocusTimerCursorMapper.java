/*
 * Uses the same dispatch scheme as CursorMapper for focus sessions and timer state. caseIndex
 * picks one of nine read functions, and invoke casts its argument to SqlCursor and passes it with
 * the stored CursorReader.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;

public final class FocusTimerCursorMapper implements callbacks.ResultEmitter {
    /**
     * 0–4 select focus-session reads and 5–8 timer-state reads. Index 8 and every unmatched value,
     * negatives included, fall to the timer-state pending-sync read.
     */
    public final int caseIndex;
    public final callbacks.CursorReader mapper;

    public FocusTimerCursorMapper(callbacks.CursorReader mapper, int caseIndex) {
        this.caseIndex = caseIndex;
        this.mapper = mapper;
    }

    @Override
    public final Object invoke(Object cursor) {
        switch (caseIndex) {
            case 0:
                return FocusSessionQueries.readSelectAll(mapper, (SqlCursor) cursor);
            case 1:
                return FocusSessionQueries.readSelectById(mapper, (SqlCursor) cursor);
            case 2:
                return FocusSessionQueries.readSelectUpdatedSince(mapper, (SqlCursor) cursor);
            case 3:
                return FocusSessionQueries.readSelectPendingSync(mapper, (SqlCursor) cursor);
            case 4:
                return FocusSessionQueries.readSelectActive(mapper, (SqlCursor) cursor);
            case 5:
                return TimerStateQueries.readSelectAll(mapper, (SqlCursor) cursor);
            case 6:
                return TimerStateQueries.readSelectById(mapper, (SqlCursor) cursor);
            case 7:
                return TimerStateQueries.readSelectUpdatedSince(mapper, (SqlCursor) cursor);
            default:
                return TimerStateQueries.readSelectPendingSync(mapper, (SqlCursor) cursor);
        }
    }
}
