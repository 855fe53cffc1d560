/*
 * Captures the ten arguments for one of two statement bindings and replays them when invoked with
 * a SqlPreparedStatement. The constructor chosen sets kind. The first overload gives kind 0 and
 * routes to CompetenceCriterionQueries.bindInsert. The second gives kind 1 and routes to
 * TimerStateQueries.bindUpdate. The shared extra field holds a String for kind 0 and a Long for
 * kind 1, and invoke casts it back according to kind.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

/**
 * Binds ten values to a prepared statement for competence criterion and timer
 * state queries.
 */
public final class CriterionStateBinder implements ResultEmitter {
    /**
     * Only the constructors set this, so it is always 0 or 1 and always matches the runtime type
     * stored in extra.
     */
    public final int kind;
    public final long key;
    public final Long parentKey;
    public final long order;
    public final String code;
    public final String label;
    /**
     * Typed as Object because the two overloads store different types here, so anyone reading it
     * directly must check kind first.
     */
    public final Object extra;
    public final long ordinal;
    public final String detail;
    public final long limit;
    public final String tag;

    public CriterionStateBinder(String code, String label, String detail, String tag, long key, Long parentKey, String extra, long order, long ordinal, long limit) {
        this.kind = 0;
        this.code = code;
        this.label = label;
        this.detail = detail;
        this.tag = tag;
        this.key = key;
        this.parentKey = parentKey;
        this.extra = extra;
        this.order = order;
        this.ordinal = ordinal;
        this.limit = limit;
    }

    public CriterionStateBinder(long key, Long parentKey, long order, String code, String label, Long extra, long ordinal, String detail, long limit, String tag) {
        this.kind = 1;
        this.key = key;
        this.parentKey = parentKey;
        this.order = order;
        this.code = code;
        this.label = label;
        this.extra = extra;
        this.ordinal = ordinal;
        this.detail = detail;
        this.limit = limit;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                // The cast succeeds because only the kind-0 constructor, whose extra parameter is
                // a String, sets kind to 0.
                String extra = (String) this.extra;
                long limit = this.limit;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return CompetenceCriterionQueries.bindInsert(code, label, detail, tag, key, parentKey, extra, order, ordinal, limit, stmt);
            }
            // Only kind 1 reaches this branch, and that constructor stores a Long, possibly null,
            // in extra.
            default: {
                Long extra = (Long) this.extra;
                String tag = this.tag;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return TimerStateQueries.bindUpdate(key, parentKey, order, code, label, extra, ordinal, detail, this.limit, tag, stmt);
            }
        }
    }
}
