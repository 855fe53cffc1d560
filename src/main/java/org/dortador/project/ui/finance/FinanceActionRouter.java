/*
 * A no-argument action with three untyped slots that each mode casts differently, so the
 * constructor arguments must match the order the chosen branch expects, or invoke throws
 * ClassCastException. Mode 0 passes a scope and a new FinanceCategoryManagerKt job object, built
 * from the repositories and category, to p7.d0.A. Mode 1 reports a selection and sets
 * expandedState to false, and mode 2 submits entered text. Mode 3 reports an account id and then
 * runs a completion function. Any other mode routes an expense item by its done flag.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Expense_list_item;
import com.valriza.db.Finance_account;
import com.valriza.db.Finance_category;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.dortador.project.db.TeddRepositories;

public final class FinanceActionRouter implements Function0 {
   public final int mode;
   public final Object first;
   public final Object second;
   public final Object third;

   public FinanceActionRouter(Object first, Object second, Object third, int mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public final Object invoke() {
      switch (this.mode) {
         case 0: {
            p7.a0_2 scope = (p7.a0_2) this.first;
            TeddRepositories repositories = (TeddRepositories) this.second;
            Finance_category category = (Finance_category) this.third;
            List categoryEntries = FinanceCategoryManagerKt.ENTRIES;
            // The job object receives the repositories and the category captured at construction,
            // with null as its last constructor argument.
            p7.d0.A(scope, null, null,
                  new FinanceCategoryManagerKt$FinanceCategoryManager$1$1$3$1$1$3$1$1(repositories, category, null), 3);
            return Unit.INSTANCE;
         }
        case 1: {
            Function1 onSelect = (Function1) this.first;
            String value = (String) this.second;
            MutableState expandedState = (MutableState) this.third;
            onSelect.invoke(value);
            // onSelect runs before the expanded flag is cleared, so if the callback reads
            // expandedState it still sees the old value.
            expandedState.setValue(Boolean.FALSE);
            return Unit.INSTANCE;
        }
        case 2: {
            Function1 onCreate = (Function1) this.first;
            MutableState textState = (MutableState) this.second;
            MutableState expandedState = (MutableState) this.third;
            String text = h7.m_2.i1((String) textState.getValue()).toString();
            // Only non-empty input is submitted
            if (text.length() > 0) {
               // After onCreate runs, the text state is reset to an empty string and expandedState
               // is set to false; when the processed text is empty, neither state changes and the
               // field keeps its content.
               onCreate.invoke(text);
               textState.setValue("");
               expandedState.setValue(Boolean.FALSE);
            }
            return Unit.INSTANCE;
        }
        case 3: {
            Function1 onAccountId = (Function1) this.first;
            Finance_account account = (Finance_account) this.second;
            Function0 onDone = (Function0) this.third;
            onAccountId.invoke(account.getId());
            // onDone runs only after onAccountId returns, so an exception thrown by onAccountId
            // means onDone never runs.
            onDone.invoke();
            return Unit.INSTANCE;
        }
         default: {
            Expense_list_item item = (Expense_list_item) this.first;
            Function1 onUndone = (Function1) this.second;
            Function1 onMarkDone = (Function1) this.third;
            // Done items are reverted by id, open ones go through the mark-done flow
            if (item.is_done() == 1L) {
               onUndone.invoke(item.getId());
            } else {
               onMarkDone.invoke(item);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
