/*
 * Forwards a SQLDelight cursor to one of twelve static row-mapping helpers on
 * AssetValuationQueries, CategoryQueries or ObjectiveReflectionQueries, chosen by an integer fixed
 * at construction. The stored ten-argument function goes along with each cursor, so one class
 * serves several selects and keeps no state beyond these two final fields.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;

public final class CursorMapper2 implements functions.TableEmitter {
    /**
     * Branch selector for invoke: 0–3 go to AssetValuationQueries, 4–7 to CategoryQueries, 8–10 to
     * ObjectiveReflectionQueries, and any other value, including negatives, reaches the default
     * mapSelectByObjective branch.
     */
    public final int variant;
    /**
     * Handed unchanged to whichever helper runs, so it must fit every select this instance is used
     * for.
     */
    public final functions.TenArgFunction mapper;

    public CursorMapper2(functions.TenArgFunction tenArgFunction, int i) {
        this.variant = i;
        this.mapper = tenArgFunction;
    }

    @Override // functions.TableEmitter
    public final Object invoke(Object obj) {
        // Every branch casts the argument to SqlCursor, so anything else fails with
        // ClassCastException.
        switch (this.variant) {
            case 0:
                return AssetValuationQueries.mapSelectAll(this.mapper, (SqlCursor) obj);
            case 1:
                return AssetValuationQueries.mapSelectById(this.mapper, (SqlCursor) obj);
            case 2:
                return AssetValuationQueries.mapSelectByIdAnyState(this.mapper, (SqlCursor) obj);
            case 3:
                return AssetValuationQueries.mapSelectByAsset(this.mapper, (SqlCursor) obj);
            case 4:
                return CategoryQueries.mapSelectAll(this.mapper, (SqlCursor) obj);
            case 5:
                return CategoryQueries.mapSelectById(this.mapper, (SqlCursor) obj);
            case 6:
                return CategoryQueries.mapSelectByIdAnyState(this.mapper, (SqlCursor) obj);
            case 7:
                return CategoryQueries.mapSelectByParent(this.mapper, (SqlCursor) obj);
            case 8:
                return ObjectiveReflectionQueries.mapSelectAll(this.mapper, (SqlCursor) obj);
            case 9:
                return ObjectiveReflectionQueries.mapSelectById(this.mapper, (SqlCursor) obj);
            case 10:
                return ObjectiveReflectionQueries.mapSelectByIdAnyState(this.mapper, (SqlCursor) obj);
            // Catches 11 and every unlisted value, so a wrong variant maps rows silently instead
            // of failing.
            default:
                return ObjectiveReflectionQueries.mapSelectByObjective(this.mapper, (SqlCursor) obj);
        }
    }
}
