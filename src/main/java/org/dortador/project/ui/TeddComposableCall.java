/*
 * Calls one of three composables with captured arguments and the Composer it receives. Each
 * constructor fixes the variant, so the constructor chosen decides both which composable runs and
 * how payload is cast. The (float, Modifier) constructor gives variant 0 and calls TeddLogo. The
 * List constructor gives variant 1 and calls ProjectMoreMenu. The (int, a_2) constructor gives
 * variant 2 and calls TodayGreeting.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import org.dortador.project.ui.projects.ProjectsExpandedPartsKt;
import org.dortador.project.ui.today.TodayPartsKt;

import p4.a_2;
import p4.o_2;

import z3.z;

public final class TeddComposableCall
implements o_2 {
    public final int variant;
    public final float size;
    public final Object payload;
    public final int changedBits;
    public final int defaultBits;

    public TeddComposableCall(float f, Modifier modifier, int n, int n2) {
        this.variant = 0;
        this.size = f;
        this.payload = modifier;
        this.changedBits = n;
        this.defaultBits = n2;
    }

    /**
     * In every branch the second argument is unboxed and its value is not used.
     */
    @Override
    public Object invoke(Object object, Object object2) {
        switch (this.variant) {
            default: {
                a_2 onDismiss = (a_2)this.payload;
                Composer it = (Composer)object;
                ((Integer)object2).intValue();
                // In variant 2 the two int fields swap roles: changedBits is the greeting's first
                // argument, and defaultBits, with bit 0 set, goes through updateChangedFlags. For
                // example, defaultBits 6 becomes 7 before that call.
                int changedIn = RecomposeScopeImplKt.updateChangedFlags(this.defaultBits | 1);
                TodayPartsKt.TodayGreeting_TDGSqEk(this.changedBits, onDismiss, this.size, it, changedIn);
                return z.a;
            }
            case 1: {
                List entries = (List)this.payload;
                Composer it = (Composer)object;
                ((Integer)object2).intValue();
                int changedIn = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ProjectsExpandedPartsKt.ProjectMoreMenu_rAjV9yQ(entries, this.size, it, changedIn, this.defaultBits);
                return z.a;
            }
            case 0: 
        }
        Modifier modifier = (Modifier)this.payload;
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        // Variants 0 and 1 set bit 0 of changedBits before updateChangedFlags and pass defaultBits
        // as stored.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        TeddLogoKt.TeddLogo__orJrPs(this.size, modifier, composer, $changed, this.defaultBits);
        return z.a;
    }

    /**
     * Note the argument order: the int comes first here, so it lands in changedBits, and the last
     * int lands in defaultBits.
     */
    public TeddComposableCall(int n, a_2 actionCallback, float f, int n2) {
        this.variant = 2;
        this.changedBits = n;
        this.payload = actionCallback;
        this.size = f;
        this.defaultBits = n2;
    }

    public TeddComposableCall(List list, float f, int n, int n2) {
        this.variant = 1;
        this.payload = list;
        this.size = f;
        this.changedBits = n;
        this.defaultBits = n2;
    }
}
