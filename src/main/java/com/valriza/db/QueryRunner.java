/*
 * Wraps thirty query callbacks in one class selected by an int tag. When invoked, it passes its
 * single argument to a method of ParcoursStepQueries, PomodoroCheckQueries, PomodoroItemQueries,
 * PomodoroSessionQueries or PortfolioPieceCompetenceQueries. It returns that method's result. All
 * cases but 15 treat the argument as an l_2 value and forward it; case 15 treats it as a
 * SqlCursor.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import p4.l_2;

public final class QueryRunner implements l_2 {
  // Selects which query's callback runs.
  public final int index;

  /**
   * The tag is stored unchecked; anything outside 0 to 28 runs the default
   * PortfolioPieceCompetenceQueries.emitSoftDelete branch.
   */
  public QueryRunner(int tag) {
    this.index = tag;
  }

  @Override
  public final Object invoke(Object p1) {
    // The expected argument type depends on the tag: tag 15 needs a cursor and every other tag
    // needs an l_2 value. A mismatch throws ClassCastException at the cast.
    return switch (index) {
            case 0 -> ParcoursStepQueries.notifyUpdate((l_2) p1);
            case 1 -> PomodoroCheckQueries.notifyUpdate((l_2) p1);
            case 2 -> PomodoroCheckQueries.notifyUpdateLabel((l_2) p1);
            case 3 -> PomodoroCheckQueries.notifyInsert((l_2) p1);
            case 4 -> PomodoroCheckQueries.notifySoftDelete((l_2) p1);
            case 5 -> PomodoroCheckQueries.notifyUpdateChecked((l_2) p1);
            case 6 -> PomodoroCheckQueries.notifyMarkSynced((l_2) p1);
            case 7 -> PomodoroCheckQueries.notifyRestore((l_2) p1);
            case 8 -> PomodoroItemQueries.emitRestore((l_2) p1);
            case 9 -> PomodoroItemQueries.emitUpdateEstimatedMinutes((l_2) p1);
            case 10 -> PomodoroItemQueries.emitUpdateOrder((l_2) p1);
            case 11 -> PomodoroItemQueries.emitMarkSynced((l_2) p1);
            case 12 -> PomodoroItemQueries.emitUpdateCompleted((l_2) p1);
            case 13 -> PomodoroItemQueries.emitInsert((l_2) p1);
            case 14 -> PomodoroItemQueries.emitUpdateQuick((l_2) p1);
            // The only case that reads a cursor, so it is the only one whose result comes from
            // query data rather than from a forwarded value.
            case 15 -> PomodoroItemQueries.readMaxOrderInSession((SqlCursor) p1);
            case 16 -> PomodoroItemQueries.emitUpdate((l_2) p1);
            case 17 -> PomodoroItemQueries.emitUpdatePriority((l_2) p1);
            case 18 -> PomodoroItemQueries.emitSoftDelete((l_2) p1);
            case 19 -> PomodoroSessionQueries.emitInsert((l_2) p1);
            case 20 -> PomodoroSessionQueries.emitUpdate((l_2) p1);
            case 21 -> PomodoroSessionQueries.emitSoftDelete((l_2) p1);
            case 22 -> PomodoroSessionQueries.emitMarkSynced((l_2) p1);
            case 23 -> PomodoroSessionQueries.emitRestore((l_2) p1);
            case 24 -> PomodoroSessionQueries.emitUpdateStatus((l_2) p1);
            case 25 -> PomodoroSessionQueries.emitUpdateElapsed((l_2) p1);
            case 26 -> PomodoroSessionQueries.emitFinish((l_2) p1);
            case 27 -> PortfolioPieceCompetenceQueries.emitInsert((l_2) p1);
            case 28 -> PortfolioPieceCompetenceQueries.emitUpdate((l_2) p1);
            default -> PortfolioPieceCompetenceQueries.emitSoftDelete((l_2) p1);
        };
  }
}
