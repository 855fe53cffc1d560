/*
 * Replays a text field call with a value, a label, a change callback and a modifier, picking the
 * target by the constructor used. The two constructors differ only in parameter order: (String,
 * String, Function1, ...) builds the transactions date field and (String, Function1, String, ...)
 * builds the search field. Java overload resolution on the argument types therefore decides the
 * variant.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.dortador.project.ui.finance.AllTransactionsScreenKt;

public final class SearchFieldComposable implements Function2 {
    public final int variant;
    public final String $value;
    public final String $label;
    public final Function1 $onValueChange;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $default;

    // Variant 0 re-runs TeddSearchField on recomposition; variant 1 renders the transactions
    // screen field, passing the captured flags through unchanged.

    public SearchFieldComposable(final String $value, final String $label, final Function1 $onValueChange, final Modifier $modifier, final int $$changed, final int $default) {
        this.variant = 1;
        this.$value = $value;
        this.$label = $label;
        this.$onValueChange = $onValueChange;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0 -> {
                ((Integer) changed).intValue();
                // TeddSearchField takes the callback before the placeholder, so $onValueChange and
                // $label are reordered here. $$changed gets bit 1 set, so the replay is forced.
                TeddControlsKt.TeddSearchField(this.$value, this.$onValueChange, this.$label, this.$modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
            }
            default -> {
                ((Integer) changed).getClass();
                AllTransactionsScreenKt.dateFieldWithFlags(this.$value, this.$label, this.$onValueChange, this.$modifier, (Composer) composer, $$changed, $default);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * $placeholder is stored in $label, a field that both variants share.
     */
    public SearchFieldComposable(final String $query, final Function1 $onQueryChange, final String $placeholder, final Modifier $modifier, final int $$changed, final int $default) {
        this.variant = 0;
        this.$value = $query;
        this.$onValueChange = $onQueryChange;
        this.$label = $placeholder;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
        this.$default = $default;
    }
}
