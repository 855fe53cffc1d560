/*
 * Stores a captured string into a MutableState when invoked. The value and the target state are
 * fixed at construction, so invoking the same instance again writes the same string each time.
 * Every mode branch ends in the same setValue call.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StringStateSetAction implements Function0 {
   public final int mode;
   public final String value;
   public final MutableState state;

   /**
    * mode can be any int; values outside 0 to 7 take the default branch, which also writes value
    * into state.
    */
   public StringStateSetAction(String value, MutableState state, int mode) {
      this.mode = mode;
      this.value = value;
      this.state = state;
   }

   public final Object invoke() {
      switch (this.mode) {
         case 0: {
            List accountTypeChoices = AccountEditPanelKt.ACCOUNT_TYPE_CHOICES;
            this.state.setValue(this.value);
            return Unit.INSTANCE;
         }
         case 1: {
            List accountTypeChoices = AccountEditPanelKt.ACCOUNT_TYPE_CHOICES;
            this.state.setValue(this.value);
            return Unit.INSTANCE;
         }
         case 2: {
            List categoryEntries = FinanceCategoryManagerKt.ENTRIES;
            this.state.setValue(this.value);
            return Unit.INSTANCE;
         }
         case 3: {
            List categoryEntries = FinanceCategoryManagerKt.ENTRIES;
            this.state.setValue(this.value);
            return Unit.INSTANCE;
         }
         case 4: {
            List categoryEntries = FinanceCategoryManagerKt.ENTRIES;
            this.state.setValue(this.value);
            return Unit.INSTANCE;
         }
         case 5: {
            List categoryEntries = FinanceCategoryManagerKt.ENTRIES;
            this.state.setValue(this.value);
            return Unit.INSTANCE;
         }
         case 6:
            this.state.setValue(this.value);
            return Unit.INSTANCE;
         case 7:
            this.state.setValue(this.value);
            return Unit.INSTANCE;
         default:
            this.state.setValue(this.value);
            return Unit.INSTANCE;
      }
   }
}
