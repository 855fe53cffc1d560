/*
 * Compose function object that renders one of four composables from three captured strings, an int
 * flag value, a callback and a changed value. Mode 0 calls PatrimoineTabKt.AddTransactionPanel,
 * mode 1 calls NotesScreenKt.EntityNameField, mode 2 calls ProjectsCrudDialogsKt.EntityNameField,
 * and any other value calls ProjectsCrudDialogsKt.showStringFieldInline. Two constructors fix the
 * mode by their parameter order, and the third takes the mode explicitly.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.dortador.project.ui.notes.NotesScreenKt;
import org.dortador.project.ui.projects.ProjectsCrudDialogsKt;

public final class FinanceComposeDispatcher implements Function2 {
   public final int mode;
   public final String title;
   public final String subtitle;
   public final String hint;
   public final int flags;
   public final Function1 onValueChange;
   public final int changed;

   /**
    * Overload resolution by argument types picks the mode: with the callback in third position
    * this constructor is chosen and sets mode 1, and with the callback in fifth position the next
    * one is chosen and sets mode 0.
    */
   public FinanceComposeDispatcher(String title, String subtitle, Function1 onValueChange, String hint, int flags, int changed) {
      this.mode = 1;
      this.title = title;
      this.subtitle = subtitle;
      this.onValueChange = onValueChange;
      this.hint = hint;
      this.flags = flags;
      this.changed = changed;
   }

   public FinanceComposeDispatcher(String title, String subtitle, String hint, int flags, Function1 onValueChange, int changed) {
      this.mode = 0;
      this.title = title;
      this.subtitle = subtitle;
      this.hint = hint;
      this.flags = flags;
      this.onValueChange = onValueChange;
      this.changed = changed;
   }

   /**
    * Explicit-mode form, the only way to reach mode 2 or the default branch; flags and changed are
    * used differently per branch below.
    */
   public FinanceComposeDispatcher(String title, Function1 onValueChange, String subtitle, String hint, int flags, int changed, int mode) {
      this.mode = mode;
      this.title = title;
      this.onValueChange = onValueChange;
      this.subtitle = subtitle;
      this.hint = hint;
      this.flags = flags;
      this.changed = changed;
   }

   public final Object invoke(Object composer, Object changedArg) {
      switch (this.mode) {
        case 0:
            ((Number)changedArg).intValue();
            // Modes 0, 1 and the default pass flags and changed unchanged, in the target's fourth
            // and last positions.
            PatrimoineTabKt.AddTransactionPanel(this.title, this.subtitle, this.hint, this.flags, this.onValueChange, (Composer)composer, this.changed);
            return Unit.INSTANCE;
        case 1:
            ((Number)changedArg).intValue();
            NotesScreenKt.EntityNameField(this.title, this.subtitle, this.hint, this.flags, this.onValueChange, (Composer)composer, this.changed);
            return Unit.INSTANCE;
        case 2: {
            ((Number)changedArg).intValue();
            List entries = ProjectsCrudDialogsKt.ENTRIES;
            // Mode 2 uses a different argument order: onValueChange comes second, flags is ORed
            // with 1 and run through updateChangedFlags, and the changed field goes in the final
            // slot.
            ProjectsCrudDialogsKt.EntityNameField(this.title, this.onValueChange, this.subtitle, this.hint, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.changed);
            return Unit.INSTANCE;
        }
        default:
            ((Number)changedArg).intValue();
            ProjectsCrudDialogsKt.showStringFieldInline(this.title, this.subtitle, this.hint, this.flags, this.onValueChange, (Composer)composer, this.changed);
            return Unit.INSTANCE;
      }
   }
}
