/*
 * Captures a callback and one argument so that invoke() can later pass that argument to the
 * callback without inputs of its own. Both kind branches make the same call and return the same
 * z.a value, so the callback's own return value is dropped.
 */
package org.dortador.project.ui.admin;

import p4.a_2;
import p4.l_2;
import z3.z;

public final class CallbackAction implements a_2 {
    // Selects which branch invoke() runs.
    public final int kind;
    public final l_2 callback;
    public final Object argument;

    public CallbackAction(l_2 resultEmitter, int kind, Object argument) {
        this.kind = kind;
        this.callback = resultEmitter;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        z result;
        int kind = this.kind;
        z unitResult = z.a;
        Object argument = this.argument;
        l_2 resultEmitter = this.callback;
        switch (kind) {
            case 0: {
                String notFound = AdminPublishKt.NOT_FOUND;
                // Any exception thrown by the callback propagates out of invoke() unchanged,
                // because nothing here catches it.
                resultEmitter.invoke(argument);
                result = unitResult;
                break;
            }
            default: {
                String notFound = AdminPublishKt.NOT_FOUND;
                resultEmitter.invoke(argument);
                result = unitResult;
                break;
            }
        }
        return result;
    }
}
