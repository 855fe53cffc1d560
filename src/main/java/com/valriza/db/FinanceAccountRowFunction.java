/*
 * Adapts a 17-argument row callback to the typed row factories of FinanceAccountQueries: it casts
 * each untyped column value to its declared type, then calls the factory for the query that `kind`
 * selects, so one class serves all four finance account selects.
 */
package com.valriza.db;

import p4.RowFunction17;

/**
 * Receives the 17 column values of a finance account row and hands them to the
 * row factory of the query picked by `kind`.
 */
public final class FinanceAccountRowFunction implements RowFunction17 {
    /**
     * Fixed at construction; 0 is selectAll, 1 selectById, 2 selectByIdAnyState, and every other
     * value falls to the selectUnsynced factory.
     */
    public final int kind;

    public FinanceAccountRowFunction(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object p11, Object p12, Object p13, Object p14, Object p15,
            Object p16, Object p17) {
        // Casts run in column order before any factory is called: columns 1 to 4 and 6 to 9 must
        // be String, 5 and 10 to 17 Long; null passes every cast, while a value of another type
        // throws ClassCastException here.
        String objA = (String) p1;
        String objB = (String) p2;
        String objC = (String) p3;
        String objD = (String) p4;
        Long objE = (Long) p5;
        String objF = (String) p6;
        String objG = (String) p7;
        String objH = (String) p8;
        String objI = (String) p9;
        Long objJ = (Long) p10;
        Long objK = (Long) p11;
        Long objL = (Long) p12;
        Long objM = (Long) p13;
        Long objN = (Long) p14;
        Long objO = (Long) p15;
        Long objP = (Long) p16;
        Long objQ = (Long) p17;
        switch (this.kind) {
            case 0:
                return FinanceAccountQueries.createSelectAllRow(objA, objB, objC, objD, objE, objF, objG, objH, objI,
                        objJ, objK, objL, objM, objN, objO, objP, objQ);
            case 1:
                return FinanceAccountQueries.createSelectByIdRow(objA, objB, objC, objD, objE, objF, objG, objH, objI,
                        objJ, objK, objL, objM, objN, objO, objP, objQ);
            case 2:
                return FinanceAccountQueries.createSelectByIdAnyStateRow(objA, objB, objC, objD, objE, objF, objG, objH, objI,
                        objJ, objK, objL, objM, objN, objO, objP, objQ);
            default:
                return FinanceAccountQueries.createSelectUnsyncedRow(objA, objB, objC, objD, objE, objF, objG, objH, objI,
                        objJ, objK, objL, objM, objN, objO, objP, objQ);
        }
    }
}
