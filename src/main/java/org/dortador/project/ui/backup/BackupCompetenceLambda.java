/*
 * Stores the arguments of one of two composable calls for the backup and portfolio screens and
 * replays that call when invoke runs. The constructor used fixes $switch and decides what the
 * three Object fields hold. For case 0 they hold a BackupFrequency, a Long and a Modifier. For
 * case 1 they hold a Competence, a PortfolioModel and a p4.a_2. invoke casts the fields back to
 * those types, so their contents must match the constructor that set $switch.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.valriza.db.Competence;

import org.dortador.project.ui.portfolio.PortfolioModel;
import org.dortador.project.ui.portfolio.RecueilPartsKt;

import z3.z;

/**
 * Composable lambda that draws either the next-backup card entry via
 * {@link BackupTabsKt#nextBackupCardEntry} (case 0) or a portfolio
 * competence row via {@link RecueilPartsKt#CompetenceRow} (otherwise).
 */
public final class BackupCompetenceLambda implements p4.o_2 {
    /**
     * Set only by the constructors: the frequency overload sets 0 and the Competence overload sets
     * 1. invoke sends every value other than 0 to the CompetenceRow branch.
     */
    public final int $switch;
    public final boolean enabled;
    public final boolean selected;
    public final boolean expanded;
    public final Object subject;
    /**
     * Holds the backup time Long in case 0 and the PortfolioModel otherwise. The name fits only
     * the second use.
     */
    public final Object model;
    /**
     * Holds a Modifier in case 0 and a p4.a_2 callback otherwise.
     */
    public final Object action;
    /**
     * Captured flags for the first parameter group. invoke forwards these, not the flags it
     * receives, after setting bit 0 and running them through updateChangedFlags.
     */
    public final int $changed;
    /**
     * Second flag group, forwarded to both targets as captured, without updateChangedFlags.
     */
    public final int $changed1;

    public BackupCompetenceLambda(boolean enabled, boolean selected, boolean expanded, org.dortador.project.ui.backup.BackupFrequency subject, java.lang.Long model, androidx.compose.ui.Modifier action, int $changed, int $changed1) {
        this.$switch = 0;
        this.enabled = enabled;
        this.selected = selected;
        this.expanded = expanded;
        this.subject = subject;
        this.model = model;
        this.action = action;
        this.$changed = $changed;
        this.$changed1 = $changed1;
    }

    public BackupCompetenceLambda(Competence subject, PortfolioModel model, boolean enabled, boolean selected, boolean expanded, p4.a_2 action, int $changed, int $changed1) {
        this.$switch = 1;
        this.subject = subject;
        this.model = model;
        this.enabled = enabled;
        this.selected = selected;
        this.expanded = expanded;
        this.action = action;
        this.$changed = $changed;
        this.$changed1 = $changed1;
    }

    @Override
    public Object invoke(Object $composerObj, Object changed) {
        switch ($switch) {
            case 0:
                {
                    Composer $composer = (Composer) $composerObj;
                    ((Integer) changed).intValue();
                    BackupFrequency frequency = (BackupFrequency) subject;
                    Long backupTime = (Long) model;
                    Modifier modifier = (Modifier) action;
                    BackupTabsKt.nextBackupCardEntry(enabled, selected, expanded, frequency, backupTime, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $changed1);
                    return z.a;
                }
            default:
                {
                    Composer $composer = (Composer) $composerObj;
                    ((Integer) changed).intValue();
                    Competence competence = (Competence) subject;
                    PortfolioModel portfolioModel = (PortfolioModel) model;
                    p4.a_2 onAction = (p4.a_2) action;
                    // Sets bit 0 before updateChangedFlags (for example 4 becomes 5) so Compose
                    // treats the re-run as forced. Case 0 does the same.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
                    RecueilPartsKt.CompetenceRow(competence, portfolioModel, enabled, selected, expanded, onAction, $composer, updateChangedFlags, $changed1);
                    return z.a;
                }
        }
    }
}
