/*
 * Three-argument Compose function object that wraps a content lambda in one of four LabeledSection
 * composables, using the name and label captured at construction. Mode 0 picks AccountEditPanelKt,
 * 1 picks AddTransactionPanelKt and 2 picks ListEditPanelKt; any other value, negative ones
 * included, falls to PatrimoineTabKt.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FinanceSectionRenderer implements Function3 {
   public final int mode;
   public final String name;
   public final String label;

   public FinanceSectionRenderer(String name, String label, int mode) {
      this.mode = mode;
      this.name = name;
      this.label = label;
   }

   public final Object invoke(Object contentArg, Object composerArg, Object changedArg) {
      Function2 content = (Function2) contentArg;
      Composer composer = (Composer) composerArg;
      // The changed argument is unboxed through a cast to Integer, so a null or non-Integer value
      // throws before any section is drawn.
      int changed = (Integer) changedArg;
      switch (this.mode) {
         case 0:
            return AccountEditPanelKt.LabeledSection(this.name, this.label, content, composer, changed);
         case 1:
            return AddTransactionPanelKt.LabeledSection(this.name, this.label, content, composer, changed);
         case 2:
            return ListEditPanelKt.LabeledSection(this.name, this.label, content, composer, changed);
         default:
            return PatrimoineTabKt.LabeledSection(this.name, this.label, content, composer, changed);
      }
   }
}
