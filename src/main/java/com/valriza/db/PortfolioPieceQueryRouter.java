/*
 * Turns eighteen column values of a portfolio-piece query into a row object. The first eleven
 * values are cast to String and the last seven to Long, then caseIndex picks which of five row
 * builders receives them, in unchanged order.
 */
package com.valriza.db;

public final class PortfolioPieceQueryRouter implements callbacks.ArgFunction17 {
    public final int caseIndex;

    public PortfolioPieceQueryRouter(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object f1, Object f2, Object f3, Object f4, Object f5, Object f6, Object f7, Object f8, Object f9, Object f10, Object f11, Object f12, Object f13, Object f14, Object f15, Object f16, Object f17, Object f18) {
        // Copied to a local before the casts; the field is final, so this does not change which
        // branch runs.
        int caseIndex = this.caseIndex;
        // These eleven casts run before the switch, so a non-String in f1–f11 throws
        // ClassCastException whatever the index. A null passes, because casting null always
        // succeeds.
        String p1 = (String) f1;
        String p2 = (String) f2;
        String p3 = (String) f3;
        String p4 = (String) f4;
        String p5 = (String) f5;
        String p6 = (String) f6;
        String p7 = (String) f7;
        String p8 = (String) f8;
        String p9 = (String) f9;
        String p10 = (String) f10;
        String p11 = (String) f11;
        // 0 select-all, 1 by-id, 2 updated-since, 3 pending-sync; 4 and any other value reach the
        // active-rows builder. The Long casts of f12–f18 are made inside each call.
        switch (caseIndex) {
            case 0:
                return PortfolioPieceQueries.selectAllRow(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, (Long) f12, (Long) f13, (Long) f14, (Long) f15, (Long) f16, (Long) f17, (Long) f18);
            case 1:
                return PortfolioPieceQueries.selectByIdRow(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, (Long) f12, (Long) f13, (Long) f14, (Long) f15, (Long) f16, (Long) f17, (Long) f18);
            case 2:
                return PortfolioPieceQueries.selectUpdatedSinceRow(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, (Long) f12, (Long) f13, (Long) f14, (Long) f15, (Long) f16, (Long) f17, (Long) f18);
            case 3:
                return PortfolioPieceQueries.selectPendingSyncRow(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, (Long) f12, (Long) f13, (Long) f14, (Long) f15, (Long) f16, (Long) f17, (Long) f18);
            default:
                return PortfolioPieceQueries.selectActiveRow(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, (Long) f12, (Long) f13, (Long) f14, (Long) f15, (Long) f16, (Long) f17, (Long) f18);
        }
    }
}
