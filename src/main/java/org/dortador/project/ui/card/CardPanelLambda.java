/*
 * Captures a float and one object and replays one of five composables from the card, focus, login,
 * today and watch screens when invoked. $switch decides both the target and the type that target
 * must have. invoke casts target to that type and returns z.a.
 */
package org.dortador.project.ui.card;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.server.ServerSession;
import org.dortador.project.ui.focus.FocusV2HelpersKt;
import org.dortador.project.ui.login.LoginModel;
import org.dortador.project.ui.login.LoginScreenKt;
import org.dortador.project.ui.today.TodayModel;
import org.dortador.project.ui.today.TodayPartsKt;
import org.dortador.project.ui.watch.WatchAppKt;

import p4.o_2;

import z3.z;

/**
 * Composable lambda capturing a float and one object; {@code $switch}
 * selects which composable receives them.
 */
public final class CardPanelLambda implements o_2 {
    /**
     * 0 expects a boolean[][], 1 a p4.a_2, 2 a LoginModel and 3 a TodayModel. Every other value
     * expects a ServerSession.
     */
    public final int $switch;
    public final float weight;
    public final Object target;
    /**
     * Captured flags. Only case 3 sets bit 0 and applies updateChangedFlags (4 becomes 5 first);
     * every other branch forwards this value unchanged.
     */
    public final int $changed;

    /**
     * Fixes $switch to 1, so target is the p4.a_2 that renderFocusMoveArrow receives.
     */
    public CardPanelLambda(int $changed, float weight, p4.a_2 target) {
        this.$switch = 1;
        this.weight = weight;
        this.target = target;
        this.$changed = $changed;
    }

    @Override
    public Object invoke(Object $composerObj, Object changed) {
        switch ($switch) {
            case 0:
                {
                    Composer $composer = (Composer) $composerObj;
                    ((Integer) changed).intValue();
                    CardScreenKt.rerunQrImage((boolean[][]) target, weight, $composer, this.$changed);
                    return z.a;
                }
            case 1:
                {
                    Composer $composer = (Composer) $composerObj;
                    ((Integer) changed).intValue();
                    FocusV2HelpersKt.renderFocusMoveArrow(weight, (p4.a_2) target, $composer, this.$changed);
                    return z.a;
                }
            case 2:
                {
                    Composer $composer = (Composer) $composerObj;
                    ((Integer) changed).intValue();
                    LoginScreenKt.rerunLoginForm((LoginModel) target, weight, $composer, this.$changed);
                    return z.a;
                }
            case 3:
                {
                    Composer $composer = (Composer) $composerObj;
                    ((Integer) changed).intValue();
                    TodayPartsKt.TodayQuickCapture_ziNgDLE((TodayModel) target, weight, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                    return z.a;
                }
            default:
                {
                    Composer $composer = (Composer) $composerObj;
                    ((Integer) changed).intValue();
                    WatchAppKt.accountPageEntry((ServerSession) target, weight, $composer, this.$changed);
                    return z.a;
                }
        }
    }

    /**
     * General form: the caller must pick a $switch whose branch casts target to the type actually
     * passed, or invoke throws ClassCastException.
     */
    public CardPanelLambda(Object target, float weight, int $changed, int $switch) {
        this.$switch = $switch;
        this.target = target;
        this.weight = weight;
        this.$changed = $changed;
    }
}
