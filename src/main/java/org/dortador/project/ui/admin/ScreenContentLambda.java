/*
 * Carries two strings into a field or card body composable that receives either inner content or a
 * ColumnScope, plus a Composer and a changed Integer. Kind 1 expects a ColumnScope and calls
 * BackupTabsKt.nextBackupCardContent. Kinds 0, 2, 3 and any other value expect inner content and
 * route to the admin publish text area, the note inline field, the review card field or the skills
 * editor field. The called function's result is returned unchanged.
 */
package org.dortador.project.ui.admin;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import org.dortador.project.ui.backup.BackupTabsKt;
import org.dortador.project.ui.notes.NotesScreenKt;
import org.dortador.project.ui.review.ReviewViewKt;
import org.dortador.project.ui.skills.SkillsViewKt;

import p4.o_2;
import p4.p_2;

public final class ScreenContentLambda implements p_2 {
    // Selects which branch invoke() runs.
    public final int kind;
    /**
     * Every target receives text first and detail second. Neither string is checked for null here.
     */
    public final String text;
    public final String detail;

    public ScreenContentLambda(String text, String detail, int kind) {
        this.kind = kind;
        this.text = text;
        this.detail = detail;
    }

    @Override
    public final Object invoke(Object firstArg, Object composerArg, Object changedArg) {
        Object result;
        int kind = this.kind;
        if (kind == 0) {
            o_2 content = (o_2) firstArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            String text = this.text;
            String detail = this.detail;
            result = AdminPublishKt.textAreaInnerContent(text, detail, content, composer, intValue);
        } else if (kind == 1) {
            // Only this branch casts the first argument to ColumnScope. Passing inner content with
            // kind 1, or a ColumnScope with any other kind, throws ClassCastException.
            ColumnScope columnScope = (ColumnScope) firstArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            String text = this.text;
            String detail = this.detail;
            result = BackupTabsKt.nextBackupCardContent(text, detail, columnScope, composer, intValue);
        } else if (kind == 2) {
            o_2 content = (o_2) firstArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            String text = this.text;
            String detail = this.detail;
            result = NotesScreenKt.inlineFieldLambda(text, detail, content, composer, intValue);
        } else if (kind == 3) {
            o_2 content = (o_2) firstArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            String text = this.text;
            String detail = this.detail;
            result = ReviewViewKt.cardFieldContent(text, detail, content, composer, intValue);
        } else {
            o_2 content = (o_2) firstArg;
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) changedArg).intValue();
            String text = this.text;
            String detail = this.detail;
            result = SkillsViewKt.editorFieldContent(text, detail, content, composer, intValue);
        }
        return result;
    }
}
