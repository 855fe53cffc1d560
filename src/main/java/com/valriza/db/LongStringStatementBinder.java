/*
 * Captures one long and one String. When invoked with a SqlPreparedStatement, it forwards both,
 * with the statement, to the bind function selected by caseIndex. Every branch passes them in the
 * order long, String, statement, so the branches differ only in the function called. The second
 * constructor is a shortcut that fixes the sync-cursor upsert branch.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;

public final class LongStringStatementBinder implements callbacks.ResultEmitter {
    /**
     * 0 portfolio piece, 1 project, 2 project status and 3 skill updates; 4 sync-cursor upsert;
     * 5–7 task update, mark-dirty and position update; 8 timer state. Index 9 and any other value
     * reach the user-profile update.
     */
    public final int caseIndex;
    public final long longArg;
    public final String stringArg;

    public LongStringStatementBinder(long longArg, int caseIndex, String stringArg) {
        this.caseIndex = caseIndex;
        this.longArg = longArg;
        this.stringArg = stringArg;
    }

    @Override
    public final Object invoke(Object statement) {
        switch (caseIndex) {
            case 0:
                String str = stringArg;
                // The statement cast happens per branch, so a non-statement argument throws
                // ClassCastException only at invoke time.
                SqlPreparedStatement stmt = (SqlPreparedStatement) statement;
                return PortfolioPieceQueries.bindUpdate(longArg, str, stmt);
            case 1:
                String str1 = stringArg;
                SqlPreparedStatement stmt1 = (SqlPreparedStatement) statement;
                return ProjectQueries.bindUpdate(longArg, str1, stmt1);
            case 2:
                String str2 = stringArg;
                SqlPreparedStatement stmt2 = (SqlPreparedStatement) statement;
                return ProjectStatusQueries.bindUpdate(longArg, str2, stmt2);
            case 3:
                String str3 = stringArg;
                SqlPreparedStatement stmt3 = (SqlPreparedStatement) statement;
                return SkillQueries.bindUpdate(longArg, str3, stmt3);
            case 4:
                long l = longArg;
                SqlPreparedStatement stmt4 = (SqlPreparedStatement) statement;
                return SyncCursorQueries.bindUpsert(l, stringArg, stmt4);
            case 5:
                String str4 = stringArg;
                SqlPreparedStatement stmt5 = (SqlPreparedStatement) statement;
                return TaskQueries.bindUpdate(longArg, str4, stmt5);
            case 6:
                String str5 = stringArg;
                SqlPreparedStatement stmt6 = (SqlPreparedStatement) statement;
                return TaskQueries.bindMarkDirty(longArg, str5, stmt6);
            case 7:
                String str6 = stringArg;
                SqlPreparedStatement stmt7 = (SqlPreparedStatement) statement;
                return TaskQueries.bindUpdatePosition(longArg, str6, stmt7);
            case 8:
                String str7 = stringArg;
                SqlPreparedStatement stmt8 = (SqlPreparedStatement) statement;
                return TimerStateQueries.bindUpdate(longArg, str7, stmt8);
            default:
                String str8 = stringArg;
                SqlPreparedStatement stmt9 = (SqlPreparedStatement) statement;
                return UserProfileQueries.bindUpdate(longArg, str8, stmt9);
        }
    }

    /**
     * Fixes caseIndex to 4. Its parameters come String first, the reverse of the bind order: new
     * LongStringStatementBinder("x", 7L) later calls SyncCursorQueries.bindUpsert(7, "x", stmt).
     */
    public LongStringStatementBinder(String str, long l) {
        caseIndex = 4;
        stringArg = str;
        longArg = l;
    }
}
