/*
 * Forwards a composer and changed mask to one of thirty icon-drawing functions spread over five
 * ComposableSingletons classes. The captured index alone decides which function runs, and its
 * result is returned directly. Unlike the other portfolio callbacks, the changed value goes
 * through unchanged, with no updateChangedFlags step. Several function names repeat across
 * classes, so each case is told apart by both its class and its index.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.projects.ComposableSingletons$ProjectsCompactPartsKt;
import org.dortador.project.ui.projects.ComposableSingletons$ProjectsCrudDialogsKt;
import org.dortador.project.ui.projects.ComposableSingletons$ProjectsExpandedPartsKt;

public final class PortfolioComposableLambda implements p4.o_2 {
    /**
     * Values 0 to 28 map to their own case; any other value, including negatives and 29 or more,
     * runs the default branch.
     */
    public final int index;

    public PortfolioComposableLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerIn, Object changedIn) {
        int index = this.index;
        Composer composer = (Composer) composerIn;
        // Auto-unboxing throws NullPointerException if changedIn is null.
        int intValue = (Integer) changedIn;
        switch (index) {
            // Indices 0 to 6 take their icons from ComposableSingletons$PortfolioEditorsKt.
            case 0:
                return ComposableSingletons$PortfolioEditorsKt.backIconContent(composer, intValue);
            case 1:
                return ComposableSingletons$PortfolioEditorsKt.addIconPrimaryContent(composer, intValue);
            case 2:
                return ComposableSingletons$PortfolioEditorsKt.deleteIconAltContent(composer, intValue);
            case 3:
                return ComposableSingletons$PortfolioEditorsKt.addIconAltContent(composer, intValue);
            case 4:
                return ComposableSingletons$PortfolioEditorsKt.deleteIconMediumContent(composer, intValue);
            case 5:
                return ComposableSingletons$PortfolioEditorsKt.addIconContent(composer, intValue);
            case 6:
                return ComposableSingletons$PortfolioEditorsKt.deleteIconSmallContent(composer, intValue);
            case 7:
                // Index 7 is the only entry from PortfolioPartsKt. RecueilPartsKt has a function
                // with the same name at index 11, so the class qualifier matters here.
                return ComposableSingletons$PortfolioPartsKt.deleteIconWideContent(composer, intValue);
            case 8:
                // Indices 8 to 13 draw from ComposableSingletons$RecueilPartsKt.
                return ComposableSingletons$RecueilPartsKt.listIconContent(composer, intValue);
            case 9:
                return ComposableSingletons$RecueilPartsKt.editIconContent(composer, intValue);
            case 10:
                return ComposableSingletons$RecueilPartsKt.deleteIconCompactContent(composer, intValue);
            case 11:
                return ComposableSingletons$RecueilPartsKt.deleteIconWideContent(composer, intValue);
            case 12:
                return ComposableSingletons$RecueilPartsKt.editIconAltContent(composer, intValue);
            case 13:
                return ComposableSingletons$RecueilPartsKt.deleteIconAltContent(composer, intValue);
            case 14:
                // Indices 14 to 20 draw from the compact projects parts. plusIcon,
                // rotatedPlusIcon, moreIcon and focusIcon also exist in other classes at indices
                // 23, 24, 26, 27 and 28, so moving a case changes which class is called.
                return ComposableSingletons$ProjectsCompactPartsKt.moreIcon2(composer, intValue);
            case 15:
                return ComposableSingletons$ProjectsCompactPartsKt.plusIcon(composer, intValue);
            case 16:
                return ComposableSingletons$ProjectsCompactPartsKt.focusIcon(composer, intValue);
            case 17:
                return ComposableSingletons$ProjectsCompactPartsKt.usersIcon(composer, intValue);
            case 18:
                return ComposableSingletons$ProjectsCompactPartsKt.rotatedPlusIcon(composer, intValue);
            case 19:
                return ComposableSingletons$ProjectsCompactPartsKt.rotatedPlusLargeIcon(composer, intValue);
            case 20:
                return ComposableSingletons$ProjectsCompactPartsKt.moreIcon(composer, intValue);
            case 21:
                // Indices 21 to 25 draw from the projects CRUD dialog singletons.
                return ComposableSingletons$ProjectsCrudDialogsKt.editIcon(composer, intValue);
            case 22:
                return ComposableSingletons$ProjectsCrudDialogsKt.trashIcon(composer, intValue);
            case 23:
                return ComposableSingletons$ProjectsCrudDialogsKt.plusIcon(composer, intValue);
            case 24:
                return ComposableSingletons$ProjectsCrudDialogsKt.rotatedPlusIcon(composer, intValue);
            case 25:
                return ComposableSingletons$ProjectsCrudDialogsKt.checkIcon(composer, intValue);
            case 26:
                // Index 26 onward, together with the default, draws from the expanded projects
                // parts.
                return ComposableSingletons$ProjectsExpandedPartsKt.plusIcon(composer, intValue);
            case 27:
                return ComposableSingletons$ProjectsExpandedPartsKt.moreIcon(composer, intValue);
            case 28:
                return ComposableSingletons$ProjectsExpandedPartsKt.focusIcon(composer, intValue);
            default:
                return ComposableSingletons$ProjectsExpandedPartsKt.secondaryFocusIcon(composer, intValue);
        }
    }
}
