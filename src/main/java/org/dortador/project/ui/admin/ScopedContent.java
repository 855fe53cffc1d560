/*
 * Pairs a target object and an enabled flag with a scoped composable call that receives a scope or
 * inner content, a Composer and a changed Integer. The kind fixes both the runtime type expected
 * of the target and the function called. Kind 0 expects an AdminModel in a RowScope, 1 a
 * ServerSiteStats in a ColumnScope, 2 a BackupModule in a ColumnScope, and any other kind a
 * MutableState for the note editor. Two constructors differ only in parameter order.
 */
package org.dortador.project.ui.admin;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import org.dortador.project.server.ServerSiteStats;
import org.dortador.project.ui.backup.BackupModule;
import org.dortador.project.ui.backup.BackupTabsKt;
import org.dortador.project.ui.notes.NotesScreenKt;

import p4.o_2;
import p4.p_2;

public final class ScopedContent implements p_2 {
    // Selects which branch invoke() runs; it also decides the runtime type of target.
    public final int kind;
    /**
     * Declared as Object because its type varies with kind. If the kind and the target disagree,
     * the cast in invoke() throws ClassCastException; construction does not fail.
     */
    public final Object target;
    public final boolean enabled;

    public ScopedContent(Object target, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object firstArg, Object composerArg, Object changedArg) {
        Object result;
        int kind = this.kind;
        if (kind == 0) {
            AdminModel adminModel = (AdminModel) this.target;
            RowScope rowScope = (RowScope) firstArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            boolean enabled = this.enabled;
            // actionRowContent and noteEditorLambda take the enabled flag before the target, while
            // visitsCardContent and moduleCardContent take it after.
            result = AdminScreenKt.actionRowContent(enabled, adminModel, rowScope, composer, intValue);
        } else if (kind == 1) {
            ServerSiteStats serverSiteStats = (ServerSiteStats) this.target;
            ColumnScope columnScope = (ColumnScope) firstArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            boolean enabled = this.enabled;
            result = AdminSiteKt.visitsCardContent(serverSiteStats, enabled, columnScope, composer, intValue);
        } else if (kind == 2) {
            BackupModule backupModule = (BackupModule) this.target;
            ColumnScope columnScope = (ColumnScope) firstArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            boolean enabled = this.enabled;
            result = BackupTabsKt.moduleCardContent(backupModule, enabled, columnScope, composer, intValue);
        } else {
            MutableState mutableState = (MutableState) this.target;
            // In this branch the first argument is a composable content lambda, not a layout
            // scope, and it is forwarded to noteEditorLambda.
            o_2 content = (o_2) firstArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            boolean enabled = this.enabled;
            result = NotesScreenKt.noteEditorLambda(enabled, mutableState, content, composer, intValue);
        }
        return result;
    }

    /**
     * Sets the same fields as the first constructor but with enabled first. Both orders build
     * identical objects.
     */
    public ScopedContent(boolean enabled, Object target, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.target = target;
    }
}
