/*
 * Captures a title, subtitle, modifier and two flag values, and when invoked draws them through
 * one of four composables chosen by kind. Kinds 0 and 2 set bit 0 of changedFlags and pass it
 * through updateChangedFlags, while kind 1 and every other kind hand both flags over untouched.
 * Each branch returns the same result object, prepared before the switch.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.mikepenz.markdown.compose.elements.MarkdownCodeTopBarKt;

import java.util.List;

import org.dortador.project.ui.habits.HabitsPartsKt;
import org.dortador.project.ui.portfolio.PortfolioCommonKt;
import org.dortador.project.ui.today.TodayPartsKt;

/**
 * Composable lambdas that render two strings with a modifier; the kind picks the target.
 */
public final class TopBarPartRenderer implements p4.o_2 {
    public final int kind;
    public final String title;
    public final String subtitle;
    public final Modifier modifier;
    /**
     * How it is passed depends on kind: for a value of 6, kinds 0 and 2 pass 7 through
     * updateChangedFlags, and the others pass 6.
     */
    public final int changedFlags;
    public final int extraFlags;

    public TopBarPartRenderer(String title, String subtitle, Modifier modifier, int changedFlags, int extraFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Calls the function, passing the provided arguments.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        z3.z unitResult = z3.z.a;
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                MarkdownCodeTopBarKt.MarkdownCodeTopBar(this.title, this.subtitle, this.modifier, composer2, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
                break;
            case 1:
                Composer composer3 = (Composer) composer;
                ((Integer) changed).getClass();
                HabitsPartsKt.titleWithSubtitle(this.title, this.subtitle, this.modifier, composer3, this.changedFlags, this.extraFlags);
                break;
            case 2:
                Composer composer4 = (Composer) composer;
                ((Integer) changed).intValue();
                // static read, initializes PortfolioCommonKt
                List items = PortfolioCommonKt.items;
                PortfolioCommonKt.PfMetaRow(this.title, this.subtitle, this.modifier, composer4, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
                break;
            // Any kind other than 0, 1 or 2 lands here.
            default:
                Composer composer5 = (Composer) composer;
                ((Integer) changed).getClass();
                TodayPartsKt.titleWithSubtitle(this.title, this.subtitle, this.modifier, composer5, this.changedFlags, this.extraFlags);
                break;
        }
        return unitResult;
    }
}
