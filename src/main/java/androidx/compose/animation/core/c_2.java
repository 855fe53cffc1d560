/*
 * Maps a selector fixed at construction to one of thirty single-argument static calls, so one
 * class can serve as many different p4.l_2 instances. invoke casts its argument to the type the
 * chosen call expects and returns that call's result unchanged. The instance holds no state
 * besides the final selector.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt;
import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpOffset;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntSize;

import java.util.List;

public final class c_2 implements p4.l_2 {
    /**
     * Selector read on every invoke. It is set once and is final, so an instance always routes to
     * the same call.
     */
    public final int e;

    /**
     * The constructor does no range check, so a bad selector only shows its effect when invoke
     * runs.
     */
    public c_2(int selector) {
        this.e = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.e;
        // Cases 0 to 28 each pick one call, and any other value, such as 29, 40 or -1, falls
        // through to the default branch. An argument of the wrong type fails with
        // ClassCastException at the cast, before the call runs.
        switch (i) {
            case 0:
                return AnimationKt.b((AnimationVector) obj);
            case 1:
                return AnimationKt.a((AnimationVector) obj);
            case 2:
                return SuspendAnimationKt.f((AnimationScope) obj);
            case 3:
                return SuspendAnimationKt.i((AnimationScope) obj);
            case 4:
                return SuspendAnimationKt.b((AnimationScope) obj);
            case 5:
                return TransitionKt.d((SeekableTransitionState) obj);
            // Cases 6 to 23 pass values to VectorConvertersKt. They mix plain value types (Float,
            // Integer, Dp, DpOffset, Size, Offset, IntOffset, IntSize, Rect) with
            // AnimationVector1D, 2D and 4D arguments.
            case 6:
                return VectorConvertersKt.e((Float) obj);
            case 7:
                return VectorConvertersKt.l((Integer) obj);
            case 8:
                return VectorConvertersKt.f((AnimationVector1D) obj);
            case 9:
                return VectorConvertersKt.b((Dp) obj);
            case 10:
                return VectorConvertersKt.d((AnimationVector1D) obj);
            case 11:
                return VectorConvertersKt.g((DpOffset) obj);
            case 12:
                return VectorConvertersKt.i((AnimationVector2D) obj);
            case 13:
                return VectorConvertersKt.c((Size) obj);
            case 14:
                return VectorConvertersKt.o((AnimationVector2D) obj);
            case 15:
                return VectorConvertersKt.p((Offset) obj);
            case 16:
                return VectorConvertersKt.n((AnimationVector2D) obj);
            case 17:
                return VectorConvertersKt.k((IntOffset) obj);
            case 18:
                return VectorConvertersKt.m((AnimationVector2D) obj);
            case 19:
                return VectorConvertersKt.a((IntSize) obj);
            case 20:
                return VectorConvertersKt.h((AnimationVector2D) obj);
            case 21:
                return VectorConvertersKt.r((Rect) obj);
            case 22:
                return VectorConvertersKt.q((AnimationVector4D) obj);
            case 23:
                return VectorConvertersKt.j((AnimationVector1D) obj);
            // From case 24 on, the calls leave the animation package and reach drag-and-drop, lazy
            // list and lazy grid code.
            case 24:
                return ReceiveContentDragAndDropNode_androidKt.a((DragAndDropEvent) obj);
            case 25:
                return LazyListMeasureKt.c((Placeable.PlacementScope) obj);
            case 26:
                return LazyListScope.c((Integer) obj);
            case 27:
                return LazyListState.a((List) obj);
            case 28:
                return LazyGridIntervalContent.g((LazyGridItemSpanScope) obj);
            // The default covers every selector outside 0 to 28, so it is the only branch that
            // unlisted values can reach.
            default:
                return LazyGridMeasureKt.c((Placeable.PlacementScope) obj);
        }
    }
}
