package org.dortador.project.ui.settings

import kotlinx.coroutines.flow.StateFlow
import org.dortador.project.sync.SyncUiState

/**
 * Platform hook surfacing sync state and sync actions into the settings UI.
 *
 * [SettingsDrawerHost] reads [state] via Compose collectAsState and passes
 * the current value to the settings screen.
 */
public interface SyncBindings {
    /**
     * A StateFlow always holds a value, so the host passes a non-null sync state whenever bindings
     * exist; without bindings it passes null.
     */
    public val state: StateFlow<SyncUiState>

    /** The project URL the sync backend is pointed at. */
    public val projectUrl: String

    /** User toggled the Cloud Sync switch. True = on, False = off. */
    public fun onToggle(on: Boolean)

    /** User tapped "Sync Now". */
    public fun onSyncNow()

    /** User tapped "Check Remote". Does nothing by default. */
    public fun onCheckRemote() {}
}
