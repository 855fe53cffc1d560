/*
 * Supplies lazy-list item content for three watch rows chosen by kind: the focus item list, a sync
 * status item, or a logout button. Both stored objects are untyped and each case casts them, so
 * the types given to the constructor must match the kind.
 */
package org.dortador.project.ui.watch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import java.util.List;

import org.dortador.project.server.ServerSession;
import org.dortador.project.ui.focus.FocusModel;
import org.dortador.project.ui.settings.SyncBindings;

import p4.p_2;

import p7.a0_2;

public final class LazyItemLambda implements p_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            // Kind 0 expects a List and a FocusModel, kind 1 expects SyncBindings and a
            // ServerSession, and any other kind expects the scope object and then a ServerSession;
            // a mismatch throws ClassCastException at invoke.
            case 0:
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                Composer composer = (Composer) obj2;
                return WatchAppKt.focusItemList((List) this.first, (FocusModel) this.second, lazyItemScope, composer, ((Number) obj3).intValue());
            case 1:
                LazyItemScope lazyItemScope2 = (LazyItemScope) obj;
                Composer composer2 = (Composer) obj2;
                return WatchAppKt.syncStatusItem((SyncBindings) this.first, (ServerSession) this.second, lazyItemScope2, composer2, ((Number) obj3).intValue());
            default:
                LazyItemScope lazyItemScope3 = (LazyItemScope) obj;
                Composer composer3 = (Composer) obj2;
                return WatchAppKt.logoutButton((a0_2) this.first, (ServerSession) this.second, lazyItemScope3, composer3, ((Number) obj3).intValue());
        }
    }

    public LazyItemLambda(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }
}
