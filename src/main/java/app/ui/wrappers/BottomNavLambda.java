package app.ui.wrappers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import org.dortador.project.ui.nav.TeddBottomNavKt;

import p4.a_2;
import p4.o_2;

import z3.z;

/** Restarts the composition of TeddBottomNavKt.NavItem with the captured arguments. */
public final class BottomNavLambda implements o_2 {
    public final Modifier modifier;
    public final String label;
    public final String subtitle;
    public final boolean selected;
    public final boolean enabled;
    public final a_2 onClick;
    public final int changedFlags;

    public BottomNavLambda(Modifier modifier, String label, String subtitle, boolean selected, boolean enabled,
                           a_2 onClick, int changedFlags) {
        this.modifier = modifier;
        this.label = label;
        this.subtitle = subtitle;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    /**
     * The second argument must be an Integer, or the cast throws, and its value is otherwise
     * unused. NavItem always receives the captured changedFlags with the force bit set, never this argument.
     */
    @Override
    public Object invoke(Object composer, Object ignored) {
        Composer composer2 = (Composer) composer;
        ((Integer) ignored).getClass();
        TeddBottomNavKt.NavItem(modifier, label, subtitle, selected, enabled, onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return z.a;
    }
}
