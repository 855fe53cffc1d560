/*
 * Turns a Boolean setter callback into a no-argument action that sends the opposite of a captured
 * value.
 */
package org.dortador.project.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleAction implements Function0 {
    public final int variant;
    public final Function1 $onToggle;
    /**
     * Snapshot of the value at construction. Because it is final, every invocation of one instance
     * sends the same negated value; for example, an instance built with true sends false on every
     * call.
     */
    public final boolean $bold;

    // Invokes the callback with the negated current value; all variants behave the same.

    public ToggleAction(final int variant, final boolean $value, final Function1 $onValueChange) {
        this.variant = variant;
        this.$onToggle = $onValueChange;
        this.$bold = $value;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0 -> {
                this.$onToggle.invoke(Boolean.valueOf(!this.$bold));
            }
            case 1 -> {
                this.$onToggle.invoke(Boolean.valueOf(!this.$bold));
            }
            case 2 -> {
                this.$onToggle.invoke(Boolean.valueOf(!this.$bold));
            }
            default -> {
                this.$onToggle.invoke(Boolean.valueOf(!this.$bold));
            }
        }
        return Unit.INSTANCE;
    }
}
