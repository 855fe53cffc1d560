/*
 * Runs two no-argument functions one after the other and returns Unit; first always finishes
 * before second starts, and if first throws, second does not run. Both mode branches behave the
 * same.
 */
package org.dortador.project.ui.finance;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SequentialAction implements Function0 {
   public final int mode;
   public final Function0 first;
   public final Function0 second;

   public SequentialAction(int mode, Function0 first, Function0 second) {
      this.mode = mode;
      this.first = first;
      this.second = second;
   }

   public final Object invoke() {
      switch (this.mode) {
         case 0:
            this.first.invoke();
            this.second.invoke();
            return Unit.INSTANCE;
         default:
            this.first.invoke();
            this.second.invoke();
            return Unit.INSTANCE;
      }
   }
}
