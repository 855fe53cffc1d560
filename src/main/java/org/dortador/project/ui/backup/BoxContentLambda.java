/*
 * Wraps one of two box-level composables: kind 0 is the export feedback toast inside a BoxScope,
 * and kind 1 is the gap strip for a BackupGapLevel. The constructor's parameter order picks the
 * kind, and invoke casts target back to BoxScope or BackupGapLevel to match.
 */
package org.dortador.project.ui.backup;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.today.TodayPartsKt;

public final class BoxContentLambda implements p4.o_2 {
    public final int kind;
    /**
     * This is a BoxScope for kind 0 and a BackupGapLevel for kind 1. Any kind other than 0 is cast
     * to BackupGapLevel.
     */
    public final Object target;
    public final String label;
    public final float fraction;
    public final p4.a_2 onClick;
    public final int flags;

    public BoxContentLambda(BoxScope boxScope, String label, p4.a_2 onClick, float fraction, int flags) {
        this.kind = 0;
        this.target = boxScope;
        this.label = label;
        this.onClick = onClick;
        this.fraction = fraction;
        this.flags = flags;
    }

    public BoxContentLambda(BackupGapLevel backupGapLevel, String label, float fraction, p4.a_2 onClick, int flags) {
        this.kind = 1;
        this.target = backupGapLevel;
        this.label = label;
        this.fraction = fraction;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            // Kind 0 hands flags to the toast unchanged, with no bit 0 set. The changed argument
            // is only type-checked.
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                BackupScreenKt.updateExportFeedbackToast((BoxScope) this.target, this.label, this.onClick, this.fraction, composer, this.flags);
                break;
            default:
                BackupGapLevel backupGapLevel = (BackupGapLevel) this.target;
                String label = this.label;
                float fraction = this.fraction;
                p4.a_2 onClick = this.onClick;
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Unlike kind 0, the gap strip gets flags with bit 0 set, so 2 becomes 3 before
                // updateChangedFlags.
                TodayPartsKt.GapStrip_6a0pyJM(backupGapLevel, label, fraction, onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return z3.z.a;
    }
}
