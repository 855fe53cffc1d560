/*
 * Packs nine small UI actions into one parameterless callable, chosen by an integer mode and
 * applied to two untyped slots, target and state, whose real types depend on the mode. Each branch
 * casts the two slots to the types that branch needs. It then performs one side effect, such as
 * setting a MutableState, calling a callback, deleting a list through FinanceModel or navigating,
 * and returns the same z3.z.a value.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Expense_list;
import com.valriza.db.Expense_list_item;
import com.valriza.db.Finance_account;
import com.valriza.db.Finance_transaction;

import java.util.List;

import org.dortador.project.db.IdGenKt;
import org.dortador.project.ui.nav.Section;
import org.dortador.project.ui.pomodoro.PomodoroHelpersKt;

public final class FinanceActionRunnable implements p4.a_2 {
    /**
     * Selects the branch in invoke. Values 0 through 8 have dedicated cases, and every other value
     * falls to the AssetKind branch.
     */
    public final int mode;
    /**
     * Untyped payload together with state. A mismatch between mode and the stored types surfaces
     * only as a ClassCastException when invoke runs.
     */
    public final Object target;
    public final Object state;

    public FinanceActionRunnable(int mode, Object target, Object state) {
        this.mode = mode;
        this.target = target;
        this.state = state;
    }

    @Override // p4.a_2
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                z3.z unitResult = z3.z.a;
                Object presetObj = this.target;
                Object callbackObj = this.state;
                RangePreset rangePreset = (RangePreset) presetObj;
                p4.o_2 rangeCallback = (p4.o_2) callbackObj;
                List presets = AllTransactionsScreenKt.rangePresets;
                String today_ISO = IdGenKt.getTODAY_ISO();
                Integer daysBack = rangePreset.getDaysBack();
                // An unset range clears both the start and end dates
                if (daysBack == null) {
                    rangeCallback.invoke("", "");
                } else {
                    // The range ends today and starts daysBack days earlier. For daysBack 30 the
                    // callback gets isoAddDays(today, -30) as the start and today itself as the
                    // end.
                    rangeCallback.invoke(PomodoroHelpersKt.isoAddDays(today_ISO, -daysBack.intValue()), today_ISO);
                }
                return unitResult;
            case 1:
                Object emitterObj = this.target;
                Object valueObj = this.state;
                p4.l_2 emitter = (p4.l_2) emitterObj;
                List accountTypeChoices = AccountEditPanelKt.ACCOUNT_TYPE_CHOICES;
                emitter.invoke(valueObj);
                return z3.z.a;
            case 2:
                ((p4.l_2) this.target).invoke(((TabSpec) this.state).getKey());
                return z3.z.a;
            case 3:
                z3.z unitResult2 = z3.z.a;
                Object granularityObj = this.target;
                ((MutableState) this.state).setValue((DashGranularity) granularityObj);
                return unitResult2;
            case 4:
                z3.z unitResult3 = z3.z.a;
                p4.l_2 navigate = (p4.l_2) this.target;
                ((MutableState) this.state).setValue(Boolean.FALSE);
                navigate.invoke(Section.Backup);
                return unitResult3;
            case 5:
                z3.z unitResult4 = z3.z.a;
                ((FinanceModel) this.target).deleteList((Expense_list) this.state);
                return unitResult4;
            case 6:
                z3.z unitResult5 = z3.z.a;
                Object itemObj = this.target;
                ((MutableState) this.state).setValue((Expense_list_item) itemObj);
                return unitResult5;
            case 7:
                z3.z unitResult6 = z3.z.a;
                ((p4.l_2) this.target).invoke((Finance_transaction) this.state);
                return unitResult6;
            case 8:
                z3.z unitResult7 = z3.z.a;
                Object accountObj = this.target;
                ((MutableState) this.state).setValue(((Finance_account) accountObj).getId());
                return unitResult7;
            // Catch-all branch: any mode other than 0 to 8 lands here and requires target to be an
            // AssetKind and state a MutableState.
            default:
                z3.z unitResult8 = z3.z.a;
                Object kindObj = this.target;
                ((MutableState) this.state).setValue((AssetKind) kindObj);
                return unitResult8;
        }
    }
}
