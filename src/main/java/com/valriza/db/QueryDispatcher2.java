/*
 * Wraps one captured object and, when invoked, passes it with the given SqlPreparedStatement to a
 * query class's static bind method, or with a TransactionWithoutReturn to the sync reset routine.
 */
package com.valriza.db;

import app.cash.sqldelight.TransactionWithoutReturn;
import app.cash.sqldelight.db.SqlPreparedStatement;
import p4.ResultEmitter;

/** Runs the bind step of the captured query, or the reset transaction of `SyncResetQueries`, picked by `kind`. */
public final class QueryDispatcher2 implements ResultEmitter {
    public final int kind;
    /**
     * Must be an instance of the class that `kind` selects, since invoke casts it without
     * checking; a mismatch throws ClassCastException.
     */
    public final Object query;
    public QueryDispatcher2(Object query, int k) {
        this.kind = k;
        this.query = query;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 5 expect a prepared statement as the argument; any other value, not just 6,
        // takes the reset path and expects a transaction.
        switch (this.kind) {
            case 0:
                return TaskQueries.SelectByProjectStatusQuery.bindParams((TaskQueries.SelectByProjectStatusQuery) this.query, (SqlPreparedStatement) obj);
            case 1:
                return TaskQueries.SelectDueBetweenQuery.bindParams((TaskQueries.SelectDueBetweenQuery) this.query, (SqlPreparedStatement) obj);
            case 2:
                return TaskQueries.SelectPomodoroPoolQuery.bindParams((TaskQueries.SelectPomodoroPoolQuery) this.query, (SqlPreparedStatement) obj);
            case 3:
                return TimerStateQueries.SelectByIdAnyStateQuery.bindQueryId((TimerStateQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 4:
                return UserProfileQueries.SelectByIdAnyStateQuery.bindQueryId((UserProfileQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 5:
                return UserProfileQueries.SelectByIdQuery.bindQueryId((UserProfileQueries.SelectByIdQuery) this.query, (SqlPreparedStatement) obj);
            default:
                return SyncResetQueries.runResetTransaction((SyncResetQueries) this.query, (TransactionWithoutReturn) obj);
        }
    }
}
