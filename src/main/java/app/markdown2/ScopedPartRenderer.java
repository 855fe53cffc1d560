/*
 * Stores a title string and a kind, and on invoke passes the title with the three incoming
 * arguments to one of six composables. Kinds 0 to 4 each have their own target, and every other
 * kind, including negative values, reaches errorText.
 */
package app.markdown2;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.mikepenz.markdown.compose.elements.MarkdownImageAltTooltipKt;

import org.dortador.project.ui.finance.FinanceTabsKt;
import org.dortador.project.ui.objectives.CategoryManagerDialogKt;
import org.dortador.project.ui.objectives.ObjectivesCompactPartsKt;
import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;
import org.dortador.project.ui.watch.WatchAppKt;

/**
 * Three-argument composable lambdas around a captured string; the kind picks the target.
 */
public final class ScopedPartRenderer implements p4.p_2 {
    public final int kind;
    public final String title;

    public ScopedPartRenderer(String title, int kind) {
        this.kind = kind;
        this.title = title;
    }

    /**
     * The first argument is cast to the type the chosen target expects, so it must match the kind.
     * Kind 0 needs an AnimatedVisibilityScope, the default branch needs a LazyItemScope, and kinds
     * 1 to 4 need a p4.o_2.
     */
    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                // The third argument is unboxed, so a null throws NullPointerException before the
                // target runs.
                return MarkdownImageAltTooltipKt.a(this.title, (AnimatedVisibilityScope) p0, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return FinanceTabsKt.searchFieldPlaceholder(this.title, (p4.o_2) p0, (Composer) p1, ((Integer) p2).intValue());
            case 2:
                return CategoryManagerDialogKt.CategoryNameHint(this.title, (p4.o_2) p0, (Composer) p1, ((Integer) p2).intValue());
            case 3:
                return ObjectivesCompactPartsKt.headerSearchContent(this.title, (p4.o_2) p0, (Composer) p1, ((Integer) p2).intValue());
            case 4:
                return ObjectivesExpandedPartsKt.searchBox(this.title, (p4.o_2) p0, (Composer) p1, ((Integer) p2).intValue());
        }
        return WatchAppKt.errorText(this.title, (LazyItemScope) p0, (Composer) p1, ((Integer) p2).intValue());
    }
}
