/*
 * Returns IdGen_androidKt.nowMillis() as this Clock's current time.
 */
package org.dortador.project.sync;

import org.dortador.project.db.IdGen_androidKt;

public final class AndroidClock
implements Clock {
    public final int variant;

    /**
     * The no-argument constructor selects variant 0.
     */
    public AndroidClock() {
        this(0);
    }

    public AndroidClock(int variant) {
        this.variant = variant;
    }

    @Override
    public long now() {
        // Variant 0 and every other variant reach nowMillis(), so the variant value never changes
        // the result.
        switch (this.variant) {
            default: {
                return IdGen_androidKt.nowMillis();
            }
            case 0: 
        }
        return IdGen_androidKt.nowMillis();
    }
}
