/*
 * Turns a one-argument callback into a no-argument action. When run, the action sends the callback
 * a constant picked by variant: an empty or "all" string, null, a Boolean, a BackupFormat or a
 * Section. One class serves many call sites, and each site builds it with its own variant number.
 * That number is the only link between a site and the value it emits. invoke always returns Unit.
 */
package org.dortador.project.ui;

import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.dortador.project.ui.admin.AdminPublishKt;
import org.dortador.project.ui.backup.BackupFormat;
import org.dortador.project.ui.backup.BackupTabsKt;
import org.dortador.project.ui.finance.AllTransactionsScreenKt;
import org.dortador.project.ui.nav.Section;
import org.dortador.project.ui.objectives.ObjectivesHelpersKt;
import org.dortador.project.ui.skills.SkillsViewKt;

public final class NavigationAction implements Function0 {
    public final int variant;
    /**
     * Receives the constant. Only variants 5 and 6 check it for null, so every other variant
     * throws NullPointerException if it is null.
     */
    public final Function1 callback;

    /**
     * Arguments come callback first and variant second, the reverse of ToggleAction's constructor.
     */
    public NavigationAction(Function1 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    // Passes a fixed value (text, flag, backup format or section) to the callback, chosen by variant.
    @Override
    public final Object invoke() {
        Unit unitResult = Unit.INSTANCE;
        Function1 resultEmitter = this.callback;
        // Variant numbers are positional, so renumbering or inserting a case changes the value
        // that existing callers emit. Values of 29 and up, and all negatives, fall to default and
        // emit Section.Focus, the same as many of the listed cases.
        switch (variant) {
            case 0:
                resultEmitter.invoke("");
                break;
            case 1:
                resultEmitter.invoke("");
                break;
            case 2:
                // Variants 2, 8, 10, 11, 13 and 14 pass null, so the receiving callback must
                // accept a null argument.
                resultEmitter.invoke(null);
                break;
            case 3:
                String str = AdminPublishKt.NOT_FOUND;
                // Variants 3 and 4 differ only in the flag they send: 3 sends Boolean.TRUE and 4
                // sends Boolean.FALSE.
                resultEmitter.invoke(Boolean.TRUE);
                break;
            case 4:
                String str2 = AdminPublishKt.NOT_FOUND;
                resultEmitter.invoke(Boolean.FALSE);
                break;
            case 5:
                Modifier modifier = BackupTabsKt.tabPadding;
                // With a null callback, the two backup-format variants do nothing instead of
                // throwing. Variant 7 also emits Json but has no such guard.
                if (resultEmitter != null) {
                    resultEmitter.invoke(BackupFormat.Json);
                    break;
                }
                break;
            case 6:
                Modifier modifier2 = BackupTabsKt.tabPadding;
                if (resultEmitter != null) {
                    resultEmitter.invoke(BackupFormat.Sql);
                    break;
                }
                break;
            case 7:
                Modifier modifier3 = BackupTabsKt.tabPadding;
                resultEmitter.invoke(BackupFormat.Json);
                break;
            case 8:
                List list = AllTransactionsScreenKt.rangePresets;
                resultEmitter.invoke(null);
                break;
            case 9:
                List list2 = AllTransactionsScreenKt.rangePresets;
                resultEmitter.invoke("");
                break;
            case 10:
                resultEmitter.invoke(null);
                break;
            case 11:
                resultEmitter.invoke(null);
                break;
            case 12:
                // Variant 12 is the only one that sends a non-empty string.
                resultEmitter.invoke("all");
                break;
            case 13:
                List list3 = ObjectivesHelpersKt.MONTHS_FR;
                resultEmitter.invoke(null);
                break;
            case 14:
                List list4 = ObjectivesHelpersKt.MONTHS_FR;
                resultEmitter.invoke(null);
                break;
            case 15:
                List list5 = SkillsViewKt.languageKeywords;
                // From 15 on, every case sends a Section. For example, 15 sends Portfolio, 21 and
                // 26 send Finance, 23 sends Habits, and 24 and 27 send Backup.
                resultEmitter.invoke(Section.Portfolio);
                break;
            case 16:
                resultEmitter.invoke(Section.Focus);
                break;
            case 17:
                resultEmitter.invoke(Section.Focus);
                break;
            case 18:
                resultEmitter.invoke(Section.Focus);
                break;
            case 19:
                resultEmitter.invoke(Section.Focus);
                break;
            case 20:
                resultEmitter.invoke(Section.Focus);
                break;
            case 21:
                resultEmitter.invoke(Section.Finance);
                break;
            case 22:
                resultEmitter.invoke(Section.Focus);
                break;
            case 23:
                resultEmitter.invoke(Section.Habits);
                break;
            case 24:
                resultEmitter.invoke(Section.Backup);
                break;
            case 25:
                resultEmitter.invoke(Section.Focus);
                break;
            case 26:
                resultEmitter.invoke(Section.Finance);
                break;
            case 27:
                resultEmitter.invoke(Section.Backup);
                break;
            case 28:
                resultEmitter.invoke(Section.Focus);
                break;
            default:
                resultEmitter.invoke(Section.Focus);
                break;
        }
        return unitResult;
    }
}
