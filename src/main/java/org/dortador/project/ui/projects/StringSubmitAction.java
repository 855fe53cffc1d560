/*
 * Passes a fixed text string, set at construction, to the onSubmit callback each time it is
 * invoked, then returns z.a; both mode values make the same call.
 */
package org.dortador.project.ui.projects;

import p4.a_2;
import p4.l_2;
import z3.z;

public final class StringSubmitAction implements a_2 {
    public final int mode;

    public final l_2 onSubmit;
    public final String text;

    public StringSubmitAction(l_2 onSubmit, String text, int mode) {
        this.mode = mode;
        this.onSubmit = onSubmit;
        this.text = text;
    }

        @Override
        public final Object invoke() {
            // The text cannot change after construction, so repeated invocations submit the same
            // value.
            l_2 resultEmitter = this.onSubmit;
            String str = this.text;
            z unitResult = z.a;
            switch (mode) {
                case 0: {
                    resultEmitter.invoke(str);
                    return unitResult;
                }
                default: {
                    resultEmitter.invoke(str);
                    return unitResult;
                }
            }
        }
    }
