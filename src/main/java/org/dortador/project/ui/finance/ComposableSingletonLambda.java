/*
 * Dispatches a two-argument composable call to one of thirty shared composable singletons, chosen
 * by a mode fixed at construction. The singletons are spread across the finance, focus, mind map
 * and notes screens. The caller's arguments arrive as plain objects: the first is cast to the
 * Composer and the second is unboxed from a Number to an int. Both are forwarded unchanged to the
 * chosen target, and its result is returned as is.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.focus.ComposableSingletons$FocusCompactPartsKt;
import org.dortador.project.ui.focus.ComposableSingletons$FocusComponentsKt;
import org.dortador.project.ui.focus.ComposableSingletons$FocusExpandedPartsKt;
import org.dortador.project.ui.focus.ComposableSingletons$FocusV2HelpersKt;
import org.dortador.project.ui.mindmap.ComposableSingletons$MindMapNodePanelKt;
import org.dortador.project.ui.mindmap.ComposableSingletons$MindMapScreenKt;
import org.dortador.project.ui.notes.ComposableSingletons$NotesScreenKt;

public final class ComposableSingletonLambda implements p4.o_2 {
    /**
     * Fixed per instance: 0 to 8 reach finance-package singletons, 9 to 17 focus, 18 to 27 mind
     * map, and 28 plus every other value, negative ones included, reach the notes screen.
     */
    public final int mode;

    public ComposableSingletonLambda(int mode) {
        this.mode = mode;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int flag = mode;
        // Both casts run before the switch, so a first argument that is not a Composer or a second
        // that is not a Number fails whatever the mode.
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // mode selects the shared composable singleton to render
        switch (flag) {
            // Modes 0 to 8 need no import because their singleton classes sit in this same
            // package.
            case 0:
                return ComposableSingletons$FinanceScreenKt.plusIcon(composer, intValue);
            case 1:
                return ComposableSingletons$FinanceTabsKt.plusIcon(composer, intValue);
            case 2:
                return ComposableSingletons$ListEditPanelKt.trashIcon(composer, intValue);
            case 3:
                return ComposableSingletons$ListEditPanelKt.checkIcon(composer, intValue);
            case 4:
                return ComposableSingletons$MarkItemDonePanelKt.checkIcon(composer, intValue);
            case 5:
                return ComposableSingletons$PatrimoineTabKt.addIcon(composer, intValue);
            case 6:
                return ComposableSingletons$PatrimoineTabKt.arrowUpIcon(composer, intValue);
            case 7:
                return ComposableSingletons$PatrimoineTabKt.editIcon(composer, intValue);
            case 8:
                return ComposableSingletons$PatrimoineTabKt.trashIcon(composer, intValue);
            case 9:
                return ComposableSingletons$FocusCompactPartsKt.checkIcon(composer, intValue);
            case 10:
                return ComposableSingletons$FocusCompactPartsKt.calendarIcon(composer, intValue);
            case 11:
                return ComposableSingletons$FocusComponentsKt.checkIcon(composer, intValue);
            case 12:
                return ComposableSingletons$FocusComponentsKt.calendarIcon(composer, intValue);
            case 13:
                return ComposableSingletons$FocusExpandedPartsKt.settingsIcon(composer, intValue);
            case 14:
                return ComposableSingletons$FocusV2HelpersKt.editIcon(composer, intValue);
            case 15:
                return ComposableSingletons$FocusV2HelpersKt.noteIcon(composer, intValue);
            case 16:
                return ComposableSingletons$FocusV2HelpersKt.trashIcon(composer, intValue);
            case 17:
                return ComposableSingletons$FocusV2HelpersKt.arrowIcon(composer, intValue);
            // Modes 18 to 20 reach the mind map node panel's title, confirm and dismiss content;
            // 21 to 27 reach the mind map screen's own parts.
            case 18:
                return ComposableSingletons$MindMapNodePanelKt.titleContent(composer, intValue);
            case 19:
                return ComposableSingletons$MindMapNodePanelKt.confirmContent(composer, intValue);
            case 20:
                return ComposableSingletons$MindMapNodePanelKt.dismissContent(composer, intValue);
            case 21:
                return ComposableSingletons$MindMapScreenKt.topBarTitle(composer, intValue);
            case 22:
                return ComposableSingletons$MindMapScreenKt.navigationIcon(composer, intValue);
            case 23:
                return ComposableSingletons$MindMapScreenKt.actionsContent(composer, intValue);
            case 24:
                return ComposableSingletons$MindMapScreenKt.fabContent(composer, intValue);
            case 25:
                return ComposableSingletons$MindMapScreenKt.dialogTitle(composer, intValue);
            case 26:
                return ComposableSingletons$MindMapScreenKt.confirmButton(composer, intValue);
            case 27:
                return ComposableSingletons$MindMapScreenKt.dismissButton(composer, intValue);
            case 28:
                return ComposableSingletons$NotesScreenKt.plusIconContent(composer, intValue);
            // Catches mode 29 and any value outside 0 to 28, so giving a new case one of those
            // numbers takes that number away from moreIconContent.
            default:
                return ComposableSingletons$NotesScreenKt.moreIconContent(composer, intValue);
        }
    }
}
