/*
 * Composable callback with two shapes, chosen by constructor. The three-callback constructor sets
 * kind 1 and renders action buttons. The sync constructor sets kind 0 and renders sync content.
 * primary and secondary hold different types in each shape, and invoke casts them according to
 * kind.
 */
package org.dortador.project.ui.settings;

import androidx.compose.runtime.Composer;

import org.dortador.project.sync.SyncUiState;

import functions.ActionCallback;
import functions.ComposeFunction2;
import functions.ResultEmitter;

import lang.CallableFunction;

public final class SettingsScreenContent implements ComposeFunction2 {
    public final int kind;
    public final Object primary;
    public final CallableFunction secondary;
    public final ActionCallback onAction;

    /**
     * onAction comes first in the argument list; primary and secondary are later passed to
     * actionButtonsContent in that same order.
     */
    public SettingsScreenContent(ActionCallback onAction, ActionCallback primary, ActionCallback secondary) {
        this.kind = 1;
        this.onAction = onAction;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                // For kind 0, primary holds a SyncUiState and secondary a ResultEmitter, both set
                // by the second constructor.
                return SettingsScreenKt.syncContent((SyncUiState) this.primary, (ResultEmitter) this.secondary, this.onAction, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return SettingsScreenKt.actionButtonsContent(this.onAction, (ActionCallback) this.primary, (ActionCallback) this.secondary, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }

    public SettingsScreenContent(SyncUiState syncUiState, ResultEmitter onResult, ActionCallback onAction) {
        this.kind = 0;
        this.primary = syncUiState;
        this.secondary = onResult;
        this.onAction = onAction;
    }
}
