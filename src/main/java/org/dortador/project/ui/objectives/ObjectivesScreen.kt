/*
 * Renders the Objectives section by choosing a layout from the window class: Compact gets a single
 * scrolling list with a bottom nav, and every other class gets a nav rail with list, grid or card
 * views. Both layouts read and write one shared ObjectivesModel. Its fields drive the overlays and
 * dialogs: editorState opens the editor, detailObjectiveId the detail panel, confirmDeleteId the
 * delete dialog and categoryManagerOpen the category manager. Overlays are declared after the
 * content inside an outer Box, so they stack above it. Going to other sections passes through
 * onNavigate, and NavIntent first records which skill or mind map to open.
 */
package org.dortador.project.ui.objectives

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.flow.flowOf

import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddSnackbarHost
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.PillarTabs
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.settings.SettingsScreen

/**
 * Objectives section.
 *
 * - [ObjectivesCompactLayout]  : shown on Compact windows.
 * - [ObjectivesExpandedLayout] : shown on every other window class; the inline
 *                                category sidebar only on Expanded.
 */
@Composable
fun ObjectivesScreen(
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The model is created above the WithWindowClass switch, so both layouts get the same
    // instance, and a change of window class swaps only the layout composable beneath this call.
    val model = rememberObjectivesModel(repos)

    // An objective id queued through NavIntent before this screen was shown
    // opens its detail panel once.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once each time the screen enters composition, not on every
        // recomposition. A null result leaves the detail panel closed.
        NavIntent.consumeObjective()?.let { model.detailObjectiveId = it }
    }

    // WithWindowClass supplies the current window class as `it`.
    WithWindowClass(modifier.fillMaxSize()) {
        when (it) {
            // Any class other than Compact falls to the expanded layout. The flag is true only for
            // Expanded, so the remaining classes show category chips in place of the inline
            // sidebar.
            WindowClass.Compact -> ObjectivesCompactLayout(model, repos, onNavigate)
            else -> ObjectivesExpandedLayout(model, repos, onNavigate, it == WindowClass.Expanded)
        }
    }
}

// ── Compact layout ───────────────────────────────────────────────────────────

@Composable
private fun ObjectivesCompactLayout(
    model: ObjectivesModel,
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit,
) {
    // Both flags live in this layout and not in the model, so they reset to false when the window
    // class changes and this composable leaves composition.
    var searchOpen by remember { mutableStateOf(false) }
    var settingsOpen by remember { mutableStateOf(false) }
    // Read once per recomposition so the empty check and the item list below use the same list.
    val filtered = model.filtered

    // Box children drawn later sit on top, so everything after the Column overlays the list and
    // the bottom nav.
    Box(Modifier.fillMaxSize().background(TeddTokens.bg)) {
        Column(Modifier.fillMaxSize()) {
            // weight(1f) gives the list the height left above the bottom nav. The 96dp bottom
            // padding lets the last row scroll clear of the FAB, which sits 88dp above the Box
            // bottom.
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    // Closing the search also clears the query, so a hidden field never keeps
                    // filtering the list. Opening it leaves the current query in place.
                    ObjectivesCompactHeader(
                        showSearch = searchOpen,
                        search = model.search,
                        onSearchToggle = {
                            searchOpen = !searchOpen
                            if (!searchOpen) model.clearSearch()
                        },
                        onSearchChange = { model.search = it },
                    )
                }
                // The third argument is true here and false in the expanded layout.
                item { PillarTabs(Section.Objectives, onNavigate, true) }
                item {
                    // The hero counts span all objectives, while YearAndTabsRow below uses the
                    // counts scoped to the selected year.
                    ObjectivesCompactHero(
                        percent = model.avgProgress,
                        total = model.objectives.size,
                        inProgress = model.activeCount,
                        completed = model.doneCount,
                    )
                }
                // Year and tab selection go straight to the model. The three tab counts come from
                // the year-scoped values, so a tab's number can differ from the hero totals.
                item {
                    YearAndTabsRow(
                        years = model.years,
                        selectedYear = model.selectedYear,
                        onSelectYear = model::selectYear,
                        selectedTab = model.selectedTab,
                        onSelectTab = model::selectTab,
                        activeCount = model.activeCountForYear,
                        doneCount = model.doneCountForYear,
                        allCount = model.objectivesForYear.size,
                    )
                }
                item {
                    // countFor scans the full objective list for each chip, so a chip's count
                    // ignores the search, year and category filters. For example, a skill linked
                    // to 3 objectives shows 3 even when none of them pass the current filters.
                    ObjectivesSkillChips(
                        skills = model.skills,
                        selectedId = model.selectedSkill,
                        countFor = { id -> model.objectives.count { it.skill_id == id } },
                        onSelect = model::selectSkill,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        onOpenSkill = { openSkill(it, onNavigate) },
                    )
                }
                // allCount is the total of all objectives, matching the hero total rather than the
                // filtered size.
                item {
                    ObjectivesCategoryChips(
                        categories = model.categories,
                        selectedCat = model.selectedCat,
                        allCount = model.objectives.size,
                        onSelect = model::selectCategory,
                        onManage = { model.categoryManagerOpen = true },
                    )
                }
                // The empty state replaces all rows. hasSearch is true only for a non-blank query,
                // so a query of spaces counts as no search.
                if (filtered.isEmpty()) {
                    item {
                        // Compact's empty state offers a new-objective action, whereas the
                        // expanded empty state offers to clear the search.
                        ObjectivesCompactEmpty(
                            hasSearch = model.search.isNotBlank(),
                            onNew = model::openNewEditor,
                        )
                    }
                } else {
                    // Keying by id keeps each row's composition tied to its objective when the
                    // filtered order changes. Compose rejects duplicate keys, so ids must be
                    // unique within the filtered list.
                    items(filtered, key = { it.id }) { objective ->
                        ObjectivesCompactRow(
                            objective = objective,
                            cat = model.categoryOf(objective),
                            isOpen = objective.id in model.expanded,
                            repos = repos,
                            onToggleExpand = { model.toggleExpand(objective.id) },
                            onEdit = { model.openEditor(objective.id) },
                            onDelete = { model.confirmDeleteId = objective.id },
                            onToggleTask = model::toggleTask,
                            onSendToPomodoro = model::sendTaskToPomodoro,
                            refSkill = model.skills.firstOrNull { it.id == objective.skill_id },
                            onToggleSkill = { openSkill(it, onNavigate) },
                        )
                    }
                }
            }

            // Inline bottom nav.
            TeddBottomNav(
                active = Section.Objectives,
                onNavigate = onNavigate,
                modifier = Modifier.navigationBarsPadding(),
            )
        }

        // FAB floats above the bottom nav.
        FabAdd(
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = 20.dp, bottom = 88.dp),
            onClick = { model.openNewEditor() },
        )

        // Editor and settings open as full-screen overlays.
        AnimatedVisibility(
            visible = model.editorState !is ObjectiveEditorState.Closed,
            enter = fadeIn(tween(180)),
            exit = fadeOut(tween(180)),
        ) { Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.32f))) }
        // This is paired with the fading backdrop declared just above it, which has no click
        // handler, so in compact mode the editor closes only through its own callbacks. The `{ it
        // }` offset is the full height, so the editor slides in from just below the screen edge.
        AnimatedVisibility(
            visible = model.editorState !is ObjectiveEditorState.Closed,
            enter = slideInVertically(tween(280)) { it },
            exit = slideOutVertically(tween(220)) { it },
        ) {
            // The true argument makes the editor fill the screen here.
            ObjectiveEditorHost(model, repos, true)
        }

        // The settings overlay repeats the editor's pattern: a fading backdrop plus a separate
        // sliding panel, both keyed to the local settingsOpen flag.
        AnimatedVisibility(
            visible = settingsOpen,
            enter = fadeIn(tween(180)),
            exit = fadeOut(tween(180)),
        ) { Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.32f))) }
        // It is declared after the editor, so while both are open the settings panel draws on top.
        AnimatedVisibility(
            visible = settingsOpen,
            enter = slideInVertically(tween(280)) { it },
            exit = slideOutVertically(tween(220)) { it },
        ) {
            // The overlay is closed before switching to the Backup section.
            SettingsScreen(
                onBack = { settingsOpen = false },
                modifier = Modifier.fillMaxSize(),
                onBackup = {
                    settingsOpen = false
                    onNavigate(Section.Backup)
                },
            )
        }

        // Objective detail panel, opened through detailObjectiveId.
        ObjectiveDetailOverlay(model, repos, onNavigate)

        // Dialogs come after every overlay, so a delete confirmation or the category manager
        // appears above an open editor or detail panel.
        ObjectivesDialogs(model, repos)

        // Declared last so snackbars draw above every overlay and dialog.
        TeddSnackbarHost(model.snackbar)
    }
}

// ── Expanded layout ──────────────────────────────────────────────────────────

@Composable
private fun ObjectivesExpandedLayout(
    model: ObjectivesModel,
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit,
    showInlineCategorySidebar: Boolean,
) {
    // Settings panel slides in from the right edge, like the editor and the
    // objective detail panel.
    var settingsOpen by remember { mutableStateOf(false) }
    // The filtered list is read once, so the header's tabTotal, the empty check and all three view
    // modes agree.
    val filtered = model.filtered

    // The outer Box lets the side panels overlay the whole frame.
    Box(Modifier.fillMaxSize()) {
        // The background sits on this Column and not on the outer Box, so the side panels and
        // scrims cover the whole frame without being clipped by it.
        Column(Modifier.fillMaxSize().background(TeddTokens.bg)) {
            // The row holds the nav rail, an optional sidebar, and a main column that takes the
            // remaining width through weight(1f).
            Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
                // The rail's settings button toggles the panel, so a second click closes it.
                TeddNavRail(
                    active = Section.Objectives,
                    onNavigate = onNavigate,
                    onSettingsClick = { settingsOpen = !settingsOpen },
                )

                // The sidebar shows only on Expanded windows. Its clear actions reset the category
                // filter and the search separately.
                if (showInlineCategorySidebar) {
                    Sidebar(
                        categories = model.categories,
                        totalCount = model.objectives.size,
                        activeCount = model.activeCount,
                        selectedCat = model.selectedCat,
                        onSelectCat = model::selectCategory,
                        onClearCat = model::clearCategory,
                        onClearSearch = model::clearSearch,
                    )
                }

                // The main column stacks tabs, header, optional chips, the year row and the body
                // from the top.
                Column(Modifier.fillMaxSize().weight(1f), verticalArrangement = Arrangement.Top) {
                    PillarTabs(Section.Objectives, onNavigate, false)
                    // tabTotal is the size of the fully filtered list, not the total number of
                    // objectives.
                    MainHeader(
                        selectedCat = model.selectedCat,
                        categories = model.categories,
                        tabTotal = filtered.size,
                        search = model.search,
                        onSearch = { model.search = it },
                        viewMode = model.viewMode,
                        onViewMode = { model.viewMode = it },
                        sortMode = model.sortMode,
                        onSortMode = { model.sortMode = it },
                        onClearSearch = model::clearSearch,
                        onManageCategories = { model.categoryManagerOpen = true },
                        onNew = model::openNewEditor,
                    )
                    // Unlike compact, the skill chip row is left out entirely when there are no
                    // skills. Counts still span all objectives.
                    if (model.skills.isNotEmpty()) {
                        ObjectivesSkillChips(
                            skills = model.skills,
                            selectedId = model.selectedSkill,
                            countFor = { id -> model.objectives.count { it.skill_id == id } },
                            onSelect = model::selectSkill,
                            modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 10.dp),
                            onOpenSkill = { openSkill(it, onNavigate) },
                        )
                    }
                    // Without the sidebar, category selection falls back to the same chip row that
                    // compact uses.
                    if (!showInlineCategorySidebar) {
                        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                            ObjectivesCategoryChips(
                                categories = model.categories,
                                selectedCat = model.selectedCat,
                                allCount = model.objectives.size,
                                onSelect = model::selectCategory,
                                onManage = { model.categoryManagerOpen = true },
                            )
                        }
                    }
                    // Here the year row sits below the filters, whereas in compact it comes before
                    // the chips.
                    YearAndTabsRow(
                        years = model.years,
                        selectedYear = model.selectedYear,
                        onSelectYear = model::selectYear,
                        selectedTab = model.selectedTab,
                        onSelectTab = model::selectTab,
                        activeCount = model.activeCountForYear,
                        doneCount = model.doneCountForYear,
                        allCount = model.objectivesForYear.size,
                    )

                    // Body — list/grid vary by view mode; empty state shared.
                    if (filtered.isEmpty()) {
                        // The empty state's clear action resets only the search, so other filters
                        // stay applied.
                        EmptyStateBlock(
                            hasSearch = model.search.isNotBlank(),
                            onClearSearch = model::clearSearch,
                        )
                    } else {
                        // All three modes key items by id and take the same bottom padding of
                        // 80dp.
                        when (model.viewMode) {
                            // Only the list view passes expansion, task toggling, sending to
                            // Pomodoro and skill links to each row.
                            ViewMode.List -> LazyColumn(
                                Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(
                                    start = 28.dp, end = 28.dp, top = 20.dp, bottom = 80.dp,
                                ),
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                            ) {
                                items(filtered, key = { it.id }) { objective ->
                                    ObjectiveListRow(
                                        objective = objective,
                                        category = model.categoryOf(objective),
                                        expanded = objective.id in model.expanded,
                                        repositories = repos,
                                        onEdit = { model.openEditor(objective.id) },
                                        onOpenDetail = { model.detailObjectiveId = objective.id },
                                        onRequestDelete = { model.confirmDeleteId = objective.id },
                                        onToggle = { model.toggleExpand(objective.id) },
                                        onToggleTask = model::toggleTask,
                                        onSendToPomodoro = model::sendTaskToPomodoro,
                                        skill = model.skills.firstOrNull { it.id == objective.skill_id },
                                        onSkill = { openSkill(it, onNavigate) },
                                    )
                                }
                            }
                            // GridCells.Adaptive fits max((width + spacing) / (minSize + spacing),
                            // 1) columns. For example, a 900dp width minus 56dp of padding leaves
                            // 844dp, and (844 + 14) / (260 + 14) gives 3 columns.
                            ViewMode.Grid -> LazyVerticalGrid(
                                columns = GridCells.Adaptive(minSize = 260.dp),
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(
                                    start = 28.dp, end = 28.dp, top = 20.dp, bottom = 80.dp,
                                ),
                                verticalArrangement = Arrangement.spacedBy(14.dp),
                                horizontalArrangement = Arrangement.spacedBy(14.dp),
                            ) {
                                // Grid cards get only edit, detail and delete. There are no task
                                // or skill callbacks.
                                items(filtered, key = { it.id }) { objective ->
                                    ObjectiveGridCard(
                                        objective = objective,
                                        category = model.categoryOf(objective),
                                        onEdit = { model.openEditor(objective.id) },
                                        onOpenDetail = { model.detailObjectiveId = objective.id },
                                        onDelete = { model.confirmDeleteId = objective.id },
                                    )
                                }
                            }
                            // With the same 844dp of content width, (844 + 18) / (440 + 18) gives
                            // 1 column, so the hero cards need roughly 900dp of content width
                            // before a second column fits.
                            ViewMode.Cards -> LazyVerticalGrid(
                                columns = GridCells.Adaptive(minSize = 440.dp),
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(
                                    start = 28.dp, end = 28.dp, top = 20.dp, bottom = 80.dp,
                                ),
                                verticalArrangement = Arrangement.spacedBy(18.dp),
                                horizontalArrangement = Arrangement.spacedBy(18.dp),
                            ) {
                                // Hero cards receive the repositories and task toggling but not
                                // expansion.
                                items(filtered, key = { it.id }) { objective ->
                                    ObjectiveHeroCard(
                                        objective = objective,
                                        category = model.categoryOf(objective),
                                        repositories = repos,
                                        onEdit = { model.openEditor(objective.id) },
                                        onOpenDetail = { model.detailObjectiveId = objective.id },
                                        onDelete = { model.confirmDeleteId = objective.id },
                                        onToggle = model::toggleTask,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // ── Side editor panel overlay ──────────────────────────────────
        Scrim(visible = model.editorState !is ObjectiveEditorState.Closed,
            onClick = model::closeEditor)
        // The panel is aligned to the right edge and slides in by its own full width. A tap on the
        // scrim closes the editor through closeEditor.
        AnimatedVisibility(
            visible = model.editorState !is ObjectiveEditorState.Closed,
            modifier = Modifier.align(Alignment.CenterEnd),
            enter = slideInHorizontally(tween(280)) { it },
            exit = slideOutHorizontally(tween(220)) { it },
        ) {
            // The false argument leaves the editor at its own size instead of filling the frame.
            ObjectiveEditorHost(model, repos, false)
        }

        // ── Inline objective detail side panel ─────────────────────────
        ObjectiveDetailOverlay(model, repos, onNavigate)

        // ── Settings panel overlay ─────────────────────────────────────
        Scrim(visible = settingsOpen, onClick = { settingsOpen = false })
        // Settings is declared after the editor and the detail overlay, so it stacks above both
        // when open together.
        AnimatedVisibility(
            visible = settingsOpen,
            modifier = Modifier.align(Alignment.CenterEnd),
            enter = slideInHorizontally(tween(280)) { it },
            exit = slideOutHorizontally(tween(220)) { it },
        ) {
            // No size modifier is passed, so the panel takes SettingsScreen's own default sizing.
            // Backup closes the panel before switching sections.
            SettingsScreen(
                onBack = { settingsOpen = false },
                onBackup = {
                    settingsOpen = false
                    onNavigate(Section.Backup)
                },
            )
        }

        ObjectivesDialogs(model, repos)

        TeddSnackbarHost(model.snackbar)
    }
}

// ── Shared dialogs ───────────────────────────────────────────────────────────

@Composable
private fun ObjectivesDialogs(model: ObjectivesModel, repos: TeddRepositories) {
    // The manager dialog gets the category repository directly rather than going through the
    // model.
    if (model.categoryManagerOpen) {
        CategoryManagerDialog(
            categories = model.categories,
            repository = repos.categories,
            onClose = { model.categoryManagerOpen = false },
        )
    }
    // A pending delete id drives the confirmation dialog. It shows only while the id still
    // resolves to an objective.
    model.confirmDeleteId?.let { id ->
        val target = model.objective(id)
        // Clearing the id during composition triggers one more recomposition, in which this block
        // is skipped, so a stale id never leaves an empty dialog behind.
        if (target == null) {
            // The objective is gone; drop the pending confirmation.
            model.confirmDeleteId = null
        } else ConfirmDeleteDialog(
            objective = target,
            onDismiss = { model.confirmDeleteId = null },
            onConfirm = { model.deleteObjective(target) },
        )
    }
}

/**
 * Shared by both layouts. fullScreen selects a fill-screen modifier for compact; otherwise the
 * editor keeps its own size as a side panel.
 */
@Composable
private fun ObjectiveEditorHost(
    model: ObjectivesModel,
    repos: TeddRepositories,
    fullScreen: Boolean,
) {
    // Any editor state other than Edit yields null, and so does an Edit id that no longer
    // resolves. In both cases the editor receives a null objective and edits with no milestones.
    val open = model.editorState as? ObjectiveEditorState.Edit
    val objective = open?.let { model.objective(it.id) }

    // Milestones of the objective being edited; empty for a new objective.
    val milestoneState by (
        if (objective != null) repos.milestones.observeByObjective(objective.id) else flowOf(emptyList())
    ).collectAsState(initial = emptyList())

    // collectAsState starts from an empty list, so the first frame shows no milestones until the
    // repository flow emits.
    val objectiveMilestones = milestoneState
    val categories = model.categories
    val skills = model.skills

    // onSave hands the model the edited result along with the saved objective and its most
    // recently collected milestones.
    ObjectiveEditor(
        objective = objective,
        initialMilestones = objectiveMilestones,
        categories = categories,
        skills = skills,
        onClose = model::closeEditor,
        onSave = { model.saveEditor(it, objective, milestoneState) },
        onDelete = model::deleteEditor,
        modifier = if (fullScreen) Modifier.fillMaxSize() else Modifier,
    )
}

// Dimmed backdrop that fades in behind a side panel; tapping it calls [onClick].
@Composable
private fun Scrim(visible: Boolean, onClick: () -> Unit) {
    // This fade matches the 180ms scrim timing used in the compact layout. Callers pair it with a
    // panel that slides in separately.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(180)),
        exit = fadeOut(tween(180)),
    ) {
        // The Box fills its parent and absorbs taps. With indication set to null there is no
        // ripple, and the remembered interaction source keeps one instance across recompositions.
        Box(
            Modifier.fillMaxSize()
                .background(Color.Black.copy(alpha = 0.32f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ),
        )
    }
}

/** Records the skill to open, then switches to the Skills section. */
private fun openSkill(skillId: String, onNavigate: (Section) -> Unit) {
    // The skill id is recorded before navigating so the Skills section can pick it up when it is
    // shown.
    NavIntent.openSkill(skillId)
    onNavigate(Section.Skills)
}

/** The objective detail side panel over a scrim, shown while detailObjectiveId is set; both layouts draw it. */
@Composable
private fun BoxScope.ObjectiveDetailOverlay(
    model: ObjectivesModel,
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit,
) {
    // A tap on the scrim closes the panel by clearing detailObjectiveId.
    Scrim(visible = model.detailObjectiveId != null,
        onClick = { model.detailObjectiveId = null })
    AnimatedVisibility(
        visible = model.detailObjectiveId != null,
        modifier = Modifier.align(Alignment.CenterEnd),
        enter = slideInHorizontally(tween(280)) { it },
        exit = slideOutHorizontally(tween(220)) { it },
    ) {
        // The objective is looked up on every composition. If it no longer resolves, the panel
        // draws nothing while the AnimatedVisibility stays visible.
        val objective = model.objective(model.detailObjectiveId)
        if (objective != null) {
            // Arguments are positional, so their order must match ObjectiveDetailPanel's
            // parameters. The skill is null when no skill matches skill_id.
            ObjectiveDetailPanel(
                objective,
                model.categoryOf(objective),
                repos,
                { model.detailObjectiveId = null },
                model::editDetail,
                model::confirmDeleteDetail,
                model::setDetailStatus,
                model::setDetailProgress,
                model.skills.firstOrNull { it.id == objective.skill_id },
                { id ->
                    model.detailObjectiveId = null
                    // The panel closes first. Navigation happens only for a non-null skill id, so
                    // a null id just dismisses the panel.
                    if (id != null) openSkill(id, onNavigate)
                },
                { id ->
                    model.detailObjectiveId = null
                    // As with skills, the mind map id is recorded before switching sections.
                    NavIntent.openMindMap(id)
                    onNavigate(Section.MindMaps)
                },
            )
        }
    }
}
