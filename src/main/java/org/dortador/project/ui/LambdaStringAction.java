/*
 * Binds a string to a one-argument callback, so a call of invoke with no arguments passes the
 * stored value to it.
 */
package org.dortador.project.ui;

public final class LambdaStringAction implements p4.a_2 {
    public final int kind;
    public final p4.l_2 callback;
    public final String value;

    public LambdaStringAction(p4.l_2 callback, String value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so kind does not change the result.
        switch (kind) {
            case 0:
                {
                    callback.invoke(value);
                    break;
                }
            default:
                {
                    callback.invoke(value);
                    break;
                }
        }
        return z3.z.a;
    }
}
