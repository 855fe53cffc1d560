/*
 * Chooses one of two content functions by kind and passes it the captured onSelect callback and
 * MutableState, plus the composer and second argument, so both contents work on the same state
 * object by reference.
 */
package app.ui.wrappers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import org.dortador.project.ui.nav.TeddBottomNavKt;
import org.dortador.project.ui.today.TodayScreenKt;

import p4.l_2;
import p4.o_2;

/**
 * Composable content chosen by kind: bottom navigation (kind=0) or today screen (other kinds).
 */
public final class BottomNavSwitch implements o_2 {
    public final int kind;
    public final l_2 onSelect;
    public final MutableState state;

    public BottomNavSwitch(int kind, MutableState state, l_2 onSelect) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.state = state;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // Only 0 picks bottom navigation; every other value, negatives included, falls to the
        // today content, and whichever function runs has its result handed back as is.
        switch (this.kind) {
            case 0:
                return TeddBottomNavKt.bottomNavContent(onSelect, state, (Composer) composer, (Integer) ignored);
            default:
                return TodayScreenKt.todayContent(onSelect, state, (Composer) composer, (Integer) ignored);
        }
    }
}
