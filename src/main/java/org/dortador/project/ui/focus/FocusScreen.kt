/*
 * Renders the focus screen of a pomodoro-style session and picks one of two layouts from the
 * window class: a compact phone layout with tabs and bottom sheets, or a wider layout with a nav
 * rail, a center column and a fixed right panel. Both layouts read and change one FocusModel,
 * which holds the tab, the items, the timer minutes, the current session and the dialog flags.
 * Each item's checklist is streamed from repos.pomodoroChecks and written back through coroutines
 * launched in the composable's scope. FocusScreen first gives the model the core session, then
 * takes any pending launch once a session exists. Each layout shows a loader until the session is
 * open, and draws its dialogs, sheets and snackbar after the main content so they stack above it.
 */
package org.dortador.project.ui.focus

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Pomodoro_item
import kotlinx.coroutines.launch
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.ReorderableColumn
import org.dortador.project.ui.TeddBottomSheet
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddCollapsingLayout
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.review.ReviewView
import org.dortador.project.ui.review.rememberReviewModel
import org.dortador.project.ui.settings.SettingsScreen
import org.dortador.project.ui.pomodoro.POM_TODAY_ISO
import org.dortador.project.ui.pomodoro.isoAddDays
import org.dortador.project.ui.rememberReorderableState

// FocusDurationChips and FocusTimerCard live in FocusComponents.kt.

@Composable
fun FocusScreen(
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The model is created here rather than inside either layout, so the same instance is passed
    // to whichever layout the window class selects.
    val f = rememberFocusModel(repos)
    // This is assigned on every recomposition, so the model always holds the session from the
    // current composition local before the effect below calls launchTask.
    f.coreSession = LocalCoreSession.current
    // This boolean is the effect key, so the effect restarts only when the session goes from
    // absent to present or back, not on every change to the session object.
    val hasSession = f.currentSession != null
    // Consume a pending focus launch once the session is ready.
    LaunchedEffect(hasSession) {
        // When the key flips to false, the effect body does nothing; a pending launch waits until
        // a session exists.
        if (hasSession) {
            // consumeFocusLaunch returns null when no launch is pending, and the effect then ends
            // without touching the model.
            val launch = NavIntent.consumeFocusLaunch() ?: return@LaunchedEffect
            f.launchTask(launch.task, launch.minutes, launch.skillId)
        }
    }
    // Compact gets the phone layout; Medium and Expanded share the rail layout.
    WithWindowClass(modifier.fillMaxSize()) { wc ->
        when (wc) {
            WindowClass.Compact -> FocusCompactLayout(f, repos, onNavigate)
            WindowClass.Medium, WindowClass.Expanded -> FocusExpandedLayout(f, repos, onNavigate)
        }
    }
}

/* ======================================================================= */
/*  ============================= MOBILE ================================ */
/* ======================================================================= */

@Composable
private fun FocusCompactLayout(f: FocusModel, repos: TeddRepositories, onNavigate: (Section) -> Unit) {
    // ──── hoisted local state (shared by the settings sheet + inspector sheet) ────
    val scope = rememberCoroutineScope()
    // The header toggles this flag, and every action in the settings sheet sets it back to false
    // before or alongside its model call.
    var settingsOpen by remember { mutableStateOf(false) }
    // This holds an id rather than the item, so the sheet resolves the item again from f.items on
    // each recomposition; if the item is removed, the lookup yields null and the sheet closes.
    var inspectorItemId by remember { mutableStateOf<String?>(null) }
    val currentSession = f.currentSession
    // The Box lets the dialogs and sheets declared after the Column draw over it, including over
    // the bottom nav.
    Box(modifier = Modifier.fillMaxSize().background(TeddTokens.bg)) {
        // imePadding lifts the column, and the quick-add field with it, above the on-screen
        // keyboard.
        Column(modifier = Modifier.fillMaxSize().imePadding()) {
        // ──── header bar ────
        FocusCompactHeader(
            minutes = f.timerMinutes,
            onOpenSettings = { settingsOpen = !settingsOpen },
        )

        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
            FocusTabs(tab = f.tab, onChange = { f.tab = it })
        }

        // Each tab branch uses weight(1f), so it fills the height left between the tabs row and
        // the bottom nav.
        when (f.tab) {
            FocusTab.Today -> {
                if (currentSession == null) {
                    // The session is not open yet: show a loader instead of an empty screen.
                    Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Text("Ouverture de la session…", color = TeddTokens.inkMuted, fontSize = 12.sp)
                    }
                } else {
                    TeddCollapsingLayout(
                        header = {
                            // Timer card, extension banner and progress stay on top.
                            Column {
                                FocusTimerCard(f, compact = true)
                                // The banner appears only when the session has an end date, which
                                // is what setExtension sets and what setExtension(null) clears.
                                currentSession.date_end?.let { end ->
                                    FocusExtensionBanner(
                                        startDate = currentSession.date_start,
                                        endDate = end,
                                        onCancel = { f.setExtension(null) },
                                        compact = true,
                                    )
                                }
                                // A null onExtend gives the compact progress block no extend
                                // action; on phones, extension is reached through the settings
                                // sheet.
                                FocusProgressBlock(f, compact = true, onExtend = null)
                            }
                        },
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        content = {
                            // Quick add row + drag-to-reorder list.
                            Column(modifier = Modifier.fillMaxSize()) {
                                FocusQuickAdd(model = f, compact = true)

                                // With no items, the empty-state placeholder takes the list's
                                // weighted space instead of the reorderable column.
                                if (f.sortedItems.isEmpty()) {
                                    FocusEmptyToday(modifier = Modifier.weight(1f))
                                } else {
                                    // The reorder state is remembered inside the non-empty branch,
                                    // so it is dropped and recreated when the list empties and
                                    // then fills again.
                                    val state = rememberReorderableState()
                                    ReorderableColumn(
                                        f.sortedItems,
                                        { it.id },
                                        state,
                                        { from, to -> f.moveItem(from, to) },
                                        modifier = Modifier.weight(1f).fillMaxWidth()
                                            .verticalScroll(rememberScrollState())
                                            .padding(horizontal = 12.dp, vertical = 8.dp),
                                    ) { index, item, handle ->
                                        val checksState by repos.pomodoroChecks.observeByItem(item.id)
                                            .collectAsState(initial = emptyList())
                                        // While recentlyDropped is true, the toggle and inspector
                                        // taps below are ignored, so a tap that lands as a drag
                                        // ends does not also toggle or open the item.
                                        val recentlyDropped = state.recentlyDropped
                                        // Positions are checked against the same sortedItems list
                                        // that moveItem indexes into, so index and index ± 1 refer
                                        // to the same list.
                                        val items = f.sortedItems
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(bottom = 4.dp)
                                                .then(handle),
                                        ) {
                                            // When canMoveWithinGroup rejects the step, a null
                                            // callback is passed instead of a closure, so the row
                                            // receives no up action for this index.
                                            val onMoveUp: (() -> Unit)? =
                                                if (canMoveWithinGroup(items, index, -1)) ({ f.moveItem(index, index - 1) }) else null
                                            val onMoveDown: (() -> Unit)? =
                                                if (canMoveWithinGroup(items, index, 1)) ({ f.moveItem(index, index + 1) }) else null
                                            // done counts checks whose stored checked value is
                                            // non-zero, and total counts all of them; for example,
                                            // three checks stored as 1, 0 and 1 give done 2 and
                                            // total 3.
                                            FocusCompactItemRow(
                                                item = item,
                                                meta = f.resolveMeta(item),
                                                done = checksState.count { it.checked != 0L },
                                                total = checksState.size,
                                                onToggle = { if (!recentlyDropped) f.toggleItem(item) },
                                                onOpenInspector = { if (!recentlyDropped) inspectorItemId = item.id },
                                                onMoveUp = onMoveUp,
                                                onMoveDown = onMoveDown,
                                            )
                                        }
                                    }
                                }
                            }
                        },
                    )
                }
            }
            // Cloning from history passes only the session id to the model.
            FocusTab.History -> FocusCompactHistory(
                sessions = f.history,
                repos = repos,
                resolveMeta = f.resolveMeta,
                onClone = { f.cloneSession(it.id) },
                modifier = Modifier.weight(1f),
            )
            // The review model is remembered inside this branch, so it exists only while the
            // Review tab is shown.
            FocusTab.Review -> ReviewView(m = rememberReviewModel(repos), isMobile = true, modifier = Modifier.weight(1f))
        }

        // bottom nav — sibling after the list.
        TeddBottomNav(active = Section.Focus, onNavigate = onNavigate, modifier = Modifier.navigationBarsPadding())
        } // Column

        // ──── dialogs / overlays ────
        f.editingQuick?.let { ed ->
            QuickEditDialog(item = ed, onClose = { f.editingQuick = null }, onSave = f::saveQuickEdit)
        }
        // The 100 dp offset keeps the snackbar above the bottom nav; the expanded layout uses 18
        // dp because it has no bottom nav.
        FocusSnackbar(text = f.snackbar, bottom = 100.dp)
        // FocusRunEnd is composed on every pass and reads the model itself to decide what to show.
        FocusRunEnd(f)
        // The pause dialog's third value is converted to Double because recordBdnf takes it in
        // that form.
        if (f.bdnfOpen) BdnfPauseDialog(onDone = { ex, sec, eff -> f.recordBdnf(ex, sec, eff.toDouble()) }, onDismiss = { f.bdnfOpen = false })

        // ──── bottom sheets (settings + inspector) ────
        TeddBottomSheet(
            open = settingsOpen,
            onDismiss = { settingsOpen = false },
        ) {
            // Picking minutes sets timerMinutes directly and then calls pickTimerMinutes. Extend
            // here is based on POM_TODAY_ISO plus 3 days, whereas the expanded ExtendDialog is
            // based on the session's own dates.
            FocusSettingsSheet(
                minutes = f.timerMinutes,
                extended = f.hasExtension,
                active = f.canTerminate,
                onPickMinutes = { f.timerMinutes = it; f.pickTimerMinutes(it) },
                onExtend3Days = { settingsOpen = false; f.setExtension(isoAddDays(POM_TODAY_ISO, 3), "Session étendue (+3 jours)") },
                onCancelExtension = { settingsOpen = false; f.setExtension(null) },
                onTerminate = { settingsOpen = false; f.terminateToday() },
                onClose = { settingsOpen = false },
            )
        }
        // If the id no longer matches any item in f.items, this is null, which both closes the
        // sheet and skips its content.
        val inspectorItem: Pomodoro_item? = inspectorItemId?.let { id ->
            f.items.firstOrNull { it.id == id }
        }
        // The sheet's open state comes from the resolved item, not from the id alone, so a stale
        // id cannot keep an empty sheet open.
        TeddBottomSheet(
            open = inspectorItem != null,
            onDismiss = { inspectorItemId = null },
        ) {
            // The null check is repeated inside the lambda so inspectorItem is smart-cast to
            // non-null for the calls below.
            if (inspectorItem != null) {
                // The checklist is collected only while an item is inspected. onAddCheck passes
                // checksState.size as the position, so with 2 existing checks the new one is added
                // at 2, after the others.
                val checksState by repos.pomodoroChecks.observeByItem(inspectorItem.id)
                    .collectAsState(initial = emptyList())
                FocusInspectorSheet(
                    item = inspectorItem,
                    meta = f.resolveMeta(inspectorItem),
                    checks = checksState,
                    onToggleCheck = { check, checked ->
                        scope.launch { repos.pomodoroChecks.setChecked(check.id, checked) }
                    },
                    onAddCheck = { txt ->
                        scope.launch { repos.pomodoroChecks.add(inspectorItem.id, txt, checksState.size) }
                    },
                    onRemoveCheck = { check ->
                        scope.launch { repos.pomodoroChecks.delete(check.id) }
                    },
                    onChangePriority = { p -> f.setPriority(inspectorItem, p) },
                    onStart = { inspectorItemId = null; f.startTimer(inspectorItem.id) },
                    onClose = { inspectorItemId = null },
                    onRemove = { inspectorItemId = null; f.removeItem(inspectorItem) },
                    onEdit = { inspectorItemId = null; f.openQuickEdit(inspectorItem) },
                )
            }
        }
    } // Box wrapper (overlays the Column so the sheets slide over the bottom nav)
}

/* ======================================================================= */
/*  ============================= EXPANDED ============================== */
/* ======================================================================= */

@Composable
private fun FocusExpandedLayout(
    f: FocusModel,
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit,
) {
    // ──── durations bar + extend dialog + slide-over drawer ────
    var settingsOpen by remember { mutableStateOf(false) }
    // This flag drives both the scrim and the sliding settings panel declared at the end of the
    // layout.
    var drawerOpen by remember { mutableStateOf(false) }

    val currentSession = f.currentSession
    // The outer Box lets the overlays declared after the Row cover the nav rail and the right
    // panel.
    Box(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxSize().background(TeddTokens.bg)) {
            // The rail's settings button opens the slide-over drawer; the header's toggle opens
            // the durations bar instead.
            TeddNavRail(active = Section.Focus, onNavigate = onNavigate, onSettingsClick = { drawerOpen = true })

            // center column
            Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
                // While the session is absent, only the center column shows the loader; the rail
                // and the right panel are still drawn.
                if (currentSession == null) {
                    // The session is not open yet: loader instead of a blank center column.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "Ouverture de la session…",
                            color = TeddTokens.inkMuted,
                            fontSize = 12.sp,
                        )
                    }
                }
                else {
                // header (title + tabs)
                FocusExpandedHeader(
                    session = currentSession,
                    tab = f.tab,
                    onTab = { tab -> f.tab = tab },
                    onToggleSettings = { settingsOpen = !settingsOpen },
                )
                // extension banner after the header
                currentSession.date_end?.let { end ->
                    FocusExtensionBanner(
                        startDate = currentSession.date_start,
                        endDate = end,
                        onCancel = { f.setExtension(null) },
                        compact = false,
                    )
                }
                // durations bar — visible only while toggled on from the header
                if (settingsOpen) {
                    // This bar is shown only while settingsOpen is true.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(TeddTokens.surface)
                            .padding(horizontal = 24.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Choosing a duration stores it, calls pickTimerMinutes, and closes the
                        // bar in one step.
                        FocusDurationChips(f.timerMinutes, { v ->
                            f.timerMinutes = v
                            f.pickTimerMinutes(v)
                            settingsOpen = false
                        })
                    }
                }

                // The Today branch is weighted so the item list scrolls under the fixed progress
                // block and add row.
                if (f.tab == FocusTab.Today) {
                    // Progress + add row stay above the scrolling list.
                    Column(modifier = Modifier.weight(1f)) {
                        // Extend from the progress block sets timerOpen, which shows ExtendDialog
                        // further down.
                        FocusProgressBlock(f, compact = false, onExtend = { f.timerOpen = true })
                        FocusQuickAdd(model = f, compact = false)
                        FocusExpandedItemsList(
                            items = f.sortedItems,
                            resolveMeta = f.resolveMeta,
                            selectedPomodoroItemId = f.selectedItemId,
                            onSelect = { f.toggleSelect(it.id) },
                            onToggle = f::toggleItem,
                            onStartTimer = { f.startTimer(it.id) },
                            onSetPriority = f::setPriority,
                            onRemove = f::removeItem,
                            repos = repos,
                            onMove = { from, to -> f.moveItem(from, to) },
                        )
                    }
                } else if (f.tab == FocusTab.Review) {
                    // The review model is remembered only while this branch is composed, so
                    // leaving the tab discards it.
                    ReviewView(m = rememberReviewModel(repos), isMobile = false, modifier = Modifier.weight(1f))
                } else {
                    // Any tab other than Today or Review falls through to History, where opening a
                    // session clones it by id.
                    HistoryView(
                        repos = repos,
                        history = f.history,
                        resolveMeta = f.resolveMeta,
                        onOpenSession = { f.cloneSession(it.id) },
                    )
                }
                }
            }

            // The right panel sits outside the loader branch, so it is drawn even before the
            // session opens.
            FocusRightPanel(f = f, repos = repos)
        }

        // ──── overlays ────
        // run-end + pause dialog mount at the root so they float over the nav too
        FocusRunEnd(f)
        // This is the same pause dialog as in the compact layout, composed at the root so it
        // covers the rail too.
        if (f.bdnfOpen) BdnfPauseDialog(onDone = { ex, sec, eff -> f.recordBdnf(ex, sec, eff.toDouble()) }, onDismiss = { f.bdnfOpen = false })

        // slide-over settings drawer — scrim + right slide panel
        AnimatedVisibility(
            visible = drawerOpen,
            enter = fadeIn(tween(180)),
            exit = fadeOut(tween(180)),
        ) {
            // The scrim closes the drawer on tap; the null indication gives the tap no ripple.
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.32f))
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { drawerOpen = false },
            )
        }
        // The offset lambda returns the panel's full width, so it enters and leaves entirely from
        // the right edge.
        AnimatedVisibility(
            visible = drawerOpen,
            modifier = Modifier.align(Alignment.CenterEnd),
            enter = slideInHorizontally(tween(280)) { it },
            exit = slideOutHorizontally(tween(220)) { it },
        ) {
            // SettingsScreen's back action only closes the drawer; it does not navigate.
            SettingsScreen(onBack = { drawerOpen = false })
        }

        // If timerOpen is true while the session is still null, the fade runs with no dialog
        // inside.
        AnimatedVisibility(
            visible = f.timerOpen,
            enter = fadeIn(tween(160)),
            exit = fadeOut(tween(140)),
        ) {
            // With no end date the dialog counts from date_start plus 3 days. Confirming sets the
            // session's end date. Terminate is offered only when the session already has an end date.
            currentSession?.let { s ->
                ExtendDialog(
                    baseIso = s.date_end ?: isoAddDays(s.date_start, 3),
                    onClose = { f.timerOpen = false },
                    onConfirm = { date -> f.timerOpen = false; f.setExtension(date, "Session étendue") },
                    onTerminate = if (s.date_end != null) ({ f.timerOpen = false; f.terminateToday() }) else null,
                )
            }
        }

        // quick-edit dialog (both layouts)
        f.editingQuick?.let { ed ->
            QuickEditDialog(item = ed, onClose = { f.editingQuick = null }, onSave = f::saveQuickEdit)
        }
        // 18 dp suffices here because the expanded layout has no bottom nav to clear.
        FocusSnackbar(text = f.snackbar, bottom = 18.dp)
    }
}

/**
 * Draws the fixed 360 dp right column of the expanded layout: the timer card always, then the
 * inspector of the selected item when there is one. Check writes run in this panel's coroutine
 * scope, and the inspector's other actions call the shared model, so its changes show up in the
 * center list.
 */
@Composable
private fun FocusRightPanel(f: FocusModel, repos: TeddRepositories) {
    // Coroutines launched in this scope are cancelled when the panel leaves composition.
    val scope = rememberCoroutineScope()
    // Fixed-width right panel: the timer card, then the selected item's inspector.
    Column(
        modifier = Modifier
            .width(360.dp)
            .fillMaxHeight()
            .padding(start = 0.dp, top = TeddSpace.s5, end = TeddSpace.s6, bottom = TeddSpace.s5),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        // The timer card is drawn here in its non-compact form, while the compact layout draws it
        // inside its collapsing header.
        TeddCard(modifier = Modifier.fillMaxWidth(), padding = PaddingValues(TeddSpace.s6)) {
            FocusTimerCard(f, compact = false)
        }

        // ItemInspector (checks are collected from [repos.pomodoroChecks.observeByItem]).
        val sel = f.selectedItem
        // The inspector exists only while the model has a selection; toggleSelect in the center
        // list and onClose here both change it.
        if (sel != null) {
            // onAddCheck below passes checksState.size as the position, so a new check goes after
            // the existing ones.
            val checksState by repos.pomodoroChecks.observeByItem(sel.id)
                .collectAsState(initial = emptyList())
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // The metadata is resolved on each recomposition from the selected item, so
                // priority changes appear as soon as the model updates.
                val m = f.resolveMeta(sel)
                // Unlike the compact sheet, these actions leave the selection in place, except
                // onClose, which clears selectedItemId and so hides the inspector.
                FocusInspectorSheet(
                    item = sel,
                    meta = m,
                    checks = checksState,
                    onToggleCheck = { check, checked ->
                        scope.launch { repos.pomodoroChecks.setChecked(check.id, checked) }
                    },
                    onAddCheck = { txt ->
                        scope.launch { repos.pomodoroChecks.add(sel.id, txt, checksState.size) }
                    },
                    onRemoveCheck = { check ->
                        scope.launch { repos.pomodoroChecks.delete(check.id) }
                    },
                    onChangePriority = { p -> f.setPriority(sel, p) },
                    onRemove = { f.removeItem(sel) },
                    onClose = { f.selectedItemId = null },
                    onEdit = { f.openQuickEdit(sel) },
                    onStart = { f.startTimer(sel.id) },
                )
            }
        }
    }
}
