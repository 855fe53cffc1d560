/*
 * Renders a fixed-width side panel for one objective. It combines the objective and category
 * passed in with flows of milestones, mind maps and all tasks read from the repositories, so the
 * panel recomposes whenever that stored data changes. Edit, delete, close and task toggles go back
 * to the caller through callbacks. Progress changes, milestone reordering, milestone deletion and
 * mind-map creation are written to the repositories from a coroutine scope tied to the panel's
 * composition. The first open micro-task, derived from the observed tasks, drives both the dark
 * card drawn by NextMicroTaskCard and whether the steps list starts collapsed. Deleting a
 * milestone takes two steps: a milestone block records the selected id, then the confirmation
 * overlay composed after the panel column performs the delete and clears the id.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Category
import com.valriza.db.Objective
import com.valriza.db.Skill
import com.valriza.db.Task
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.ChipSize
import org.dortador.project.ui.ChipTone
import org.dortador.project.ui.ReorderableColumn
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddChip
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddRing
import org.dortador.project.ui.TeddTokenProgress
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.rememberReorderableState
import org.dortador.project.ui.teddSurface

/**
 * Objective detail panel:
 *  - header: "DÉTAIL" overline + Modifier / Supprimer buttons + close
 *  - body: ring (left) + category/deadline/skill/mindmap chips and title (right)
 *  - Progression heading + "Un jeton = 10 %" hint + token progress
 *  - Next micro-task ink card (hidden when there is no open task)
 *  - Description and motivation block (lime gradient)
 *  - Collapsible Étapes section with reorderable milestones
 */
@Composable
fun ObjectiveDetailPanel(
    objective: Objective,
    category: Category?,
    repos: TeddRepositories,
    onClose: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onToggleTask: (String) -> Unit,
    onToggleTaskDefault: ((String) -> Unit)? = null,
    skill: Skill? = null,
    onSkillSelect: ((String?) -> Unit)? = null,
    onMindMapClick: ((String) -> Unit)? = null,
) {
    // Parses the category's hex colour string, with OR 0xFF000000 forcing full opacity: "#3A7BD5"
    // becomes 0xFF3A7BD5, and an eight-digit "#80FF0000" also ends up opaque as 0xFFFF0000. Any
    // parse failure, such as non-hex characters, gives null instead of throwing. That null reaches
    // the ring, the category chip and the token bar unchanged; only the category icon tint swaps
    // in limeStrong explicitly.
    val accent = category?.let {
        runCatching { Color(it.color.trimStart('#').toLong(16) or 0xFF000000L) }.getOrNull()
    }

    // Both collectors start from an empty list. On the first frame the panel therefore shows no
    // milestones, no mind-map chips and no next task until the flows emit.
    val milestones by repos.milestones.observeByObjective(objective.id)
        .collectAsState(emptyList())
    val mindMaps by repos.mindMaps.observeByObjective(objective.id)
        .collectAsState(emptyList())
    // The scope is cancelled when the panel leaves composition. Any repository write launched from
    // it (progress, reorder, delete, mind-map creation) is cancelled too if the panel closes
    // mid-call.
    val scope = rememberCoroutineScope()
    // Id of the milestone waiting for delete confirmation. A non-null value makes the dialog block
    // after the column appear; null hides it.
    var selectedMilestoneId by remember { mutableStateOf<String?>(null) }

    // Converts the stored Long percentage to Int and clamps it, so the ring and the token bar get
    // the same value in range: 130 becomes 100, and -5 becomes 0.
    val progress = objective.progress.toInt().coerceIn(0, 100)

    // The clickable with no indication and an empty handler makes the whole panel a pointer
    // target. Taps inside the panel are taken here, with no ripple, and do not pass to composables
    // drawn behind it.
    Column(
        modifier = Modifier
            .width(560.dp)
            .fillMaxHeight()
            .background(TeddTokens.bg)
            .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {},
            ),
        verticalArrangement = Arrangement.Top,
    ) {
        // ── Header
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .background(TeddTokens.bg)
                .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                .padding(horizontal = 22.dp, vertical = 14.dp),
        ) {
            // The weight(1f) label takes the spare width, which pushes the two buttons and the
            // close icon to the right edge.
            Text(
                text = "DÉTAIL",
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.6.sp,
                color = TeddTokens.inkMuted,
                modifier = Modifier.weight(1f),
            )
            // Edit and delete only forward to the caller's callbacks. The panel itself changes
            // nothing for these two actions.
            TeddButton(text = "Modifier", kind = TeddButtonKind.Secondary, onClick = onEdit, size = TeddButtonSize.Sm, icon = "edit")
            TeddButton(text = "Supprimer", kind = TeddButtonKind.Ghost, onClick = onDelete, size = TeddButtonSize.Sm, icon = "trash")
            TeddIconButton(onClick = onClose, size = 30.dp) { TeddIcon("x", size = 13.dp, tint = TeddTokens.ink) }
        }

        // ── Scrollable body
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Hero row — Ring (left) + chips and title (right), vertically centered.
            Row(
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The ring shows the same clamped progress as the token bar below. The label is a
                // fixed "%" suffix, and the colour may be null when the category has no parseable
                // colour.
                TeddRing(
                    progress = progress,
                    size = 84.dp,
                    strokeWidth = 7.dp,
                    color = accent,
                    label = "%",
                )
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    // Chip row. Each chip below is optional, so the row can end up empty and leave
                    // only the title under the spacer.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The category chip is drawn only when a category was passed. Its icon
                        // tint falls back to limeStrong when the accent could not be parsed.
                        if (category != null) {
                            TeddChip(
                                text = category.name,
                                color = accent,
                                tone = ChipTone.Soft,
                                size = ChipSize.Sm,
                                content = {
                                    TeddIcon(category.icon, size = 11.dp, tint = accent ?: TeddTokens.limeStrong, stroke = 2.dp)
                                },
                            )
                        }
                        // A null label from formatDateFr removes the whole date row. Otherwise
                        // isOverdue decides whether the "échéance passée" suffix is added after
                        // the formatted date.
                        val label = formatDateFr(objective.deadline, true)
                        if (label != null) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                TeddIcon("calendar", size = 11.dp, tint = TeddTokens.inkMuted)
                                Text(
                                    text = if (isOverdue(objective.deadline)) "$label · échéance passée" else label,
                                    fontSize = 12.sp,
                                    color = TeddTokens.inkMuted,
                                )
                            }
                        }
                        // The skill colour is parsed the same way as the category accent, with
                        // limeStrong as the fallback. A tap forwards the skill id through
                        // onSkillSelect; when that callback is null, the chip still shows but the
                        // tap does nothing.
                        skill?.let { s ->
                            val skillColor = runCatching {
                                Color(s.color.trimStart('#').toLong(16) or 0xFF000000L)
                            }.getOrNull()
                            val chipColor = skillColor ?: TeddTokens.limeStrong
                            Box(
                                modifier = Modifier.clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = { onSkillSelect?.invoke(s.id) },
                                ),
                            ) {
                                TeddChip(
                                    text = "${s.name} →",
                                    color = chipColor,
                                    tone = ChipTone.Soft,
                                    size = ChipSize.Sm,
                                    content = { TeddIcon(s.icon, size = 11.dp, tint = chipColor, stroke = 2.dp) },
                                )
                            }
                        }
                        // Mind-map chips appear only when the caller supplies a navigation
                        // callback. Both existing maps and newly created ones are opened through
                        // it.
                        if (onMindMapClick != null) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // One chip per mind map observed for this objective, each opening
                                // its own id.
                                mindMaps.forEach { mm ->
                                    Box(
                                        modifier = Modifier.clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            onClick = { onMindMapClick(mm.id) },
                                        ),
                                    ) {
                                        TeddChip(
                                            text = "${mm.title} →",
                                            color = TeddTokens.modNotes,
                                            tone = ChipTone.Soft,
                                            size = ChipSize.Sm,
                                            content = { TeddIcon("mindmap", size = 11.dp, tint = TeddTokens.modNotes) },
                                        )
                                    }
                                }
                                // The creation chip first awaits createForObjective, then
                                // navigates to the returned id, so the map exists before the
                                // caller opens it. The new map also joins the chip list once the
                                // mind-map flow emits again. The label reads "Carte heuristique"
                                // while there are no maps and "Nouvelle carte" after that.
                                Box(
                                    modifier = Modifier.clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = {
                                            scope.launch {
                                                val mapId = repos.mindMaps.createForObjective(objective.id)
                                                onMindMapClick(mapId)
                                            }
                                        },
                                    ),
                                ) {
                                    TeddChip(
                                        text = if (mindMaps.isEmpty()) "Carte heuristique" else "Nouvelle carte",
                                        color = TeddTokens.inkMuted,
                                        tone = ChipTone.Soft,
                                        size = ChipSize.Sm,
                                        content = { TeddIcon("plus", size = 11.dp, tint = TeddTokens.inkMuted) },
                                    )
                                }
                            }
                        }
                    }
                    // Fixed gap between the chip row and the title. It stays even when the chip
                    // row is empty.
                    Spacer(Modifier.height(6.dp))

                    // Title
                    Text(
                        text = objective.title,
                        style = TextStyle(
                            color = TeddTokens.ink,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = (-0.4).sp,
                        ),
                    )
                }
            }

            // Progression heading + hint
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .teddSurface(RoundedCornerShape(TeddTokens.rLg), 0.dp)
                    .padding(14.dp),
            ) {
                // Heading row. The weighted "Progression" label pushes the hint text to the right
                // end.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                ) {
                    Text(
                        text = "Progression",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = TeddTokens.inkMuted,
                        modifier = Modifier.weight(1f),
                    )
                    Text(
                        text = "Un jeton = 10 %",
                        fontSize = 11.sp,
                        color = TeddTokens.inkMuted,
                    )
                }
                // The token bar reports a new percentage that may be null, and null is stored as
                // 0. The write goes only to the repository. The ring and the bar re-read
                // objective.progress from the parameter, so they change only when the caller
                // passes an updated objective.
                TeddTokenProgress(
                    progress = progress,
                    onValueChange = { newPct ->
                        scope.launch {
                            repos.objectives.updateProgress(objective.id, (newPct ?: 0).toLong())
                        }
                    },
                    color = accent,
                )
            }

            // Open micro-tasks of this objective's milestones, in milestone order then task order.
            val allTasks by repos.tasks.observeAll().collectAsState(emptyList())
            // Milestone ids in the order of the observed milestone list. They serve both as the
            // membership test and as the sort rank for tasks.
            val milestoneIds = milestones.map { it.id }
            // Recomputed only when the task list or the id list changes. Kept tasks are not
            // deleted, not "done", and have one of these milestones as parent. They are sorted by
            // parent position, then by order_index. Example: with milestones [A, B] and tasks
            // B1(0), A2(2), A1(1), the result is A1, A2, B1.
            val openTasks = remember(allTasks, milestoneIds) {
                allTasks
                    .filter { it.is_deleted == 0L && it.status != "done" && it.parent_id in milestoneIds }
                    .sortedWith(compareBy<Task> { milestoneIds.indexOf(it.parent_id) }.thenBy { it.order_index })
            }
            // Null when every task is done or deleted, or when there are no milestones. That null
            // hides the card and makes the steps list start expanded.
            val nextTask = openTasks.firstOrNull()

            // Next micro-task (hidden when nothing next)
            if (nextTask != null) {
                // Title of the milestone that owns the task, or "" if no milestone matches.
                // NextMicroTaskCard hides a blank step title.
                val stepTitle = milestones.firstOrNull { it.id == nextTask.parent_id }?.title ?: ""
                // moreCount leaves out the shown task: 3 open tasks give 2. The skip action exists
                // only when onToggleTaskDefault is set, and it is bound to this task's id;
                // otherwise null removes the "Faire maintenant" button.
                NextMicroTaskCard(
                    task = nextTask,
                    stepTitle = stepTitle,
                    moreCount = openTasks.size - 1,
                    onDone = { onToggleTask(nextTask.id) },
                    onSkip = onToggleTaskDefault?.let { action -> { action(nextTask.id) } },
                )
            }

            // Always composed. Whether it shows anything is decided inside
            // ObjectivePastDeadlineBlock from the objective and the repositories.
            ObjectivePastDeadlineBlock(objective, repos)

            // Only non-blank descriptions are shown. The !! below depends on this check, because
            // description is nullable.
            if (!objective.description.isNullOrBlank()) {
                Text(
                    text = objective.description!!,
                    fontSize = 13.5.sp,
                    lineHeight = 20.sp,
                    color = TeddTokens.inkMuted,
                )
            }

            // Motivation (lime gradient block)
            if (!objective.motivation.isNullOrBlank()) {
                // Motivation block, shown only for non-blank text. The text is wrapped in French
                // guillemets and set in italics next to a spark icon.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .background(
                            Brush.linearGradient(
                                listOf(TeddTokens.limeStrong.copy(alpha = 0.06f), TeddTokens.limeStrong.copy(alpha = 0.06f)),
                            ),
                        )
                        .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                        .padding(14.dp),
                ) {
                    TeddIcon("spark", size = 14.dp, tint = TeddTokens.limeStrong, stroke = 2.dp)
                    Text(
                        text = "« ${objective.motivation!!} »",
                        fontSize = 13.sp,
                        color = TeddTokens.inkMuted,
                        fontStyle = FontStyle.Italic,
                    )
                }
            }

            // Étapes section — collapsed by default while a next micro-task is shown.
            var stepsExpandedChoice by remember(objective.id) { mutableStateOf<Boolean?>(null) }
            // A null choice means the user has not toggled yet. The list is then expanded only
            // when there is no next task. Once the user toggles, that choice holds even if
            // nextTask changes later. The remember is keyed on objective.id, so opening another
            // objective goes back to the default.
            val stepsExpanded = stepsExpandedChoice ?: (nextTask == null)
            Column {
                // A tap stores the inverse of the state now shown, which turns the default into an
                // explicit choice. Example: a next task exists, the list is collapsed, and a tap
                // sets the choice to true.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { stepsExpandedChoice = !stepsExpanded },
                        )
                        .padding(bottom = 10.dp),
                ) {
                    Text(
                        text = "ÉTAPES",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.6.sp,
                        color = TeddTokens.inkMuted,
                        modifier = Modifier.weight(1f),
                    )
                    // Adds the plural suffixes by count. 1 milestone and 0 open tasks gives "1
                    // étape · 0 micro-tâche restante". 3 milestones and 2 open tasks gives "3
                    // étapes · 2 micro-tâches restantes". The task count is the same openTasks
                    // list used for the card.
                    Text(
                        text = "${milestones.size} étape${if (milestones.size > 1) "s" else ""} · ${openTasks.size} micro-tâche${if (openTasks.size > 1) "s" else ""} restante${if (openTasks.size > 1) "s" else ""}",
                        fontSize = 11.sp,
                        color = TeddTokens.inkMuted,
                    )
                    // The chevron turns 90° when expanded and stays unrotated when collapsed.
                    Box(
                        modifier = Modifier
                            .size(22.dp)
                            .rotate(if (stepsExpanded) 90f else 0f),
                        contentAlignment = Alignment.Center,
                    ) {
                        TeddIcon("chevron", size = 13.dp, tint = TeddTokens.inkMuted)
                    }
                }
                // Collapsed shows the header only. Expanded shows either the reorderable list or,
                // when there are no milestones, a placeholder.
                if (!stepsExpanded) {
                    // Collapsed: header only.
                } else if (milestones.isNotEmpty()) {
                    // The reorder state lives here so that its recentlyDropped value can be given
                    // to every milestone block.
                    val reorderState = rememberReorderableState()
                    // Items are keyed by milestone id. A drop launches reorderMilestones with the
                    // from and to indices. Any exception from it is caught by runCatching and
                    // dropped, so the order on screen follows whatever the milestones flow emits
                    // next.
                    ReorderableColumn(
                        milestones,
                        { it.id },
                        reorderState,
                        { fromIndex, toIndex ->
                            scope.launch {
                                runCatching { reorderMilestones(repos, objective, fromIndex, toIndex) }
                            }
                        },
                        Modifier.fillMaxWidth(),
                    ) { index, ms, dragHandleModifier ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 14.dp)
                                .clip(RoundedCornerShape(TeddTokens.rSm))
                                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                                .padding(14.dp),
                        ) {
                            // Arguments are passed by position. The fifth argument records this
                            // milestone as selected, which opens the delete confirmation below the
                            // panel.
                            MilestoneBlock(
                                ms,
                                index,
                                repos,
                                onToggleTask,
                                { selectedMilestoneId = ms.id },
                                onToggleTaskDefault,
                                dragHandleModifier,
                                reorderState.recentlyDropped,
                            )
                        }
                    }
                } else {
                    // Empty placeholder
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(TeddTokens.rSm))
                            .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                            .padding(16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Shown when the list is expanded but the objective has no milestones. The
                        // text points the user to the "Modifier" button.
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = "Aucune étape pour l'instant.",
                                fontSize = 12.sp,
                                color = TeddTokens.inkMuted,
                            )
                            Spacer(Modifier.height(6.dp))
                            Text(
                                text = "Utilise « Modifier » pour découper l'objectif en étapes.",
                                fontSize = 11.sp,
                                color = TeddTokens.inkSubtle,
                            )
                        }
                    }
                }
            }
        }
    }

    // Composed after the panel column, so in a parent that stacks its children the dialog draws on
    // top of the panel.
    if (selectedMilestoneId != null) {
        // Looks the id up in the current milestone list. If the milestone is gone, for example
        // deleted and then removed by the flow, the else branch clears the stale id and the next
        // recomposition shows no dialog.
        val m = milestones.firstOrNull { it.id == selectedMilestoneId }
        if (m != null) {
            ConfirmDeleteMilestoneDialog(
                title = m.title,
                onCancel = { selectedMilestoneId = null },
                onDelete = {
                    scope.launch {
                        // The selection is cleared only after deleteMilestone returns, so the
                        // dialog stays up during the call. If the call throws, the clear is
                        // skipped. If the flow drops the milestone first, the stale-id branch
                        // clears the selection instead.
                        deleteMilestone(repos, m.id, objective.id)
                        selectedMilestoneId = null
                    }
                },
            )
        } else {
            selectedMilestoneId = null
        }
    }
}

/**
 * Dark card for one task. A "Fait" button is always present and forwards to onDone. A "Faire
 * maintenant" button appears only when onSkip is given. A trailing count of further tasks appears
 * only when moreCount is positive.
 */
@Composable
fun NextMicroTaskCard(
    task: Task,
    stepTitle: String,
    moreCount: Int,
    onDone: () -> Unit,
    onSkip: (() -> Unit)?,
) {
    // A missing estimate is shown as 10 minutes. The stored Long is converted to Int for the
    // overline text.
    val minutes = task.estimated_minutes?.toInt() ?: 10
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rLg))
            .background(TeddTokens.ink, RoundedCornerShape(TeddTokens.rLg))
            .padding(18.dp),
    ) {
        // Overline combining a fixed label with the minute estimate, on a translucent tint of the
        // background colour.
        Text(
            text = "PROCHAINE MICRO-TÂCHE · $minutes MIN",
            style = TeddType.overline.copy(color = TeddTokens.bg.copy(alpha = 0.62f)),
        )
        Text(
            text = task.title,
            style = TeddType.title2.copy(color = TeddTokens.bg),
        )
        // Hides blank step titles, which covers the "" the panel passes when no milestone matches.
        if (!stepTitle.isBlank()) {
            Text(
                text = stepTitle,
                fontSize = 12.5.sp,
                color = TeddTokens.bg.copy(alpha = 0.7f),
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // With no onSkip, this button is left out entirely rather than shown disabled.
            if (onSkip != null) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rSm))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onSkip,
                        )
                        .height(36.dp)
                        .padding(horizontal = 14.dp),
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        TeddIcon("focus", size = 13.dp, tint = TeddTokens.ink, stroke = 2.2.dp)
                        Text("Faire maintenant", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = TeddTokens.ink)
                    }
                }
            }
            // The done button is always shown. It only calls onDone; toggling the task and
            // refreshing the list happen outside this card.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.bg.copy(alpha = 0.12f), RoundedCornerShape(TeddTokens.rSm))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDone,
                    )
                    .height(36.dp)
                    .padding(horizontal = 12.dp),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    TeddIcon("check", size = 13.dp, tint = TeddTokens.bg, stroke = 2.4.dp)
                    Text("Fait", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = TeddTokens.bg)
                }
            }
            // The weighted spacer pushes the remaining-count text to the right end of the row.
            Spacer(Modifier.weight(1f))
            // Singular or plural by count: 1 gives "1 autre ensuite", and 4 gives "4 autres
            // ensuite".
            if (moreCount > 0) {
                Text(
                    text = "$moreCount autre${if (moreCount > 1) "s" else ""} ensuite",
                    fontSize = 11.5.sp,
                    color = TeddTokens.bg.copy(alpha = 0.55f),
                )
            }
        }
    }
}

// ── Confirmation dialog

@Composable
private fun ConfirmDeleteMilestoneDialog(
    title: String,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
) {
    // Full-size dimmed scrim. A tap anywhere outside the card calls onCancel.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.42f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onCancel,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The card's empty click handler takes taps inside it, so they do not reach the scrim and
        // cancel the dialog.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .width(380.dp)
                .clip(RoundedCornerShape(TeddTokens.rLg))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                )
                .padding(22.dp),
        ) {
            Text(
                text = "Supprimer le jalon ?",
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                color = TeddTokens.ink,
            )
            // Quotes the milestone title in guillemets and warns that the milestone and all its
            // actions will be lost.
            Text(
                text = "« $title » et toutes ses actions seront perdus.",
                fontSize = 12.sp,
                color = TeddTokens.inkMuted,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            ) {
                TeddButton(text = "Annuler", onClick = onCancel, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Md)
                // Only calls onDelete. The dialog stays on screen until the caller clears its
                // selection.
                TeddButton(text = "Supprimer", onClick = onDelete, kind = TeddButtonKind.Danger, size = TeddButtonSize.Md)
            }
        }
    }
}
