/*
 * Zero-argument action whose two captured objects are cast according to $r8$classId, so the caller
 * must pair each id with the matching object types or the casts throw ClassCastException. Ids 0
 * and 1 read or write a label held in a MutableState, and id 2 opens quick edit on a FocusModel.
 * Any other id toggles a Pomodoro_check.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Pomodoro_check;
import com.valriza.db.Pomodoro_item;

public final class FocusInlineAction implements p4.a_2 {

    public final int $r8$classId;
    public final Object $first;
    public final Object $second;

    public FocusInlineAction(int classId, Object first, Object second) {
        this.$r8$classId = classId;
        this.$first = first;
        this.$second = second;
    }

    @Override
    public final Object invoke() {
        z3.z unitResult = z3.z.a;
        switch (this.$r8$classId) {
            case 0:
                {
                    p4.p_2 startLanguageFocus = (p4.p_2) this.$first;
                    MutableState labelState = (MutableState) this.$second;
                    int bdnfSeconds = BdnfPauseKt.BDNF_SECONDS;
                    // Passes the current label together with the fixed arguments 60 and 1.0.
                    startLanguageFocus.invoke((String) labelState.getValue(), 60, 1.0);
                    return unitResult;
                }
            case 1:
                {
                    String label = (String) this.$first;
                    MutableState labelState = (MutableState) this.$second;
                    int bdnfSeconds = BdnfPauseKt.BDNF_SECONDS;
                    labelState.setValue(label);
                    return unitResult;
                }
            case 2:
                ((FocusModel) this.$first).openQuickEdit((Pomodoro_item) this.$second);
                return unitResult;
            default:
                {
                    p4.o_2 toggleCheckbox = (p4.o_2) this.$first;
                    Pomodoro_check check = (Pomodoro_check) this.$second;
                    // The new state is the inverse of the stored flag: a getChecked() of 0 sends
                    // true, and any other value, such as 1, sends false.
                    toggleCheckbox.invoke(check.getId(), check.getChecked() == 0L);
                    return unitResult;
                }
        }
    }
}
