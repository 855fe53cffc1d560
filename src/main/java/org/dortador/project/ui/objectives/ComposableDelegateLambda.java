/*
 * Holds up to three arguments, a selector and a changed mask, and when invoked with a composer and
 * an Integer runs one of sixteen composable calls chosen by the selector. Each call casts the
 * three Object slots to the types that target needs. The three constructors differ only in
 * parameter order and static types, and all fill the same five fields, so each argument must sit
 * in the slot its case reads. Each case returns z3.z.a after its call. A slot of the wrong type
 * fails with ClassCastException when invoke runs, not at construction.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.mikepenz.markdown.m3.elements.MarkdownCheckBoxKt;
import com.valriza.db.Competence;
import com.valriza.db.Competence_criterion;
import com.valriza.db.Task;

import java.util.List;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.sync.SyncUiState;
import org.dortador.project.ui.portfolio.PortfolioEditorsKt;
import org.dortador.project.ui.portfolio.PortfolioModel;
import org.dortador.project.ui.projects.ProjectsExpandedPartsKt;
import org.dortador.project.ui.projects.ProjectsModel;
import org.dortador.project.ui.projects.ProjectsScreenKt;
import org.dortador.project.ui.settings.SettingsScreenKt;
import org.dortador.project.ui.skills.SkillStats;
import org.dortador.project.ui.skills.SkillsModel;
import org.dortador.project.ui.skills.SkillsOverviewKt;
import org.dortador.project.ui.skills.SkillsViewKt;
import org.dortador.project.ui.today.TodayBentoKt;
import org.dortador.project.ui.today.TodayModel;
import org.dortador.project.ui.today.TodayPartsKt;
import org.dortador.project.ui.vault.OpenEntry;
import org.dortador.project.ui.vault.VaultScreenKt;
import org.dortador.project.vault.VaultFormat;

import p4.a_2;
import p4.l_2;
import p4.o_2;
import p4.p_2;
import p4.q;

public final class ComposableDelegateLambda implements o_2 {
    /**
     * Picks the target in invoke: 0 to 14 each have a case, and every other value, negative ones
     * included, falls to the MarkdownCheckBox call.
     */
    public final int selector;
    public final Object second;
    /**
     * Changed mask handed to the target. Some cases pass it as is; others first OR in 1 and pass
     * the result through updateChangedFlags, so 6 reaches them as updateChangedFlags(7), and 7
     * does too.
     */
    public final int changedBits;
    /**
     * first, second and third are untyped slots whose meaning depends on selector, and several
     * cases pass them to their target in a different order than first, second, third.
     */
    public final Object first;
    public final Object third;

    /**
     * General form with every slot typed Object, so it can build any case.
     */
    public ComposableDelegateLambda(int changedBits, int selector, Object first, Object second, Object third) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each case unboxes changed and discards the value, which still throws ClassCastException
        // for a non-Integer and NullPointerException for null before the target runs.
        switch (this.selector) {
            case 0:
                ((Integer) changed).intValue();
                // Task row layout: first is the Task, second a String and third an a_2.
                ObjectivesExpandedPartsKt.NextTaskRow((Task) this.first, (String) this.second, (a_2) this.third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return z3.z.a;
            case 1:
                ((Integer) changed).intValue();
                // second is passed ahead of first, so SmartTip's first String lives in the second
                // slot.
                ObjectivesExpandedPartsKt.SmartTip((String) this.second, (String) this.first, (String) this.third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return z3.z.a;
            case 2:
                // This case casts first and second into typed locals before unboxing changed, so a
                // wrong type in either fails before changed is checked; the mask goes through
                // unchanged.
                ObjectivesModel model = (ObjectivesModel) this.first;
                TeddRepositories repositories = (TeddRepositories) this.second;
                ((Integer) changed).intValue();
                ObjectivesScreenKt.renderCompactLayout(model, repositories, (l_2) this.third, (Composer) composer, this.changedBits);
                return z3.z.a;
            case 3:
                ((Integer) changed).intValue();
                // Cases 3 and 4 share a slot layout: the edited record in first, a String in
                // second and the PortfolioModel in third.
                PortfolioEditorsKt.CompetenceEditorDialog((Competence) this.first, (String) this.second, (PortfolioModel) this.third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return z3.z.a;
            case 4:
                ((Integer) changed).intValue();
                PortfolioEditorsKt.CriterionEditorDialog((Competence_criterion) this.first, (String) this.second, (PortfolioModel) this.third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return z3.z.a;
            case 5:
                Task task = (Task) this.first;
                ((Integer) changed).intValue();
                // Both callbacks are l_2 values, second before third, and the mask passes through
                // unchanged.
                ProjectsExpandedPartsKt.showNextActionBar(task, (l_2) this.second, (l_2) this.third, (Composer) composer, this.changedBits);
                return z3.z.a;
            case 6:
                ((Integer) changed).intValue();
                ProjectsScreenKt.openTaskHost((ProjectsModel) this.first, (TeddRepositories) this.second, (q) this.third, (Composer) composer, this.changedBits);
                return z3.z.a;
            case 7:
                ((Integer) changed).intValue();
                // Same swap as case 1: second supplies the first String and first the second,
                // while third is an o_2.
                SettingsScreenKt.SettingsSection((String) this.second, (String) this.first, (o_2) this.third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return z3.z.a;
            case 8:
                ((Integer) changed).intValue();
                SettingsScreenKt.syncStatusCard((SyncUiState) this.first, (l_2) this.second, (a_2) this.third, (Composer) composer, this.changedBits);
                return z3.z.a;
            case 9:
                ((Integer) changed).intValue();
                SkillsOverviewKt.recomposeOverviewEmptyRow((SkillStats) this.first, (SkillsModel) this.second, (l_2) this.third, (Composer) composer, this.changedBits);
                return z3.z.a;
            case 10:
                ((Integer) changed).intValue();
                // first holds a p_2, which is passed after the String from second.
                SkillsViewKt.showLanguageAttemptDialog((String) this.second, (p_2) this.first, (a_2) this.third, (Composer) composer, this.changedBits);
                return z3.z.a;
            case 11:
                ((Integer) changed).intValue();
                // third and second swap places, so the a_2 comes before the Modifier.
                TodayBentoKt.focusTile((TodayModel) this.first, (a_2) this.third, (Modifier) this.second, (Composer) composer, this.changedBits);
                return z3.z.a;
            case 12:
                ((Integer) changed).intValue();
                // first must be a List; it is passed as a raw List with no element check here.
                TodayPartsKt.TasksCard((List) this.first, (l_2) this.second, (a_2) this.third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return z3.z.a;
            case 13:
                ((Integer) changed).intValue();
                // second is the String and first the VaultFormat.
                VaultScreenKt.showContentBlock((String) this.second, (VaultFormat) this.first, (a_2) this.third, (Composer) composer, this.changedBits);
                return z3.z.a;
            case 14:
                ((Integer) changed).intValue();
                // Two a_2 values, with third passed before second, so swapping them at
                // construction swaps the two callbacks.
                VaultScreenKt.showEntryCard((OpenEntry) this.first, (a_2) this.third, (a_2) this.second, (Composer) composer, this.changedBits);
                return z3.z.a;
            default:
                ((Integer) changed).intValue();
                // Fallback for any selector outside 0 to 14: second is the String, first an n9.a_2
                // and third the TextStyle.
                MarkdownCheckBoxKt.MarkdownCheckBox((String) this.second, (n9.a_2) this.first, (TextStyle) this.third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return z3.z.a;
        }
    }

    /**
     * Fits callers whose third slot is an a_2; parameters come as first, third, second, then mask
     * and selector.
     */
    public ComposableDelegateLambda(Object first, a_2 third, Object second, int changedBits, int selector) {
        this.selector = selector;
        this.first = first;
        this.third = third;
        this.second = second;
        this.changedBits = changedBits;
    }

    /**
     * Fits callers whose second slot is a String, which is listed ahead of first and third.
     */
    public ComposableDelegateLambda(String second, Object first, Object third, int changedBits, int selector) {
        this.selector = selector;
        this.second = second;
        this.first = first;
        this.third = third;
        this.changedBits = changedBits;
    }
}
