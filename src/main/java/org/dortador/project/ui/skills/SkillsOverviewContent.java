/*
 * Composable callback that draws the skills overview summary from a progress value and from done,
 * open and total counts captured at construction.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;

import functions.ComposeFunction2;

import lang.UnitResult;

public final class SkillsOverviewContent implements ComposeFunction2 {
    public final int changed;
    public final int doneCount;
    public final int openCount;
    public final int totalCount;
    public final double progress;

    public SkillsOverviewContent(double progress, int doneCount, int openCount, int totalCount, int changed) {
        this.progress = progress;
        this.doneCount = doneCount;
        this.openCount = openCount;
        this.totalCount = totalCount;
        this.changed = changed;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        SkillsOverviewKt.overviewSummary(this.progress, this.doneCount, this.openCount, this.totalCount, (Composer) composerArg, this.changed);
        return UnitResult.INSTANCE;
    }
}
