/*
 * Stores four strings, two longs and a trailing string together with a kind supplied by the
 * caller. When invoked, it forwards those seven values in the same order, plus the given
 * SqlPreparedStatement, to one of eight update-binding methods. Kinds 0 to 6 select the
 * CompetenceFamily, Competence, ExpenseList, FinanceCategory, MindMap, Notebook and Organization
 * queries in that order. Every other kind, including negative ones, falls to
 * PortfolioPieceCompetenceQueries. Nothing checks that kind is in range, so the caller must pass
 * the number that matches the intended query class.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

/**
 * Binds four strings, two longs and a trailing string to a prepared statement.
 */
public final class ExtendedStringBinder implements ResultEmitter {
    public final int kind;
    public final String name;
    public final String code;
    public final String category;
    public final String parentId;
    public final long from;
    public final long to;
    public final String filter;

    /**
     * kind is the last argument and is taken as given. For example, kind 3 routes to
     * FinanceCategoryQueries.bindUpdate, while 7 and 42 both reach the default branch.
     */
    public ExtendedStringBinder(String name, String code, String category, String parentId, long from, long to, String filter, int kind) {
        this.kind = kind;
        this.name = name;
        this.code = code;
        this.category = category;
        this.parentId = parentId;
        this.from = from;
        this.to = to;
        this.filter = filter;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                String filter = this.filter;
                // The statement cast comes before the call in every branch, so a non-statement
                // argument throws ClassCastException before anything is bound.
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return CompetenceFamilyQueries.bindUpdateParams(name, code, category, parentId, from, to, filter, stmt);
            }
            case 1: {
                String filter = this.filter;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return CompetenceQueries.bindUpdateParams(name, code, category, parentId, from, to, filter, stmt);
            }
            case 2: {
                String filter = this.filter;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ExpenseListQueries.bindUpdate(name, code, category, parentId, from, to, filter, stmt);
            }
            case 3: {
                String filter = this.filter;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return FinanceCategoryQueries.bindUpdate(name, code, category, parentId, from, to, filter, stmt);
            }
            case 4: {
                String filter = this.filter;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kind 4 calls a method named updateBinder rather than bindUpdate but passes the
                // same argument order as the other branches.
                return MindMapQueries.updateBinder(name, code, category, parentId, from, to, filter, stmt);
            }
            case 5: {
                String filter = this.filter;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return NotebookQueries.bindUpdate(name, code, category, parentId, from, to, filter, stmt);
            }
            case 6: {
                String filter = this.filter;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return OrganizationQueries.bindUpdate(name, code, category, parentId, from, to, filter, stmt);
            }
            // Reached by kind 7 and by any value without its own case, so a mistyped kind silently
            // binds through PortfolioPieceCompetenceQueries.
            default: {
                String filter = this.filter;
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PortfolioPieceCompetenceQueries.bindUpdate(name, code, category, parentId, from, to, filter, stmt);
            }
        }
    }
}
