/*
 * Compose function object that draws one text with a modifier and chooses the target by mode: 0
 * calls PatrimoineTabKt.FinanceMetaCard, 1 calls LoginCompactPartsKt.PhoneErrorBanner, and any
 * other value calls PortfolioCommonKt.PfEyebrow. The text, modifier, changed and flags values are
 * captured once at construction and reused on every invocation.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.dortador.project.ui.login.LoginCompactPartsKt;
import org.dortador.project.ui.portfolio.PortfolioCommonKt;

public final class EyebrowComposable implements Function2 {
   public final int mode;
   public final String text;
   public final Modifier modifier;
   public final int changed;
   public final int flags;

   public EyebrowComposable(String text, Modifier modifier, int changed, int flags, int mode) {
      this.mode = mode;
      this.text = text;
      this.modifier = modifier;
      this.changed = changed;
      this.flags = flags;
   }

   public final Object invoke(Object composer, Object changedArg) {
      switch (this.mode) {
        case 0:
            ((Number)changedArg).intValue();
            // Mode 0 passes changed through unchanged, whereas mode 1 and the default branch OR in
            // 1 and run it through updateChangedFlags first, so only those two set bit 0.
            PatrimoineTabKt.FinanceMetaCard(this.text, this.modifier, (Composer)composer, this.changed, this.flags);
            return Unit.INSTANCE;
        case 1:
            ((Number)changedArg).intValue();
            LoginCompactPartsKt.PhoneErrorBanner(this.text, this.modifier,
            (Composer)composer,
            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.flags);
            return Unit.INSTANCE;
        default: {
            ((Number)changedArg).intValue();
            List entries = PortfolioCommonKt.ENTRIES;
            PortfolioCommonKt.PfEyebrow(this.text, this.modifier, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.flags);
            return Unit.INSTANCE;
        }
      }
   }
}
