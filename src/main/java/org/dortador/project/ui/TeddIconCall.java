/*
 * Replays a TeddIcon__LbBlnk call with the captured string, modifier, size, color and width when
 * the composer reinvokes this object.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class TeddIconCall implements p4.o_2 {
    public final String value;
    public final Modifier modifier;
    public final float size;
    /**
     * Color kept in the packed long form that Compose color values use, passed on unchanged.
     */
    public final long color;
    public final float width;
    public final int $$changed;
    public final int $$default;

    public TeddIconCall(String value, Modifier modifier, float size, long color, float width, int changed, int defaults) {
        this.value = value;
        this.modifier = modifier;
        this.size = size;
        this.color = color;
        this.width = width;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        Object icons = TeddIconsKt.iconSet;
        // A saved changed mask of 2 is sent as 3 after its lowest bit is set, then passes through
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TeddIconsKt.TeddIcon__LbBlnk(this.value, this.modifier, this.size, this.color, this.width, composer, updateChangedFlags, this.$$default);
        return z3.z.a;
    }
}
