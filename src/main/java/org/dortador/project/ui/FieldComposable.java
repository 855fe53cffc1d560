/*
 * Adapts two captured strings into the three-argument content slot that a text field calls with
 * its inner field content, a composer and changed flags. It returns whatever the search field
 * builder or the TeddField placeholder builder returns.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FieldComposable implements Function3 {
    public final int variant;
    public final String $label;
    public final String $placeholder;

    // Field decoration content: search field (variant 0) or TeddField placeholder (variant 1).

    public FieldComposable(final String $icon, final String $trailing, final int variant) {
        this.variant = variant;
        this.$label = $icon;
        this.$placeholder = $trailing;
    }

    @Override
    public final Object invoke(Object innerContent, Object composer, Object changed) {
        switch (this.variant) {
            case 0 -> {
                return TeddControlsKt.searchFieldContent(this.$label, this.$placeholder, (Function2) innerContent, (Composer) composer, (Integer) changed);
            }
            default -> {
                return TeddFieldKt.teddFieldPlaceholder(this.$label, this.$placeholder, (Function2) innerContent, (Composer) composer, (Integer) changed);
            }
        }
    }
}
