/*
 * When invoked, applies the stored key to the HabitsModel. Kind 0 calls pickHabit, and any other
 * kind calls toggleZone.
 */
package org.dortador.project.ui.habits;

import p4.a_2;

import z3.z;

public final class HabitSelectionAction implements a_2 {
    public final int kind;
    public final HabitsModel model;
    public final String key;

    /**
     * The key is passed on as given, with no null or empty check here.
     */
    public HabitSelectionAction(HabitsModel model, String key, int kind) {
        this.kind = kind;
        this.model = model;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.model.pickHabit(this.key);
                break;
            default:
                this.model.toggleZone(this.key);
                break;
        }
        return z.a;
    }
}
