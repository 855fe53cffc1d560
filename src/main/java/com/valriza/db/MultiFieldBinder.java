/*
 * Holds twelve column values and, when invoked with a SqlPreparedStatement, hands them to one of
 * three binding methods chosen by which constructor built the object. The first overload takes
 * description last and gives kind 0, which calls PomodoroItemQueries.bindUpdate. The second takes
 * description fifth and gives kind 1, which calls PomodoroItemQueries.bindInsert. The third takes
 * String minimum and maximum values and gives kind 2, which calls FlashcardQueries.bindValues. The
 * two Pomodoro overloads differ only in where the description sits, so the fifth argument being a
 * long or a String decides between update and insert.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

/**
 * Binds twelve values to a prepared statement for PomodoroItem and Flashcard
 * queries.
 */
public final class MultiFieldBinder implements ResultEmitter {
    /**
     * Only the constructors set this, so it is always 0, 1 or 2, and 2 is handled by the default
     * branch.
     */
    public final int kind;
    public final String code;
    public final String title;
    public final String note;
    public final String status;
    public final long start;
    public final long end;
    public final long created;
    /**
     * minValue and maxValue are Object because kinds 0 and 1 store Long values, which may be null,
     * while kind 2 stores String values. invoke casts them back according to kind.
     */
    public final Object minValue;
    public final Object maxValue;
    public final long sortOrder;
    public final long count;
    public final String description;

    public MultiFieldBinder(String code, String title, String note, String status, long start, long end, long created, Long minValue, Long maxValue, long sortOrder, long count, String description) {
        this.kind = 0;
        this.code = code;
        this.title = title;
        this.note = note;
        this.status = status;
        this.start = start;
        this.end = end;
        this.created = created;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.sortOrder = sortOrder;
        this.count = count;
        this.description = description;
    }

    /**
     * Same types as the first overload but with description moved to fifth place, which is what
     * makes this overload produce an insert.
     */
    public MultiFieldBinder(String code, String title, String note, String status, String description, long start, long end, long created, Long minValue, Long maxValue, long sortOrder, long count) {
        this.kind = 1;
        this.code = code;
        this.title = title;
        this.note = note;
        this.status = status;
        this.description = description;
        this.start = start;
        this.end = end;
        this.created = created;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.sortOrder = sortOrder;
        this.count = count;
    }

    /**
     * Here minValue is a String in seventh place and maxValue a String in last place, so it is the
     * only constructor that stores strings in those fields.
     */
    public MultiFieldBinder(String code, String title, String note, String status, long start, String description, String minValue, long end, long created, long sortOrder, long count, String maxValue) {
        this.kind = 2;
        this.code = code;
        this.title = title;
        this.note = note;
        this.status = status;
        this.start = start;
        this.description = description;
        this.minValue = minValue;
        this.end = end;
        this.created = created;
        this.sortOrder = sortOrder;
        this.count = count;
        this.maxValue = maxValue;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                Long minVal = (Long) minValue;
                Long maxVal = (Long) maxValue;
                String description = this.description;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Both Pomodoro branches pass the values in the same order, so only the target
                // method differs between update and insert.
                return PomodoroItemQueries.bindUpdate(code, title, note, status, start, end, created, minVal, maxVal, sortOrder, count, description, stmt);
            }
            case 1: {
                Long minVal = (Long) minValue;
                Long maxVal = (Long) maxValue;
                long count = this.count;
                String description = this.description;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PomodoroItemQueries.bindInsert(code, title, note, status, start, end, created, minVal, maxVal, sortOrder, count, description, stmt);
            }
            default: {
                String minVal = (String) minValue;
                String maxVal = (String) maxValue;
                String description = this.description;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // The Flashcard binding takes a different order from the Pomodoro branches.
                // Description and the String minimum sit between start and end, and the String
                // maximum comes last, matching the third constructor's parameter order.
                return FlashcardQueries.bindValues(code, title, note, status, start, description, minVal, end, created, sortOrder, count, maxVal, stmt);
            }
        }
    }
}
