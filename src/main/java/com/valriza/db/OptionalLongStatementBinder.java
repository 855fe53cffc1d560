/*
 * Binds a nullable Long, a long and a String into a prepared statement for the timestamp-setting
 * statements of six tables. The index given to either constructor picks the bind function. Every
 * branch passes (optionalLong, longValue, text, statement) in that order, so the branches differ
 * only in which function runs. The two constructors store the same four fields and differ only in
 * parameter order.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;

public final class OptionalLongStatementBinder implements callbacks.ResultEmitter {
    /**
     * Indices 0, 2, 4, 6 and 8 pick deleted-at setters, and the following index picks the
     * synced-at setter of the same table. Task adds 10 for completed-at, which moves the
     * timer-state and user-profile deleted-at setters to 11 and 13.
     */
    public final int caseIndex;
    /**
     * Boxed, so it can hold null; this class hands it to the bind function as is and never unboxes
     * it.
     */
    public final Long optionalLong;
    public final long longValue;
    public final String text;

    /**
     * Parameter order is Long, long, String, then index.
     */
    public OptionalLongStatementBinder(Long optionalLong, long longValue, String text, int caseIndex) {
        this.caseIndex = caseIndex;
        this.optionalLong = optionalLong;
        this.longValue = longValue;
        this.text = text;
    }

    @Override
    public final Object invoke(Object statement) {
        switch (caseIndex) {
            case 0:
                String str = text;
                SqlPreparedStatement stmt0 = (SqlPreparedStatement) statement;
                return PortfolioPieceQueries.bindSetDeletedAt(optionalLong, longValue, str, stmt0);
            case 1:
                long l = longValue;
                SqlPreparedStatement stmt1 = (SqlPreparedStatement) statement;
                return PortfolioPieceQueries.bindSetSyncedAt(optionalLong, l, text, stmt1);
            case 2:
                long l2 = longValue;
                SqlPreparedStatement stmt2 = (SqlPreparedStatement) statement;
                return ProjectQueries.bindSetDeletedAt(optionalLong, l2, text, stmt2);
            case 3:
                String str2 = text;
                SqlPreparedStatement stmt3 = (SqlPreparedStatement) statement;
                return ProjectQueries.bindSetSyncedAt(optionalLong, longValue, str2, stmt3);
            case 4:
                long l4 = longValue;
                SqlPreparedStatement stmt4 = (SqlPreparedStatement) statement;
                return ProjectStatusQueries.bindSetDeletedAt(optionalLong, l4, text, stmt4);
            case 5:
                String str5 = text;
                SqlPreparedStatement stmt5 = (SqlPreparedStatement) statement;
                return ProjectStatusQueries.bindSetSyncedAt(optionalLong, longValue, str5, stmt5);
            case 6:
                String str6 = text;
                SqlPreparedStatement stmt6 = (SqlPreparedStatement) statement;
                return SkillQueries.bindSetDeletedAt(optionalLong, longValue, str6, stmt6);
            case 7:
                long l7 = longValue;
                SqlPreparedStatement stmt7 = (SqlPreparedStatement) statement;
                return SkillQueries.bindSetSyncedAt(optionalLong, l7, text, stmt7);
            case 8:
                String str8 = text;
                SqlPreparedStatement stmt8 = (SqlPreparedStatement) statement;
                return TaskQueries.bindSetDeletedAt(optionalLong, longValue, str8, stmt8);
            case 9:
                String str9 = text;
                SqlPreparedStatement stmt9 = (SqlPreparedStatement) statement;
                return TaskQueries.bindSetSyncedAt(optionalLong, longValue, str9, stmt9);
            // The only branch outside the deleted-at and synced-at pairs, binding the task
            // completed-at statement.
            case 10:
                long l10 = longValue;
                SqlPreparedStatement stmt10 = (SqlPreparedStatement) statement;
                return TaskQueries.bindSetCompletedAt(optionalLong, l10, text, stmt10);
            case 11:
                long l11 = longValue;
                SqlPreparedStatement stmt11 = (SqlPreparedStatement) statement;
                return TimerStateQueries.bindSetDeletedAt(optionalLong, l11, text, stmt11);
            case 12:
                String str12 = text;
                SqlPreparedStatement stmt12 = (SqlPreparedStatement) statement;
                return TimerStateQueries.bindSetSyncedAt(optionalLong, longValue, str12, stmt12);
            case 13:
                long l13 = longValue;
                SqlPreparedStatement stmt13 = (SqlPreparedStatement) statement;
                return UserProfileQueries.bindSetDeletedAt(optionalLong, l13, text, stmt13);
            // Any index other than 0–13, negatives included, binds the user-profile synced-at
            // statement.
            default:
                String str14 = text;
                SqlPreparedStatement stmt14 = (SqlPreparedStatement) statement;
                return UserProfileQueries.bindSetSyncedAt(optionalLong, longValue, str14, stmt14);
        }
    }

    /**
     * Same as the first constructor with text and longValue swapped in the parameter list. For
     * example, (null, "id", 5L, 3) stores null, "id" and 5, and invoke later calls
     * ProjectQueries.bindSetSyncedAt(null, 5, "id", stmt).
     */
    public OptionalLongStatementBinder(Long optionalLong, String text, long longValue, int caseIndex) {
        this.caseIndex = caseIndex;
        this.optionalLong = optionalLong;
        this.text = text;
        this.longValue = longValue;
    }
}
