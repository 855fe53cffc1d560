/*
 * Keeps the arguments of SyncTablesDashboard so invoke can call it again with the Composer it
 * receives. These are the sync UI state, the busy flag, the sync and check click handlers, the
 * modifier and the compact switch. A kind is stored, yet both branches of the switch make the
 * identical call, so every kind draws the same dashboard. Two masks travel along: changedFlags
 * gets bit 0 set, and defaultFlags is passed as captured.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import org.dortador.project.sync.SyncUiState;

public final class SyncTablesDashboardLambda implements p4.o_2 {
    public final int kind;
    public final SyncUiState state;
    public final boolean busy;
    /**
     * Neither click handler is called here; both go to the dashboard.
     */
    public final p4.a_2 onSyncClick;
    public final p4.a_2 onCheckClick;
    /**
     * The modifier is forwarded as given, null included, and this class supplies no default.
     */
    public final Modifier modifier;
    public final boolean compact;
    public final int changedFlags;
    public final int defaultFlags;

    public SyncTablesDashboardLambda(SyncUiState syncUiState, boolean busy, p4.a_2 onSyncClick, p4.a_2 onCheckClick, Modifier modifier, boolean compact, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.state = syncUiState;
        this.busy = busy;
        this.onSyncClick = onSyncClick;
        this.onCheckClick = onCheckClick;
        this.modifier = modifier;
        this.compact = compact;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        SyncUiState state = this.state;
        boolean busy = this.busy;
        p4.a_2 onSyncClick = this.onSyncClick;
        p4.a_2 onCheckClick = this.onCheckClick;
        Modifier modifier = this.modifier;
        boolean compact = this.compact;
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        Composer composer = (Composer) composerArg;
        switch (kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // A changedFlags of 0 becomes 1 here, and 16 becomes 17, before
                // updateChangedFlags.
                SyncTablesDashboardKt.SyncTablesDashboard(state, busy, onSyncClick, onCheckClick, modifier, compact, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                break;
            default:
                ((Integer) changedArg).intValue();
                SyncTablesDashboardKt.SyncTablesDashboard(state, busy, onSyncClick, onCheckClick, modifier, compact, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                break;
        }
        return z3.z.a;
    }
}
