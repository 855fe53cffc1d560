/*
 * Forwards a column-scope content call to one of two TodayBentoKt task functions, passing the
 * captured task list and navigation emitter along with the scope, Composer and int.
 */
package org.dortador.project.ui.today;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import java.util.List;

import functions.ComposableFunction3;
import functions.ResultEmitter;

public final class TodayColumnContent implements ComposableFunction3 {
    public final int variant;
    public final List $tasks;
    public final ResultEmitter $onNavigate;

    /**
     * The variant sits between the list and the emitter in the parameter order, unlike most
     * sibling classes, where it comes last.
     */
    public TodayColumnContent(List list, int variant, ResultEmitter resultEmitter) {
        this.variant = variant;
        this.$tasks = list;
        this.$onNavigate = resultEmitter;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int variant = this.variant;
        ColumnScope columnScope = (ColumnScope) p1;
        Composer composer = (Composer) p2;
        int intValue = ((Integer) p3).intValue();
        // Variant 0 builds the card content. Every other value builds the tile body from the same
        // inputs.
        switch (variant) {
            case 0:
                return TodayBentoKt.tasksCardContent(this.$tasks, this.$onNavigate, columnScope, composer, intValue);
            default:
                return TodayBentoKt.tasksTileBody(this.$tasks, this.$onNavigate, columnScope, composer, intValue);
        }
    }
}
