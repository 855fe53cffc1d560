/*
 * Chooses between the compact and expanded finance layouts at invoke time. Mode 0 calls
 * FinanceScreenKt.invokeCompactLayout and any other mode calls invokeExpandedLayout, each with the
 * same model, repositories, navigation callback and stored flags.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;

import org.dortador.project.db.TeddRepositories;

public final class FinanceRootContent implements p4.o_2 {
    public final int mode;
    public final FinanceModel model;
    public final TeddRepositories repositories;
    public final p4.l_2 onNavigate;
    /**
     * Forwarded as-is to both layouts, with no force bit and no updateChangedFlags. Apart from a
     * null check, the incoming changed argument is ignored.
     */
    public final int changedFlags;

    public FinanceRootContent(FinanceModel model, TeddRepositories repositories, p4.l_2 onNavigate, int changedFlags, int mode) {
        this.mode = mode;
        this.model = model;
        this.repositories = repositories;
        this.onNavigate = onNavigate;
        this.changedFlags = changedFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                FinanceScreenKt.invokeCompactLayout(this.model, this.repositories, this.onNavigate, composer, this.changedFlags);
                return z3.z.a;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                FinanceScreenKt.invokeExpandedLayout(this.model, this.repositories, this.onNavigate, composer2, this.changedFlags);
                return z3.z.a;
        }
    }
}
