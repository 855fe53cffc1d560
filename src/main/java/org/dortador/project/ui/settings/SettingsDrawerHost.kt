/*
 * Overlays a settings drawer on arbitrary content, driven by a SettingsDrawerState whose open flag
 * both the scrim and the panel watch. When open, a dimming scrim fades in over the content and the
 * settings panel slides in from the right edge. Tapping the scrim, the screen's back action or
 * either navigation action calls close(), which hides both. Sync state and actions come from
 * LocalSyncBindings, and rememberSettingsDrawer supplies a state that survives recomposition.
 */
package org.dortador.project.ui.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.dortador.project.sync.SyncUiState
import org.dortador.project.ui.nav.Section

@Composable
fun SettingsDrawerHost(
    state: SettingsDrawerState,
    onNavigate: ((Section) -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Read outside the animated blocks; null when nothing provides bindings, which also makes the
    // sync toggle and Sync Now callbacks null.
    val syncBindings = LocalSyncBindings.current

    Box(modifier = Modifier.fillMaxSize()) {
        // Drawn first, so the scrim and panel declared after it in the Box stack above it.
        content()

        // Scrim; tapping it closes the drawer
        AnimatedVisibility(
            visible = state.isOpen,
            enter = fadeIn(tween(180)),
            exit  = fadeOut(tween(180)),
        ) {
            // A null indication removes the ripple; the full-size clickable takes taps that would
            // otherwise reach the content below.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.32f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { state.close() },
                    ),
            )
        }

        // Drawer panel
        AnimatedVisibility(
            visible = state.isOpen,
            modifier = Modifier.align(Alignment.CenterEnd),
            enter = slideInHorizontally(tween(280)) { it },
            exit  = slideOutHorizontally(tween(220)) { it },
        ) {
            // Without sync bindings the screen sees a permanently empty sync state
            val syncState: State<SyncUiState?> =
                syncBindings?.state?.collectAsState() ?: remember { mutableStateOf<SyncUiState?>(null) }
            // When onNavigate is null, the Backup and Portfolio callbacks are null; otherwise the
            // drawer closes before navigating.
            SettingsScreen(
                onBack       = { state.close() },
                onBackup     = onNavigate?.let { nav -> { state.close(); nav(Section.Backup) } },
                onPortfolio  = onNavigate?.let { nav -> { state.close(); nav(Section.Portfolio) } },
                sync         = syncState.value,
                onSyncToggle = syncBindings?.let { it::onToggle },
                onSyncNow    = syncBindings?.let { it::onSyncNow },
            )
        }
    }
}

/** Remembers a [SettingsDrawerState] that starts closed. */
@Composable
fun rememberSettingsDrawer(): SettingsDrawerState {
    // The flag gets its own remember, so the same MutableState backs the drawer across
    // recompositions.
    val isOpen = remember { mutableStateOf(false) }
    // The wrapper is remembered too, so callers keep one instance bound to that flag.
    return remember { SettingsDrawerState(isOpen) }
}
