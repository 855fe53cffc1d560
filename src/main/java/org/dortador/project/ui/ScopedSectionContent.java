/*
 * Wraps one stored o_2 value as a three-argument scoped composable, choosing the target by
 * variant. Variant 0 casts the first argument to AnimatedVisibilityScope and calls
 * TeddBottomSheetKt.sheetContent. Any other value casts it to ColumnScope and calls
 * SettingsScreenKt.sectionContent.
 */
package org.dortador.project.ui;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import org.dortador.project.ui.settings.SettingsScreenKt;

import p4.o_2;
import p4.p_2;

public final class ScopedSectionContent
implements p_2 {
    public final int variant;
    public final o_2 content;

    public ScopedSectionContent(int n, o_2 composeFunction2) {
        this.variant = n;
        this.content = composeFunction2;
    }

    @Override
    public Object invoke(Object object, Object object2, Object object3) {
        int n;
        o_2 composeFunction2;
        switch (this.variant) {
            default: {
                ColumnScope $this$SettingsSection = (ColumnScope)object;
                Composer $composer = (Composer)object2;
                n = (Integer)object3;
                composeFunction2 = this.content;
                // The settings call takes the scope before the content, while the sheet call takes
                // the content first; keep each order when changing either branch.
                return SettingsScreenKt.sectionContent($this$SettingsSection, composeFunction2, $composer, n);
            }
            case 0: 
        }
        AnimatedVisibilityScope $this$AnimatedVisibility = (AnimatedVisibilityScope)object;
        Composer $composer = (Composer)object2;
        n = (Integer)object3;
        composeFunction2 = this.content;
        return TeddBottomSheetKt.sheetContent(composeFunction2, $this$AnimatedVisibility, $composer, n);
    }
}
