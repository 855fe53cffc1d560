package app.markdown2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

/**
 * Pointer input handler that consumes nothing and returns at once.
 */
public final class EmptyPointerInputHandler implements PointerInputEventHandler {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final EmptyPointerInputHandler INSTANCE = new EmptyPointerInputHandler();

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, d4.c_2 continuation) {
        return z3.z.a;
    }
}
