/*
 * Wraps three list-driven tab pieces so invoke can render one with the Composer it receives. Kind
 * 0 is a chip flow entry, kind 1 the modules tab and any other kind the history tab. The same list
 * and flags feed each kind.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

public final class TabContentLambda implements p4.o_2 {
    public final int kind;
    public final List entries;
    public final int flags;

    public TabContentLambda(List list, int flags, int kind) {
        this.kind = kind;
        this.entries = list;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        z3.z unit = z3.z.a;
        int flags = this.flags;
        List list = this.entries;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                // The chip flow gets flags as captured, while both tabs below get them with bit 0
                // set, so 2 becomes 3.
                BackupTabsKt.chipFlowEntry(list, composer, flags);
                break;
            case 1:
                Modifier modifier = BackupTabsKt.tabPadding;
                BackupTabsKt.ModulesTab(list, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            default:
                Modifier modifier2 = BackupTabsKt.tabPadding;
                BackupTabsKt.HistoryTab(list, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
        }
        return unit;
    }
}
