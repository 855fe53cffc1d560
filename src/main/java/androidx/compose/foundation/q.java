/*
 * Defers one of nine composable calls: a constructor captures up to four object arguments, a
 * boolean and an int flag word, and invoke(Composer, Integer) later forwards them to the call
 * selected by the case index e. Four constructors fix e themselves, while the two generic ones
 * take it from the caller, whose index must match the stored value types or a cast fails. Each
 * constructor writes its arguments into the slots h, i, j and k in its own order, and each case
 * reads those slots back in the order its callee expects.
 */
package androidx.compose.foundation;

import androidx.compose.material3.FloatingActionButtonMenuKt;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;

import com.valriza.db.Note;

import java.util.List;

import org.dortador.project.ui.mindmap.MindMapNodePanelKt;
import org.dortador.project.ui.portfolio.PortfolioEditorsKt;
import org.dortador.project.ui.settings.SettingsScreenKt;
import org.dortador.project.ui.skills.ParcoursSectionKt;
import org.dortador.project.ui.skills.ParcoursStepStats;
import org.dortador.project.ui.skills.SkillsModel;
import org.dortador.project.ui.today.TodayBentoKt;
import org.dortador.project.ui.today.TodayModel;

import p4.ActionCallback;
import p4.ComposableFunction3;
import p4.ComposeFunction2;
import p4.ResultEmitter;

import p7.a0_2;

import z3.UnitResult;
import z3.ValueHolder;

public final class q implements ComposeFunction2 {
    // Selects which call invoke() forwards to.
    public final int e;
    /**
     * First captured object; it is typed Object because its real type depends on the case, and
     * each case casts it back.
     */
    public final Object h;
    /**
     * Boolean argument that every case forwards unchanged.
     */
    public final boolean f;
    public final Object i;
    /**
     * Every constructor stores its parameter named thirdRef here, while j receives fourthRef, so
     * slot order and parameter names differ.
     */
    public final Object k;
    public final Object j;
    /**
     * Flag word passed unchanged to every callee; cases 0 to 2 place it before the Composer, the
     * other cases after it.
     */
    public final int g;

    /**
     * Generic form: the caller supplies the case index, the fourth parameter lands in j and the
     * fifth in k.
     */
    public q(Object firstRef, boolean flag, Object secondRef, ActionCallback fourthRef, Object thirdRef, int changed, int caseIndex) {
        this.e = caseIndex;
        this.h = firstRef;
        this.f = flag;
        this.i = secondRef;
        this.j = fourthRef;
        this.k = thirdRef;
        this.g = changed;
    }

    /**
     * Second generic form: the boolean comes fourth here and the ValueHolder is stored in k.
     */
    public q(Object firstRef, Object secondRef, Object fourthRef, boolean flag, ValueHolder thirdRef, int changed, int caseIndex) {
        this.e = caseIndex;
        this.h = firstRef;
        this.i = secondRef;
        this.j = fourthRef;
        this.f = flag;
        this.k = thirdRef;
        this.g = changed;
    }

    /**
     * Fixes case 7; the slots are filled so that case 7 reads them in renderModuleStepBody's order
     * h, i, f, j, k.
     */
    public q(ParcoursStepStats firstRef, SkillsModel secondRef, boolean flag,  ResultEmitter fourthRef, ComposeFunction2 thirdRef, int changed) {
        e = 7;
        this.h = firstRef;
        this.i = secondRef;
        this.f = flag;
        this.j = fourthRef;
        this.k = thirdRef;
        this.g = changed;
    }

    public q(String firstRef, List secondRef, String fourthRef,  ResultEmitter thirdRef, boolean flag, int changed) {
        e = 4;
        this.h = firstRef;
        this.i = secondRef;
        this.j = fourthRef;
        this.k = thirdRef;
        this.f = flag;
        this.g = changed;
    }

    /**
     * Fixes case 3; secondRef goes to i, thirdRef to k and fourthRef to j, which case 3 reads back
     * as i, k, j.
     */
    public q(Note firstRef, boolean flag, ActionCallback secondRef, ComposeFunction2 thirdRef, ActionCallback fourthRef, int changed) {
        e = 3;
        this.h = firstRef;
        this.f = flag;
        this.i = secondRef;
        this.k = thirdRef;
        this.j = fourthRef;
        this.g = changed;
    }

    public q(boolean flag, Shape firstRef, ActionCallback secondRef, TimePickerColors fourthRef, ComposableFunction3 thirdRef, int changed) {
        e = 2;
        this.f = flag;
        this.h = firstRef;
        this.i = secondRef;
        this.j = fourthRef;
        this.k = thirdRef;
        this.g = changed;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        switch (e) {
            case 0:
                // Cases 0 to 2 return the callee's own result and pass the unboxed Integer after
                // the Composer.
                return BasicTooltipKt.e((PopupPositionProvider) h, (BasicTooltipState) i, (a0_2) j, f, (ComposeFunction2) k, g, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 1:
                return FloatingActionButtonMenuKt.r((Modifier) h, f, (Alignment.Horizontal) i, (ActionCallback) j, (ComposableFunction3) k, g, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 2:
                return TimePickerKt.Y(f, (Shape) h, (ActionCallback) i, (TimePickerColors) j, (ComposableFunction3) k, g, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 3:
                Composer composer = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                MindMapNodePanelKt.showInlineNoteCard((Note) h, f, (ActionCallback) i, (ComposeFunction2) k, (ActionCallback) j, composer, g);
                // Returns the unit singleton once the call has run.
                return UnitResult.INSTANCE;
            case 4:
                Composer composer2 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                PortfolioEditorsKt.paletteRowWithFlags((String) h, (List) i, (String) j, (ResultEmitter) k, f, composer2, g);
                return UnitResult.INSTANCE;
            case 5:
                Composer composer3 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                // Cases 5 and 6 cast h, i and j all to String; no fixed constructor sets e to 5 or
                // 6, so only the generic ones reach them.
                SettingsScreenKt.settingsActionRow((String) h, (String) i, (String) j, f, (ActionCallback) k, composer3, g);
                return UnitResult.INSTANCE;
            case 6:
                Composer composer4 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                SettingsScreenKt.settingsToggle((String) h, (String) i, (String) j, f, (ResultEmitter) k, composer4, g);
                return UnitResult.INSTANCE;
            case 7:
                Composer composer5 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                ParcoursSectionKt.renderModuleStepBody(
                    (ParcoursStepStats) h,
                    (SkillsModel) i,
                    f,
                    (ResultEmitter) j,
                    (ComposeFunction2) k,
                    composer5,
                    g
                );
                return UnitResult.INSTANCE;
            // Any e outside 0 to 7 lands here, so an unlisted index still runs financeTile instead
            // of failing.
            default:
                Composer composer6 = (Composer) firstArg;
                ((Integer) secondArg).getClass();
                TodayBentoKt.financeTile(
                    (TodayModel) h,
                    f,
                    (ActionCallback) i,
                    (ActionCallback) j,
                    (Modifier) k,
                    composer6,
                    g
                );
                return UnitResult.INSTANCE;
        }
    }
}
