/*
 * Serves as a Compose function object taking a Composer and an int, and re-calls
 * AccountEditPanelKt.AccountThresholdBadges with the account, highlight flag and modifier captured
 * at construction. Both mode branches make the same call, so the mode value does not change what
 * is drawn. The stored changed value is ORed with 1 and passed through updateChangedFlags before
 * the call, while mask is forwarded as is.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.valriza.db.Finance_account;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AccountThresholdBadgesComposable implements Function2 {
   public final int mode;
   public final Finance_account account;
   public final boolean highlighted;
   public final Modifier modifier;
   public final int changed;
   public final int mask;

   public AccountThresholdBadgesComposable(Finance_account account, boolean highlighted, Modifier modifier, int changed, int mask, int mode) {
      this.mode = mode;
      this.account = account;
      this.highlighted = highlighted;
      this.modifier = modifier;
      this.changed = changed;
      this.mask = mask;
   }

   public final Object invoke(Object composer, Object changedArg) {
      switch (this.mode) {
         case 0: {
            ((Number)changedArg).intValue();
            List accountTypeChoices = AccountEditPanelKt.ACCOUNT_TYPE_CHOICES;
            // Setting bit 0 of changed before updateChangedFlags follows the Compose runtime's
            // pattern for restart lambdas; the same account and modifier instances are reused on
            // every invocation.
            AccountEditPanelKt.AccountThresholdBadges(this.account, this.highlighted, this.modifier, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.mask);
            return Unit.INSTANCE;
         }
         default: {
            ((Number)changedArg).intValue();
            List accountTypeChoices = AccountEditPanelKt.ACCOUNT_TYPE_CHOICES;
            AccountEditPanelKt.AccountThresholdBadges(this.account, this.highlighted, this.modifier, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.mask);
            return Unit.INSTANCE;
         }
      }
   }
}
