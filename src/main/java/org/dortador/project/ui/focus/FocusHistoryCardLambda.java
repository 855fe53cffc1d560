/*
 * Replays a history-card composable for one Pomodoro_session with its repositories, select
 * callback and edit callback, drawing with the Composer given to invoke. The constructor that
 * takes the session first sets id 0 and targets FocusCompactPartsKt.FocusCompactHistoryCard. The
 * one that takes the repositories first sets id 1 and targets
 * FocusV2HelpersKt.renderHistorySessionCard.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Pomodoro_session;

import org.dortador.project.db.TeddRepositories;

public final class FocusHistoryCardLambda implements p4.o_2 {

    public final int $$changed;
    public final p4.a_2 $onEdit;
    public final p4.l_2 $onSelect;
    public final int $r8$classId;
    public final TeddRepositories $repos;
    public final Pomodoro_session $session;

    public FocusHistoryCardLambda(Pomodoro_session session, TeddRepositories repos, p4.l_2 onSelect, p4.a_2 onEdit, int changed) {
        this.$r8$classId = 0;
        this.$session = session;
        this.$repos = repos;
        this.$onSelect = onSelect;
        this.$onEdit = onEdit;
        this.$$changed = changed;
    }

    public FocusHistoryCardLambda(TeddRepositories repos, Pomodoro_session session, p4.l_2 onSelect, p4.a_2 onEdit, int changed) {
        this.$r8$classId = 1;
        this.$repos = repos;
        this.$session = session;
        this.$onSelect = onSelect;
        this.$onEdit = onEdit;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.$r8$classId) {
            case 0:
                ((Integer) p1).intValue();
                // The compact card gets the stored flags with bit 0 set, passed through
                // updateChangedFlags, so 4 becomes updateChangedFlags(5).
                FocusCompactPartsKt.FocusCompactHistoryCard(this.$session, this.$repos, this.$onSelect, this.$onEdit, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                break;
            default:
                ((Integer) p1).getClass();
                FocusV2HelpersKt.renderHistorySessionCard(this.$session, this.$repos, this.$onSelect, this.$onEdit, (Composer) p0, this.$$changed);
                break;
        }
        return z3.z.a;
    }
}
