/*
 * Pairs a SQLDelight Query with a kind number and, when invoked with a SqlPreparedStatement, casts
 * the query to the nested query class for that kind and calls that class's static binding method.
 * Kinds 0 to 28 each name one class from the FinanceTransaction, Flashcard, FocusSession,
 * KeychainItem, Milestone, MindMapNodeNote, MindMapNode and MindMap query groups. Every other kind
 * goes to MindMapQueries.SelectBySkillQuery. The caller must keep kind and query in step: the
 * query must be an instance of the class that kind selects, or the cast throws ClassCastException
 * before anything is bound.
 */
package com.valriza.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

/**
 * Holds a query and binds its parameters to a prepared statement.
 */
public final class QueryExecutor implements ResultEmitter {
    /**
     * Not validated; it only selects a switch branch. A negative number, or any number from 29 up,
     * behaves like the default branch.
     */
    public final int kind;
    /**
     * Held as the raw Query type, so its real class is checked only by the cast in invoke.
     */
    public final Query query;

    /**
     * The query comes before kind, which is the reverse of the argument order used by the value
     * binders.
     */
    public QueryExecutor(Query query, int kind) {
        this.kind = kind;
        this.query = query;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                // value is cast first in every branch, so a non-statement argument fails before
                // the query cast and before any bind call.
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 0 to 3 cover FinanceTransactionQueries: by account, by id in any state, by
                // id, and verdicts between. Kind 0, for instance, needs a SelectByAccountQuery.
                return FinanceTransactionQueries.SelectByAccountQuery.bindByAccountParams((FinanceTransactionQueries.SelectByAccountQuery) query, stmt);
            }
            case 1: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return FinanceTransactionQueries.SelectByIdAnyStateQuery.bindByIdAnyStateParams((FinanceTransactionQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 2: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return FinanceTransactionQueries.SelectByIdQuery.bindByIdParams((FinanceTransactionQueries.SelectByIdQuery) query, stmt);
            }
            case 3: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return FinanceTransactionQueries.SelectVerdictsBetweenQuery.bindVerdictsBetweenParams((FinanceTransactionQueries.SelectVerdictsBetweenQuery) query, stmt);
            }
            case 4: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 4 and 5 are the two Flashcard id lookups. Each cast accepts only the class
                // named in its own case or a subtype of it, so swapping the two kinds fails unless
                // the classes are related.
                return FlashcardQueries.SelectByIdAnyStateQuery.bindByIdAnyStateParams((FlashcardQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 5: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return FlashcardQueries.SelectByIdQuery.bindByIdParams((FlashcardQueries.SelectByIdQuery) query, stmt);
            }
            case 6: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 6 to 8 route to FocusSessionQueries through methods that are all named
                // bindQuery but sit on three different nested classes, so the class cast, not the
                // method name, is what picks the binding.
                return FocusSessionQueries.SelectBetweenQuery.bindQuery((FocusSessionQueries.SelectBetweenQuery) query, stmt);
            }
            case 7: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return FocusSessionQueries.SelectByIdAnyStateQuery.bindQuery((FocusSessionQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 8: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return FocusSessionQueries.SelectByTaskQuery.bindQuery((FocusSessionQueries.SelectByTaskQuery) query, stmt);
            }
            case 9: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kind 9 is the only KeychainItem entry and binds a keychain id.
                return KeychainItemQueries.SelectByKeychainQuery.bindKeychainId((KeychainItemQueries.SelectByKeychainQuery) query, stmt);
            }
            case 10: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 10 to 12 bind Milestone queries. For example, kind 12 expects a
                // MilestoneQueries.SelectByObjectiveQuery and calls bindObjectiveId on it.
                return MilestoneQueries.SelectByIdAnyStateQuery.bindAnyStateId((MilestoneQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 11: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MilestoneQueries.SelectByIdQuery.bindId((MilestoneQueries.SelectByIdQuery) query, stmt);
            }
            case 12: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MilestoneQueries.SelectByObjectiveQuery.bindObjectiveId((MilestoneQueries.SelectByObjectiveQuery) query, stmt);
            }
            case 13: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 13 to 18 cover MindMapNodeNoteQueries. Kinds 13 and 14 both call a method
                // named bindId but on different classes, and 16 and 17 both call bindNodeId in the
                // same way.
                return MindMapNodeNoteQueries.SelectByIdAnyStateQuery.bindId((MindMapNodeNoteQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 14: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeNoteQueries.SelectByIdQuery.bindId((MindMapNodeNoteQueries.SelectByIdQuery) query, stmt);
            }
            case 15: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeNoteQueries.SelectByMapQuery.bindMapId((MindMapNodeNoteQueries.SelectByMapQuery) query, stmt);
            }
            case 16: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeNoteQueries.SelectByNodeAnyStateQuery.bindNodeId((MindMapNodeNoteQueries.SelectByNodeAnyStateQuery) query, stmt);
            }
            case 17: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeNoteQueries.SelectByNodeQuery.bindNodeId((MindMapNodeNoteQueries.SelectByNodeQuery) query, stmt);
            }
            case 18: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeNoteQueries.SelectByNoteQuery.bindNoteId((MindMapNodeNoteQueries.SelectByNoteQuery) query, stmt);
            }
            case 19: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 19 to 25 cover MindMapNodeQueries, running from the count-by-map query
                // here to the root selection at 25.
                return MindMapNodeQueries.CountByMapQuery.bindCountByMap((MindMapNodeQueries.CountByMapQuery) query, stmt);
            }
            case 20: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeQueries.SelectByIdAnyStateQuery.bindSelectByIdAnyState((MindMapNodeQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 21: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeQueries.SelectByIdQuery.bindSelectById((MindMapNodeQueries.SelectByIdQuery) query, stmt);
            }
            case 22: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeQueries.SelectByMapAnyStateQuery.bindSelectByMapAnyState((MindMapNodeQueries.SelectByMapAnyStateQuery) query, stmt);
            }
            case 23: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeQueries.SelectByMapQuery.bindSelectByMap((MindMapNodeQueries.SelectByMapQuery) query, stmt);
            }
            case 24: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeQueries.SelectChildrenQuery.bindSelectChildren((MindMapNodeQueries.SelectChildrenQuery) query, stmt);
            }
            case 25: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeQueries.SelectRootsQuery.bindSelectRoots((MindMapNodeQueries.SelectRootsQuery) query, stmt);
            }
            case 26: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 26 to 28 and the default branch share MindMapQueries.
                return MindMapQueries.SelectByIdAnyStateQuery.bindByIdAnyStateParams((MindMapQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 27: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapQueries.SelectByIdQuery.bindByIdParams((MindMapQueries.SelectByIdQuery) query, stmt);
            }
            case 28: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapQueries.SelectByObjectiveQuery.bindByObjectiveParams((MindMapQueries.SelectByObjectiveQuery) query, stmt);
            }
            default: {
                // Reached by 29 and by any kind without its own case, so a mistyped kind lands
                // here and then fails on this cast unless query is a SelectBySkillQuery.
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapQueries.SelectBySkillQuery.bindBySkillParams((MindMapQueries.SelectBySkillQuery) query, stmt);
            }
        }
    }
}
