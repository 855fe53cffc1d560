/*
 * Wraps one of two deferred calls as a one-argument function: the constructor captures two objects
 * and two longs, and invoke supplies the last argument, a ContentDrawScope for case 0 or a
 * SqlPreparedStatement for any other e.
 */
package androidx.compose.foundation;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawStyle;

import app.cash.sqldelight.db.SqlPreparedStatement;

import com.valriza.db.PomodoroItemQueries;

import p4.ResultEmitter;

public final class s_2 implements ResultEmitter {
    // Selects which call invoke() forwards to.
    public final int e;
    public final long f;
    public final Object h;
    public final long g;
    public final Object i;

    public s_2(Brush firstRef, long firstLong, long secondLong, DrawStyle secondRef) {
        this.e = 0;
        this.h = firstRef;
        this.f = firstLong;
        this.g = secondLong;
        this.i = secondRef;
    }

    /**
     * Fixes case 1; the Long reference stays in h while the two primitive longs sit in f and g.
     */
    public s_2(long firstLong, Long firstRef, long secondLong, String secondRef) {
        e = 1;
        this.f = firstLong;
        this.h = firstRef;
        this.g = secondLong;
        this.i = secondRef;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (e) {
            case 0:
                return BorderKt.a((Brush) h, f, g, (DrawStyle) i, (ContentDrawScope) arg);
            default:
                // Returns whatever the binding call returns, with the statement appended after the
                // captured values.
                return PomodoroItemQueries.bindPomodoroItemParameters(f, (Long) h, g, (String) i, (SqlPreparedStatement) arg);
        }
    }
}
