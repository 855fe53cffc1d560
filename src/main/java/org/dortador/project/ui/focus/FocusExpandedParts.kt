package org.dortador.project.ui.focus

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valriza.db.Pomodoro_item
import com.valriza.db.Pomodoro_session
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.ReorderableColumn
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddScreenHeader
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.pomodoro.PomPriority
import org.dortador.project.ui.rememberReorderableState

/** 16dp settings glyph, ink-muted. */
@Composable private fun settingsIcon() = TeddIcon("settings", size = 16.dp, color = TeddTokens.inkMuted)

/** Header plein-écran du Focus + l'onglet "Today" en mode étendu. */

@Composable
fun FocusExpandedHeader(
    session: Pomodoro_session,
    tab: FocusTab,
    onTab: (FocusTab) -> Unit,
    onToggleSettings: () -> Unit,
) {
    TeddScreenHeader(
        "Focus",
        Modifier.padding(start = TeddSpace.s8, top = TeddSpace.s5, end = TeddSpace.s6, bottom = TeddSpace.s3),
        subtitle = "Liste du jour · ${session.timer_minutes} min",
    ) {
        // Tab keys must match FocusTab constant names exactly, because valueOf throws on any other
        // key.
        TeddTabs(listOf(TeddTab("Today", "Aujourd'hui"), TeddTab("History", "Historique"), TeddTab("Review", "Révisions")), tab.name, { onTab(FocusTab.valueOf(it)) })
        TeddIconButton(onToggleSettings) {
            Icon(Icons.Outlined.Settings, contentDescription = null)
        }
    }
}

@Composable
fun FocusExpandedItemsList(
    items: List<Pomodoro_item>,
    resolveMeta: (Pomodoro_item) -> ItemMeta,
    selectedPomodoroItemId: String?,
    onSelect: (Pomodoro_item) -> Unit,
    onToggle: (Pomodoro_item) -> Unit,
    onStartTimer: (Pomodoro_item) -> Unit,
    onSetPriority: (Pomodoro_item, PomPriority) -> Unit,
    onRemove: (Pomodoro_item) -> Unit,
    repos: TeddRepositories,
    onIndexChange: (Pomodoro_item) -> Unit = {},
    /** Réordonnancement manuel (drag via la poignée). */
    onMove: ((fromIndex: Int, toIndex: Int) -> Unit)? = null,
) {
    // An empty list shows the placeholder and stops before any reorder state is created.
    if (items.isEmpty()) {
        FocusEmptyToday()
        return
    }
    val reorderableState = rememberReorderableState()
    // Rows are keyed by item.id, so ids must be unique for row state to follow an item when it
    // moves.
    ReorderableColumn(
        items,
        { it.id },
        reorderableState,
        { from, to -> onMove?.invoke(from, to) },
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 10.dp),
    ) { index, item, handle ->
        val meta = resolveMeta(item)
        // Each row observes its own item's checks. Until the first emission the list is empty, so
        // progress reads 0 of 0.
        val checks by repos.pomodoroChecks.observeByItem(item.id).collectAsState(emptyList())
        // Vrai juste après un drop : le clic qui suit n'est pas traité comme une sélection.
        val autoTransitionsEnabled = reorderableState.recentlyDropped
        // Déplacement manuel via boutons explicites, en plus du drag par poignée.
        val canMoveUp = onMove != null && canMoveWithinGroup(items, index, -1)
        val canMoveDown = onMove != null && canMoveWithinGroup(items, index, 1)
        // The drag handle is attached only when reordering is supported.
        Box(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 3.dp)
                .then(if (onMove != null) handle else Modifier),
        ) {
            // Select and toggle are ignored while recentlyDropped is true, so the click that ends
            // a drag never selects or toggles the item. Timer, priority and remove actions are not
            // gated. Done count treats any nonzero checked value as checked.
            PomodoroItemRow(
                item, meta, selectedPomodoroItemId == item.id,
                { if (!autoTransitionsEnabled) onSelect(item) },
                { if (!autoTransitionsEnabled) onToggle(item) },
                { onStartTimer(item) },
                { onSetPriority(item, it) },
                { onRemove(item) },
                checks.count { it.checked != 0L }, checks.size,
                { onIndexChange(item) },
                if (canMoveUp) {
                    { onMove?.invoke(index, index - 1) }
                } else {
                    null
                },
                if (canMoveDown) {
                    { onMove?.invoke(index, index + 1) }
                } else {
                    null
                },
            )
        }
    }
}
