/*
 * Stores the texts, modifier and Signal for one statistics tile and replays
 * BackupTabsKt.statTileEntry with them when invoked, returning z.a.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import z3.z;

/** Composable lambda that draws one statistics tile via {@link BackupTabsKt#statTileEntry}. */
public final class BackupSignalLambda implements p4.o_2 {
    public final String title;
    public final String subtitle;
    public final String label;
    public final Modifier modifier;
    public final Signal signal;
    /**
     * Both captured flag groups reach statTileEntry unchanged: no bit is set and
     * updateChangedFlags is not applied, unlike the other lambdas in this package that re-run a
     * composable.
     */
    public final int $changed;
    public final int $changed1;

    public BackupSignalLambda(String title, String subtitle, String label, Modifier modifier, Signal signal, int $changed, int $changed1) {
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.modifier = modifier;
        this.signal = signal;
        this.$changed = $changed;
        this.$changed1 = $changed1;
    }

    @Override
    public Object invoke(Object $composerObj, Object changed1) {
            Composer $composer = (Composer) $composerObj;
            ((Integer) changed1).intValue();
            // The flags argument of invoke is only unboxed, which needs an Integer; its value is
            // discarded in favour of the captured pair.
            BackupTabsKt.statTileEntry(title, subtitle, label, modifier, signal, $composer, $changed, $changed1);
            return z.a;
    }
}
