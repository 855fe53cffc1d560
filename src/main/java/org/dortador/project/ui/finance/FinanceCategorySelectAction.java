/*
 * Writes a chosen Finance_category into a MutableState when invoked. Mode 0 stores the category
 * object itself, while mode 1 and every other value store only its id, so the value type the state
 * receives depends on the mode given at construction.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Finance_category;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FinanceCategorySelectAction implements Function0 {
   public final int mode;
   public final Finance_category category;
   public final MutableState selectedState;

   public FinanceCategorySelectAction(Finance_category category, MutableState selectedState, int mode) {
      this.mode = mode;
      this.category = category;
      this.selectedState = selectedState;
   }

   public final Object invoke() {
      switch (this.mode) {
         case 0: {
            List categoryEntries = FinanceCategoryManagerKt.ENTRIES;
            this.selectedState.setValue(this.category);
            return Unit.INSTANCE;
         }
         case 1:
            this.selectedState.setValue(this.category.getId());
            return Unit.INSTANCE;
         default:
            this.selectedState.setValue(this.category.getId());
            return Unit.INSTANCE;
      }
   }
}
