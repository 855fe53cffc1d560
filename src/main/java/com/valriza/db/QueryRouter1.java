/*
 * Takes a ResultEmitter argument and forwards it to one of thirty notify functions chosen by the
 * index fixed at construction, returning whatever that function returns. Indices run in per-table
 * blocks of unequal size, so an index means something only against this exact ordering. Inserting
 * a case shifts every later index.
 */
package com.valriza.db;

// Notifies the listeners of the tables touched by the statement selected by caseIndex.
public final class QueryRouter1 implements callbacks.ResultEmitter {
    /**
     * Blocks: 0–3 focus session, 4–7 keychain item and 8–11 keychain, each as insert, update,
     * delete, soft delete. 12–19 milestone adds mark-synced, upsert, delete-all and restore. 20–25
     * mind-map node note adds mark-synced and upsert. 26–28 mind-map node insert, update and
     * delete, and every other value reaches the node soft delete.
     */
    public final int caseIndex;

    public QueryRouter1(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object argument) {
        int caseIndex = this.caseIndex;
        // The cast runs before the switch, so a non-ResultEmitter argument throws
        // ClassCastException regardless of caseIndex. A null passes the cast and is handed on to
        // the notify function.
        callbacks.ResultEmitter emitter = (callbacks.ResultEmitter) argument;
        switch (caseIndex) {
            case 0:
                return FocusSessionQueries.notifyInsert(emitter);
            case 1:
                return FocusSessionQueries.notifyUpdate(emitter);
            case 2:
                return FocusSessionQueries.notifyDelete(emitter);
            case 3:
                return FocusSessionQueries.notifySoftDelete(emitter);
            case 4:
                return KeychainItemQueries.notifyInsert(emitter);
            case 5:
                return KeychainItemQueries.notifyUpdate(emitter);
            case 6:
                return KeychainItemQueries.notifyDelete(emitter);
            case 7:
                return KeychainItemQueries.notifySoftDelete(emitter);
            case 8:
                return KeychainQueries.notifyInsert(emitter);
            case 9:
                return KeychainQueries.notifyUpdate(emitter);
            case 10:
                return KeychainQueries.notifyDelete(emitter);
            case 11:
                return KeychainQueries.notifySoftDelete(emitter);
            case 12:
                return MilestoneQueries.notifyInsert(emitter);
            case 13:
                return MilestoneQueries.notifyUpdate(emitter);
            case 14:
                return MilestoneQueries.notifyDelete(emitter);
            case 15:
                return MilestoneQueries.notifySoftDelete(emitter);
            // From here the milestone block grows past the four-entry pattern of the first three
            // tables, which is why later indices do not line up in steps of four.
            case 16:
                return MilestoneQueries.notifyMarkSynced(emitter);
            case 17:
                return MilestoneQueries.notifyUpsert(emitter);
            case 18:
                return MilestoneQueries.notifyDeleteAll(emitter);
            case 19:
                return MilestoneQueries.notifyRestore(emitter);
            case 20:
                return MindMapNodeNoteQueries.notifyInsert(emitter);
            case 21:
                return MindMapNodeNoteQueries.notifyUpdate(emitter);
            case 22:
                return MindMapNodeNoteQueries.notifyDelete(emitter);
            case 23:
                return MindMapNodeNoteQueries.notifySoftDelete(emitter);
            case 24:
                return MindMapNodeNoteQueries.notifyMarkSynced(emitter);
            case 25:
                return MindMapNodeNoteQueries.notifyUpsert(emitter);
            case 26:
                return MindMapNodeQueries.notifyInsert(emitter);
            case 27:
                return MindMapNodeQueries.notifyUpdate(emitter);
            case 28:
                return MindMapNodeQueries.notifyDelete(emitter);
            default:
                return MindMapNodeQueries.notifySoftDelete(emitter);
        }
    }
}
