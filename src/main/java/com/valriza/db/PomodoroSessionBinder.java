/*
 * Carries nine session values and binds them to a SqlPreparedStatement through
 * PomodoroSessionQueries, with the constructor choosing between insert and update. The overload
 * with extra last sets kind 0 and calls bindInsert. The overload with extra fourth sets kind 1 and
 * calls bindUpdate. Both branches pass the values in the same order, so only the constructor used
 * at the call site decides which statement gets bound.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

/**
 * Binds nine values to a prepared statement for pomodoro session queries.
 */
public final class PomodoroSessionBinder implements ResultEmitter {
    public final int kind;
    public final String name;
    public final String description;
    public final String slug;
    public final long start;
    public final long end;
    /**
     * Boxed, so it may be null; it is forwarded unchanged to both bindings.
     */
    public final Long parent;
    public final long depth;
    public final long count;
    public final String extra;

    public PomodoroSessionBinder(String name, String description, String slug, long start, long end, Long parent, long depth, long count, String extra) {
        this.kind = 0;
        this.name = name;
        this.description = description;
        this.slug = slug;
        this.start = start;
        this.end = end;
        this.parent = parent;
        this.depth = depth;
        this.count = count;
        this.extra = extra;
    }

    /**
     * The only difference from the first overload is extra in fourth place, and that alone
     * switches the result to an update.
     */
    public PomodoroSessionBinder(String name, String description, String slug, String extra, long start, long end, Long parent, long depth, long count) {
        this.kind = 1;
        this.name = name;
        this.description = description;
        this.slug = slug;
        this.extra = extra;
        this.start = start;
        this.end = end;
        this.parent = parent;
        this.depth = depth;
        this.count = count;
    }

    @Override
    public final Object invoke(Object value) {
        // kind is only ever 0 or 1, so the default branch always means the update binding.
        switch (kind) {
            case 0: {
                String extra = this.extra;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PomodoroSessionQueries.bindInsert(name, description, slug, start, end, parent, depth, count, extra, stmt);
            }
            default: {
                long count = this.count;
                String extra = this.extra;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PomodoroSessionQueries.bindUpdate(name, description, slug, start, end, parent, depth, count, extra, stmt);
            }
        }
    }
}
