/*
 * Zero-argument action that moves the item at the captured index one step within the FocusModel:
 * id 0 calls moveItem(idx, idx - 1) and any other id calls moveItem(idx, idx + 1). For index 0 the
 * target becomes -1, and at the last index it becomes one past the end. No bounds are checked
 * here.
 */
package org.dortador.project.ui.focus;

public final class MoveItemAction implements p4.a_2 {

    public final int $idx;
    public final FocusModel $viewModel;
    public final int $r8$classId;

    public MoveItemAction(FocusModel focusModel, int idx, int classId) {
        this.$r8$classId = classId;
        this.$viewModel = focusModel;
        this.$idx = idx;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                {
                    FocusModel focusModel = this.$viewModel;
                    int index = this.$idx;
                    focusModel.moveItem(index, index - 1);
                    break;
                }
            default:
                {
                    FocusModel focusModel = this.$viewModel;
                    int index = this.$idx;
                    focusModel.moveItem(index, index + 1);
                    break;
                }
        }
        return z3.z.a;
    }
}
