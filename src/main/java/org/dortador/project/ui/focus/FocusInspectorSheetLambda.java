/*
 * Captures the item, its ItemMeta, the tag list, seven callbacks and two flag words, and on invoke
 * redraws FocusCompactPartsKt.FocusInspectorSheet with them in the same order plus the Composer
 * received. There is no $r8$classId, so every instance makes the same call. The constructor only
 * stores its arguments, so its parameter order must keep matching the order used in that call.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Pomodoro_item;

import java.util.List;

public final class FocusInspectorSheetLambda implements p4.o_2 {

    public final int $$changed;
    public final int $$default;
    public final Pomodoro_item $pomodoro;
    public final p4.a_2 $promLabel;
    public final p4.a_2 $requestDelete;
    public final p4.a_2 $requestDuplicate;
    public final p4.l_2 $onPriorityChanged;
    public final p4.l_2 $onSave;
    public final List $tags;
    public final ItemMeta $uiMeta$delegate;
    public final p4.l_2 $updatePlannedDuration;
    public final p4.o_2 $updateTitle;

    public FocusInspectorSheetLambda(Pomodoro_item item, ItemMeta meta, List tags, p4.o_2 updateTitle, p4.l_2 onSave, p4.l_2 onPriorityChanged, p4.l_2 updatePlannedDuration, p4.a_2 promLabel, p4.a_2 requestDuplicate, p4.a_2 requestDelete, int changed, int defaults) {
        this.$pomodoro = item;
        this.$uiMeta$delegate = meta;
        this.$tags = tags;
        this.$updateTitle = updateTitle;
        this.$onSave = onSave;
        this.$onPriorityChanged = onPriorityChanged;
        this.$updatePlannedDuration = updatePlannedDuration;
        this.$promLabel = promLabel;
        this.$requestDuplicate = requestDuplicate;
        this.$requestDelete = requestDelete;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ((Number) p1).intValue();
        // Setting bit 0 turns stored flags of 8 into updateChangedFlags(9). $$default goes through
        // unchanged as the defaults mask.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        FocusCompactPartsKt.FocusInspectorSheet(this.$pomodoro, this.$uiMeta$delegate, this.$tags, this.$updateTitle, this.$onSave, this.$onPriorityChanged, this.$updatePlannedDuration, this.$promLabel, this.$requestDuplicate, this.$requestDelete, (Composer) p0, updateChangedFlags, this.$$default);
        return z3.z.a;
    }
}
