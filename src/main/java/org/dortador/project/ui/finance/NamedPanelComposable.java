/*
 * Compose function object that renders one of six composables, each taking a string and a change
 * callback, chosen by mode. Mode 0 calls showNewCategoryInline, 1 calls
 * showNewCategoryInlineDefault, 2 calls searchInput, 3 calls DoneValueField, 4 calls
 * ProjectsCrudDialogsKt.EntityColorPicker, and any other value calls VaultScreenKt.VaultTextField.
 * The same name, callback and changed value are captured once and reused on every invocation.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.dortador.project.ui.projects.ProjectsCrudDialogsKt;
import org.dortador.project.ui.vault.VaultScreenKt;

public final class NamedPanelComposable implements Function2 {
   public final int mode;
   public final String name;
   public final Function1 onChange;
   public final int changed;

   public NamedPanelComposable(String name, Function1 onChange, int changed, int mode) {
      this.mode = mode;
      this.name = name;
      this.onChange = onChange;
      this.changed = changed;
   }

   public final Object invoke(Object composer, Object changedArg) {
      switch (this.mode) {
         case 0:
            ((Number)changedArg).intValue();
            AddTransactionPanelKt.showNewCategoryInline(this.name, this.onChange, (Composer)composer, this.changed);
            return Unit.INSTANCE;
         case 1:
            ((Number)changedArg).intValue();
            AddTransactionPanelKt.showNewCategoryInlineDefault(this.name, this.onChange, (Composer)composer, this.changed);
            return Unit.INSTANCE;
         case 2:
            ((Number)changedArg).intValue();
            AllTransactionsScreenKt.searchInput(this.name, this.onChange, (Composer)composer, this.changed);
            return Unit.INSTANCE;
         case 3:
            ((Number)changedArg).intValue();
            MarkItemDonePanelKt.DoneValueField(this.name, this.onChange, (Composer)composer, this.changed);
            return Unit.INSTANCE;
         case 4: {
            ((Number)changedArg).intValue();
            List entries = ProjectsCrudDialogsKt.ENTRIES;
            // Only mode 4 sets bit 0 of changed through updateChangedFlags(changed | 1); the other
            // modes pass changed as stored, so a new branch has to follow whichever convention its
            // target expects.
            ProjectsCrudDialogsKt.EntityColorPicker(this.name, this.onChange, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         default:
            ((Number)changedArg).intValue();
            // Any mode outside 0 to 4, negative values included, ends up here.
            VaultScreenKt.VaultTextField(this.name, this.onChange, (Composer)composer, this.changed);
            return Unit.INSTANCE;
      }
   }
}
