/*
 * Restarts one of fifteen single-text composables, chosen by kind, with the captured String and
 * changed mask. The constructor fixes all three values, and invoke casts its first argument to
 * Composer, runs the selected branch and returns the shared unit value.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.mikepenz.markdown.compose.elements.MarkdownTextKt;

import org.dortador.project.ui.admin.AdminPublishKt;
import org.dortador.project.ui.admin.AdminScreenKt;
import org.dortador.project.ui.backup.BackupCompactPartsKt;
import org.dortador.project.ui.backup.BackupTabsKt;
import org.dortador.project.ui.finance.AccountEditPanelKt;
import org.dortador.project.ui.finance.AddTransactionPanelKt;
import org.dortador.project.ui.finance.ListEditPanelKt;
import org.dortador.project.ui.mindmap.MindMapNodePanelKt;
import org.dortador.project.ui.notes.NotesScreenKt;
import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;
import org.dortador.project.ui.today.TodayScreenKt;
import org.dortador.project.ui.vault.VaultScreenKt;

public final class ScreenDispatchLambda implements functions.ComposeFunction2 {

    /**
     * Values 0 to 13 select specific composables; any other value, negative ones included, runs
     * VaultScreenKt.showNotice.
     */
    public final int kind;

    public final String text;

    /**
     * Changed mask captured from the original call; whether it is passed raw or adjusted depends
     * on the branch.
     */
    public final int changed;

    public ScreenDispatchLambda(String text, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int kind = this.kind;
        Composer composer = (Composer) composerObject;
        switch (kind) {
            case 0:
                ((Integer) changedObject).getClass();
                // Branches written like this one pass composer, changed and text in that order,
                // leave the mask untouched, and only null-check the boxed Integer through
                // getClass.
                MarkdownTextKt.d(composer, this.changed, this.text);
                break;
            case 1:
                ((Integer) changedObject).getClass();
                AdminPublishKt.updateFormLabel(composer, this.changed, this.text);
                break;
            case 2:
                ((Integer) changedObject).getClass();
                AdminPublishKt.updateHint(composer, this.changed, this.text);
                break;
            case 3: {
                ((Integer) changedObject).intValue();
                // Kinds 3, 4, 5 and 12 take text first and receive the mask with bit 0 set and
                // then updated, so a captured 4 is handed in as updateChangedFlags(5).
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AdminScreenKt.FormError(this.text, composer, updatedFlags);
                break;
            }
            case 4: {
                ((Integer) changedObject).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Kind 4 runs the same FormError call as kind 3, so either kind renders the same
                // form error for the text.
                AdminScreenKt.FormError(this.text, composer, updatedFlags);
                break;
            }
            case 5: {
                ((Integer) changedObject).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BackupCompactPartsKt.PhoneBackupHeader(this.text, composer, updatedFlags);
                break;
            }
            case 6:
                ((Integer) changedObject).getClass();
                BackupTabsKt.showSectionLabel(composer, this.changed, this.text);
                break;
            case 7:
                ((Integer) changedObject).getClass();
                AccountEditPanelKt.renderFieldLabel(composer, this.changed, this.text);
                break;
            case 8:
                ((Integer) changedObject).getClass();
                AddTransactionPanelKt.showFieldLabel(composer, this.changed, this.text);
                break;
            case 9:
                ((Integer) changedObject).getClass();
                ListEditPanelKt.FieldLabelRecompose(composer, this.changed, this.text);
                break;
            case 10:
                ((Integer) changedObject).getClass();
                MindMapNodePanelKt.showHint(composer, this.changed, this.text);
                break;
            case 11:
                ((Integer) changedObject).getClass();
                NotesScreenKt.showNotesGroupTitle(composer, this.changed, this.text);
                break;
            case 12: {
                ((Integer) changedObject).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ObjectivesExpandedPartsKt.SidebarSectionLabel(this.text, composer, updatedFlags);
                break;
            }
            case 13:
                ((Integer) changedObject).getClass();
                TodayScreenKt.updateSectionLabel(composer, this.changed, this.text);
                break;
            default:
                ((Integer) changedObject).getClass();
                VaultScreenKt.showNotice(composer, this.changed, this.text);
                break;
        }
        // Every branch breaks to this single return, so the lambda always yields the unit value.
        return results.UnitResult.INSTANCE;
    }
}
