/*
 * Captures the model, camera, painter, snackbar state, an export flag, an action callback and a
 * changed mask, and on invoke draws the mind map toolbar with the Composer. Variant 0 calls
 * showMapToolbarFlagged and any other variant calls showMapToolbar. Both receive the same eight
 * arguments in the same order, with the mask as stored.
 */
package org.dortador.project.ui.mindmap;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.TeddSnackbarState;

import z3.z;

public final class MindMapContent implements p4.o_2 {
    public final MindMapCamera camera;
    public final int changed;
    // Selects which composable invoke() calls.
    public final int variant;
    /**
     * Export flag handed unchanged to whichever toolbar is drawn.
     */
    public final boolean showExport;
    public final TeddSnackbarState snackbarState;
    public final MindMapModel model;
    public final p4.a_2 onAction;
    public final MindMapPainter painter;

    /**
     * Arguments are stored as given, so the toolbar sees the same model, camera and painter
     * objects that the caller holds.
     */
    public MindMapContent(MindMapModel model, MindMapCamera camera, MindMapPainter painter, TeddSnackbarState snackbarState, boolean showExport, p4.a_2 onAction, int changed, int variant) {
        this.variant = variant;
        this.model = model;
        this.camera = camera;
        this.painter = painter;
        this.snackbarState = snackbarState;
        this.showExport = showExport;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changed = this.changed;
        boolean showExport = this.showExport;
        p4.a_2 onAction = this.onAction;
        MindMapCamera camera = this.camera;
        TeddSnackbarState snackbarState = this.snackbarState;
        MindMapPainter painter = this.painter;
        MindMapModel model = this.model;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0:
                MindMapScreenKt.showMapToolbarFlagged(model, camera, painter, snackbarState, showExport, onAction, composer, changed);
                return z.a;
            default:
                MindMapScreenKt.showMapToolbar(model, camera, painter, snackbarState, showExport, onAction, composer, changed);
                return z.a;
        }
    }
}
