/*
 * Holds up to five captured arguments, an int of change flags and a kind code, and on each invoke
 * re-calls one composable chosen by kind, passing those arguments and the supplied Composer. The
 * constructors only fill the final fields: the general one takes kind explicitly, while the three
 * specialised ones fix it to 2, 3 or 6 and take their arguments in the order the matching call
 * uses them. invoke is the only reader of the fields and never changes them, so one instance can
 * be invoked again and again with the same captured values. Kinds 0 to 3 forward the incoming
 * flags and return whatever their target returns. All other kinds ignore the flags argument and
 * return the shared UnitResult instance.
 */
package androidx.compose.animation.core;

import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.tooling.ComposeViewAdapter;
import androidx.compose.ui.unit.Density;

import com.mikepenz.markdown.compose.elements.MarkdownTextKt;
import com.mikepenz.markdown.model.ImageTransformer;
import com.valriza.db.Category;
import com.valriza.db.Finance_account;
import com.valriza.db.Flashcard;
import com.valriza.db.Objective;
import com.valriza.db.Skill;
import com.valriza.db.Task;

import java.util.List;

import org.dortador.project.ui.TeddDateFieldKt;
import org.dortador.project.ui.admin.AdminPublishKt;
import org.dortador.project.ui.finance.AllTransactionsScreenKt;
import org.dortador.project.ui.finance.CartesianFilterKt;
import org.dortador.project.ui.finance.FinanceCompactPartsKt;
import org.dortador.project.ui.finance.PendingExpense;
import org.dortador.project.ui.finance.TxFilter;
import org.dortador.project.ui.mindmap.MindMapCamera;
import org.dortador.project.ui.mindmap.MindMapCanvasKt;
import org.dortador.project.ui.mindmap.MindMapPainter;
import org.dortador.project.ui.mindmap.PlacedNode;
import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;
import org.dortador.project.ui.projects.ProjectsCompactPartsKt;
import org.dortador.project.ui.projects.ProjectsCrudDialogsKt;
import org.dortador.project.ui.projects.ProjectsScreenKt;
import org.dortador.project.ui.review.ReviewViewKt;
import org.dortador.project.ui.skills.SkillsViewKt;
import org.dortador.project.ui.today.TodayBentoKt;
import org.dortador.project.ui.today.TodayModel;

import functions.ComposableFunction3;
import functions.UpdateCallback;

import unit.UnitResult;

/** Composable restart lambda; {@code kind} selects which composable is re-invoked with the captured arguments. */
public final class s_2 implements functions.ComposeFunction2 {
    /**
     * Chooses the branch in invoke: 0 to 19 each have their own case, and any other value,
     * including negatives, falls through to the default TodayBento call.
     */
    public final int kind;
    /**
     * Captured arguments are stored as Object and their real types depend on kind; they are
     * checked only by the casts inside invoke, so a mismatch shows up as a ClassCastException when
     * the instance is invoked, not when it is built.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Change flags captured at creation; depending on kind they are passed on unchanged or first
     * have their lowest bit set and go through updateChangedFlags.
     */
    public final int changed;

    /**
     * The caller supplies kind and must put each object in the slot that kind's case reads; for
     * example, kind 5 expects three Strings followed by two ResultEmitters.
     */
    public s_2(Object first, Object second, Object third, Object fourth, Object fifth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Fixes kind 2. The parameter order first, third, fourth, second, fifth is the order case 2
     * passes the fields to ComposableLambdaImpl.p, so callers can give arguments in call order
     * even though they land in differently named fields.
     */
    public s_2(ComposableLambdaImpl first, Object third, Object fourth, Object second, Object fifth, int changed) {
        this.kind = 2;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.second = second;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Fixes kind 3. changed is taken before fifth, the same position case 3 gives it when calling
     * ComposeViewAdapter.i.
     */
    public s_2(String first, String second, Composer third, Class fourth, int changed, ComposeViewAdapter fifth) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
        this.fifth = fifth;
    }

    /**
     * Fixes kind 6. second and third are swapped relative to field order, matching PublishList,
     * which takes the list, then the untyped third value, then three ResultEmitters.
     */
    public s_2(List first, Object third, functions.ResultEmitter second, functions.ResultEmitter fourth, functions.ResultEmitter fifth, int changed) {
        this.kind = 6;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        int changed = this.changed;
        // Returned by every kind from 4 up, whose targets are called only for their effect.
        UnitResult unit = UnitResult.INSTANCE;
        // Kinds 0 to 3 unbox flags with intValue, so a flags object that is not an Integer fails
        // the cast there and a null one throws NullPointerException; later kinds never read flags.
        switch (this.kind) {
            case 0:
                // The target's own return value is passed straight back, unlike the later cases
                // that replace it with unit.
                return TransitionKt.a((Transition) first, (Transition.TransitionAnimationState) second, third, fourth, (FiniteAnimationSpec) fifth, changed, (Composer) composer, ((Integer) flags).intValue());
            case 1:
                return ListItemKt.z((functions.ComposeFunction2) first, (functions.ComposeFunction2) second, (functions.ComposeFunction2) third, (functions.ComposeFunction2) fourth, (functions.ComposeFunction2) fifth, changed, (Composer) composer, ((Integer) flags).intValue());
            case 2:
                return ComposableLambdaImpl.p((ComposableLambdaImpl) first, third, fourth, second, fifth, changed, (Composer) composer, ((Integer) flags).intValue());
            case 3:
                return ComposeViewAdapter.i((String) first, (String) second, (Composer) third, (Class) fourth, changed, (ComposeViewAdapter) fifth, (Composer) composer, ((Integer) flags).intValue());
            case 4:
                // The Composer and the stored changed value are passed, with no new flag value
                // derived for this call.
                MarkdownTextKt.c((String) first, (markdown.MarkdownNode) second, (ImageTransformer) third, (Density) fourth, (functions.ResultEmitter) fifth, (Composer) composer, changed);
                return unit;
            case 5:
                TeddDateFieldKt.TeddDateField((String) first, (String) second, (String) third, (functions.ResultEmitter) fourth, (functions.ResultEmitter) fifth, (Composer) composer, changed);
                return unit;
            case 6:
                AdminPublishKt.PublishList((List) first, third, (functions.ResultEmitter) second, (functions.ResultEmitter) fourth, (functions.ResultEmitter) fifth, (Composer) composer, changed);
                return unit;
            case 7:
                AllTransactionsScreenKt.TransactionFilterBar((TxFilter) first, (functions.ResultEmitter) second, (List) third, (String) fourth, (functions.ResultEmitter) fifth, (Composer) composer, changed);
                return unit;
            case 8:
                AllTransactionsScreenKt.TransactionFields((String) first, (String) second, (functions.ResultEmitter) third, (functions.ResultEmitter) fourth, (functions.ActionCallback) fifth, (Composer) composer, changed);
                return unit;
            case 9:
                // The lowest bit is forced on before updateChangedFlags. For example, changed 6
                // (binary 110) becomes 7 (binary 111). Kinds 9, 10, 12 to 16 and the default do
                // this, while kinds 4 to 8, 11 and 17 to 19 pass changed as it was stored.
                CartesianFilterKt.CartesianFilterScreen((PendingExpense) first, (List) second, (functions.ActionCallback) third, (functions.ActionCallback) fourth, (functions.ActionCallback) fifth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            case 10:
                FinanceCompactPartsKt.FinanceQuickAddSheet((Finance_account) first, (List) second, (functions.ActionCallback) third, (functions.ActionCallback) fourth, (functions.ComposeCallback) fifth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            case 11:
                MindMapCanvasKt.MindMapNode((PlacedNode) first, (MindMapCamera) second, (MindMapPainter) third, (functions.ResultEmitter) fourth, (functions.ActionCallback) fifth, (Composer) composer, changed);
                return unit;
            case 12:
                ObjectivesExpandedPartsKt.ObjectiveGridCard((Objective) first, (Category) second, (functions.ActionCallback) third, (functions.ActionCallback) fourth, (functions.ActionCallback) fifth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            case 13:
                // fourth is cast to UpdateCallback rather than an ActionCallback, so the object
                // captured in that slot for kind 13 must implement that interface.
                ProjectsCompactPartsKt.ProjectsCompactTaskDetail((Task) first, (List) second, (functions.ActionCallback) third, (UpdateCallback) fourth, (functions.ActionCallback) fifth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            case 14:
                ProjectsCompactPartsKt.ProjectsCompactListFilters((List) first, (String) second, (functions.ResultEmitter) third, (String) fourth, (functions.ResultEmitter) fifth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            case 15: {
                List options = ProjectsCrudDialogsKt.options;
                // fifth must be a ComposableFunction3 here, the only case that casts a slot to
                // that type.
                ProjectsCrudDialogsKt.OrganizationsManagerDialog((List) first, (functions.ActionCallback) second, (functions.ResultEmitter) third, (functions.ResultEmitter) fourth, (ComposableFunction3) fifth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            }
            case 16: {
                List options = ProjectsCrudDialogsKt.options;
                ProjectsCrudDialogsKt.ProjectsConfirmDelete((String) first, (String) second, (String) third, (functions.ActionCallback) fourth, (functions.ActionCallback) fifth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            }
            case 17:
                // first is cast to Modifier, so for kind 17 the leading captured value is the
                // layout modifier rather than data.
                ProjectsScreenKt.ProjectsHeader((Modifier) first, (String) second, (String) third, (String) fourth, (functions.ActionCallback) fifth, (Composer) composer, changed);
                return unit;
            case 18:
                ReviewViewKt.FlashcardReview((Flashcard) first, (List) second, (functions.ActionCallback) third, (functions.ComposeCallback) fourth, (functions.ActionCallback) fifth, (Composer) composer, changed);
                return unit;
            case 19:
                // third is cast to ActionHandler, a type no other case uses for that slot.
                SkillsViewKt.SkillDetail((Skill) first, (List) second, (functions.ActionHandler) third, (functions.ActionCallback) fourth, (functions.ActionCallback) fifth, (Composer) composer, changed);
                return unit;
            // Reached for kind 20 and for any value not listed above. It always renders
            // TodayBento, which works only if the fields can be cast to its parameter types.
            default:
                TodayBentoKt.TodayBento((TodayModel) first, (String) second, (List) third, (functions.ResultEmitter) fourth, (functions.ResultEmitter) fifth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
        }
    }
}
