/*
 * Captures the thirteen values of one insert so they can be bound to a prepared statement later:
 * the constructor picked by the argument types sets `kind`, and invoke forwards the stored values
 * in the order that kind's binder expects. The two constructors fill the same fields in different
 * parameter orders, and they differ in the reference type they give startRef and endRef.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import p4.ResultEmitter;

/**
 * `(SqlPreparedStatement) -> Any` that binds thirteen captured values through
 * `AssetQueries` (kind 0) or `ParcoursStepQueries` (kind 1). `startRef` and
 * `endRef` hold `Long` values for kind 0 and `String` values for kind 1.
 */
public final class ParamStatementBinder implements ResultEmitter {
    public final int kind;
    public final String code;
    public final String title;
    public final String context;
    public final String description;
    public final long minutes;
    public final String levelName;
    public final String levelDesc;
    public final long order;
    public final String parentCode;
    /**
     * Declared as Object so it can hold either a Long or a String; endRef works the same way.
     */
    public final Object startRef;
    public final Object endRef;
    public final long createdAt;
    public final long updatedAt;


    /**
     * Picked when the fifth and sixth arguments are Long, which fixes kind 0 and the AssetQueries
     * path.
     */
    public ParamStatementBinder(String code, String title, String context, String description, Long startRef, Long endRef, String levelName, String levelDesc, String parentCode, long minutes, long order, long createdAt, long updatedAt) {
        this.kind = 0;
        this.code = code;
        this.title = title;
        this.context = context;
        this.description = description;
        this.startRef = startRef;
        this.endRef = endRef;
        this.levelName = levelName;
        this.levelDesc = levelDesc;
        this.parentCode = parentCode;
        this.minutes = minutes;
        this.order = order;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Picked when the fifth argument is a primitive long and the two references are String, which
     * fixes kind 1.
     */
    public ParamStatementBinder(String code, String title, String context, String description, long minutes, String levelName, String levelDesc, long order, String parentCode, String startRef, String endRef, long createdAt, long updatedAt) {
        this.kind = 1;
        this.code = code;
        this.title = title;
        this.context = context;
        this.description = description;
        this.minutes = minutes;
        this.levelName = levelName;
        this.levelDesc = levelDesc;
        this.order = order;
        this.parentCode = parentCode;
        this.startRef = startRef;
        this.endRef = endRef;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public final Object invoke(Object obj) {
        // The casts of startRef and endRef hold because `kind` is only ever set together with
        // their type in a constructor; each binder receives the fields in its own constructor's
        // parameter order.
        switch (this.kind) {
            case 0:
                return AssetQueries.bindInsert(this.code, this.title, this.context, this.description, (Long) this.startRef, (Long) this.endRef, this.levelName, this.levelDesc, this.parentCode, this.minutes, this.order, this.createdAt, this.updatedAt, (SqlPreparedStatement) obj);
            default:
                return ParcoursStepQueries.bindInsertParams(this.code, this.title, this.context, this.description, this.minutes, this.levelName, this.levelDesc, this.order, this.parentCode, (String) this.startRef, (String) this.endRef, this.createdAt, this.updatedAt, (SqlPreparedStatement) obj);
        }
    }
}
