/*
 * Wraps one MutableState so it can be handed as composable content to six different composables:
 * two from the Supabase connect form, one from the mind map panel and three from the vault screen.
 * $switch is fixed at construction and picks the target. invoke forwards the state with the
 * composer and the flags it receives, and returns that target's result.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import org.dortador.project.ui.mindmap.MindMapNodePanelKt;
import org.dortador.project.ui.vault.VaultScreenKt;

/**
 * Composable lambda capturing a single {@link MutableState}; {@code $switch}
 * selects which composable it is passed to.
 */
public final class StateLambda implements p4.o_2 {
    /**
     * 0 and 1 go to the Supabase form visibility toggles, 2 to attachButton, and 3 and 4 to the
     * vault unlock and editor panes. Every other value, such as 5 or -1, goes to showVaultState.
     */
    public final int $switch;
    /**
     * Passed as the same instance to whichever target runs, so the creator of this lambda and the
     * target share one state object.
     */
    public final MutableState state;

    public StateLambda(MutableState state, int $switch) {
        this.$switch = $switch;
        this.state = state;
    }

    @Override
    public Object invoke(Object composerObj, Object changedObj) {
        switch ($switch) {
            case 0:
                {
                    Composer $composer = (Composer) composerObj;
                    int $changed = ((Integer) changedObj).intValue();
                    return SupabaseConnectFormKt.visibilityToggleIcon(state, $composer, $changed);
                }
            case 1:
                {
                    Composer $composer = (Composer) composerObj;
                    int $changed = ((Integer) changedObj).intValue();
                    return SupabaseConnectFormKt.visibilityToggleButton(state, $composer, $changed);
                }
            case 2:
                {
                    Composer $composer = (Composer) composerObj;
                    int $changed = ((Integer) changedObj).intValue();
                    return MindMapNodePanelKt.attachButton(state, $composer, $changed);
                }
            case 3:
                {
                    Composer $composer = (Composer) composerObj;
                    int $changed = ((Integer) changedObj).intValue();
                    return VaultScreenKt.unlockPaneContent(state, $composer, $changed);
                }
            case 4:
                {
                    Composer $composer = (Composer) composerObj;
                    int $changed = ((Integer) changedObj).intValue();
                    return VaultScreenKt.entryEditorContent(state, $composer, $changed);
                }
            default:
                {
                    Composer $composer = (Composer) composerObj;
                    int $changed = ((Integer) changedObj).intValue();
                    return VaultScreenKt.showVaultState(state, $composer, $changed);
                }
        }
    }
}
