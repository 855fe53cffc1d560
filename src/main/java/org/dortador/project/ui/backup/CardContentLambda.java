/*
 * Repeats one of four card composables with the Composer passed to invoke. Kind 0 is the backup
 * status card, kind 1 a Kanban task card, kind 2 an insight pane, and any other kind a home card.
 * Four generic slots (first to fourth) plus content carry that card's arguments, while color,
 * changedFlags and defaultFlags are shared by all kinds. The first constructor accepts any kind
 * and Object slots, so the caller must supply values of the types the matching branch casts to.
 * The other two constructors fix kind 3 and kind 2.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.valriza.db.Task;

import org.dortador.project.ui.projects.KanbanDragState;
import org.dortador.project.ui.projects.ProjectsExpandedPartsKt;
import org.dortador.project.ui.today.TodayChartsKt;
import org.dortador.project.ui.today.TodayPartsKt;

public final class CardContentLambda implements p4.o_2 {
    public final int kind;
    public final Object first;
    public final long color;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * This is declared as z3.e_2 but is cast in invoke to a composable slot for kinds 0, 2 and 3,
     * and to an action for kind 1.
     */
    public final z3.e_2 content;
    public final int changedFlags;
    /**
     * This is passed through to every target unchanged, unlike changedFlags, which only kinds 1
     * and 3 adjust.
     */
    public final int defaultFlags;

    public CardContentLambda(Object first, long color, Object second, Object third, Object fourth, z3.e_2 content, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.color = color;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * This is the kind 3 constructor: the value goes to third and the trailing slot to fourth,
     * matching the casts in the default branch.
     */
    public CardContentLambda(String title, String subtitle, long color, String value, p4.o_2 content, p4.o_2 trailing, int changedFlags, int defaultFlags) {
        this.kind = 3;
        this.first = title;
        this.second = subtitle;
        this.color = color;
        this.third = value;
        this.content = content;
        this.fourth = trailing;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * This is the kind 2 constructor: the modifier sits in fourth, where the kind 2 branch reads
     * it.
     */
    public CardContentLambda(String title, String subtitle, String value, long color, Modifier modifier, p4.o_2 content, int changedFlags, int defaultFlags) {
        this.kind = 2;
        this.first = title;
        this.second = subtitle;
        this.third = value;
        this.color = color;
        this.fourth = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        long color = this.color;
        Object second = this.second;
        Object third = this.third;
        Object fourth = this.fourth;
        Object content = this.content;
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        Composer composer = (Composer) composerArg;
        switch (kind) {
            case 0: {
                String title = (String) this.first;
                String detail = (String) second;
                String status = (String) third;
                String hint = (String) fourth;
                p4.o_2 slot = (p4.o_2) content;
                ((Integer) changedArg).getClass();
                // The status card receives changedFlags as captured, without bit 0 set.
                BackupExpandedPartsKt.StatusCard(title, color, detail, status, hint, slot, composer, changedFlags, defaultFlags);
                break;
            }
            case 1: {
                Task task = (Task) this.first;
                KanbanDragState dragState = (KanbanDragState) second;
                p4.a_2 firstAction = (p4.a_2) third;
                p4.a_2 secondAction = (p4.a_2) fourth;
                p4.a_2 thirdAction = (p4.a_2) content;
                ((Integer) changedArg).intValue();
                // The task card gets changedFlags with bit 0 set (0 becomes 1) and defaultFlags as
                // captured.
                ProjectsExpandedPartsKt.KanbanCard_OadGlvw(task, color, dragState, firstAction, secondAction, thirdAction, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                break;
            }
            case 2: {
                String title = (String) this.first;
                String subtitle = (String) second;
                String value = (String) third;
                Modifier modifier = (Modifier) fourth;
                p4.o_2 slot = (p4.o_2) content;
                ((Integer) changedArg).getClass();
                // The insight pane, like the status card, receives both masks unchanged.
                TodayChartsKt.insightPane(title, subtitle, value, color, modifier, slot, composer, changedFlags, defaultFlags);
                break;
            }
            // Any kind other than 0, 1 or 2 lands here, including 3 from the second constructor.
            default: {
                String title = (String) this.first;
                String subtitle = (String) second;
                String value = (String) third;
                p4.o_2 slot = (p4.o_2) content;
                p4.o_2 trailing = (p4.o_2) fourth;
                ((Integer) changedArg).intValue();
                TodayPartsKt.HomeCard_FU0evQE(title, subtitle, color, value, slot, trailing, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                break;
            }
        }
        return z3.z.a;
    }
}
