/*
 * Zero-argument callback that hands the id of the captured Pomodoro_check to $onClick and returns
 * z3.z.a. Both $r8$classId branches do the same thing, so the id passed to the constructor does
 * not change the outcome.
 */
package org.dortador.project.ui.focus;

import com.valriza.db.Pomodoro_check;

public final class CheckIdCallback implements p4.a_2 {

    public final p4.l_2 $onClick;
    public final Pomodoro_check $pomodoro;
    public final int $r8$classId;

    public CheckIdCallback(p4.l_2 onClick, Pomodoro_check pomodoroCheck, int classId) {
        this.$r8$classId = classId;
        this.$onClick = onClick;
        this.$pomodoro = pomodoroCheck;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$onClick.invoke(this.$pomodoro.getId());
                break;
            default:
                this.$onClick.invoke(this.$pomodoro.getId());
                break;
        }
        return z3.z.a;
    }
}
