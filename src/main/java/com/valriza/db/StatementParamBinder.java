/*
 * Captures a nullable key, a number and a text and, when invoked, binds them to a prepared
 * statement through the mark-synced or soft-delete binder of one of fifteen tables, chosen by
 * `kind`. Callers build it with the kind number for the query they run. The binder always receives
 * the values in the order key, number, text. The two constructors store the same fields and differ
 * only in where text and number sit in the argument list.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import p4.ResultEmitter;

/**
 * `(SqlPreparedStatement) -> Any` that binds a `Long?`, a `long` and a `String`
 * through the binder of the query picked by `kind`.
 */
public final class StatementParamBinder implements ResultEmitter {
    public final int kind;
    /**
     * Boxed, so null is stored and forwarded as is.
     */
    public final Long key;
    public final long number;
    public final String text;

    /**
     * Overload with text before number; the kind argument is stored as given, with no range check.
     */
    public StatementParamBinder(Long key, String text, long number, int kind) {
        this.kind = kind;
        this.key = key;
        this.text = text;
        this.number = number;
    }

    /**
     * Overload with number before text; both overloads leave the same state, so the choice only
     * follows the caller's argument order.
     */
    public StatementParamBinder(Long key, long number, String text, int kind) {
        this.kind = kind;
        this.key = key;
        this.number = number;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind numbers are not grouped by operation: each table has two consecutive numbers, but
        // which one is mark-synced varies. For example, 0 is Asset mark-synced while 2 is
        // AssetValuation soft-delete, so check the case before reusing a number.
        switch (this.kind) {
            case 0:
                return AssetQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 1:
                return AssetQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 2:
                return AssetValuationQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 3:
                return AssetValuationQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 4:
                return CategoryQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 5:
                return CategoryQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 6:
                return CompetenceCriterionQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 7:
                return CompetenceCriterionQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 8:
                return CompetenceFamilyQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 9:
                return CompetenceFamilyQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 10:
                // The Competence binders carry a Params suffix but take the same three values in
                // the same order.
                return CompetenceQueries.bindMarkSyncedParams(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 11:
                return CompetenceQueries.bindSoftDeleteParams(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 12:
                return CravingObservationQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 13:
                return CravingObservationQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 14:
                return ExpenseListItemQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 15:
                return ExpenseListItemQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 16:
                return ExpenseListQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 17:
                return ExpenseListQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 18:
                // Finance account uses the soft-delete-first order: 18 deletes, 19 marks synced.
                return FinanceAccountQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 19:
                return FinanceAccountQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 20:
                return FinanceCategoryQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 21:
                return FinanceCategoryQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 22:
                return FinanceTransactionQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 23:
                return FinanceTransactionQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 24:
                return FlashcardQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 25:
                return FlashcardQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 26:
                return FocusSessionQueries.bindMarkSynced(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 27:
                return FocusSessionQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            case 28:
                // Kind 28 and the default branch call two different KeychainItemQueries
                // soft-delete binders; the default takes 29 and also every value outside 0 to 28,
                // negatives included.
                return KeychainItemQueries.bindSoftDelete(this.key, this.number, this.text, (SqlPreparedStatement) obj);
            default:
                return KeychainItemQueries.bindSoftDeleteByKeychain(this.key, this.number, this.text, (SqlPreparedStatement) obj);
        }
    }
}
