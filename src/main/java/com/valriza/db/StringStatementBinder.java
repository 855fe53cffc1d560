/*
 * Binds one String, stored at construction, into a prepared statement through the bindId function
 * of one of twenty query groups. caseIndex selects the group. invoke casts its argument to
 * SqlPreparedStatement and returns the bind function's result.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;

public final class StringStatementBinder implements callbacks.ResultEmitter {
    /**
     * Indices follow the alphabetical order of the query-class names, from 0 account through 18
     * project status. Index 19 and any unmatched value reach the task group.
     */
    public final int caseIndex;
    /**
     * The single bound value, passed unchanged to whichever bindId runs.
     */
    public final String text;

    public StringStatementBinder(String text, int caseIndex) {
        this.caseIndex = caseIndex;
        this.text = text;
    }

    @Override
    public final Object invoke(Object statement) {
        switch (caseIndex) {
            case 0:
                // The statement cast happens inside each branch, so a wrong argument type fails
                // only when invoke is called.
                return AccountQueries.bindId(text, (SqlPreparedStatement) statement);
            case 1:
                return AppPreferenceQueries.bindId(text, (SqlPreparedStatement) statement);
            case 2:
                return CategoryQueries.bindId(text, (SqlPreparedStatement) statement);
            case 3:
                return ExpenseListItemQueries.bindId(text, (SqlPreparedStatement) statement);
            case 4:
                return ExpenseListQueries.bindId(text, (SqlPreparedStatement) statement);
            case 5:
                return FinanceAccountQueries.bindId(text, (SqlPreparedStatement) statement);
            case 6:
                return FinanceCategoryQueries.bindId(text, (SqlPreparedStatement) statement);
            case 7:
                return FinanceTransactionQueries.bindId(text, (SqlPreparedStatement) statement);
            case 8:
                return MilestoneQueries.bindId(text, (SqlPreparedStatement) statement);
            case 9:
                return MindMapNodeNoteQueries.bindId(text, (SqlPreparedStatement) statement);
            case 10:
                return MindMapNodeQueries.bindId(text, (SqlPreparedStatement) statement);
            case 11:
                return MindMapQueries.bindId(text, (SqlPreparedStatement) statement);
            case 12:
                return NoteQueries.bindId(text, (SqlPreparedStatement) statement);
            case 13:
                return NotebookQueries.bindId(text, (SqlPreparedStatement) statement);
            case 14:
                return ObjectiveProgressHistoryQueries.bindId(text, (SqlPreparedStatement) statement);
            case 15:
                return ObjectiveQueries.bindId(text, (SqlPreparedStatement) statement);
            case 16:
                return OrganizationQueries.bindId(text, (SqlPreparedStatement) statement);
            case 17:
                return ProjectQueries.bindId(text, (SqlPreparedStatement) statement);
            case 18:
                return ProjectStatusQueries.bindId(text, (SqlPreparedStatement) statement);
            default:
                return TaskQueries.bindId(text, (SqlPreparedStatement) statement);
        }
    }
}
