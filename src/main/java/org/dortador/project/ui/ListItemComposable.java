/*
 * Renders one list item through a composable chosen by variant. Variant 0 casts the item to
 * TeddMeta and calls TeddRowsKt.updateMetaItem. Any other value casts it to HabitsModel and calls
 * HabitsScreenKt.habitsContent. Both paths pass the selected flag and the stored changed and
 * default bits unchanged.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.habits.HabitsModel;
import org.dortador.project.ui.habits.HabitsScreenKt;

import p4.o_2;

import z3.z;

public final class ListItemComposable
implements o_2 {
    public final int variant;
    public final boolean selected;
    public final int changedBits;
    public final int defaultBits;
    public final Object item;

    /**
     * The last argument is the variant, and the item must have the type that variant casts to, or
     * invoke throws ClassCastException.
     */
    public ListItemComposable(Object object, boolean bl, int n, int n2, int n3) {
        this.variant = n3;
        this.item = object;
        this.selected = bl;
        this.changedBits = n;
        this.defaultBits = n2;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        switch (this.variant) {
            default: {
                HabitsModel it = (HabitsModel)this.item;
                Composer $composer = (Composer)object;
                ((Integer)object2).intValue();
                int $changed = this.changedBits;
                int $default = this.defaultBits;
                HabitsScreenKt.habitsContent(it, this.selected, $composer, $changed, $default);
                return z.a;
            }
            case 0: 
        }
        TeddMeta it = (TeddMeta)this.item;
        Composer $composer = (Composer)object;
        ((Integer)object2).intValue();
        int $changed = this.changedBits;
        int $default = this.defaultBits;
        TeddRowsKt.updateMetaItem(it, this.selected, $composer, $changed, $default);
        return z.a;
    }
}
