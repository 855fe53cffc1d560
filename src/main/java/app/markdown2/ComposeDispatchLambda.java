/*
 * Packs the captured arguments of one composable call into a single object that the Compose
 * runtime can invoke again to restart that call. The int kind chooses which of seventeen
 * composables runs. A constructor stores up to six arguments in the Object slots first to sixth,
 * together with the caller's changed and defaults masks. Later, invoke casts those slots back to
 * the parameter types of the chosen composable and calls it with the supplied Composer. Each kind
 * reads the slots in its own order, so the constructor that builds a kind and the matching switch
 * branch must agree on which slot holds which argument.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import com.mikepenz.markdown.compose.elements.MarkdownTableKt;
import com.mikepenz.markdown.compose.elements.MarkdownTextKt;
import com.valriza.db.Expense_list_item;
import com.valriza.db.Finance_transaction;
import com.valriza.db.Objective;
import com.valriza.db.Project;
import com.valriza.db.Skill;
import com.valriza.db.Task;
import com.valriza.db.TeddDatabase;

import java.util.List;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.ui.ChipSize;
import org.dortador.project.ui.ChipTone;
import org.dortador.project.ui.ReorderableKt;
import org.dortador.project.ui.ReorderableState;
import org.dortador.project.ui.TeddChipKt;
import org.dortador.project.ui.TeddScaffoldKt;
import org.dortador.project.ui.backup.BackupScreenKt;
import org.dortador.project.ui.finance.AccountEditPanelKt;
import org.dortador.project.ui.finance.FinanceTabsKt;
import org.dortador.project.ui.focus.FocusV2HelpersKt;
import org.dortador.project.ui.notes.NotesScreenKt;
import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;
import org.dortador.project.ui.pomodoro.PomPriority;
import org.dortador.project.ui.portfolio.PortfolioCommonKt;
import org.dortador.project.ui.projects.ProjectsCompactPartsKt;
import org.dortador.project.ui.projects.ProjectsCrudDialogsKt;

import functions.UpdateCallback;

/* One lambda class shared by several composables; kind selects which one is recomposed. */
public final class ComposeDispatchLambda implements functions.ComposeFunction2 {

    /**
     * Selects the switch branch in invoke: 0 to 15 each name one composable, and every other
     * value, including the 16 set by the Project constructor, runs ProjectFormDialog.
     */
    public final int kind;

    /**
     * First captured argument; its type depends on kind, for example a String for kinds 0, 2 and
     * 16 and a List for kinds 3 and 15.
     */
    public final Object first;

    /**
     * Second captured argument; kind 7 passes it on as a plain Object, while every other kind
     * casts it first.
     */
    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * Sixth captured argument; the order of declaration has no effect, only which slot each
     * constructor writes and each branch reads.
     */
    public final Object sixth;

    public final Object fifth;

    /**
     * Changed-flags mask from the original call; most kinds set bit 0 and pass it through
     * updateChangedFlags, while kinds 7 to 11 hand it over unchanged.
     */
    public final int changed;

    /**
     * Default-parameter mask, passed to every composable exactly as it was captured.
     */
    public final int defaults;

    /**
     * General constructor: the caller supplies kind and must put each argument in the slot that
     * kind's branch reads, since a value of the wrong type makes the cast in invoke throw
     * ClassCastException.
     */
    public ComposeDispatchLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int changed, int defaults, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Called by the runtime with the Composer and a boxed changed value; that boxed value is only
     * unboxed or null-checked and its result is dropped, because the captured changed field
     * supplies the flags.
     */
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Every branch returns this shared unit value, since the lambda yields no result of its
        // own.
        results.UnitResult unit = results.UnitResult.INSTANCE;
        Composer composer = (Composer) composerObject;
        // Kinds outside 0 to 15 fall to the default branch, which is how kind 16 reaches
        // ProjectFormDialog.
        switch (this.kind) {
            case 0:
                ((Integer) changedObject).intValue();
                ProvidableCompositionLocal compositionLocal = MarkdownTableKt.a;
                // Passes the slots in declaration order; changed | 1 sets bit 0 before
                // updateChangedFlags, so a captured mask of 6 enters the update as 7.
                MarkdownTableKt.MarkdownTable((String) this.first, (markdownast.MarkdownNode) this.second, (TextStyle) this.third, (markdowntable.MarkdownTableBuilder) this.fourth, (functions.ActionHandler) this.fifth, (functions.ActionHandler) this.sixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 1:
                ((Integer) changedObject).intValue();
                // Reads the slots out of order: the AnnotatedString in fourth comes first, the
                // String in first is the sixth argument and null fills the seventh, matching the
                // kind-1 constructor.
                MarkdownTextKt.MarkdownText((AnnotatedString) this.fourth, (markdownast.MarkdownNode) this.second, (Modifier) this.fifth, (TextStyle) this.third, (functions.ComposeFunction2) this.sixth, (String) this.first, null, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 2:
                ((Integer) changedObject).intValue();
                // The String in first leads and the table builder in fourth is passed last, after
                // the content builder in sixth, matching the kind-2 constructor.
                MarkdownTextKt.MarkdownText((String) this.first, (markdownast.MarkdownNode) this.second, (TextStyle) this.third, (Modifier) this.fifth, (markdowncontent.ContentBuilder) this.sixth, (markdowntable.MarkdownTableBuilder) this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 3:
                ((Integer) changedObject).intValue();
                ReorderableKt.ReorderableColumn((List) this.first, (functions.ResultEmitter) this.second, (ReorderableState) this.third, (functions.ComposeFunction2) this.fourth, (Modifier) this.fifth, (UpdateCallback) this.sixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 4:
                ((Integer) changedObject).intValue();
                TeddChipKt.TeddChip_dgCr_O4((String) this.first, (Modifier) this.second, (Color) this.third, (ChipTone) this.fourth, (ChipSize) this.fifth, (functions.ComposeFunction2) this.sixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 5:
                ((Integer) changedObject).intValue();
                TeddScaffoldKt.TeddEmptyState((String) this.first, (Modifier) this.second, (String) this.third, (String) this.fourth, (String) this.fifth, (functions.ActionCallback) this.sixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 6:
                ((Integer) changedObject).intValue();
                // The three emitters in second to fourth lead and the String in first is passed
                // last, as the kind-6 constructor stores them.
                BackupScreenKt.BackupScreen((functions.ResultEmitter) this.second, (functions.ResultEmitter) this.third, (functions.ResultEmitter) this.fourth, (TeddDatabase) this.fifth, (Modifier) this.sixth, (String) this.first, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            // Kinds 7 to 11 check the Integer only for null through getClass and give the callee
            // the captured changed mask without updateChangedFlags.
            case 7:
                ((Integer) changedObject).getClass();
                // second goes through without a cast, so any object type is accepted in that
                // position.
                AccountEditPanelKt.renderChoiceGrid((List) this.first, this.second, (functions.ResultEmitter) this.third, (functions.ValueProvider) this.fourth, (functions.ValueProvider) this.fifth, (functions.ValueProvider) this.sixth, composer, this.changed, this.defaults);
                return unit;
            case 8:
                ((Integer) changedObject).getClass();
                // The transaction in second leads and the Strings in first and fifth follow the
                // two Lists, matching the kind-8 constructor.
                FinanceTabsKt.showTxnRow((Finance_transaction) this.second, (List) this.third, (List) this.fourth, (String) this.first, (String) this.fifth, (functions.ActionCallback) this.sixth, composer, this.changed, this.defaults);
                return unit;
            case 9:
                ((Integer) changedObject).getClass();
                FinanceTabsKt.showAddListItemPanel((String) this.first, (List) this.second, (String) this.third, (functions.ActionCallback) this.fourth, (functions.ComposableFunction3) this.fifth, (Expense_list_item) this.sixth, composer, this.changed, this.defaults);
                return unit;
            case 10:
                ((Integer) changedObject).getClass();
                FocusV2HelpersKt.renderActionMenuPopup((PomPriority) this.first, (functions.ResultEmitter) this.second, (functions.ActionCallback) this.third, (functions.ActionCallback) this.fourth, (functions.ActionCallback) this.fifth, (functions.ActionCallback) this.sixth, composer, this.changed, this.defaults);
                return unit;
            case 11:
                ((Integer) changedObject).getClass();
                NotesScreenKt.showBookNameDialog((String) this.first, (String) this.second, (functions.ResultEmitter) this.third, (functions.ActionCallback) this.fourth, (functions.ActionCallback) this.fifth, (functions.ActionCallback) this.sixth, composer, this.changed, this.defaults);
                return unit;
            case 12:
                ((Integer) changedObject).intValue();
                ObjectivesExpandedPartsKt.TaskRowWithDelete((Task) this.first, (functions.ActionCallback) this.second, (functions.ActionCallback) this.third, (functions.ActionCallback) this.fourth, (functions.ActionCallback) this.fifth, (Modifier) this.sixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 13:
                ((Integer) changedObject).intValue();
                ObjectivesExpandedPartsKt.ObjectiveExpandedBlock((Objective) this.first, (TeddRepositories) this.second, (functions.ResultEmitter) this.third, (functions.ResultEmitter) this.fourth, (Skill) this.fifth, (functions.ResultEmitter) this.sixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 14:
                ((Integer) changedObject).intValue();
                List familyPalette = PortfolioCommonKt.familyPalette;
                PortfolioCommonKt.PfSelect((String) this.first, (List) this.second, (String) this.third, (functions.ResultEmitter) this.fourth, (Modifier) this.fifth, (String) this.sixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 15:
                ((Integer) changedObject).intValue();
                ProjectsCompactPartsKt.ProjectsCompactListView((List) this.first, (List) this.second, (functions.ResultEmitter) this.third, (functions.ResultEmitter) this.fourth, (functions.ResultEmitter) this.fifth, (Modifier) this.sixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            default:
                ((Integer) changedObject).intValue();
                List projectColorPalette = ProjectsCrudDialogsKt.projectColorPalette;
                // Reached for kind 16 and any other unlisted kind; the Project in second leads,
                // then the String in first, and the action callback in sixth comes before the
                // handler in fifth.
                ProjectsCrudDialogsKt.ProjectFormDialog((Project) this.second, (String) this.first, (List) this.third, (List) this.fourth, (functions.ActionCallback) this.sixth, (functions.ActionHandler) this.fifth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
        }
    }

    /**
     * Builds the kind-16 call for ProjectFormDialog, storing the callback in sixth and the handler
     * in fifth so the default branch passes them in parameter order.
     */
    public ComposeDispatchLambda(Project project, String str, List firstList, List secondList, functions.ActionCallback actionCallback, functions.ActionHandler actionHandler, int changed, int defaults) {
        this.kind = 16;
        this.second = project;
        this.first = str;
        this.third = firstList;
        this.fourth = secondList;
        this.sixth = actionCallback;
        this.fifth = actionHandler;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Builds the kind-1 MarkdownText call; each value goes to the slot branch 1 reads for its
     * position, so the title stored in fourth is passed first.
     */
    public ComposeDispatchLambda(AnnotatedString title, markdownast.MarkdownNode markdownNode, Modifier modifier, TextStyle textStyle, functions.ComposeFunction2 content, String str, int changed, int defaults) {
        this.kind = 1;
        this.fourth = title;
        this.second = markdownNode;
        this.fifth = modifier;
        this.third = textStyle;
        this.sixth = content;
        this.first = str;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Builds the kind-8 showTxnRow call, keeping the transaction in second and the two Strings in
     * first and fifth where branch 8 expects them.
     */
    public ComposeDispatchLambda(Finance_transaction transaction, List firstList, List secondList, String str, String otherStr, functions.ActionCallback actionCallback, int changed, int defaults) {
        this.kind = 8;
        this.second = transaction;
        this.third = firstList;
        this.fourth = secondList;
        this.first = str;
        this.fifth = otherStr;
        this.sixth = actionCallback;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Builds the kind-2 MarkdownText call, placing the modifier in fifth and the table builder in
     * fourth as branch 2 reads them.
     */
    public ComposeDispatchLambda(String text, markdownast.MarkdownNode markdownNode, TextStyle textStyle, Modifier modifier, markdowncontent.ContentBuilder contentBuilder, markdowntable.MarkdownTableBuilder tableBuilder, int changed, int defaults) {
        this.kind = 2;
        this.first = text;
        this.second = markdownNode;
        this.third = textStyle;
        this.fifth = modifier;
        this.sixth = contentBuilder;
        this.fourth = tableBuilder;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Builds the kind-6 BackupScreen call; the String goes to first, and branch 6 passes it as the
     * last argument.
     */
    public ComposeDispatchLambda(functions.ResultEmitter firstEmitter, functions.ResultEmitter secondEmitter, functions.ResultEmitter thirdEmitter, TeddDatabase database, Modifier modifier, String str, int changed, int defaults) {
        this.kind = 6;
        this.second = firstEmitter;
        this.third = secondEmitter;
        this.fourth = thirdEmitter;
        this.fifth = database;
        this.sixth = modifier;
        this.first = str;
        this.changed = changed;
        this.defaults = defaults;
    }
}
