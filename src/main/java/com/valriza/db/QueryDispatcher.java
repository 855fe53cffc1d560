/*
 * Routes a single argument to one of 30 mind-map-node, mind-map, note or notebook routines chosen
 * by queryIndex. The argument's expected type depends on the index. Indices 5 and 22 take a
 * SqlCursor and call count readers. Every other index takes a Function1 and passes it to a
 * table-notification routine. Callers must pair each index with the matching argument type, since
 * a mismatch throws ClassCastException.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import kotlin.jvm.functions.Function1;

/** Table-notification callbacks and count mappers, picked by queryIndex. */
public final class QueryDispatcher implements Function1 {
    /**
     * The only state; set once in the constructor, so instances built with the same value behave
     * identically.
     */
    public final int queryIndex;

    public QueryDispatcher(int queryIndex) {
      this.queryIndex = queryIndex;
  }

  @Override
  public final Object invoke(Object p1) {
        // Indices 0–6 reach mind-map-node routines, 7–15 mind-map, and 16–24 note. Indices 25–28,
        // plus the default, reach notebook routines.
        switch (this.queryIndex) {
            case 0: {
                return MindMapNodeQueries.emitSetColorTable((Function1)p1);
            }
            case 1: {
                return MindMapNodeQueries.emitRestoreTable((Function1)p1);
            }
            case 2: {
                return MindMapNodeQueries.emitHardDeleteTable((Function1)p1);
            }
            case 3: {
                return MindMapNodeQueries.emitUpdateTable((Function1)p1);
            }
            case 4: {
                return MindMapNodeQueries.emitSetTextTable((Function1)p1);
            }
            case 5: {
                // Unlike its neighbours, this branch expects a SqlCursor and returns a count
                // reading instead of forwarding a Function1.
                return MindMapNodeQueries.readCountByMap((SqlCursor)p1);
            }
            case 6: {
                return MindMapNodeQueries.emitMarkSyncedTable((Function1)p1);
            }
            case 7: {
                return MindMapQueries.restoreNotifier((Function1)p1);
            }
            case 8: {
                return MindMapQueries.updateNotifier((Function1)p1);
            }
            case 9: {
                return MindMapQueries.insertNotifier((Function1)p1);
            }
            case 10: {
                return MindMapQueries.setColorNotifier((Function1)p1);
            }
            case 11: {
                return MindMapQueries.hardDeleteNotifier((Function1)p1);
            }
            case 12: {
                return MindMapQueries.softDeleteNotifier((Function1)p1);
            }
            case 13: {
                return MindMapQueries.markSyncedNotifier((Function1)p1);
            }
            case 14: {
                return MindMapQueries.setTitleNotifier((Function1)p1);
            }
            case 15: {
                return MindMapQueries.setAttachmentsNotifier((Function1)p1);
            }
            case 16: {
                return NoteQueries.notifySetPinned((Function1)p1);
            }
            case 17: {
                return NoteQueries.notifyRestore((Function1)p1);
            }
            case 18: {
                return NoteQueries.notifySoftDelete((Function1)p1);
            }
            case 19: {
                return NoteQueries.notifyInsert((Function1)p1);
            }
            case 20: {
                return NoteQueries.notifyHardDelete((Function1)p1);
            }
            case 21: {
                return NoteQueries.notifyMarkSynced((Function1)p1);
            }
            case 22: {
                // The second count reader; the argument here must be a SqlCursor, not a Function1.
                return NoteQueries.readCountByParent((SqlCursor)p1);
            }
            case 23: {
                return NoteQueries.notifyUpdate((Function1)p1);
            }
            case 24: {
                return NoteQueries.notifySetFavorite((Function1)p1);
            }
            case 25: {
                return NotebookQueries.notifyInsert((Function1)p1);
            }
            case 26: {
                return NotebookQueries.notifyUpdate((Function1)p1);
            }
            case 27: {
                return NotebookQueries.notifySoftDelete((Function1)p1);
            }
            case 28: {
                return NotebookQueries.notifyRestore((Function1)p1);
            }
        }
        // Reached for index 29 and for every other value outside 0–28, so an unknown index still
        // expects a Function1.
        return NotebookQueries.notifyMarkSynced((Function1)p1);
  }
}
