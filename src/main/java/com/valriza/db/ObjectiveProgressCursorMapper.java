/*
 * Forwards a SQLDelight cursor and a stored mapping function to one of two
 * ObjectiveProgressHistoryQueries row mappers, chosen by the integer given at construction.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;

public final class ObjectiveProgressCursorMapper implements functions.TableEmitter {
    /**
     * Only 0 selects mapSelectByObjective; every other value selects mapSelectLatestForObjective.
     */
    public final int variant;
    public final functions.CursorMapperFunction mapper;

    public ObjectiveProgressCursorMapper(functions.CursorMapperFunction cursorMapperFunction, int i) {
        this.variant = i;
        this.mapper = cursorMapperFunction;
    }

    @Override // functions.TableEmitter
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return ObjectiveProgressHistoryQueries.mapSelectByObjective(this.mapper, (SqlCursor) obj);
            // Non-SqlCursor arguments throw ClassCastException at this cast.
            default:
                return ObjectiveProgressHistoryQueries.mapSelectLatestForObjective(this.mapper, (SqlCursor) obj);
        }
    }
}
