/*
 * A no-argument callback that changes the quick-entry state of a captured TodayModel in one of
 * three ways chosen by variant: toggling it open, submitting it, or closing it.
 */
package org.dortador.project.ui.today;

import functions.ActionCallback;

import unit.UnitResult;

public final class TodayQuickAction implements ActionCallback {
    public final int variant;
    public final TodayModel $model;

    public TodayQuickAction(TodayModel todayModel, int variant) {
        this.variant = variant;
        this.$model = todayModel;
    }

    @Override
    public final Object invoke() {
        // Variant 0 and any value above 2 both toggle. Variant 1 submits without touching the open
        // flag, and variant 2 forces it false.
        switch (this.variant) {
            case 0:
                TodayModel todayModel = this.$model;
                // The toggle reads the current flag and writes back its negation, so two calls in
                // a row restore the starting state.
                todayModel.setQuickOpen(!todayModel.getQuickOpen());
                break;
            case 1:
                this.$model.submitQuick();
                break;
            case 2:
                this.$model.setQuickOpen(false);
                break;
            default:
                TodayModel toggledModel = this.$model;
                toggledModel.setQuickOpen(!toggledModel.getQuickOpen());
                break;
        }
        return UnitResult.INSTANCE;
    }
}
