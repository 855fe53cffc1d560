/*
 * Captures every argument of BackupTabsKt.OverviewTab, including both flag groups, so the overview
 * tab can be run again with identical inputs. invoke casts the composer, forwards the fields in
 * constructor order and returns z.a.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import p4.l_2;

import z3.z;

/** Composable lambda that re-invokes {@link BackupTabsKt#OverviewTab} with its captured arguments. */
public final class OverviewTabLambda implements p4.o_2 {
    public final List items;
    public final BackupEntry entry;
    public final int selectedIndex;
    public final double ratio;
    public final int count;
    public final List tags;
    public final BackupSettings settings;
    public final boolean enabled;
    public final boolean highlighted;
    public final Long timestamp;
    public final l_2 onClick;
    public final l_2 onToggle;
    /**
     * First flag group. invoke sets bit 0 before updateChangedFlags, so 0 becomes 1 and 6 becomes
     * 7 ahead of that call.
     */
    public final int $changed;
    /**
     * Second flag group. It goes through updateChangedFlags without bit 0 being set, whereas the
     * other lambdas in this package forward their second group raw.
     */
    public final int $changed1;

    public OverviewTabLambda(List items, BackupEntry entry, int selectedIndex, double ratio, int count, List tags, BackupSettings settings, boolean enabled, boolean highlighted, Long timestamp, l_2 onClick, l_2 onToggle, int $changed, int $changed1) {
        this.items = items;
        this.entry = entry;
        this.selectedIndex = selectedIndex;
        this.ratio = ratio;
        this.count = count;
        this.tags = tags;
        this.settings = settings;
        this.enabled = enabled;
        this.highlighted = highlighted;
        this.timestamp = timestamp;
        this.onClick = onClick;
        this.onToggle = onToggle;
        this.$changed = $changed;
        this.$changed1 = $changed1;
    }

    @Override
    public Object invoke(Object $composerObj, Object changed1) {
        // The flags given to invoke are unboxed but ignored; only the captured pair decides what
        // OverviewTab receives.
        Composer $composer = (Composer) $composerObj;
        ((Integer) changed1).intValue();
        Modifier modifier = BackupTabsKt.tabPadding;
        BackupTabsKt.OverviewTab(items, entry, selectedIndex, ratio, count, tags, settings, enabled, highlighted, timestamp, onClick, onToggle, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), RecomposeScopeImplKt.updateChangedFlags($changed1));
        return z.a;
    }
}
