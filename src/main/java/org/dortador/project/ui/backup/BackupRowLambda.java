/*
 * Replays a call to BackupTabsKt.overviewSyncButton inside a row. invoke casts the row scope,
 * composer and flags, passes them after the three captured values and returns whatever that call
 * returns.
 */
package org.dortador.project.ui.backup;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import p4.l_2;

/**
 * Row content lambda that forwards its captured values to
 * {@link BackupTabsKt#overviewSyncButton}.
 */
public final class BackupRowLambda implements p4.p_2 {
    public final boolean showTitle;
    public final boolean showIcon;
    public final l_2 content;

    public BackupRowLambda(boolean showTitle, boolean showIcon, l_2 content) {
        this.content = content;
        this.showTitle = showTitle;
        this.showIcon = showIcon;
    }

    @Override
    public Object invoke(Object row, Object composerObj, Object changed) {
            RowScope row2 = (RowScope) row;
            Composer $composer = (Composer) composerObj;
            // The flags given to invoke are forwarded as they are, not a captured copy, so
            // overviewSyncButton sees the caller's current flags.
            int $changed = ((Integer) changed).intValue();
            return BackupTabsKt.overviewSyncButton(content, showTitle, showIcon, row2, $composer, $changed);
    }
}
