/*
 * Calls one of two FocusScreenKt content functions with the captured FocusModel and returns its
 * result. The meaning of $activeId depends on $r8$classId. Id 0 treats it as a MutableState for
 * compactSettingsSheet, other ids treat it as a Pomodoro_session for compactSessionContent, and a
 * mismatch throws ClassCastException.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.valriza.db.Pomodoro_session;

public final class FocusScreenLambda implements p4.o_2 {

    public final Object $activeId;
    public final int $r8$classId;
    public final FocusModel $viewModel;

    public FocusScreenLambda(FocusModel focusModel, Object activeId, int classId) {
        this.$r8$classId = classId;
        this.$viewModel = focusModel;
        this.$activeId = activeId;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.$r8$classId) {
            case 0:
                return FocusScreenKt.compactSettingsSheet(this.$viewModel, (MutableState) this.$activeId, (Composer) p0, ((Integer) p1).intValue());
            default:
                return FocusScreenKt.compactSessionContent(this.$viewModel, (Pomodoro_session) this.$activeId, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
