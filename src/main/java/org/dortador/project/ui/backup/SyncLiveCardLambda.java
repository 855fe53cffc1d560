/*
 * Captures the live sync card's state so invoke can call SyncLiveCard again with the Composer it
 * receives. This is the connection flag, the syncing flag, progress, the auto-sync flag and its
 * change callback.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.l_2;

public final class SyncLiveCardLambda implements p4.o_2 {
    public final boolean connected;
    public final boolean syncing;
    public final int progress;
    public final boolean autoSync;
    /**
     * This is the callback for the auto-sync toggle, handed through without being called here.
     */
    public final l_2 onAutoSyncChange;
    public final int changedFlags;

    public SyncLiveCardLambda(boolean connected, boolean syncing, int progress, boolean autoSync, l_2 onAutoSyncChange, int changedFlags) {
        this.connected = connected;
        this.syncing = syncing;
        this.progress = progress;
        this.autoSync = autoSync;
        this.onAutoSyncChange = onAutoSyncChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        boolean connected = this.connected;
        boolean syncing = this.syncing;
        int progress = this.progress;
        boolean autoSync = this.autoSync;
        l_2 onAutoSyncChange = this.onAutoSyncChange;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The changed argument is unboxed and dropped. The mask comes from changedFlags with bit 0
        // set, so 4 becomes 5.
        BackupExpandedPartsKt.SyncLiveCard(connected, syncing, progress, autoSync, onAutoSyncChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return z3.z.a;
    }
}
