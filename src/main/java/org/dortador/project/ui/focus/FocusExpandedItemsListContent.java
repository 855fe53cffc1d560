/*
 * Captures the fourteen inputs of FocusExpandedItemsList (items, callbacks, repositories, slot
 * content and three flag words) and repeats that call when invoke receives a Composer and an
 * Integer. The value of kind picks a switch branch, and kind 0 and every other value lead to the
 * same call with the same arguments. Nothing is copied or checked, so the list and callbacks are
 * the caller's own objects.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import org.dortador.project.db.TeddRepositories;

import p4.l_2;
import p4.o_2;

import z3.z;

public final class FocusExpandedItemsListContent implements o_2 {
    /**
     * Read only by the switch in invoke. It is set from the last constructor parameter.
     */
    public final int kind;
    public final List items;
    public final l_2 onItemClick;
    public final String title;
    public final l_2 onPause;
    public final l_2 onResume;
    public final l_2 onRemove;
    public final o_2 rowContent;
    public final l_2 onReorder;
    public final TeddRepositories repositories;
    public final l_2 onSelect;
    public final o_2 emptyContent;
    public final int changed;
    public final int changed2;
    public final int changed3;

    /**
     * Parameter order differs from field order: the three flag words come after emptyContent and
     * kind is last. A caller that swaps changed3 and kind still compiles but passes the wrong
     * values.
     */
    public FocusExpandedItemsListContent(List items, l_2 onItemClick, String title, l_2 onPause, l_2 onResume, l_2 onRemove, o_2 rowContent, l_2 onReorder, TeddRepositories repositories, l_2 onSelect, o_2 emptyContent, int changed, int changed2, int changed3, int kind) {
        this.kind = kind;
        this.items = items;
        this.onItemClick = onItemClick;
        this.title = title;
        this.onPause = onPause;
        this.onResume = onResume;
        this.onRemove = onRemove;
        this.rowContent = rowContent;
        this.onReorder = onReorder;
        this.repositories = repositories;
        this.onSelect = onSelect;
        this.emptyContent = emptyContent;
        this.changed = changed;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0:
                ((Integer) obj2).intValue();
                // Each flag word gets different handling. changed has bit 0 set and then goes
                // through updateChangedFlags, so 0 becomes 1 first. changed2 only goes through
                // updateChangedFlags. changed3 is passed on unchanged.
                FocusExpandedPartsKt.FocusExpandedItemsList(this.items, this.onItemClick, this.title, this.onPause, this.onResume, this.onRemove, this.rowContent, this.onReorder, this.repositories, this.onSelect, this.emptyContent, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed2), this.changed3);
                return z.a;
            default:
                ((Integer) obj2).intValue();
                FocusExpandedPartsKt.FocusExpandedItemsList(this.items, this.onItemClick, this.title, this.onPause, this.onResume, this.onRemove, this.rowContent, this.onReorder, this.repositories, this.onSelect, this.emptyContent, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed2), this.changed3);
                return z.a;
        }
    }
}
