package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import p4.RowFunction17;
import p4.ResultEmitter;

/**
 * Cursor mapper for `FinanceAccountQueries`: reads the cursor through the
 * mapping of the query picked by `kind`, handing the columns to `mapper`.
 */
public final class FinanceAccountCursorMapper implements ResultEmitter {
    public final int kind;
    public final RowFunction17 mapper;

    public FinanceAccountCursorMapper(RowFunction17 mapper, int kind) {
        this.kind = kind;
        this.mapper = mapper;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds other than 0, 1 and 2 read through the unsynced mapping. The argument must be a
        // `SqlCursor`, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return FinanceAccountQueries.mapSelectAllCursor(this.mapper, (SqlCursor) obj);
            case 1:
                return FinanceAccountQueries.mapSelectByIdCursor(this.mapper, (SqlCursor) obj);
            case 2:
                return FinanceAccountQueries.mapSelectByIdAnyStateCursor(this.mapper, (SqlCursor) obj);
            default:
                return FinanceAccountQueries.mapSelectUnsyncedCursor(this.mapper, (SqlCursor) obj);
        }
    }
}
