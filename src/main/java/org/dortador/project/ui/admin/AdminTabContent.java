/*
 * Adapts a title, a list of items and a change callback into a composable body that is invoked
 * with a Composer and a changed Integer. The kind picks one of ten picker or editor functions
 * across the admin, finance, objectives and projects screens, and each receives the same five
 * arguments. There are three constructors: a general one that takes a kind, one fixed to kind 2
 * and one fixed to kind 8. They are told apart only by parameter order.
 */
package org.dortador.project.ui.admin;

import androidx.compose.runtime.Composer;

import java.util.List;

import org.dortador.project.ui.finance.AddTransactionPanelKt;
import org.dortador.project.ui.finance.AllTransactionsScreenKt;
import org.dortador.project.ui.finance.FinanceTabsKt;
import org.dortador.project.ui.objectives.ObjectiveEditorKt;
import org.dortador.project.ui.projects.ProjectsCrudDialogsKt;

import p4.l_2;
import p4.o_2;
import z3.z;

public final class AdminTabContent implements o_2 {
    // Selects which branch invoke() runs.
    public final int kind;
    public final String title;
    public final List items;
    public final l_2 onChange;
    public final int changedFlags;

    /**
     * General constructor: the kind comes last, and its value selects the target function in
     * invoke().
     */
    public AdminTabContent(List items, String title, l_2 onChange, int changedFlags, int kind) {
        this.kind = kind;
        this.items = items;
        this.title = title;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixed to kind 2, so invoke() always calls AddTransactionPanelKt.showSelectField. Taking the
     * String first keeps its signature distinct from the other two constructors.
     */
    public AdminTabContent(String title, List items, l_2 onChange, int changedFlags) {
        this.kind = 2;
        this.title = title;
        this.items = items;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixed to kind 8, so invoke() always calls ObjectiveEditorKt.milestonesEditor. The trailing
     * int is stored as changedFlags.
     */
    public AdminTabContent(List items, l_2 onChange, String title, int i) {
        this.kind = 8;
        this.items = items;
        this.onChange = onChange;
        this.title = title;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        z unitResult = z.a;
        String title = this.title;
        List items = this.items;
        l_2 onChange = this.onChange;
        int changedFlags = this.changedFlags;
        // Each case passes title, items, onChange, composer and changedFlags in that order. Kinds
        // 9 and up, and negative kinds, reach softColorPalette.
        switch (kind) {
            case 0:
                AdminPublishKt.translationPickerWithFlags(title, items, onChange, composer, changedFlags);
                break;
            case 1:
                AdminPublishKt.translationPickerUpdate(title, items, onChange, composer, changedFlags);
                break;
            case 2:
                AddTransactionPanelKt.showSelectField(title, items, onChange, composer, changedFlags);
                break;
            case 3:
                AddTransactionPanelKt.showQuickPickRow(title, items, onChange, composer, changedFlags);
                break;
            case 4:
                AllTransactionsScreenKt.categoryDropdownWithFlags(title, items, onChange, composer, changedFlags);
                break;
            case 5:
                FinanceTabsKt.showCategoryFilterMenu(title, items, onChange, composer, changedFlags);
                break;
            case 6:
                ObjectiveEditorKt.editorSkillSelect(title, items, onChange, composer, changedFlags);
                break;
            case 7:
                ObjectiveEditorKt.editorCategorySelect(title, items, onChange, composer, changedFlags);
                break;
            case 8:
                ObjectiveEditorKt.milestonesEditor(title, items, onChange, composer, changedFlags);
                break;
            default:
                ProjectsCrudDialogsKt.softColorPalette(title, items, onChange, composer, changedFlags);
                break;
        }
        return unitResult;
    }
}
