/*
 * Routes one shared MutableState into one of twenty-five composable helpers across the finance,
 * focus, mind map, notes, objectives, skills and watch screens, chosen by kind. invoke receives a
 * receiver scope, a Composer and a changed-flags Integer. It casts the receiver to the type the
 * chosen helper expects and returns that helper's result directly. The receiver types are o_2,
 * LazyItemScope, FlowRowScope and AnimatedVisibilityScope, so an instance built with a kind that
 * does not match its call site fails at the cast.
 */
package org.dortador.project.ui.finance;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import org.dortador.project.ui.focus.BdnfPauseKt;
import org.dortador.project.ui.focus.FocusCompactPartsKt;
import org.dortador.project.ui.focus.FocusComponentsKt;
import org.dortador.project.ui.focus.FocusRunEndKt;
import org.dortador.project.ui.focus.FocusScreenKt;
import org.dortador.project.ui.focus.FocusV2HelpersKt;
import org.dortador.project.ui.mindmap.MindMapNodePanelKt;
import org.dortador.project.ui.notes.NotesScreenKt;
import org.dortador.project.ui.objectives.MicroTaskEditorKt;
import org.dortador.project.ui.objectives.ObjectiveReflectionKt;
import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;
import org.dortador.project.ui.skills.ParcoursSectionKt;
import org.dortador.project.ui.watch.WatchAppKt;

import p4.o_2;
import p4.p_2;

public final class ComposableDispatcher implements p_2 {
    /**
     * Passed unchanged as the first argument to every helper; the dispatcher never reads or writes
     * it itself.
     */
    public final MutableState state;
    // Selects which composable this lambda forwards to.
    public final int kind;

    /**
     * kind is fixed here, so one instance always dispatches to the same helper for its whole life.
     */
    public ComposableDispatcher(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    /**
     * Unlike the two-argument lambdas here, the changed Integer is unboxed and forwarded rather
     * than replaced by stored flags, so a null value throws NullPointerException.
     */
    @Override
    public final Object invoke(Object receiverArg, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                // Kinds 0, 2, 6, 9 to 11, 13 to 17 and 19 to 21 take an o_2 receiver; a receiver
                // of any other type raises ClassCastException.
                return AddTransactionPanelKt.showAmountPlaceholder(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 1:
                // Kinds 1 and 22 to 24 run inside a lazy list item, so their receiver must be a
                // LazyItemScope. Kind 1 draws a search input, and the last three draw the server,
                // email and password fields.
                return AllTransactionsScreenKt.searchInputItem(this.state, (LazyItemScope) receiverArg, composer, ((Integer) changedArg).intValue());
            case 2:
                return FinanceCategoryManagerKt.namePlaceholderContent(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 3:
                // Kinds 3, 4, 5, 7, 8 and 18 expect a FlowRowScope receiver and place their
                // content inside a flow row.
                return FinanceCategoryManagerKt.colorSwatchRow(this.state, (FlowRowScope) receiverArg, composer, ((Integer) changedArg).intValue());
            case 4:
                return FinanceCategoryManagerKt.iconPickerRow(this.state, (FlowRowScope) receiverArg, composer, ((Integer) changedArg).intValue());
            case 5:
                return ListEditPanelKt.RecurrenceChips(this.state, (FlowRowScope) receiverArg, composer, ((Integer) changedArg).intValue());
            case 6:
                return MarkItemDonePanelKt.textFieldDecoration(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 7:
                return PatrimoineTabKt.assetEditorKindsContent(this.state, (FlowRowScope) receiverArg, composer, ((Integer) changedArg).intValue());
            case 8:
                return BdnfPauseKt.renderExerciseChips(this.state, (FlowRowScope) receiverArg, composer, ((Integer) changedArg).intValue());
            case 9:
                return FocusCompactPartsKt.checkInputPlaceholder(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 10:
                return FocusComponentsKt.textFieldDecoration(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 11:
                return FocusRunEndKt.searchPlaceholderContent(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 12:
                // Kind 12 is the only case whose receiver is an AnimatedVisibilityScope, so it can
                // only serve as the content of an animated visibility block.
                return FocusScreenKt.expandedScrim(this.state, (AnimatedVisibilityScope) receiverArg, composer, ((Integer) changedArg).intValue());
            case 13:
                return FocusV2HelpersKt.itemInspectorContent(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 14:
                return MindMapNodePanelKt.titlePlaceholder(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 15:
                return MindMapNodePanelKt.bodyPlaceholder(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 16:
                return NotesScreenKt.noteEditorStateLambda(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 17:
                return MicroTaskEditorKt.placeholderContent(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 18:
                return MicroTaskEditorKt.recurrenceChips(this.state, (FlowRowScope) receiverArg, composer, ((Integer) changedArg).intValue());
            case 19:
                return ObjectiveReflectionKt.reflectionInputPlaceholder(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 20:
                return ObjectivesExpandedPartsKt.milestoneBlockContent(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 21:
                return ParcoursSectionKt.renderPasteField(this.state, (o_2) receiverArg, composer, ((Integer) changedArg).intValue());
            case 22:
                return WatchAppKt.serverField(this.state, (LazyItemScope) receiverArg, composer, ((Integer) changedArg).intValue());
            case 23:
                return WatchAppKt.emailField(this.state, (LazyItemScope) receiverArg, composer, ((Integer) changedArg).intValue());
            default:
                // Any kind not matched above, including negative values, reaches passwordField
                // instead of failing.
                return WatchAppKt.passwordField(this.state, (LazyItemScope) receiverArg, composer, ((Integer) changedArg).intValue());
        }
    }
}
