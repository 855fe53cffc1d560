package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import p4.CursorMapper;
import p4.ResultEmitter;

/**
 * Cursor mapper for `UserProfileQueries`: reads the cursor through the
 * mapping of the query picked by `kind`, handing the columns to `mapper`.
 */
public final class UserProfileCursorMapper implements ResultEmitter {
    public final int kind;
    public final CursorMapper mapper;

    public UserProfileCursorMapper(CursorMapper mapper, int k) {
        this.kind = k;
        this.mapper = mapper;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds other than 0, 1 and 2 read through the unsynced mapping. The argument must be a
        // `SqlCursor`, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return UserProfileQueries.mapSelectAllCursor(this.mapper, (SqlCursor) obj);
            case 1:
                return UserProfileQueries.mapSelectByIdCursor(this.mapper, (SqlCursor) obj);
            case 2:
                return UserProfileQueries.mapSelectByIdAnyStateCursor(this.mapper, (SqlCursor) obj);
            default:
                return UserProfileQueries.mapSelectUnsyncedCursor(this.mapper, (SqlCursor) obj);
        }
    }
}
