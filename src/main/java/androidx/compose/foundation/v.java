/*
 * Defers one of thirty composable calls: a constructor captures three objects and an int flag word
 * into g, h and i, and invoke(Composer, Integer) later forwards them to the call selected by e.
 * Three constructors fix e to 8, 15 or 23, and the two generic ones take it from the caller, whose
 * index must match the stored value types or a cast fails. Cases 0 to 11 return what their callee
 * returns; the rest call a function and return UnitResult.INSTANCE. Some of those pass the stored
 * flags unchanged, while others set bit 0 first and pass the result through updateChangedFlags.
 */
package androidx.compose.foundation;

import android.view.View;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.MenuDefaults;
import androidx.compose.material3.MenuKt;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.TimePickerDialogDefaults;
import androidx.compose.material3.TimePickerDialogKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.compose.LifecycleEffectKt;

import com.valriza.db.Category;
import com.valriza.db.Finance_account;
import com.valriza.db.Milestone;
import com.valriza.db.Objective;
import com.valriza.db.Pomodoro_check;
import com.valriza.db.Pomodoro_item;
import com.valriza.db.Task;

import java.util.List;

import m1.LifecycleCallback;
import m1.LifecycleObserverHolder;

import org.dortador.project.AppKt;
import org.dortador.project.db.TeddRepositories;
import org.dortador.project.db.repo.CategoryRepository;
import org.dortador.project.server.ServerPublication;
import org.dortador.project.ui.DecisionOption;
import org.dortador.project.ui.TeddDecisionKt;
import org.dortador.project.ui.admin.AdminModel;
import org.dortador.project.ui.admin.AdminPublishKt;
import org.dortador.project.ui.backup.BackupData;
import org.dortador.project.ui.backup.BackupExpandedPartsKt;
import org.dortador.project.ui.backup.BackupExports;
import org.dortador.project.ui.backup.BackupGap;
import org.dortador.project.ui.backup.BackupScreenKt;
import org.dortador.project.ui.finance.FinanceCategoryManagerKt;
import org.dortador.project.ui.finance.FinanceExpandedPartsKt;
import org.dortador.project.ui.focus.FocusComponentsKt;
import org.dortador.project.ui.focus.FocusV2HelpersKt;
import org.dortador.project.ui.notes.NotesModel;
import org.dortador.project.ui.notes.NotesScreenKt;
import org.dortador.project.ui.objectives.CategoryManagerDialogKt;
import org.dortador.project.ui.objectives.MicroTaskEditorKt;
import org.dortador.project.ui.objectives.ObjectiveDetailPanelKt;
import org.dortador.project.ui.objectives.ObjectivesCompactPartsKt;
import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;

import p4.ActionCallback;
import p4.ComposableFunction3;
import p4.ComposeFunction2;
import p4.ResultEmitter;
import p4.UpdateCallback;

import z3.UnitResult;
import z3.ValueHolder;

public final class v implements ComposeFunction2 {
    // Selects which call invoke() forwards to.
    public final int e;
    /**
     * First captured object, cast back by each case; several cases pass it in a position other
     * than first.
     */
    public final Object g;
    public final Object h;
    /**
     * Third captured object; in the second generic constructor it is the ValueHolder argument.
     */
    public final Object i;
    /**
     * Flag word; some cases forward it as stored and others set bit 0 before forwarding.
     */
    public final int f;

    /**
     * Generic form: parameters map straight to g, h and i, and the caller supplies the case index.
     */
    public v(int changed, int caseIndex, Object firstRef, Object secondRef, Object thirdRef) {
        this.e = caseIndex;
        this.g = firstRef;
        this.h = secondRef;
        this.i = thirdRef;
        this.f = changed;
    }

    /**
     * Second generic form: its first parameter goes to h and its second to g, the reverse of the
     * other generic constructor.
     */
    public v(Object secondRef, Object firstRef, ValueHolder thirdRef, int changed, int caseIndex) {
        this.e = caseIndex;
        this.h = secondRef;
        this.g = firstRef;
        this.i = thirdRef;
        this.f = changed;
    }

    /**
     * Fixes case 23; the callback is stored in h and the emitter in i, which case 23 reads back as
     * g, i, h.
     */
    public v(NotesModel firstRef, ResultEmitter thirdRef, ActionCallback secondRef, int changed) {
        e = 23;
        this.g = firstRef;
        this.i = thirdRef;
        this.h = secondRef;
        this.f = changed;
    }

    /**
     * Fixes case 8; the string lands in h, the callback in i and the modifier in g, matching case
     * 8's order h, i, g.
     */
    public v(ActionCallback thirdRef, Modifier firstRef, int changed, String secondRef) {
        e = 8;
        this.i = thirdRef;
        this.g = firstRef;
        this.f = changed;
        this.h = secondRef;
    }

    /**
     * Fixes case 15; the option sits in h but becomes the first argument of the call in case 15.
     */
    public v(DecisionOption secondRef, ActionCallback thirdRef, Modifier firstRef, int changed) {
        e = 15;
        this.h = secondRef;
        this.i = thirdRef;
        this.g = firstRef;
        this.f = changed;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        // Slots are copied to locals once; cases 0 to 11 still read this.f directly, which holds
        // the same value as changed.
        UnitResult unitResult = UnitResult.INSTANCE;
        int changed = this.f;
        Object thirdRef = this.i;
        Object secondRef = this.h;
        Object firstRef = this.g;
        switch (e) {
            case 0:
                // Cases 0 to 11 return the callee's result and, except case 8, pass the flags
                // before the Composer and the unboxed Integer after it.
                return CanvasKt.a((Modifier) firstRef, (String) secondRef, (ResultEmitter) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 1:
                return DefaultTextContextMenuDropdownProvider_androidKt.d((TextContextMenuSession) firstRef, (TextContextMenuDataProvider) secondRef, (ActionCallback) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 2:
                return BasicTextContextMenuProviderKt.f((ProvidableCompositionLocal) firstRef, (UpdateCallback) secondRef, (ComposeFunction2) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 3:
                return AndroidSelectionHandles_androidKt.c((OffsetProvider) firstRef, (Alignment) secondRef, (ComposeFunction2) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 4:
                return ExposedDropdownMenu_androidKt.c((View) firstRef, (Density) secondRef, (ActionCallback) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 5:
                return MenuDefaults.a((MenuDefaults) firstRef, (ComposeFunction2) secondRef, (ComposeFunction2) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 6:
                // Here h is passed before g, so the object in the second slot becomes the callee's
                // first argument.
                return MenuKt.o((ComposeFunction2) secondRef, (Modifier) firstRef, (ComposeFunction2) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 7:
                return SegmentedButtonKt.d((ComposeFunction2) firstRef, (ComposeFunction2) secondRef, (PaddingValues) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 8:
                // Case 8 alone among these puts the Composer ahead of the flags.
                return TimePickerDialogDefaults.d((String) secondRef, (ActionCallback) thirdRef, (Modifier) firstRef, (Composer) firstArg, this.f, ((Integer) secondArg).intValue());
            case 9:
                return TimePickerDialogKt.g((ComposeFunction2) firstRef, (ComposeFunction2) secondRef, (ComposableFunction3) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 10:
                // Both h and i are forwarded without a cast, so objects of any type reach this
                // call.
                return ComposableLambdaImpl.n((ComposableLambdaImpl) firstRef, secondRef, thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 11:
                return RetainedValuesStoreRegistry.b((RetainedValuesStoreRegistry) firstRef, secondRef, (ComposeFunction2) thirdRef, this.f, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 12:
                Composer composer = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                LifecycleEffectKt.b((androidx.lifecycle.x) firstRef, (LifecycleCallback) secondRef, (ResultEmitter) thirdRef, composer, changed);
                return unitResult;
            case 13:
                Composer composer2 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                LifecycleEffectKt.a((androidx.lifecycle.x) firstRef, (LifecycleObserverHolder) secondRef, (ResultEmitter) thirdRef, composer2, changed);
                return unitResult;
            case 14:
                Composer composer3 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                AppKt.MilestoneCardUpdate((Milestone) firstRef, (TeddRepositories) secondRef, (ResultEmitter) thirdRef, composer3, changed);
                return unitResult;
            case 15:
                Composer composer4 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                // The modifier stored in g is passed last, after the option from h and the
                // callback from i.
                TeddDecisionKt.DecisionCardEntry((DecisionOption) secondRef, (ActionCallback) thirdRef, (Modifier) firstRef, composer4, changed);
                return unitResult;
            case 16:
                Composer composer5 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                // The cast to a raw List checks only that i is a List, not the types of its
                // elements.
                AdminPublishKt.updatePageForm((AdminModel) firstRef, (ServerPublication) secondRef, (List) thirdRef, composer5, changed);
                return unitResult;
            case 17:
                Composer composer6 = (Composer) firstArg;
                ((Integer) secondArg).intValue();
                // Sets bit 0 on the stored flags before passing them through updateChangedFlags;
                // for example a stored 4 becomes 5 at this step.
                BackupExpandedPartsKt.GapBanner((BackupGap) firstRef, (ActionCallback) secondRef, (ActionCallback) thirdRef, composer6, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unitResult;
            case 18:
                Composer composer7 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                BackupScreenKt.updateCompactLayout((BackupData) firstRef, (BackupExports) secondRef, (ResultEmitter) thirdRef, composer7, changed);
                return unitResult;
            case 19:
                Composer composer8 = (Composer) firstArg;
                ((Integer) secondArg).intValue();
                List list = FinanceCategoryManagerKt.colorHexes;
                // Same bit-0 step as case 17; a stored 0 reaches updateChangedFlags as 1.
                FinanceCategoryManagerKt.FinanceCategoryManager((List) firstRef, (TeddRepositories) secondRef, (ActionCallback) thirdRef, composer8, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unitResult;
            case 20:
                Composer composer9 = (Composer) firstArg;
                ((Integer) secondArg).intValue();
                FinanceExpandedPartsKt.FinanceHero((Finance_account) firstRef, (List) secondRef, (ActionCallback) thirdRef, composer9, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unitResult;
            case 21:
                Composer composer10 = (Composer) firstArg;
                ((Integer) secondArg).intValue();
                Modifier modifier = FocusComponentsKt.zeroWidthModifier;
                FocusComponentsKt.QuickEditDialog((Pomodoro_item) firstRef, (ActionCallback) secondRef, (ComposeFunction2) thirdRef, composer10, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unitResult;
            case 22:
                Composer composer11 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                // Flags go through unchanged here, unlike cases 21 and 24 on either side.
                FocusV2HelpersKt.renderVerifRow((Pomodoro_check) firstRef, (ActionCallback) secondRef, (ActionCallback) thirdRef, composer11, changed);
                return unitResult;
            case 23:
                Composer composer12 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                // Reading i before h matches how the NotesModel constructor stored the emitter and
                // the callback.
                NotesScreenKt.showNotesExpandedContent((NotesModel) firstRef, (ResultEmitter) thirdRef, (ActionCallback) secondRef, composer12, changed);
                return unitResult;
            case 24:
                Composer composer13 = (Composer) firstArg;
                ((Integer) secondArg).intValue();
                List list2 = CategoryManagerDialogKt.colorPalette;
                CategoryManagerDialogKt.CategoryManagerDialog((List) firstRef, (CategoryRepository) secondRef, (ActionCallback) thirdRef, composer13, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unitResult;
            case 25:
                Composer composer14 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                // The category comes from g, then the two callbacks in slot order h, i, with the
                // flags as stored.
                CategoryManagerDialogKt.CategoryDisplayRowChanged((Category) firstRef, (ActionCallback) secondRef, (ActionCallback) thirdRef, composer14, changed);
                return unitResult;
            case 26:
                Composer composer15 = (Composer) firstArg;
                ((Integer) secondArg).intValue();
                MicroTaskEditorKt.MicroTaskEditor((Task) firstRef, (TeddRepositories) secondRef, (ActionCallback) thirdRef, composer15, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unitResult;
            case 27:
                Composer composer16 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                // Reads h before g, so the string must be in h and the first callback in g,
                // whichever constructor built this object.
                ObjectiveDetailPanelKt.showConfirmDeleteMilestoneDialog((String) secondRef, (ActionCallback) firstRef, (ActionCallback) thirdRef, composer16, changed);
                return unitResult;
            case 28:
                Composer composer17 = (Composer) firstArg;
                ((Integer) secondArg).intValue();
                // The Long in h is only cast, so a null stored there reaches the callee as null.
                ObjectivesCompactPartsKt.ObjectivesYearChips((List) firstRef, (Long) secondRef, (ResultEmitter) thirdRef, composer17, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unitResult;
            // Any e outside 0 to 28 lands here and runs ConfirmDeleteDialog with bit 0 set on the
            // flags.
            default:
                Composer composer18 = (Composer) firstArg;
                ((Integer) secondArg).intValue();
                ObjectivesExpandedPartsKt.ConfirmDeleteDialog((Objective) firstRef, (ActionCallback) secondRef, (ActionCallback) thirdRef, composer18, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unitResult;
        }
    }
}
