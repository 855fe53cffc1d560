/*
 * Zero-argument action that zooms the mind map camera about a point supplied by the center
 * callback. It zooms by 1.25 for variant 0 and by 0.8 for any other variant.
 */
package org.dortador.project.ui.mindmap;

import androidx.compose.ui.geometry.Offset;

import java.util.List;

import z3.z;

public final class ZoomAction implements p4.a_2 {
    // Selects zoom in (0) or zoom out (other).
    public final int variant;
    public final MindMapCamera camera;
    /**
     * Must return an Offset when invoked, or the cast in invoke throws ClassCastException.
     */
    public final p4.a_2 center;

    public ZoomAction(MindMapCamera camera, p4.a_2 center, int variant) {
        this.variant = variant;
        this.camera = camera;
        this.center = center;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        z unit = z.a;
        p4.a_2 center = this.center;
        MindMapCamera camera = this.camera;
        switch (variant) {
            case 0:
                List list = MindMapScreenKt.mapTemplates;
                // center is invoked on every call, so the pivot follows its current value.
                // unbox_impl yields the packed long that zoomAt_3MmeM6k takes.
                camera.zoomAt_3MmeM6k(((Offset) center.invoke()).unbox_impl(), 1.25f);
                return unit;
            default:
                List list2 = MindMapScreenKt.mapTemplates;
                // 0.8 × 1.25 = 1, so one zoom out with this factor reverses the 1.25 factor of
                // case 0.
                camera.zoomAt_3MmeM6k(((Offset) center.invoke()).unbox_impl(), 0.8f);
                return unit;
        }
    }
}
