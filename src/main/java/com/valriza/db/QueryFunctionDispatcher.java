/*
 * Routes a single argument to one of thirty query callbacks, chosen by the kind fixed at
 * construction. Kinds 0 to 2 go to skill queries, 3 and 4 to sync cursor notifications, 6 to sync
 * reset, 7 to 23 to task queries and 24 to 28 to timer state queries. Any other value goes to the
 * user profile upsert. The instance holds no state besides kind and returns whatever the chosen
 * callback returns.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import functions.ResultEmitter;

public final class QueryFunctionDispatcher implements ResultEmitter {
  // Selects which query's callback runs.
  public final int kind;

  public QueryFunctionDispatcher(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object argument) {
    // Every branch except kind 5 casts the argument to ResultEmitter. An object of a different
    // type throws ClassCastException before the callback runs.
    switch (kind) {
      case 0:
        return SkillQueries.notifyInsert((ResultEmitter)argument);
      case 1:
        return SkillQueries.notifyUpdate((ResultEmitter)argument);
      case 2:
        return SkillQueries.notifySoftDelete((ResultEmitter)argument);
      case 3:
        return SyncCursorQueries.notifyUpsert((ResultEmitter)argument);
      case 4:
        return SyncCursorQueries.notifyDelete((ResultEmitter)argument);
      case 5:
        // Kind 5 alone expects a SqlCursor rather than a ResultEmitter, and maps it through the
        // sync cursor mapping.
        return SyncCursorQueries.mapCursor((SqlCursor)argument);
      case 6:
        return SyncResetQueries.notifyReset((ResultEmitter)argument);
      case 7:
        return TaskQueries.emitSoftDelete((ResultEmitter)argument);
      case 8:
        return TaskQueries.emitUpdateProjectStatus((ResultEmitter)argument);
      case 9:
        return TaskQueries.emitAddRealMinutes((ResultEmitter)argument);
      case 10:
        return TaskQueries.emitSetParcoursFields((ResultEmitter)argument);
      case 11:
        return TaskQueries.emitMarkSkipped((ResultEmitter)argument);
      case 12:
        return TaskQueries.emitMarkDone((ResultEmitter)argument);
      case 13:
        return TaskQueries.emitUpdateOrder((ResultEmitter)argument);
      case 14:
        return TaskQueries.emitUpdateDue((ResultEmitter)argument);
      case 15:
        return TaskQueries.emitUpdate((ResultEmitter)argument);
      case 16:
        return TaskQueries.emitUpdateRecurrence((ResultEmitter)argument);
      case 17:
        return TaskQueries.emitRestore((ResultEmitter)argument);
      case 18:
        return TaskQueries.emitMarkSynced((ResultEmitter)argument);
      case 19:
        return TaskQueries.emitHardDelete((ResultEmitter)argument);
      case 20:
        return TaskQueries.emitUpdateStatus((ResultEmitter)argument);
      case 21:
        return TaskQueries.emitInsert((ResultEmitter)argument);
      case 22:
        return TaskQueries.emitMarkPending((ResultEmitter)argument);
      case 23:
        return TaskQueries.emitSetPomodoroPool((ResultEmitter)argument);
      case 24:
        return TimerStateQueries.notifyUpdate((ResultEmitter)argument);
      case 25:
        return TimerStateQueries.notifyRestore((ResultEmitter)argument);
      case 26:
        return TimerStateQueries.notifyInsert((ResultEmitter)argument);
      case 27:
        return TimerStateQueries.notifyMarkSynced((ResultEmitter)argument);
      case 28:
        return TimerStateQueries.notifySoftDelete((ResultEmitter)argument);
      // Covers kind 29 and any value outside 0 to 28, negatives included.
      default:
        return UserProfileQueries.notifyUpsert((ResultEmitter)argument);
    }
  }
}
