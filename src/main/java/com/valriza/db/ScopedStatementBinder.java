/*
 * Holds four bind values for a quick update or a task status update and binds them to a prepared
 * statement when invoked, always in the order key, name, number, text, whichever constructor built
 * it.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import p4.ResultEmitter;

/**
 * `(SqlPreparedStatement) -> Any` that binds a `Long?`, a `String`, a `long` and a
 * `String` through the binder of the query picked by `kind`.
 */
public final class ScopedStatementBinder implements ResultEmitter {
    public final int kind;
    /**
     * May be null, as the boxed type allows; it is passed to the binder unchanged.
     */
    public final Long key;
    public final String name;
    public final long number;
    public final String text;


    /**
     * Takes the key first and always yields kind 0, the AssetQueries update.
     */
    public ScopedStatementBinder(Long key, String name, long number, String text) {
        this.kind = 0;
        this.key = key;
        this.name = name;
        this.number = number;
        this.text = text;
    }

    /**
     * Takes the name first and an explicit kind; values other than 0, 1 and 2 reach
     * TaskQueries.bindUpdateStatus.
     */
    public ScopedStatementBinder(String name, Long key, long number, String text, int kind) {
        this.kind = kind;
        this.name = name;
        this.key = key;
        this.number = number;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AssetQueries.bindUpdateQuick(this.key, this.name, this.number, this.text, (SqlPreparedStatement) obj);
            case 1:
                return PomodoroItemQueries.bindUpdateQuick(this.key, this.name, this.number, this.text, (SqlPreparedStatement) obj);
            case 2:
                return PomodoroSessionQueries.bindUpdateQuick(this.key, this.name, this.number, this.text, (SqlPreparedStatement) obj);
            default:
                return TaskQueries.bindUpdateStatus(this.key, this.name, this.number, this.text, (SqlPreparedStatement) obj);
        }
    }
}
