/*
 * Replays one of three task-row composables with the captured task, click callback and flag word,
 * while the composer is supplied on each invoke.
 */
package org.dortador.project;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Task;

import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;
import org.dortador.project.ui.today.TodayPartsKt;

import p4.a_2;
import p4.o_2;

import z3.z;

/**
 * Relance de composition d'une ligne de tache ; kind choisit le composable :
 *   - AppKt (kind=0)
 *   - ObjectivesExpandedPartsKt.TaskRow (kind=1)
 *   - TodayPartsKt (autres)
 */
public final class TaskScreenLambda implements o_2 {
    public final int kind;
    public final Task task;
    public final a_2 onClick;
    public final int changedFlags;

    public TaskScreenLambda(Task task, a_2 onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.task = task;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        // This cast runs before the switch, so every kind throws ClassCastException when the
        // second argument is not an Integer.
        Integer changed2 = (Integer) changed;
        switch (kind) {
            case 0:
                changed2.getClass();
                AppKt.TaskRowRecompose(task, onClick, composer2, changedFlags);
                break;
            case 1:
                changed2.intValue();
                // Only kind 1 sets bit 0 of changedFlags before updateChangedFlags, so a captured
                // 2 goes in as 3; kind 0 and all other kinds forward changedFlags unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ObjectivesExpandedPartsKt.TaskRow(task, onClick, composer2, updateChangedFlags);
                break;
            default:
                changed2.getClass();
                TodayPartsKt.renderHomeTaskRow(task, onClick, composer2, changedFlags);
                break;
        }
        return z.a;
    }
}
