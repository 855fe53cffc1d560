/*
 * Replays FocusV2HelpersKt.HistoryView with the stored repositories, entry list and two entry
 * callbacks whenever invoke is given a Composer and an Integer. Kind 0 and any other kind make the
 * same call.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import org.dortador.project.db.TeddRepositories;

import p4.l_2;
import p4.o_2;

import z3.z;

public final class HistoryViewContent implements o_2 {
    /**
     * Only used to choose a switch branch in invoke. The constructor sets it from its last
     * parameter.
     */
    public final int kind;
    public final TeddRepositories repositories;
    public final List entries;
    public final l_2 onEntryClick;
    public final l_2 onEntryRemove;
    public final int changed;

    /**
     * kind comes last, after changed, while the field is declared first. Positional callers must
     * follow the parameter order.
     */
    public HistoryViewContent(TeddRepositories repositories, List entries, l_2 onEntryClick, l_2 onEntryRemove, int changed, int kind) {
        this.kind = kind;
        this.repositories = repositories;
        this.entries = entries;
        this.onEntryClick = onEntryClick;
        this.onEntryRemove = onEntryRemove;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0:
                ((Integer) obj2).intValue();
                // A single flag word is used: changed gets bit 0 set and is then passed through
                // updateChangedFlags. For example, 0 becomes 1 first. The Integer argument is only
                // unboxed, and its value is not forwarded.
                FocusV2HelpersKt.HistoryView(this.repositories, this.entries, this.onEntryClick, this.onEntryRemove, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return z.a;
            default:
                ((Integer) obj2).intValue();
                FocusV2HelpersKt.HistoryView(this.repositories, this.entries, this.onEntryClick, this.onEntryRemove, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return z.a;
        }
    }
}
