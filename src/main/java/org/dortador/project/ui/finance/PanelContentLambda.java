/*
 * Forwards a two-argument composable call to one of three panel composables: the list edit header,
 * the focus extension banner or the watch action card. All three take the same title, subtitle,
 * action, enabled flag and changed-flags inputs. invoke uses only its first argument, as the
 * Composer; the second is ignored and the stored flags are passed instead.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import org.dortador.project.ui.focus.FocusComponentsKt;
import org.dortador.project.ui.watch.WatchAppKt;

public final class PanelContentLambda implements p4.o_2 {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final p4.a_2 onAction;
    public final int flags;
    public final int mode;

    public PanelContentLambda(String title, String subtitle, boolean enabled, p4.a_2 onAction, int flags, int mode) {
        this.mode = mode;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onAction = onAction;
        this.flags = flags;
    }

    /**
     * Fixes mode 1, the banner; the parameter order differs from the other constructor, with
     * onAction before enabled.
     */
    public PanelContentLambda(String title, String subtitle, p4.a_2 onAction, boolean enabled, int flags) {
        this.mode = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.onAction = onAction;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                ListEditPanelKt.editPanelHeader(title, subtitle, onAction, enabled, (Composer) obj, flags);
                return z3.z.a;
            case 1:
                Modifier bannerModifier = FocusComponentsKt.bannerModifier;
                // the banner is invoked as a recomposition restart, so the changed flags are forced
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                FocusComponentsKt.FocusExtensionBanner(title, subtitle, onAction, enabled, (Composer) obj, updatedFlags);
                return z3.z.a;
            default:
                WatchAppKt.watchActionCard(title, subtitle, onAction, enabled, (Composer) obj, flags);
                return z3.z.a;
        }
    }
}
