/*
 * Zero-argument action that, when invoked, builds a mind map toolbar task from the captured values
 * and hands it with the scope to d0.A. Both variants capture the same graphics layer, model,
 * painter, density, size, map and snackbar state. Only the constructed task class differs between
 * them.
 */
package org.dortador.project.ui.mindmap;

import androidx.compose.ui.graphics.layer.GraphicsLayer;
import androidx.compose.ui.unit.Density;

import com.valriza.db.Mind_map;

import java.util.List;

import org.dortador.project.ui.TeddSnackbarState;

import p7.a0_2;
import p7.d0;

import z3.z;

public final class ExportLaunchAction implements p4.a_2 {
    // Selects which export coroutine invoke() launches.
    public final int variant;
    public final a0_2 scope;
    public final Density density;
    public final GraphicsLayer layer;
    /**
     * Packed long size passed unchanged to the task.
     */
    public final long size;
    public final MindMapModel model;
    public final Mind_map map;
    public final MindMapPainter painter;
    public final TeddSnackbarState snackbarState;

    /**
     * Variant 0 selects the first task class and any other value selects the second. All other
     * arguments are stored as given, so the task sees the caller's own layer, model and painter
     * objects.
     */
    public ExportLaunchAction(a0_2 scope, GraphicsLayer layer, MindMapModel model, MindMapPainter painter, Density density, long size, Mind_map map, TeddSnackbarState snackbarState, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.layer = layer;
        this.model = model;
        this.painter = painter;
        this.density = density;
        this.size = size;
        this.map = map;
        this.snackbarState = snackbarState;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        z unit = z.a;
        a0_2 scope = this.scope;
        switch (variant) {
            case 0:
                List list = MindMapScreenKt.mapTemplates;
                // The task receives every captured value in a fixed order plus a trailing null.
                // invoke returns z.a right after d0.A returns.
                d0.A(scope, null, null, new MindMapScreenKt$MapToolbar$1$6$1$1(this.layer, this.model, this.painter, this.density, this.size, this.map, this.snackbarState, null), 3);
                return unit;
            default:
                List list2 = MindMapScreenKt.mapTemplates;
                // Same arguments as case 0, passed to the second task class.
                d0.A(scope, null, null, new MindMapScreenKt$MapToolbar$1$7$export$1$1$1(this.layer, this.model, this.painter, this.density, this.size, this.map, this.snackbarState, null), 3);
                return unit;
        }
    }
}
