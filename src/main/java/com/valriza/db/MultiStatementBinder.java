/*
 * Holds the six values of an insert and binds them through one of four bindInsert functions on
 * invoke. The constructor overloads differ only in where the two longs sit among the four strings.
 * invoke always passes the fields in one fixed layout: stringA, longA, stringB, stringC, longB,
 * stringD, then the statement.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;

// Each constructor fixes the statement that caseIndex binds.
public final class MultiStatementBinder implements callbacks.ResultEmitter {
    public final int caseIndex;
    public final String stringA;
    public final String stringB;
    public final long longA;
    public final String stringC;
    public final long longB;
    public final String stringD;

    /**
     * Shape String, long, String, String, long, String selects case 3, the objective-reflection
     * insert; only here does the constructor order equal the bind order.
     */
    public MultiStatementBinder(String s1, long l1, String s2, String s3, long l2, String s4) {
        caseIndex = 3;
        this.stringA = s1;
        this.longA = l1;
        this.stringB = s2;
        this.stringC = s3;
        this.longB = l2;
        this.stringD = s4;
    }

    @Override
    public final Object invoke(Object statement) {
        switch (caseIndex) {
            case 0:
                long l2 = this.longB;
                SqlPreparedStatement stmt0 = (SqlPreparedStatement) statement;
                // Worked case: new MultiStatementBinder("a","b","c","d",1,2) uses the last
                // constructor, so bindInsert receives ("a", 1, "b", "c", 2, "d"), not the
                // constructor's order.
                return AccountQueries.bindInsert(stringA, longA, stringB, stringC, l2, this.stringD, stmt0);
            case 1:
                String s4 = this.stringD;
                SqlPreparedStatement stmt1 = (SqlPreparedStatement) statement;
                return AssetValuationQueries.bindInsert(stringA, longA, stringB, stringC, this.longB, s4, stmt1);
            case 2:
                String categoryText = this.stringD;
                SqlPreparedStatement stmt2 = (SqlPreparedStatement) statement;
                return CategoryQueries.bindInsert(stringA, longA, stringB, stringC, this.longB, categoryText, stmt2);
            default:
                String reflectionText = this.stringD;
                SqlPreparedStatement stmt3 = (SqlPreparedStatement) statement;
                return ObjectiveReflectionQueries.bindInsert(stringA, longA, stringB, stringC, this.longB, reflectionText, stmt3);
        }
    }

    /**
     * Case 1, asset valuation: the long given third becomes longA and is bound second, so the bind
     * order is s1, l1, s2, s3, l2, s4.
     */
    public MultiStatementBinder(String s1, String s2, long l1, String s3, long l2, String s4) {
        caseIndex = 1;
        this.stringA = s1;
        this.stringB = s2;
        this.longA = l1;
        this.stringC = s3;
        this.longB = l2;
        this.stringD = s4;
    }

    /**
     * Case 2, category: l1 moves from fourth place to second when bound, giving s1, l1, s2, s3,
     * l2, s4.
     */
    public MultiStatementBinder(String s1, String s2, String s3, long l1, long l2, String s4) {
        caseIndex = 2;
        this.stringA = s1;
        this.stringB = s2;
        this.stringC = s3;
        this.longA = l1;
        this.longB = l2;
        this.stringD = s4;
    }

    /**
     * Case 0, account: both trailing longs are pulled forward, l1 to second place and l2 to fifth.
     */
    public MultiStatementBinder(String s1, String s2, String s3, String s4, long l1, long l2) {
        caseIndex = 0;
        this.stringA = s1;
        this.stringB = s2;
        this.stringC = s3;
        this.stringD = s4;
        this.longA = l1;
        this.longB = l2;
    }
}
