/*
 * Keeps every argument of the compact StatusHeroCard so invoke can call it again with the Composer
 * it receives. These are the backup entry, the module, row and pending counts, the connection and
 * sync flags, progress, the auto-sync flag and the action callback. They are forwarded in
 * constructor order.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StatusHeroCardLambda implements p4.o_2 {
    public final BackupEntry entry;
    public final int moduleCount;
    public final int rowCount;
    public final int pendingCount;
    public final boolean connected;
    public final boolean syncing;
    /**
     * progress is an int and is forwarded here without any range check.
     */
    public final int progress;
    public final boolean autoSync;
    public final p4.a_2 onAction;
    /**
     * invoke ignores the changed argument's value and passes this mask with bit 0 set, so 2
     * becomes 3.
     */
    public final int changedFlags;

    public StatusHeroCardLambda(BackupEntry backupEntry, int moduleCount, int rowCount, int pendingCount, boolean connected, boolean syncing, int progress, boolean autoSync, p4.a_2 onAction, int changedFlags) {
        this.entry = backupEntry;
        this.moduleCount = moduleCount;
        this.rowCount = rowCount;
        this.pendingCount = pendingCount;
        this.connected = connected;
        this.syncing = syncing;
        this.progress = progress;
        this.autoSync = autoSync;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int moduleCount = this.moduleCount;
        int rowCount = this.rowCount;
        int pendingCount = this.pendingCount;
        boolean connected = this.connected;
        boolean syncing = this.syncing;
        int progress = this.progress;
        boolean autoSync = this.autoSync;
        p4.a_2 onAction = this.onAction;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        BackupCompactPartsKt.StatusHeroCard(this.entry, moduleCount, rowCount, pendingCount, connected, syncing, progress, autoSync, onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return z3.z.a;
    }
}
