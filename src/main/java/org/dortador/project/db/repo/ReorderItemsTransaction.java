/*
 * Writes a new position for each id in a list under one parent, inside a SQLDelight transaction
 * body. The kind field picks the table: 0 for competences, 1 for competence criteria, and any
 * other value for competence families. The position is the id's index in the list, so ids ["a",
 * "b", "c"] get reorder(0, parentId, "a"), reorder(1, parentId, "b") and reorder(2, parentId,
 * "c").
 */
package org.dortador.project.db.repo;

import app.cash.sqldelight.TransactionWithoutReturn;

import java.util.List;

import p4.l_2;

import z3.z;

public final class ReorderItemsTransaction
implements l_2 {
    public final int kind;
    public final List ids;
    public final RecueilRepository repository;
    public final long parentId;

    /**
     * Constructor argument order (list, repository, parent, kind) differs from field order, so
     * callers must pass kind last.
     */
    public ReorderItemsTransaction(List list, RecueilRepository recueilRepository, long l, int n) {
        this.kind = n;
        this.ids = list;
        this.repository = recueilRepository;
        this.parentId = l;
    }

    @Override
    public Object invoke(Object transaction) {
        int n = this.kind;
        TransactionWithoutReturn $this$transaction = (TransactionWithoutReturn)transaction;
        switch (n) {
            default: {
                int n2 = 0;
                for (Object t : this.ids) {
                    int n3 = n2++;
                    // The post-incremented counter only goes negative if it wraps past
                    // Integer.MAX_VALUE, so for any list that fits in memory this branch is not
                    // taken.
                    if (n3 < 0) {
                        r4.a_2.M0();
                        throw null;
                    }
                    String string = (String)t;
                    this.repository.database.getCompetenceFamilyQueries().reorder((long)n3, this.parentId, string);
                }
                return z.a;
            }
            case 0: {
                int n4 = 0;
                for (Object t : this.ids) {
                    int n5 = n4++;
                    if (n5 < 0) {
                        r4.a_2.M0();
                        throw null;
                    }
                    String string = (String)t;
                    this.repository.database.getCompetenceQueries().reorder((long)n5, this.parentId, string);
                }
                return z.a;
            }
            // Case 1 has no body and falls through to the criterion loop after the switch.
            case 1: 
        }
        int n6 = 0;
        for (Object t : this.ids) {
            int n7 = n6++;
            if (n7 < 0) {
                r4.a_2.M0();
                throw null;
            }
            String string = (String)t;
            this.repository.database.getCompetenceCriterionQueries().reorder((long)n7, this.parentId, string);
        }
        return z.a;
    }
}
