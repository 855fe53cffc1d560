/*
 * Captures every argument of BackupSidebar so invoke can call it again with a new Composer. These
 * are the selected tab and its selection callback, the module and pending counts, the connection
 * and sync state, the last sync text, the auto-sync toggle and its callback, and the compact
 * switch. The changed argument given to invoke is ignored, and the mask comes from changedFlags.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.l_2;

public final class BackupSidebarLambda implements p4.o_2 {
    public final BackupTab selectedTab;
    public final l_2 onTabSelected;
    public final int moduleCount;
    public final boolean connected;
    public final String lastSync;
    public final boolean syncing;
    public final l_2 onAutoSyncChange;
    public final boolean autoSync;
    public final int pendingCount;
    public final boolean compact;
    /**
     * This is the mask from the original call. invoke sets its bit 0 before updateChangedFlags, so
     * 0 becomes 1 and 4 becomes 5.
     */
    public final int changedFlags;

    public BackupSidebarLambda(BackupTab backupTab, l_2 onTabSelected, int moduleCount, boolean connected, String lastSync, boolean syncing, l_2 onAutoSyncChange, boolean autoSync, int pendingCount, boolean compact, int changedFlags) {
        this.selectedTab = backupTab;
        this.onTabSelected = onTabSelected;
        this.moduleCount = moduleCount;
        this.connected = connected;
        this.lastSync = lastSync;
        this.syncing = syncing;
        this.onAutoSyncChange = onAutoSyncChange;
        this.autoSync = autoSync;
        this.pendingCount = pendingCount;
        this.compact = compact;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        BackupExpandedPartsKt.BackupSidebar(this.selectedTab, this.onTabSelected, this.moduleCount, this.connected, this.lastSync, this.syncing, this.onAutoSyncChange, this.autoSync, this.pendingCount, this.compact, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return z3.z.a;
    }
}
