/*
 * Zero-argument click action for a Pomodoro_item that does nothing while $disabled is true. When
 * enabled, id 0 passes the item's id to $onClick and any other id passes the whole item, so the
 * callback must accept the matching type.
 */
package org.dortador.project.ui.focus;

import com.valriza.db.Pomodoro_item;

public final class ItemCallbackAction implements p4.a_2 {

    public final boolean $disabled;
    public final p4.l_2 $onClick;
    public final Pomodoro_item $pomodoro;
    public final int $r8$classId;

    public ItemCallbackAction(boolean disabled, p4.l_2 onClick, Pomodoro_item pomodoroItem, int classId) {
        this.$r8$classId = classId;
        this.$disabled = disabled;
        this.$onClick = onClick;
        this.$pomodoro = pomodoroItem;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                if (!this.$disabled) {
                    this.$onClick.invoke(this.$pomodoro.getId());
                }
                return z3.z.a;
            default:
                if (!this.$disabled) {
                    this.$onClick.invoke(this.$pomodoro);
                }
                return z3.z.a;
        }
    }
}
