/*
 * A three-argument slot handler that sends a receiver value, a Composer and an Integer to one of
 * ten HabitsModel-based composables, chosen by kind. Kinds 0, 5, 6 and 8 cast the first argument
 * to a ColumnScope, kinds 2 and 4 to a FlowRowScope, and kind 7 to a RowScope. Kinds 1 and 3
 * instead expect an o_2 content value. Unlike the other classes here, invoke returns whatever the
 * chosen function returns rather than a fixed z.a.
 */
package org.dortador.project.ui.habits;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import p4.o_2;
import p4.p_2;

public final class HabitsSlotContent implements p_2 {
    public final int kind;
    public final HabitsModel model;

    /**
     * Kind is the second parameter here. There is no range check, so any value outside 0 to 8
     * selects the default branch.
     */
    public HabitsSlotContent(HabitsModel habitsModel, int i) {
        this.kind = i;
        this.model = habitsModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The kind decides both the cast and the target, so the caller must pass a first argument
        // of matching type. For example, kind 2 with a ColumnScope throws ClassCastException.
        switch (this.kind) {
            case 0: {
                ColumnScope scope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                // The unboxed Integer is passed on as the flag value with no updateChangedFlags
                // step, and every branch does the same.
                int intValue = ((Integer) obj3).intValue();
                return HabitsPartsKt.guidanceContent(this.model, scope, composer, intValue);
            }
            case 1: {
                // Kinds 1 and 3 get a content value instead of a layout scope and pass it with the
                // model to describingPlaceholder or namingPlaceholder.
                o_2 content = (o_2) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                return HabitsPartsKt.describingPlaceholder(this.model, content, composer, intValue);
            }
            case 2: {
                FlowRowScope scope = (FlowRowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                return HabitsPartsKt.describingChips(this.model, scope, composer, intValue);
            }
            case 3: {
                o_2 content = (o_2) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                return HabitsPartsKt.namingPlaceholder(this.model, content, composer, intValue);
            }
            case 4: {
                FlowRowScope scope = (FlowRowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                return HabitsPartsKt.namingChips(this.model, scope, composer, intValue);
            }
            case 5: {
                ColumnScope scope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                return HabitsPartsKt.describingContent(this.model, scope, composer, intValue);
            }
            case 6: {
                ColumnScope scope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                return HabitsPartsKt.namingContent(this.model, scope, composer, intValue);
            }
            case 7: {
                RowScope scope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                return HabitsScreenKt.headerRow(this.model, scope, composer, intValue);
            }
            case 8: {
                ColumnScope scope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                return HabitsScreenKt.sideColumn(this.model, scope, composer, intValue);
            }
            // Kind 9 and every other value not handled above reach mainColumn with a ColumnScope
            // cast.
            default: {
                ColumnScope scope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                return HabitsScreenKt.mainColumn(this.model, scope, composer, intValue);
            }
        }
    }
}
