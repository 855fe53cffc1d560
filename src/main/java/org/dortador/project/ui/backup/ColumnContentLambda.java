/*
 * A three-argument wrapper for two content lambdas: kind 0 renders a stat tile inside a
 * ColumnScope, and kind 1 picks backup screen content for a WindowClass. Unlike the two-argument
 * wrappers, invoke returns whatever the target returns. It also passes the changed int through as
 * received.
 */
package org.dortador.project.ui.backup;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import org.dortador.project.ui.adaptive.WindowClass;

import p4.l_2;

public final class ColumnContentLambda implements p4.p_2 {
    /**
     * The four fields change meaning with kind. label is the title or the format, source is the
     * Signal or the sink, primary is the subtitle or the data, and secondary is the id or the
     * exports.
     */
    public final int kind;
    public final String label;
    public final Object source;
    public final Object primary;
    public final Object secondary;

    public ColumnContentLambda(String title, Signal alpha, String subtitle, String id) {
        this.kind = 0;
        this.label = title;
        this.source = alpha;
        this.primary = subtitle;
        this.secondary = id;
    }

    public ColumnContentLambda(BackupData data, BackupExports exports, l_2 sink, String format) {
        this.kind = 1;
        this.primary = data;
        this.secondary = exports;
        this.source = sink;
        this.label = format;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                String title = this.label;
                Signal alpha = (Signal) this.source;
                String subtitle = (String) this.primary;
                String id = (String) this.secondary;
                ColumnScope content = (ColumnScope) scope;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return BackupTabsKt.statTileContent(title, alpha, subtitle, id, content, composer, intValue);
            // Any kind except 0 takes this branch, which reads the first argument as a WindowClass
            // rather than a scope.
            default:
                String format = this.label;
                l_2 sink = (l_2) this.source;
                BackupExports exports = (BackupExports) this.secondary;
                BackupData data = (BackupData) this.primary;
                WindowClass selector = (WindowClass) scope;
                Composer content2 = (Composer) composerArg;
                int intValue2 = ((Integer) changedArg).intValue();
                return BackupScreenKt.windowClassContent(data, exports, sink, format, selector, content2, intValue2);
        }
    }
}
