/*
 * Holds a pulse dot's color, size and active flag so invoke can draw it again through
 * PulseDot_vJenqF0 with a new Composer. The kind field is stored, but both switch branches make
 * the same call with the same arguments. The kind value therefore does not change what is drawn.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PulseDotLambda implements p4.o_2 {
    public final int kind;
    public final long color;
    public final float size;
    public final boolean active;
    public final int changedFlags;
    /**
     * defaultFlags reaches the dot unchanged, while changedFlags gets bit 0 set, so 8 becomes 9.
     */
    public final int defaultFlags;

    public PulseDotLambda(long color, float size, boolean active, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.color = color;
        this.size = size;
        this.active = active;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        long color = this.color;
        float size = this.size;
        boolean active = this.active;
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        Composer composer = (Composer) composerArg;
        // The changed argument is unboxed and dropped in either branch.
        switch (kind) {
            case 0:
                ((Integer) changedArg).intValue();
                BackupExpandedPartsKt.PulseDot_vJenqF0(color, size, active, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                break;
            default:
                ((Integer) changedArg).intValue();
                BackupExpandedPartsKt.PulseDot_vJenqF0(color, size, active, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                break;
        }
        return z3.z.a;
    }
}
