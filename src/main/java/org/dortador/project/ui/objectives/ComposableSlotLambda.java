/*
 * Maps a selector to one of thirty fixed icon composables spread over five ComposableSingletons
 * holders, and on invoke calls it with the composer and the unboxed changed mask. It carries no
 * other state, so two instances with the same selector behave alike. Unlike the delegate classes
 * beside it, it returns whatever the chosen composable returns instead of a fixed value.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;

import p4.o_2;

public final class ComposableSlotLambda implements o_2 {
    /**
     * Values 0 to 28 each name one icon; any other value, 29 and above or negative, reaches the
     * default rotatedPlusIcon of ObjectivesExpandedPartsKt.
     */
    public final int selector;

    public ComposableSlotLambda(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changed is unboxed as each call's argument, so a null or non-Integer second argument
        // throws before the icon composable runs.
        switch (this.selector) {
            case 0:
                // Selectors 0 to 3 come from the category manager dialog: rotated plus, plus, edit
                // and trash.
                return ComposableSingletons$CategoryManagerDialogKt.rotatedPlusIcon((Composer) composer, ((Integer) changed).intValue());
            case 1:
                return ComposableSingletons$CategoryManagerDialogKt.plusIcon((Composer) composer, ((Integer) changed).intValue());
            case 2:
                return ComposableSingletons$CategoryManagerDialogKt.editIcon((Composer) composer, ((Integer) changed).intValue());
            case 3:
                return ComposableSingletons$CategoryManagerDialogKt.trashIcon((Composer) composer, ((Integer) changed).intValue());
            case 4:
                // Selectors 4 to 8 serve the objective detail panel.
                return ComposableSingletons$ObjectiveDetailPanelKt.editIcon((Composer) composer, ((Integer) changed).intValue());
            case 5:
                return ComposableSingletons$ObjectiveDetailPanelKt.trashIcon((Composer) composer, ((Integer) changed).intValue());
            case 6:
                return ComposableSingletons$ObjectiveDetailPanelKt.rotatedPlusIcon((Composer) composer, ((Integer) changed).intValue());
            case 7:
                return ComposableSingletons$ObjectiveDetailPanelKt.mindmapIcon((Composer) composer, ((Integer) changed).intValue());
            case 8:
                return ComposableSingletons$ObjectiveDetailPanelKt.plusSmallIcon((Composer) composer, ((Integer) changed).intValue());
            case 9:
                // Selectors 9 to 15 serve the objective editor, which has several trash and plus
                // variants, so each number must stay paired with the variant it draws today.
                return ComposableSingletons$ObjectiveEditorKt.rotatedPlusIcon((Composer) composer, ((Integer) changed).intValue());
            case 10:
                return ComposableSingletons$ObjectiveEditorKt.trashIcon((Composer) composer, ((Integer) changed).intValue());
            case 11:
                return ComposableSingletons$ObjectiveEditorKt.checkIcon((Composer) composer, ((Integer) changed).intValue());
            case 12:
                return ComposableSingletons$ObjectiveEditorKt.plusIcon((Composer) composer, ((Integer) changed).intValue());
            case 13:
                return ComposableSingletons$ObjectiveEditorKt.trashIconMuted((Composer) composer, ((Integer) changed).intValue());
            case 14:
                return ComposableSingletons$ObjectiveEditorKt.plusIconInk((Composer) composer, ((Integer) changed).intValue());
            case 15:
                return ComposableSingletons$ObjectiveEditorKt.trashIconLarge((Composer) composer, ((Integer) changed).intValue());
            case 16:
                // Selector 16 is the only entry from the compact parts holder.
                return ComposableSingletons$ObjectivesCompactPartsKt.searchIcon((Composer) composer, ((Integer) changed).intValue());
            case 17:
                // Selectors 17 to 28 and the default serve the expanded parts, where edit and
                // trash come in several sizes and tones; renumbering changes which icon each
                // existing selector value draws.
                return ComposableSingletons$ObjectivesExpandedPartsKt.plusIconMuted((Composer) composer, ((Integer) changed).intValue());
            case 18:
                return ComposableSingletons$ObjectivesExpandedPartsKt.trashIconSmall((Composer) composer, ((Integer) changed).intValue());
            case 19:
                return ComposableSingletons$ObjectivesExpandedPartsKt.editIconSubtle((Composer) composer, ((Integer) changed).intValue());
            case 20:
                return ComposableSingletons$ObjectivesExpandedPartsKt.editIconMuted((Composer) composer, ((Integer) changed).intValue());
            case 21:
                return ComposableSingletons$ObjectivesExpandedPartsKt.trashIconMuted((Composer) composer, ((Integer) changed).intValue());
            case 22:
                return ComposableSingletons$ObjectivesExpandedPartsKt.editIconLarge((Composer) composer, ((Integer) changed).intValue());
            case 23:
                return ComposableSingletons$ObjectivesExpandedPartsKt.trashIconLarge((Composer) composer, ((Integer) changed).intValue());
            case 24:
                return ComposableSingletons$ObjectivesExpandedPartsKt.plusIconAction((Composer) composer, ((Integer) changed).intValue());
            case 25:
                return ComposableSingletons$ObjectivesExpandedPartsKt.editIconMedium((Composer) composer, ((Integer) changed).intValue());
            case 26:
                return ComposableSingletons$ObjectivesExpandedPartsKt.trashIconMedium((Composer) composer, ((Integer) changed).intValue());
            case 27:
                return ComposableSingletons$ObjectivesExpandedPartsKt.trashIconSubtle((Composer) composer, ((Integer) changed).intValue());
            case 28:
                return ComposableSingletons$ObjectivesExpandedPartsKt.checkIconLime((Composer) composer, ((Integer) changed).intValue());
            default:
                // Default branch, reached by 29 and by any out-of-range value.
                return ComposableSingletons$ObjectivesExpandedPartsKt.rotatedPlusIcon((Composer) composer, ((Integer) changed).intValue());
        }
    }
}
