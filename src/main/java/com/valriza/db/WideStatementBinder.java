/*
 * Carries the nine values of an insert: five Strings, three longs and one value whose type depends
 * on the statement. It binds them through one of three bindInsert functions when invoked. The
 * constructor overloads are told apart by parameter shape, and each fixes caseIndex. invoke casts
 * value back to the type that constructor accepted.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;

// Each constructor fixes the statement that caseIndex binds; value is a String or a Long depending on it.
public final class WideStatementBinder implements callbacks.ResultEmitter {
    public final int caseIndex;
    public final String stringA;
    public final String stringB;
    public final String stringC;
    public final String stringD;
    public final String stringE;
    /**
     * A String for cases 0 and 1 and a Long for case 2. The casts in invoke hold because the same
     * constructor sets this field and caseIndex together.
     */
    public final Object value;
    public final long longA;
    public final long longB;
    public final long longC;

    /**
     * Case 2, competence criterion: the bind order matches the parameter order s1, s2, s3, l1,
     * val, s4, l2, l3, s5. Because val is a boxed Long, it may be null, and the cast in invoke
     * accepts that.
     */
    public WideStatementBinder(String s1, String s2, String s3, long l1, Long val, String s4, long l2, long l3, String s5) {
        caseIndex = 2;
        this.stringA = s1;
        this.stringB = s2;
        this.stringC = s3;
        this.longA = l1;
        this.value = val;
        this.stringD = s4;
        this.longB = l2;
        this.longC = l3;
        this.stringE = s5;
    }

    @Override
    public final Object invoke(Object statement) {
        switch (caseIndex) {
            case 0:
                String s5 = (String) this.value;
                long l3 = this.longC;
                SqlPreparedStatement stmt0 = (SqlPreparedStatement) statement;
                // Case 0 binds the fields in constructor order, with the String value between
                // longA and longB.
                return CravingObservationQueries.bindInsert(stringA, stringB, stringC, stringD, this.stringE, longA, s5, longB, l3, stmt0);
            case 1:
                String keychainText = (String) this.value;
                long keychainLong = this.longC;
                SqlPreparedStatement stmt1 = (SqlPreparedStatement) statement;
                // Worked case: new WideStatementBinder("a","b","c","d","e","v",1,2,3) binds
                // ("a","b","c","d","e", 1, "v", 2, 3), so the value moves from sixth place to
                // seventh, behind l1.
                return KeychainQueries.bindInsert(stringA, stringB, stringC, stringD, this.stringE, longA, keychainText, longB, keychainLong, stmt1);
            default:
                Long val2 = (Long) this.value;
                String criterionText = this.stringE;
                SqlPreparedStatement stmt2 = (SqlPreparedStatement) statement;
                // stringE is bound last for this statement, after the three longs, while the Long
                // value sits fifth.
                return CompetenceCriterionQueries.bindInsert(stringA, stringB, stringC, longA, val2, stringD, longB, this.longC, criterionText, stmt2);
        }
    }

    /**
     * Case 0, craving observation: five Strings, then l1, the String value, l2 and l3, bound in
     * exactly this order.
     */
    public WideStatementBinder(String s1, String s2, String s3, String s4, String s5, long l1, String val, long l2, long l3) {
        caseIndex = 0;
        this.stringA = s1;
        this.stringB = s2;
        this.stringC = s3;
        this.stringD = s4;
        this.stringE = s5;
        this.longA = l1;
        this.value = val;
        this.longB = l2;
        this.longC = l3;
    }

    /**
     * Case 1, keychain: differs from the case-0 shape only in taking the String value before l1.
     */
    public WideStatementBinder(String s1, String s2, String s3, String s4, String s5, String val, long l1, long l2, long l3) {
        caseIndex = 1;
        this.stringA = s1;
        this.stringB = s2;
        this.stringC = s3;
        this.stringD = s4;
        this.stringE = s5;
        this.value = val;
        this.longA = l1;
        this.longB = l2;
        this.longC = l3;
    }
}
