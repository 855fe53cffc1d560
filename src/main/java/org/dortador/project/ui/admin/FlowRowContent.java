/*
 * Wraps a list so it can be rendered inside a scoped layout lambda that takes a scope, a Composer
 * and a changed Integer. Kinds 0 to 2 expect a FlowRowScope and pass the items to the admin
 * screen, site visits or backup chip flow functions. Any other kind expects a LazyItemScope and
 * calls FocusV2HelpersKt.historyListItem. The called function's return value is handed back
 * unchanged.
 */
package org.dortador.project.ui.admin;

import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import java.util.List;

import org.dortador.project.ui.backup.BackupTabsKt;
import org.dortador.project.ui.focus.FocusV2HelpersKt;

import p4.p_2;

public final class FlowRowContent implements p_2 {
    // Selects which branch invoke() runs.
    public final int kind;
    public final List items;

    public FlowRowContent(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        Object result;
        int kind = this.kind;
        List items = this.items;
        // In every branch the changed Integer is unboxed and forwarded as is. No stored flags
        // exist in this class.
        if (kind == 0) {
            FlowRowScope flowRowScope = (FlowRowScope) scopeArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            result = AdminScreenKt.flowRowContent(items, flowRowScope, composer, intValue);
        } else if (kind == 1) {
            FlowRowScope flowRowScope = (FlowRowScope) scopeArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            result = AdminSiteKt.visitsFlowRowContent(items, flowRowScope, composer, intValue);
        } else if (kind == 2) {
            FlowRowScope flowRowScope = (FlowRowScope) scopeArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            result = BackupTabsKt.chipFlowContent(items, flowRowScope, composer, intValue);
        } else {
            // The caller must pair each kind with its scope type: a FlowRowScope for kinds 0 to 2
            // and a LazyItemScope otherwise. A mismatch fails here with ClassCastException.
            LazyItemScope lazyItemScope = (LazyItemScope) scopeArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            result = FocusV2HelpersKt.historyListItem(items, lazyItemScope, composer, intValue);
        }
        return result;
    }
}
