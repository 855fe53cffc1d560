/*
 * Finishes a drag when invoked. It ends the drag on the shared ReorderableState and reports the
 * move through onMove if endDrag returned a result. It then marks the state as recently dropped
 * and passes a new handle-modifier block on the same state to d0.A with the stored scope.
 */
package org.dortador.project.ui;

import p4.a_2;
import p4.o_2;

import p7.a0_2;
import p7.d0;

import z3.j_2;
import z3.z;

public final class ReorderDropHandler
implements a_2 {
    public final ReorderableState state;
    public final o_2 onMove;
    public final a0_2 scope;

    public ReorderDropHandler(ReorderableState reorderableState, o_2 composeFunction2, a0_2 coroutineScope) {
        this.state = reorderableState;
        this.onMove = composeFunction2;
        this.scope = coroutineScope;
    }

    @Override
    public Object invoke() {
        ReorderableState reorderableState = this.state;
        j_2 result = reorderableState.endDrag$shared();
        if (result != null) {
            this.onMove.invoke(result.e, result.f);
        }
        // The flag is set even when endDrag returned null, so a drop without a move is still
        // marked.
        reorderableState.setRecentlyDropped$shared(true);
        d0.A(this.scope, null, null, new ReorderableKt$ReorderableColumn$1$1$handleModifier$1$1$2$1(reorderableState, null), 3);
        return z.a;
    }
}
