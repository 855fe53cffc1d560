/*
 * Calls the WatchApp composable again with the repositories, session, modifier, variant and
 * defaults mask stored at construction, taking the Composer from the first invoke argument and
 * ignoring the second.
 */
package org.dortador.project.ui.watch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.server.ServerSession;

import p4.o_2;

import z3.z;

public final class WatchAppLambda implements o_2 {
    public final TeddRepositories repositories;
    public final int variant;
    public final int changed;
    public final int defaults;
    public final Modifier modifier;
    public final ServerSession session;

    public WatchAppLambda(TeddRepositories teddRepositories, ServerSession serverSession, Modifier modifier, int i, int i2, int i3) {
        this.repositories = teddRepositories;
        this.variant = i;
        this.changed = i2;
        this.defaults = i3;
        this.modifier = modifier;
        this.session = serverSession;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The stored changed mask is ORed with 1 before updateChangedFlags, so bit 0 is always set
        // on this call; for example, a stored 6 becomes 7 before the conversion.
        WatchAppKt.WatchApp(this.repositories, this.session, this.modifier, this.variant, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return z.a;
    }
}
