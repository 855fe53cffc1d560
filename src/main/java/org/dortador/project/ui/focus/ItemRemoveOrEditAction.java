/*
 * Zero-argument action on one Pomodoro_item that always sets the pending-delete MutableState to
 * null. Id 0 removes the item through the FocusModel and clears the state afterwards. Any other id
 * clears the state first and then opens quick edit, so only the order relative to the model call
 * differs.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Pomodoro_item;

public final class ItemRemoveOrEditAction implements p4.a_2 {

    public final MutableState $pendingDeleteId$delegate;
    public final Pomodoro_item $pomodoro;
    public final int $r8$classId;
    public final FocusModel $viewModel;

    public ItemRemoveOrEditAction(FocusModel focusModel, Pomodoro_item item, MutableState pendingDeleteId, int classId) {
        this.$r8$classId = classId;
        this.$pomodoro = item;
        this.$pendingDeleteId$delegate = pendingDeleteId;
        this.$viewModel = focusModel;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$viewModel.removeItem(this.$pomodoro);
                this.$pendingDeleteId$delegate.setValue(null);
                break;
            default:
                this.$pendingDeleteId$delegate.setValue(null);
                this.$viewModel.openQuickEdit(this.$pomodoro);
                break;
        }
        return z3.z.a;
    }
}
