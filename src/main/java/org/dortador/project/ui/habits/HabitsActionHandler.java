/*
 * A no-argument action on a HabitsModel, with kind choosing the effect. Kind 0 calls
 * record(false), kind 1 calls record(true), and any other kind moves the model to
 * CravingStep.Describing.
 */
package org.dortador.project.ui.habits;

import p4.a_2;

import z3.z;

public final class HabitsActionHandler implements a_2 {
    public final int kind;
    public final HabitsModel model;

    public HabitsActionHandler(HabitsModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.model.record(false);
                break;
            case 1:
                this.model.record(true);
                break;
            // Any kind other than 0 and 1 lands here, so an unexpected kind changes the step and
            // records nothing.
            default:
                this.model.setStep(CravingStep.Describing);
                break;
        }
        return z.a;
    }
}
