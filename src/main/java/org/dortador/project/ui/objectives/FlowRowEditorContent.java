/*
 * Provides content for a flow-row slot. invoke casts its three arguments to FlowRowScope, Composer
 * and the changed-flags int, then forwards them, with the stored label and callback, to a
 * selection composable chosen by kind. The payload holds a List for kinds 0 and 1 and a String for
 * kind 2, and each constructor decides which.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;

import java.util.List;

import p4.l_2;
import p4.p_2;

public final class FlowRowEditorContent implements p_2 {
    public final int kind;
    public final String label;
    public final l_2 callback;
    /**
     * Typed Object because it holds either a List or a String depending on kind. A payload that
     * does not match its kind fails with ClassCastException in invoke.
     */
    public final Object payload;

    public FlowRowEditorContent(String str, List list, l_2 callback, int i) {
        this.kind = i;
        this.payload = list;
        this.label = str;
        this.callback = callback;
    }

    /**
     * Always sets kind 2, which pairs the String payload with
     * CategoryManagerDialogKt.categoryFlowRowContent.
     */
    public FlowRowEditorContent(String str, String value, l_2 callback) {
        this.kind = 2;
        this.label = str;
        this.callback = callback;
        this.payload = value;
    }

    @Override // p4.p_2
    public final Object invoke(Object p1, Object p2, Object p3) {
        int i = this.kind;
        switch (i) {
            case 0:
                List list = (List) this.payload;
                FlowRowScope flowRowScope = (FlowRowScope) p1;
                Composer composer = (Composer) p2;
                int intValue = ((Integer) p3).intValue();
                return ObjectiveEditorKt.editorSkillSelectItem(list, this.label, this.callback, flowRowScope, composer, intValue);
            case 1:
                List items = (List) this.payload;
                FlowRowScope rowScope = (FlowRowScope) p1;
                Composer rowComposer = (Composer) p2;
                int changed = ((Integer) p3).intValue();
                return ObjectiveEditorKt.editorCategorySelectItem(items, this.label, this.callback, rowScope, rowComposer, changed);
            default:
                String str = (String) this.payload;
                FlowRowScope dialogRowScope = (FlowRowScope) p1;
                Composer dialogComposer = (Composer) p2;
                int dialogChanged = ((Integer) p3).intValue();
                return CategoryManagerDialogKt.categoryFlowRowContent(this.label, this.callback, str, dialogRowScope, dialogComposer, dialogChanged);
        }
    }
}
