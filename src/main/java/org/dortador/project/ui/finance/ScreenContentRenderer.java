/*
 * Compose function object that draws a whole screen from a captured modifier and a no-argument
 * content function. Mode 0 calls FinanceScreenKt.FinanceScreen and any other mode calls
 * ProjectsScreenKt.ProjectsScreen.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.dortador.project.ui.projects.ProjectsScreenKt;

public final class ScreenContentRenderer implements Function2 {
   public final int mode;
   public final Modifier modifier;
   public final Function0 content;
   public final int changed;

   /**
    * The constructor takes changed and mode before modifier and content; changed reaches the
    * screen as given, with no bits added.
    */
   public ScreenContentRenderer(int changed, int mode, Modifier modifier, Function0 content) {
      this.mode = mode;
      this.modifier = modifier;
      this.content = content;
      this.changed = changed;
   }

   public final Object invoke(Object composer, Object changedArg) {
      switch (this.mode) {
         case 0:
            ((Number)changedArg).intValue();
            FinanceScreenKt.FinanceScreen(this.modifier, this.content, (Composer)composer, this.changed);
            return Unit.INSTANCE;
         default:
            ((Number)changedArg).intValue();
            ProjectsScreenKt.ProjectsScreen(this.modifier, this.content, (Composer)composer, this.changed);
            return Unit.INSTANCE;
      }
   }
}
