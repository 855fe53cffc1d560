/*
 * Replays a tab-row composable with the captured items list, selected tab, selection callback,
 * modifier and two flag words, and passes the list and callback on by reference.
 */
package org.dortador.project;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import org.dortador.project.ui.TeddControlsKt;

import p4.l_2;
import p4.o_2;

import z3.z;

/**
 * Relance de composition d'une rangee d'onglets (liste d'onglets, onglet
 * selectionne et callback de changement) :
 *   - AppKt.ObjectivesSidebarUpdate (kind=0)
 *   - TeddControlsKt.TeddTabs       (autres)
 */
public final class TabsLambda implements o_2 {
    public final int kind;
    public final List items;
    public final String selectedTab;
    public final l_2 onSelect;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;

    public TabsLambda(List items, String selectedTab, l_2 onSelect, Modifier modifier,
                      int changedFlags, int changedFlags2, int kind) {
        this.kind = kind;
        this.items = items;
        this.selectedTab = selectedTab;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        switch (kind) {
            // Kind 0 forwards both flag words exactly as captured.
            case 0:
                ((Integer) changed).getClass();
                AppKt.ObjectivesSidebarUpdate(items, selectedTab, onSelect, modifier, composer2, changedFlags, changedFlags2);
                break;
            // The intValue call, like getClass in the other branch, makes a null second argument
            // throw NullPointerException before the composable runs.
            default:
                ((Integer) changed).intValue();
                // Only this branch ORs bit 0 into the first flag word before updateChangedFlags; a
                // captured 4, for example, goes in as 5, while changedFlags2 is passed unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                TeddControlsKt.TeddTabs(items, selectedTab, onSelect, modifier, composer2, updateChangedFlags, changedFlags2);
                break;
        }
        return z.a;
    }
}
