/*
 * Replays one of fourteen two-string composables, chosen by kind, with the captured title,
 * subtitle and flag word, while the composer comes from the caller of invoke. Kinds 0 to 12 each
 * map to one composable, and every other value goes to renderEmptyMini. Two kinds adjust the flag
 * word first; the rest forward it exactly as captured.
 */
package org.dortador.project.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.TeddCommandPaletteKt;
import org.dortador.project.ui.backup.BackupCompactPartsKt;
import org.dortador.project.ui.card.CardScreenKt;
import org.dortador.project.ui.finance.FinanceCompactPartsKt;
import org.dortador.project.ui.finance.FinanceTabsKt;
import org.dortador.project.ui.settings.SettingsScreenKt;
import org.dortador.project.ui.skills.ParcoursSectionKt;
import org.dortador.project.ui.skills.SkillsOverviewKt;
import org.dortador.project.ui.today.TodayBentoKt;
import org.dortador.project.ui.today.TodayPartsKt;

import p4.o_2;

import z3.z;

/**
 * Relance de composition des composables a titre + sous-titre ; kind choisit
 * le composable appele.
 */
public final class CoreScreenRouter implements o_2 {
    public final int kind;
    public final String title;
    public final String subtitle;
    /**
     * Passed unchanged to twelve of the fourteen targets; kinds 3 and 6 OR in bit 0 first.
     */
    public final int changedFlags;

    public CoreScreenRouter(String title, String subtitle, int changedFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        // The cast runs before the switch, so every kind throws ClassCastException if the second
        // argument is not an Integer; a null passes the cast and then fails at the getClass or
        // intValue call in its branch.
        Integer changed2 = (Integer) changed;
        switch (kind) {
            case 0:
                changed2.getClass();
                CoreDiagnosticsKt.DiagnosticRow(title, subtitle, composer2, changedFlags);
                break;
            case 1:
                changed2.getClass();
                CoreDiagnosticsKt.DiagnosticLine(title, subtitle, composer2, changedFlags);
                break;
            case 2:
                changed2.getClass();
                TeddCommandPaletteKt.updateFootHint(title, subtitle, composer2, changedFlags);
                break;
            case 3:
                changed2.intValue();
                // With a captured changedFlags of 8, the value given to updateChangedFlags is 9;
                // if bit 0 is already set, as in 9, the OR leaves it at 9.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                BackupCompactPartsKt.HeroInlineStat(title, subtitle, composer2, updateChangedFlags);
                break;
            case 4:
                changed2.getClass();
                // Kinds 4 and 5 both use CardScreenKt but call two different functions with the
                // same arguments.
                CardScreenKt.rerunContactLine(title, subtitle, composer2, changedFlags);
                break;
            case 5:
                changed2.getClass();
                CardScreenKt.rerunContactLineCopy(title, subtitle, composer2, changedFlags);
                break;
            case 6:
                changed2.intValue();
                // Same adjustment as kind 3, here applied before HeroMiniStat.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                FinanceCompactPartsKt.HeroMiniStat(title, subtitle, composer2, updateChangedFlags2);
                break;
            case 7:
                changed2.getClass();
                FinanceTabsKt.FinanceTabLabel(title, subtitle, composer2, changedFlags);
                break;
            case 8:
                changed2.getClass();
                SettingsScreenKt.SettingsRow(title, subtitle, composer2, changedFlags);
                break;
            case 9:
                changed2.getClass();
                // Kinds 9 and 10 both reach ParcoursSectionKt, as a line and as a header.
                ParcoursSectionKt.ParcoursLine(title, subtitle, composer2, changedFlags);
                break;
            case 10:
                changed2.getClass();
                ParcoursSectionKt.ParcoursHeader(title, subtitle, composer2, changedFlags);
                break;
            case 11:
                changed2.getClass();
                SkillsOverviewKt.renderSummaryChip(title, subtitle, composer2, changedFlags);
                break;
            case 12:
                changed2.getClass();
                TodayBentoKt.figure(title, subtitle, composer2, changedFlags);
                break;
            default:
                changed2.getClass();
                TodayPartsKt.renderEmptyMini(title, subtitle, composer2, changedFlags);
                break;
        }
        // The composable's result, if any, is not passed back to the caller.
        return z.a;
    }
}
