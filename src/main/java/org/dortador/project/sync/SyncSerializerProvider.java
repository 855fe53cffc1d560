/*
 * Returns one of three values chosen by variant. For 0 it is the serializer from SyncTrigger's
 * companion. For 1 it is z0_2.e applied to SyncTrigger's qualified name and its values array. Any
 * other value gives IdGen_androidKt.nowMillis().
 */
package org.dortador.project.sync;

import o8.z0_2;

import org.dortador.project.db.IdGen_androidKt;

import p4.a_2;

public final class SyncSerializerProvider
implements a_2 {
    public final int variant;

    public SyncSerializerProvider(int n) {
        this.variant = n;
    }

    @Override
    public Object invoke() {
        switch (this.variant) {
            default: {
                return IdGen_androidKt.nowMillis();
            }
            case 1: {
                // Variant 1 passes the enum name as a literal string, so it must change together
                // with the SyncTrigger class name.
                return z0_2.e("org.dortador.project.sync.SyncTrigger", SyncTrigger.values());
            }
            case 0: 
        }
        SyncRunEntry.Companion companion = SyncRunEntry.Companion;
        return SyncTrigger.Companion.serializer();
    }
}
