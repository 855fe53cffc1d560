/*
 * Dispatches a two-argument invoke to one of thirty calls selected by a final int. Each call
 * combines a stored target, a stored argument and stored int flags with the Composer passed first.
 * Cases 0 to 11 reach Compose runtime, foundation and tooling entry points, forward the second
 * argument as an unboxed int and return their result. Cases 12 and up call app screens and dialogs
 * and return z.a. Target and argument are typed Object, so each case casts them itself, and the
 * selector and stored objects must agree when the instance is built.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.tooling.ComposeViewAdapter;
import androidx.compose.ui.tooling.CompositionDataRecord;
import androidx.compose.ui.tooling.InspectableKt;

import com.valriza.db.Competence_family;
import com.valriza.db.Flashcard;
import com.valriza.db.Pomodoro_item;
import com.valriza.db.Portfolio_piece;

import java.util.List;
import java.util.Map;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.server.ServerAccount;
import org.dortador.project.ui.admin.AdminModel;
import org.dortador.project.ui.admin.AdminPublishKt;
import org.dortador.project.ui.admin.AdminScreenKt;
import org.dortador.project.ui.admin.AdminSiteKt;
import org.dortador.project.ui.finance.FinanceModel;
import org.dortador.project.ui.finance.FinanceScreenKt;
import org.dortador.project.ui.finance.FinanceTabsKt;
import org.dortador.project.ui.finance.TxSummary;
import org.dortador.project.ui.focus.FocusModel;
import org.dortador.project.ui.focus.FocusScreenKt;
import org.dortador.project.ui.focus.FocusV2HelpersKt;
import org.dortador.project.ui.focus.ItemMeta;
import org.dortador.project.ui.objectives.ObjectiveEditorKt;
import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;
import org.dortador.project.ui.objectives.ObjectivesModel;
import org.dortador.project.ui.objectives.ObjectivesScreenKt;
import org.dortador.project.ui.objectives.SortMode;
import org.dortador.project.ui.objectives.ViewMode;
import org.dortador.project.ui.portfolio.PortfolioEditorsKt;
import org.dortador.project.ui.portfolio.PortfolioModel;
import org.dortador.project.ui.projects.ProjectsModel;
import org.dortador.project.ui.projects.ProjectsScreenKt;
import org.dortador.project.ui.review.ReviewModel;
import org.dortador.project.ui.review.ReviewViewKt;
import org.dortador.project.ui.skills.ParcoursSectionKt;
import org.dortador.project.ui.vault.EntryDraft;
import org.dortador.project.ui.vault.VaultModel;
import org.dortador.project.ui.vault.VaultScreenKt;

import z3.z;

public final class o_2 implements p4.o_2 {
    /**
     * Flags are forwarded on every path, either unchanged or with the lowest bit set, depending on
     * the case.
     */
    public final int f;
    public final int e;
    /**
     * Primary object, cast per case. It is the callee's first parameter everywhere except case 1,
     * where the flags and the argument come before it.
     */
    public final Object g;
    /**
     * Secondary object. Cases 1, 4-6, 9-11, 19-21, 27 and the default cast it to p4.l_2, p4.o_2 or
     * p4.a_2, case 7 passes it uncast, and the remaining cases cast it to data or model types.
     */
    public final Object h;

    /**
     * Both constructors store the same three values and differ only in whether the flags come
     * before or after the argument, so either order gives an instance that behaves the same.
     */
    public o_2(Object target, Object argument, int flags, int selector) {
        this.e = selector;
        this.g = target;
        this.h = argument;
        this.f = flags;
    }

    public o_2(Object target, int flags, Object argument, int selector) {
        this.e = selector;
        this.g = target;
        this.f = flags;
        this.h = argument;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.e;
        // Any selector outside 0 to 28, for example 29 or -3, runs the default branch. Casting a
        // field to the wrong type throws ClassCastException only when invoke runs, not at
        // construction.
        switch (i) {
            case 0:
                // In cases 0 to 11 the Integer second argument is unboxed on each call, so a null
                // there throws NullPointerException.
                return Transition.a((Transition) this.g, this.h, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                // Parameter order differs here: the flags and the p4.l_2 argument come before the
                // Modifier target.
                return CanvasKt.c(this.f, (p4.l_2) this.h, (Modifier) this.g, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return ContextMenuScope.b((ContextMenuScope) this.g, (ContextMenuColors) this.h, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return LazyLayoutItemContentFactoryKt.b((LazyLayoutItemProvider) this.g, this.f, this.h, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return CompositionLocalKt.a((ProvidedValue) this.g, (p4.o_2) this.h, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return CompositionLocalKt.d((ProvidedValue[]) this.g, (p4.o_2) this.h, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return CompositionLocalKt.c((CompositionLocalContext) this.g, (p4.o_2) this.h, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                // Case 7 passes the argument without a cast, so any object is accepted at this
                // point.
                return ComposableLambdaImpl.q((ComposableLambdaImpl) this.g, this.h, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                // Here the target is an Object array and the argument is the
                // ComposableLambdaNImpl. This is the reverse of case 7, where the lambda
                // implementation is the target.
                return ComposableLambdaNImpl.a((Object[]) this.g, this.f, (ComposableLambdaNImpl) this.h, (Composer) obj, ((Integer) obj2).intValue());
            case 9:
                return LocalRetainedValuesStoreKt.a((RetainedValuesStore) this.g, (p4.o_2) this.h, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 10:
                return ComposeViewAdapter.k((ComposeViewAdapter) this.g, (p4.o_2) this.h, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 11:
                return InspectableKt.b((CompositionDataRecord) this.g, (p4.o_2) this.h, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 12:
                // Cases 12 to 29 ignore the second invoke argument and return z.a rather than a
                // callee result.
                AdminPublishKt.updatePublishForm((AdminModel) this.g, (List) this.h, (Composer) obj, this.f);
                return z.a;
            case 13:
                AdminScreenKt.accountSection((AdminModel) this.g, (ServerAccount) this.h, (Composer) obj, this.f);
                return z.a;
            case 14:
                AdminSiteKt.recomposeDownloadsCard((AdminModel) this.g, (Map) this.h, (Composer) obj, this.f);
                return z.a;
            case 15:
                FinanceScreenKt.invokeDialogs((FinanceModel) this.g, (TeddRepositories) this.h, (Composer) obj, this.f);
                return z.a;
            case 16:
                FinanceTabsKt.showSummaryStrip((TxSummary) this.g, (String) this.h, (Composer) obj, this.f);
                return z.a;
            case 17:
                FocusScreenKt.recomposeRightPanel((FocusModel) this.g, (TeddRepositories) this.h, (Composer) obj, this.f);
                return z.a;
            case 18:
                FocusV2HelpersKt.renderHistoryItemRow((Pomodoro_item) this.g, (ItemMeta) this.h, (Composer) obj, this.f);
                return z.a;
            case 19:
                ObjectiveEditorKt.microTasksEditor((List) this.g, (p4.l_2) this.h, (Composer) obj, this.f);
                return z.a;
            case 20:
                // Cases 20, 21, 23, 24 and 27 set bit 0 of the flags before calling
                // updateChangedFlags, so a stored 0 becomes 1 and a stored 6 becomes 7. The other
                // app cases pass the flags as stored.
                ObjectivesExpandedPartsKt.ViewToggle((ViewMode) this.g, (p4.l_2) this.h, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f | 1));
                return z.a;
            case 21:
                ObjectivesExpandedPartsKt.SortSelect((SortMode) this.g, (p4.l_2) this.h, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f | 1));
                return z.a;
            case 22:
                ObjectivesScreenKt.renderDialogs((ObjectivesModel) this.g, (TeddRepositories) this.h, (Composer) obj, this.f);
                return z.a;
            case 23:
                PortfolioEditorsKt.PieceEditorDialog((Portfolio_piece) this.g, (PortfolioModel) this.h, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f | 1));
                return z.a;
            case 24:
                PortfolioEditorsKt.FamilyEditorDialog((Competence_family) this.g, (PortfolioModel) this.h, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f | 1));
                return z.a;
            case 25:
                ProjectsScreenKt.projectsDialogs((ProjectsModel) this.g, (TeddRepositories) this.h, (Composer) obj, this.f);
                return z.a;
            case 26:
                ReviewViewKt.reviewCard((ReviewModel) this.g, (Flashcard) this.h, (Composer) obj, this.f);
                return z.a;
            case 27:
                // The argument here is cast to p4.a_2, unlike the p4.l_2 and p4.o_2 blocks
                // forwarded elsewhere.
                ParcoursSectionKt.ParcoursErrorsDialog((List) this.g, (p4.a_2) this.h, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f | 1));
                return z.a;
            case 28:
                VaultScreenKt.showEntryEditor((VaultModel) this.g, (EntryDraft) this.h, (Composer) obj, this.f);
                return z.a;
            default:
                // The default receives a RowScope target and p4.o_2 content, with the flags
                // unchanged.
                VaultScreenKt.showCentered((RowScope) this.g, (p4.o_2) this.h, (Composer) obj, this.f);
                return z.a;
        }
    }
}
