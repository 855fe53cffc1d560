/*
 * Sync button handler that looks up the bindings on BackupData each time it runs and calls one of
 * their actions. Kinds 1 and 2 check the remote, while kind 0 and any other kind sync now.
 */
package org.dortador.project.ui.backup;

import org.dortador.project.ui.settings.SyncBindings;

public final class SyncActionRunner implements p4.a_2 {
    public final int kind;
    public final BackupData data;

    public SyncActionRunner(BackupData backupData, int kind) {
        this.kind = kind;
        this.data = backupData;
    }

    @Override
    public final Object invoke() {
        SyncBindings bindings;
        switch (this.kind) {
            case 0:
                // Bindings may be null, in which case the click does nothing. They are read at
                // click time, so bindings set after construction are used.
                bindings = this.data.getBindings();
                if (bindings != null) {
                    bindings.onSyncNow();
                }
                return z3.z.a;
            case 1:
                bindings = this.data.getBindings();
                if (bindings != null) {
                    bindings.onCheckRemote();
                }
                return z3.z.a;
            case 2:
                bindings = this.data.getBindings();
                if (bindings != null) {
                    bindings.onCheckRemote();
                }
                return z3.z.a;
            default:
                bindings = this.data.getBindings();
                if (bindings != null) {
                    bindings.onSyncNow();
                }
                return z3.z.a;
        }
    }
}
