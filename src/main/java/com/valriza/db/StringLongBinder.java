/*
 * Holds a string, a long and a second string. When invoked with a SqlPreparedStatement, it passes
 * all three plus the statement, always in that order, to one of twenty binding methods picked by
 * kind. Kinds 0 to 18 each name a single-field update or set method on the finance transaction,
 * focus session, keychain item, keychain, mind map node, mind map, notebook, objective, pomodoro
 * session, portfolio piece, project or task query classes. Every other kind reaches
 * TaskQueries.bindSetPomodoroPool. kind is supplied directly by the caller, so nothing ties it to
 * what the three values mean.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

/**
 * Binds a (String, Long) pair plus an extra String parameter to a prepared
 * statement.
 */
public final class StringLongBinder implements ResultEmitter {
    /**
     * Used only to select the branch; negative or out-of-range values go to the default case.
     */
    public final int kind;
    public final String text;
    /**
     * A primitive long, so it can never be null. A caller passing a null Long would throw a
     * NullPointerException on unboxing before the object is constructed.
     */
    public final long timestamp;
    public final String label;

    /**
     * The three values keep the same order in every binding call, so they must already be arranged
     * the way each target method expects.
     */
    public StringLongBinder(String text, long timestamp, String label, int kind) {
        this.kind = kind;
        this.text = text;
        this.timestamp = timestamp;
        this.label = label;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                // The cast happens before the call in every branch, so a wrong argument type
                // throws ClassCastException without binding anything.
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return FinanceTransactionQueries.bindUpdateVerdict(text, timestamp, label, stmt);
            }
            case 1: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 1 and 2 both target FocusSessionQueries. Swapping them binds the same
                // three values through a different method without any error.
                return FocusSessionQueries.bindUpdateSkill(text, timestamp, label, stmt);
            }
            case 2: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return FocusSessionQueries.bindUpdateNote(text, timestamp, label, stmt);
            }
            case 3: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return KeychainItemQueries.bindUpdatePayload(text, timestamp, label, stmt);
            }
            case 4: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kind 4 is the only keychain-level binding; kind 3 above targets keychain items.
                return KeychainQueries.bindRename(text, timestamp, label, stmt);
            }
            case 5: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 5 to 8 split between MindMapNodeQueries, for color and text, and
                // MindMapQueries, for color and title. A color change goes through a different
                // query class depending on whether kind is 5 or 7.
                return MindMapNodeQueries.bindSetColor(text, timestamp, label, stmt);
            }
            case 6: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapNodeQueries.bindSetText(text, timestamp, label, stmt);
            }
            case 7: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapQueries.setColorBinder(text, timestamp, label, stmt);
            }
            case 8: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return MindMapQueries.setTitleBinder(text, timestamp, label, stmt);
            }
            case 9: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 9 and 10 both target NotebookQueries, and 11 and 12 both target
                // ObjectiveQueries, each pair receiving identical arguments.
                return NotebookQueries.bindUpdateText(text, timestamp, label, stmt);
            }
            case 10: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return NotebookQueries.bindUpdateTimestamp(text, timestamp, label, stmt);
            }
            case 11: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ObjectiveQueries.bindUpdateSkill(text, timestamp, label, stmt);
            }
            case 12: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ObjectiveQueries.bindUpdateStep(text, timestamp, label, stmt);
            }
            case 13: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PomodoroSessionQueries.bindUpdateLabel(text, timestamp, label, stmt);
            }
            case 14: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kind 14 is the single PortfolioPiece entry; kinds 15 and 16 both go to
                // ProjectQueries.
                return PortfolioPieceQueries.bindSetStatus(text, timestamp, label, stmt);
            }
            case 15: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ProjectQueries.bindUpdateSkill(text, timestamp, label, stmt);
            }
            case 16: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ProjectQueries.bindLinkObjective(text, timestamp, label, stmt);
            }
            case 17: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 17, 18 and the default all go to TaskQueries. For example, kind 19 or -1
                // calls bindSetPomodoroPool.
                return TaskQueries.bindUpdateDue(text, timestamp, label, stmt);
            }
            case 18: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return TaskQueries.bindUpdateRecurrence(text, timestamp, label, stmt);
            }
            default: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return TaskQueries.bindSetPomodoroPool(text, timestamp, label, stmt);
            }
        }
    }
}
