/*
 * Renders a skill's parcours in Compose and handles importing a new one. ParcoursSection reads
 * step stats from SkillsModel and shows totals, the next task and one StepRow per step. Each
 * expanded step body is either a module (objectives, then milestones, then micro tasks) or a
 * project (actions and roadmap). Check boxes, estimate chips and step toggles change state only
 * through SkillsModel calls such as toggleTask and toggleStep, and the drill or re-estimate
 * callback is passed down unchanged from the section. Importing starts in ParcoursLoadButton,
 * which reads a picked file or opens the paste dialog; readParcours leaves a pendingImport or
 * importErrors, ImportDialogContent previews the ParcoursPlan, and confirmImport completes it. The
 * file-wide opt-in covers the experimental FlowRow layout.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package org.dortador.project.ui.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valriza.db.Objective
import com.valriza.db.Project
import com.valriza.db.Skill
import com.valriza.db.Task
import java.util.Locale
import org.dortador.project.parcours.PARCOURS_KINDS
import org.dortador.project.parcours.ParcoursFilePicker
import org.dortador.project.parcours.ParcoursPlan
import org.dortador.project.ui.InkButton
import org.dortador.project.ui.InkGhostButton
import org.dortador.project.ui.TeddBadge
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddFineProgress
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddInkBlock
import org.dortador.project.ui.TeddShapes
import org.dortador.project.ui.TeddCardTone
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.clipToExtraSmallRadius
import org.dortador.project.ui.clipToSmallRadius
import org.dortador.project.ui.filled
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.backgroundFullRadius
import org.dortador.project.ui.clipToFullRadius

// A large numeral with an uppercase caption below it.
@Composable
private fun PreviewNumber(label: String, numeral: String) {
    Column {
        Text(
            text = numeral,
            style = TeddType.numeral,
            fontSize = 20.sp,
            color = TeddTokens.ink,
            lineHeight = 24.sp,
        )
        Text(
            text = label.uppercase(),
            style = TeddType.overline,
            color = TeddTokens.inkMuted,
        )
    }
}

// The "Lancer N min" and "Fait" buttons of a block, kept out of text selection.
// "Lancer N min" is only shown when there is a launch handler.
@Composable
private fun ColumnScope.renderBlockBody(task: Task, model: SkillsModel, onDrillCard: ((Task, Long) -> Unit)?) {
    DisableSelection {
        FlowRow(
            modifier = Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (onDrillCard != null) {
                // A task with no estimate falls back to 25 minutes, so a null estimated_minutes
                // gives the label "Lancer 25 min" and also passes 25 to onDrillCard. The label and
                // the callback each compute this fallback, so both must use the same default.
                val drillEstimate = task.estimated_minutes ?: 25L
                val drillLabel = "Lancer $drillEstimate min"
                InkButton(drillLabel, { onDrillCard(task, task.estimated_minutes ?: 25L) })
            }
            // Fait calls model.toggleTask, the same toggle the check boxes use, rather than a
            // separate mark-done call.
            InkGhostButton("Fait", { model.toggleTask(task) })
        }
    }
}

// Body of a project step: the level name and description, the step summary,
// then an action row for each of the project's own tasks.
@Composable
private fun ProjectStepBody(stats: ParcoursStepStats, model: SkillsModel, onOpenObjective: (String) -> Unit, onDrillCard: ((Task, Long) -> Unit)?) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Level name and description come from the step itself. The description is nested under
        // the level name, so a step with a description but no level name shows neither.
        val levelName = stats.step.level_name
        if (levelName != null) {
            Column {
                Text(text = "PALIER · ${levelName.uppercase()}", style = TeddType.overline, color = TeddTokens.limeStrong)
                val levelDesc = stats.step.level_desc
                if (levelDesc != null) {
                    Text(text = levelDesc, style = TeddType.bodyLg, fontSize = 13.5.sp, color = TeddTokens.inkMuted)
                }
            }
        }
        val summary = stats.step.summary
        if (summary != null) {
            Text(text = summary, style = TeddType.bodyLg, fontSize = 13.5.sp, color = TeddTokens.inkMuted)
        }
        // Everything below needs a linked project; a step without project_id shows only its texts.
        val projectId = stats.step.project_id
        if (projectId != null) {
            // Only tasks whose parent_kind is "project" become action rows; other tasks returned
            // for that id are left out. The counts in StepRow's header come from
            // ParcoursStepStats, not from this list.
            val actions = model.tasksOf(projectId).filter { it.parent_kind == "project" }
            actions.forEach { task ->
                ActionRow(task, model, onDrillCard)
            }
            // La feuille de route du projet relié, s'il est trouvé, puis un bouton vers son détail.
            val project = model.index.projectsById[projectId]
            // projectsById is a lookup in the model's index. When a project_id has no match, the
            // action rows and the open button remain, and the roadmap is replaced by a notice.
            if (project != null) {
                ProjectRoadmap(project, model)
            } else {
                Text(
                    "Détail du projet introuvable ici.",
                    fontSize = 11.sp,
                    color = TeddTokens.inkMuted,
                )
            }
            DisableSelection {
                // The lambda is remembered on projectId and onOpenObjective, so TeddButton gets
                // the same instance while neither changes. It sends the project id through the
                // callback StepRow passes in as onEmit.
                TeddButton(
                    "Ouvrir le projet",
                    onClick = remember(projectId, onOpenObjective) { { onOpenObjective(projectId) } },
                    kind = TeddButtonKind.Ghost,
                    size = TeddButtonSize.Sm,
                )
            }
        }
    }
}

/**
 * One project action: a check box, a title struck through when done, an optional estimate, then
 * the deliverable and acceptance lines. Unlike MicroRow, it formats the estimate with
 * formatMinutes, so 90 minutes reads "1 h 30".
 */
@Composable
fun ActionRow(
    task: Task,
    model: SkillsModel,
    onReestimate: ((Task, Long) -> Unit)?,
) {
    // Done-ness comes from model.isDone. It drives the title colour, the strike-through and
    // whether the estimate stays clickable.
    val done = model.isDone(task)
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Remembered on model and task so the check box keeps a stable callback; a different
            // task object gets a new lambda.
            TaskCheck(done, remember(model, task) { { model.toggleTask(task) } })
            Text(task.title,
                color = if (done) TeddTokens.inkMuted else TeddTokens.ink,
                fontSize = 13.sp, fontWeight = FontWeight.Medium,
                textDecoration = if (done) TextDecoration.LineThrough else null,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 4.dp))
            // The estimate is clickable (to re-estimate) only while the task is open.
            task.estimated_minutes?.toLong()?.let { mins ->
                val interactive = onReestimate != null && !done
                DisableSelection {
                    Text(
                        formatMinutes(mins.toInt()),
                        color = if (interactive) TeddTokens.limeStrong else TeddTokens.inkMuted,
                        fontSize = 11.5.sp, style = TeddType.mono,
                        modifier = if (interactive) Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = remember(onReestimate, task, mins) { { onReestimate?.invoke(task, mins) } }
                        ) else Modifier
                    )
                }
            }
        }
        // Each line appears only when its field is non-null; an empty string still draws a
        // labelled empty line.
        task.deliverable?.let { LabeledLine("Livrable", it) }
        task.acceptance?.let { LabeledLine("Critère", it) }
    }
}

/**
 * The 32 dp start padding lines the text up past the 28 dp check box plus the row's 4 dp spacing.
 * The fixed 52 dp label width keeps the Livrable and Critère values aligned with each other.
 */
@Composable
private fun LabeledLine(label: String, value: String) {
    Row(
        modifier = Modifier.padding(start = 32.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The row aligns to Top, so the 2 dp top padding brings the 9 sp label closer to the first
        // line of the larger 12.5 sp value.
        Text(label.uppercase(), color = TeddTokens.inkMuted, fontSize = 9.sp,
            style = TeddType.overline, modifier = Modifier.width(52.dp).padding(top = 2.dp))
        Text(value, color = TeddTokens.inkMuted, fontSize = 12.5.sp,
            style = TeddType.bodyLg, modifier = Modifier.weight(1f))
    }
}

/** Micro-étape — grise et rayée quand cochée. */
@Composable
private fun MicroRow(task: Task, model: SkillsModel, composeFunction: ((Task, Long) -> Unit)?) {
    val done = model.isDone(task)
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Unlike ActionRow, this toggle lambda is created fresh on each composition rather than
        // remembered.
        TaskCheck(done, { model.toggleTask(task) })
        Text(
            text = task.title,
            color = if (done) TeddTokens.inkMuted else TeddTokens.ink,
            fontSize = 12.5.sp,
            textDecoration = if (done) TextDecoration.LineThrough else null,
            modifier = Modifier.weight(1f).padding(end = 4.dp),
        )
        // The kind is shown as its raw key, not mapped through PARCOURS_KINDS. It is uppercased
        // with Locale.ROOT, so the result does not depend on the device language.
        task.kind?.let { kind ->
            Text(
                text = kind.uppercase(Locale.ROOT),
                color = TeddTokens.inkMuted,
                fontSize = 9.sp,
                style = TeddType.overline,
            )
        }
        task.estimated_minutes?.let { min ->
            val minutes = min.toLong()
            // The estimate chip is only tappable while the task is still open and a callback is given.
            val tappable = composeFunction != null && !done
            // Clip comes before background and clickable, so both the fill and the tap area follow
            // the pill shape. Padding comes last, so it sits inside the tappable area.
            Box(
                modifier = Modifier
                    .clip(TeddShapes.full)
                    .background(
                        if (tappable) TeddTokens.limeSoft else TeddTokens.surfaceSunken,
                        TeddShapes.full,
                    )
                    .then(
                        if (tappable) Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { composeFunction?.invoke(task, minutes) },
                        ) else Modifier,
                    )
                    .padding(horizontal = 8.dp, vertical = 3.dp),
            ) {
                DisableSelection {
                    Text(
                        text = "$minutes min",
                        color = if (tappable) TeddTokens.limeStrong else TeddTokens.inkMuted,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/** Corps d'une étape module : résumé puis objectifs. */
@Composable
private fun ModuleStepBody(
    stats: ParcoursStepStats,
    model: SkillsModel,
    expandedAll: Boolean,
    emitter: (String) -> Unit,
    composeFunction: ((Task, Long) -> Unit)?,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        stats.step.summary?.let { summary ->
            Text(
                text = summary,
                color = TeddTokens.inkMuted,
                fontSize = 13.5.sp,
                style = TeddType.bodyLg,
            )
        }
        // Each objective becomes an ObjectiveBlock whose navigate callback forwards only the
        // objective id. Objective ids from here and project ids from StepRow therefore travel
        // through the same String callback.
        stats.objectives.forEach { ObjectiveBlock(it, model, { o -> emitter(o.id) }, composeFunction) }
    }
}

// One objective row; a tap toggles its description, milestones and tasks.
@Composable
fun ObjectiveBlock(
    obj: Objective,
    model: SkillsModel,
    onNavigate: (Objective) -> Unit,
    content: ((Task, Long) -> Unit)?,
) {
    // Expansion is local UI state keyed on obj.id. It starts collapsed and resets when the block
    // shows another objective, unlike step expansion, which the model keeps in openSteps.
    var expanded by remember(obj.id) { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // A null indication removes the ripple; the remembered interaction source survives
        // recomposition.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { expanded = !expanded },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                obj.title, color = TeddTokens.ink, fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f),
            )
            // The percentage is read straight from the objective record; it is not computed from
            // the tasks listed below.
            Text("${obj.progress} %", color = TeddTokens.inkMuted, fontSize = 11.sp, style = TeddType.mono)
            // ouvrir carries its own clickable that calls onNavigate, while the rest of the row
            // toggles expansion.
            DisableSelection {
                Text(
                    "ouvrir",
                    color = TeddTokens.limeStrong,
                    style = TeddType.overline,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onNavigate(obj) },
                )
            }
        }
        if (expanded) {
            obj.description?.let {
                Text(it, color = TeddTokens.inkMuted, fontSize = 12.5.sp, style = TeddType.bodyLg)
            }
            // Milestones and their tasks are looked up only while expanded, in two levels: each
            // milestone of the objective, then each task of that milestone through
            // tasksOf(milestone.id).
            for (milestone in model.milestonesOf(obj.id)) {
                Column(
                    Modifier.padding(start = 8.dp, top = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        milestone.title, color = TeddTokens.inkMuted,
                        fontSize = 12.5.sp, fontWeight = FontWeight.Medium,
                    )
                    for (task in model.tasksOf(milestone.id)) {
                        // The optional drill or re-estimate callback is passed down unchanged, so
                        // micro estimate chips can be tapped when it is present.
                        MicroRow(task, model, content)
                    }
                }
            }
        }
    }
}

// ─── Errors dialog ───────────────────────────────────────────────────────

@Composable
fun ParcoursErrorsDialog(errors: List<String>, onClose: () -> Unit) {
    // With usePlatformDefaultWidth set to false, the dialog takes its width from its content.
    // Dismissing outside the dialog and tapping Fermer both call onClose.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Erreurs PARCOURS", color = TeddTokens.ink)
                // Every error is listed, with no cap and no scrolling.
                for (e in errors) {
                    Text("• $e", color = TeddTokens.inkMuted, style = TeddType.bodyLg)
                }
                Text(
                    "Fermer",
                    color = TeddTokens.limeStrong,
                    style = TeddType.overline,
                    modifier = Modifier.fillMaxWidth().clickable { onClose() },
                )
            }
        }
    }
}

/**
 * Ligne d'étape du parcours : code, titre, ligne de coût/progression, état à droite
 * et indicateur de dépliage ; dépliée, elle affiche le corps de l'étape.
 */
@Composable
private fun StepRow(
    stats: ParcoursStepStats,
    expanded: Boolean,
    onToggle: () -> Unit,
    model: SkillsModel,
    highlighted: Boolean,
    onEmit: (String) -> Unit,
    extraContent: ((Task, Long) -> Unit)?,
) {
    // Project steps use the sunken tone so they stand apart from module steps in the same list.
    TeddCard(
        modifier = Modifier.fillMaxWidth(),
        padding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
        tone = if (stats.isProject) TeddCardTone.Sunken else TeddCardTone.Default,
    ) {
        // The whole header row is the toggle target; the expanded flag itself comes from the
        // caller.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onToggle,
            ),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed 34 dp width keeps step codes aligned from row to row; the colour switches to
            // success once the step is done.
            Text(
                text = stats.step.code,
                style = TeddType.mono,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = if (stats.done) TeddTokens.success else TeddTokens.limeStrong,
                modifier = Modifier.width(34.dp),
            )
            Column(modifier = Modifier.weight(1f)) {
                // Collapsed titles stay on one line with an ellipsis; expanding allows up to three
                // lines.
                Text(
                    text = stats.step.title,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Medium,
                    color = TeddTokens.ink,
                    maxLines = if (expanded) 3 else 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Builds the cost line. For example, 150 planned minutes, 3 of 5 micro tasks and
                // level Bases give "2 h 30 · 3/5 micro · palier Bases". Project steps count
                // actions instead of micro tasks.
                Text(
                    text = buildString {
                        append(formatMinutes(stats.plannedMinutes)); append(" · ")
                        if (stats.isProject) append("${stats.doneCount}/${stats.totalCount} actions")
                        else append("${stats.doneCount}/${stats.totalCount} micro")
                        stats.step.level_name?.let { append(" · palier ").append(it) }
                    },
                    style = TeddType.mono,
                    fontSize = 11.sp,
                    color = TeddTokens.inkMuted,
                )
            }
            // A done step shows "fait" in place of its percentage.
            Text(
                text = if (stats.done) "fait" else "${stats.percent} %",
                style = TeddType.mono,
                fontSize = 12.sp,
                color = if (stats.done) TeddTokens.success else TeddTokens.inkMuted,
            )
            // Lien d'ouverture du projet relié à l'étape, s'il y en a un.
            stats.step.project_id?.let { pid ->
                DisableSelection {
                    Text(
                        text = "ouvrir",
                        style = TeddType.overline,
                        color = TeddTokens.limeStrong,
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = remember(pid, onEmit) { { onEmit(pid) } },
                        ),
                    )
                }
            }
            TeddIcon(
                "chevron",
                size = 12.dp,
                tint = TeddTokens.inkMuted,
                modifier = Modifier.padding(start = 2.dp),
            )
        }
        // The body is composed only while expanded, so its model lookups run only for open steps.
        if (expanded) {
            Spacer(Modifier.height(10.dp))
            if (stats.isProject) {
                ProjectStepBody(stats, model, onEmit, extraContent)
            } else {
                // Module steps receive highlighted in the expandedAll position; ProjectStepBody
                // takes no such flag.
                ModuleStepBody(stats, model, highlighted, onEmit, extraContent)
            }
        }
    }
}


// Lays out the parcours section of a skill: the empty state, the summary rows,
// the next task and the step list.
@Composable
fun ParcoursSection(st: SkillStats, model: SkillsModel, highlighted: Boolean, onNavigate: (String) -> Unit, taskContent: ((Task, Long) -> Unit)?) {
    // An empty list shows the explanation and load buttons and returns early, so the code below
    // always has at least one step.
    val steps = model.parcoursOf(st.skill.id)
    if (steps.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("PARCOURS", color = TeddTokens.inkMuted, style = TeddType.overline)
            Text(
                "Aucun parcours pour cette compétence. Un fichier JSON apporte d'un coup les modules, les objectifs, les micro-tâches et les projets, dans l'ordre où ils se travaillent.",
                color = TeddTokens.inkMuted, fontSize = 14.sp, style = TeddType.bodyLg,
            )
            ParcoursLoadButton(model, size = TeddButtonSize.Sm, kind = TeddButtonKind.Secondary)
        }
        return
    }

    // Totals sum over every step. With steps of 120 and 30 planned minutes and 45 done, the header
    // reads "PARCOURS · 2 h 30" and "45 min faites · 30 %".
    val totalPlanned = steps.sumOf { it.plannedMinutes }
    val totalDone = steps.sumOf { it.doneMinutes }
    // Première étape non cochée.
    val current = steps.firstOrNull { !it.done } ?: steps.last()
    // When core is null, the focus and level row below is skipped.
    val core = model.coreParcoursOf(st.skill.id)
    val next = current.nextTask

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "PARCOURS · ${formatMinutes(totalPlanned)}",
                modifier = Modifier.weight(1f),
                style = TeddType.overline, color = TeddTokens.inkMuted,
            )
            Text(
                "${formatMinutes(totalDone)} faites · ${formatPermille(totalDone, totalPlanned)}",
                style = TeddType.mono, fontSize = 11.5.sp, color = TeddTokens.inkMuted,
            )
        }
        if (core != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // secondesFocus is in seconds. Integer division by 60 drops the remainder, so 3599
                // seconds show as "59 min".
                Text(
                    "${formatMinutes((core.secondesFocus / 60).toInt())} de focus · noyau",
                    style = TeddType.mono, fontSize = 11.5.sp, color = TeddTokens.inkMuted,
                )
                core.palierAtteint?.let { palier ->
                    Text(
                        "PALIER ${palier.uppercase()}",
                        style = TeddType.overline, color = TeddTokens.limeStrong,
                    )
                }
            }
        }
        // Zero planned minutes would give 0/0, which is NaN, so that case shows 0. The ratio is
        // not clamped here, so done minutes beyond planned give a value above 1.
        TeddFineProgress(
            progress = if (totalPlanned == 0) 0f else totalDone.toFloat() / totalPlanned.toFloat(),
            height = 8.dp,
        )

        if (next != null) {
            // Example trail: estimate 40 and deliverable "repo" give "40 min · (kind label) ·
            // Livrable : repo". A kind missing from PARCOURS_KINDS is dropped, whereas
            // TimeKind.label would show its raw key.
            val trail = buildList {
                next.estimated_minutes?.let { add("$it min") }
                next.kind?.let { k -> PARCOURS_KINDS[k]?.let { add(it) } }
                next.deliverable?.let { add("Livrable : $it") }
            }.joinToString(" · ")
            // The overline names the step the next task belongs to; the whole block is skipped
            // when that step has no nextTask.
            TeddInkBlock(
                overline = "${current.step.code} · ${current.step.title}",
                title = next.title,
                body = trail,
            ) {
                // Without a handler the block shows only "Fait".
                renderBlockBody(next, model, taskContent)
            }
        }

        // Expansion state is the model's openSteps set, keyed by step id, so it outlives this
        // composable. The toggle lambda is remembered per model and step stats.
        steps.forEach { s ->
            StepRow(
                s,
                model.openSteps.contains(s.step.id),
                remember(model, s) { { model.toggleStep(s.step.id) } },
                model,
                highlighted,
                onNavigate,
                taskContent,
            )
        }
        // With default arguments this is the small ghost variant, unlike the secondary one in the
        // empty state.
        ParcoursLoadButton(model)
    }
}

/** Contenu de la boîte de dialogue d'import : aperçu du parcours avant sa création. */
@Composable
internal fun ImportDialogContent(
    plan: ParcoursPlan,
    appendsToOpenSkill: Boolean,
    openSkillTitle: String?,
    existingSkill: Skill?,
    model: SkillsModel,
) {
    // Width is 94 % of the dialog, up to 560 dp, and height is capped at 640 dp. Clip comes before
    // background so the rounded corners also cut the fill.
    Column(
        Modifier
            .widthIn(max = 560.dp)
            .fillMaxWidth(0.94f)
            .heightIn(max = 640.dp)
            .clip(RoundedCornerShape(TeddTokens.rXl))
            .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rXl))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text("PARCOURS À CRÉER", style = TeddType.overline, color = TeddTokens.inkMuted)
        Text(plan.competence, style = TeddType.title2, color = TeddTokens.ink)

        // Chiffres clés.
        Row(horizontalArrangement = Arrangement.spacedBy(22.dp), verticalAlignment = Alignment.Top) {
            // Durations and counts come precomputed from the ParcoursPlan; this view only formats
            // them.
            PreviewNumber("au total", formatMinutes(plan.totalMinutes))
            PreviewNumber("socle", formatMinutes(plan.socleMinutes))
            PreviewNumber("projets", formatMinutes(plan.projectMinutes))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(22.dp), verticalAlignment = Alignment.Top) {
            PreviewNumber("modules", plan.modules.size.toString())
            PreviewNumber("projets", plan.projects.size.toString())
            PreviewNumber("objectifs", plan.objectiveCount.toString())
            PreviewNumber("tâches", plan.taskCount.toString())
            PreviewNumber("micro", plan.microCount.toString())
            PreviewNumber("actions", plan.actionCount.toString())
        }

        // Répartition des minutes par type.
        if (plan.minutesByKind.isNotEmpty()) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Badges show raw minute counts, so 150 minutes reads "150 min" here, while the
                // step rows below use formatMinutes and read "2 h 30".
                plan.minutesByKind.forEach { (kind, minutes) ->
                    TeddBadge(
                        "${TimeKind.label(kind)} · ${minutes} min",
                        background = TeddTokens.surfaceSunken,
                        foreground = TeddTokens.inkMuted,
                    )
                }
            }
        }

        // Étapes du parcours.
        Column(
            Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The enclosing column uses weight(1f, fill = false), so it shrinks to leave room for
            // the fixed parts and scrolls within the 640 dp cap, yet does not stretch when the
            // list is short.
            plan.steps.forEach { s ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    Text(
                        s.code, Modifier.width(34.dp),
                        style = TeddType.mono,
                        color = TeddTokens.limeStrong,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(s.title, Modifier.weight(1f), color = TeddTokens.ink, fontSize = 13.sp)
                    Text(formatMinutes(s.minutes), color = TeddTokens.inkMuted, style = TeddType.mono, fontSize = 11.5.sp)
                }
            }

            // Anomalies éventuelles.
            if (plan.warnings.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                Text("À VÉRIFIER (${plan.warnings.size})", style = TeddType.overline, color = TeddTokens.warning)
                // At most 30 warnings are listed. With 42 warnings, the list stops after 30 and
                // adds "… et 12 autres.", while the heading still shows the full count of 42.
                plan.warnings.take(30).forEach { w ->
                    Text("· $w", style = TeddType.bodyLg, color = TeddTokens.inkMuted, fontSize = 12.5.sp)
                }
                if (plan.warnings.size > 30) {
                    Text("… et ${plan.warnings.size - 30} autres.", color = TeddTokens.inkMuted, fontSize = 12.sp)
                }
            }
        }

        // The open skill is chosen only when its title is known; otherwise existingSkill is used,
        // else a new skill whose target is the plan total.
        Text(
            when {
                appendsToOpenSkill && openSkillTitle != null ->
                    "Le parcours s'ajoute à la compétence ouverte."
                existingSkill != null ->
                    "Une compétence « ${existingSkill.name} » existe déjà : le parcours s'y ajoute."
                else ->
                    "Une nouvelle compétence sera créée, cible ${formatMinutes(plan.totalMinutes)}."
            },
            color = TeddTokens.inkMuted,
            fontSize = 13.sp,
            style = TeddType.bodyLg,
        )

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            TeddButton(
                if (model.importing) "Création…" else "Créer",
                {
                    // Uses the same condition as the sentence above, so the button does what the
                    // sentence announces.
                    if (appendsToOpenSkill && openSkillTitle != null) addParcoursToSkill(model, openSkillTitle)
                    else createCompetenceWithImport(model, existingSkill)
                },
                kind = TeddButtonKind.Primary,
                enabled = !model.importing,
            )
            // Both buttons are disabled while model.importing is set, so Annuler cannot interrupt
            // a running creation and Créer cannot fire twice.
            TeddButton("Annuler", { model.cancelImport() }, kind = TeddButtonKind.Ghost, enabled = !model.importing)
        }
    }
}

/** Contenu du FlowRow de l'import : une pastille « type · durée » par entrée. */
@Composable
private fun FlowRowScope.renderImportFlowRow(map: Map<String, Int>) {
    // One pill per kind. The label falls back to the raw key when PARCOURS_KINDS has no entry, and
    // the duration goes through formatMinutes; with(TeddTokens) brings surfaceSunken into scope.
    map.forEach { (kind, min) ->
        Box(
            modifier = with(TeddTokens) {
                Modifier
                    .clipToFullRadius()
                    .backgroundFullRadius(surfaceSunken)
            }
                .padding(horizontal = 10.dp, vertical = 5.dp),
        ) {
            Text(
                "${PARCOURS_KINDS[kind] ?: kind} · ${formatMinutes(min)}",
                color = TeddTokens.inkMuted,
                fontSize = 11.5.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * The file button appears only when ParcoursFilePicker.pick is non-null; otherwise only the paste
 * button is offered.
 */
@Composable
fun ParcoursLoadButton(model: SkillsModel, size: TeddButtonSize = TeddButtonSize.Sm, kind: TeddButtonKind = TeddButtonKind.Ghost) {
    val fp = ParcoursFilePicker.pick
    DisableSelection {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            if (fp != null) TeddButton("Charger un fichier", {
                // A cancelled pick gives null and leaves the errors and pending import untouched.
                fp { text -> if (text != null) { model.importErrors = emptyList(); model.readParcours(text) } }
            }, kind = kind, size = size)
            // Clearing importErrors before opening keeps messages from an earlier attempt out of
            // the paste dialog.
            TeddButton("Coller un JSON", { model.importErrors = emptyList(); model.pasteOpen = true }, kind = kind, size = size)
        }
    }
}

/** Collage de JSON : TextField multi-lignes + boutons Annuler/Importer. */
@Composable
fun ParcoursPasteDialog(model: SkillsModel) {
    // The pasted text lives in this composable's state, not in the model.
    val text = remember { mutableStateOf("") }
    val focus = remember { FocusRequester() }
    // The Unit key runs the effect once when the dialog enters composition, so the cursor lands in
    // the field without a tap.
    LaunchedEffect(Unit) { focus.requestFocus() }
    Dialog(
        onDismissRequest = { model.pasteOpen = false },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            Modifier.widthIn(max = 600.dp).dialogSurface().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text("Coller un JSON", color = TeddTokens.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text(
                "Arbre structuré, Checkvist ou mind-map · texte brut · rich text (marqueurs <dortador:node ...>)",
                color = TeddTokens.inkMuted, fontSize = 12.sp,
            )
            TextField(
                text = text.value,
                onTextChange = { text.value = it; model.importErrors = emptyList() },
                modifier = Modifier.fillMaxWidth().height(240.dp).focusRequester(focus),
                placeholder = "Colle ici ton JSON…",
            )
            model.importErrors.forEach { Text(it, color = TeddTokens.danger, fontSize = 12.sp) }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                TeddButton("Annuler", { model.pasteOpen = false }, kind = TeddButtonKind.Ghost)
                Spacer(Modifier.width(8.dp))
                // The dialog closes only when readParcours has left a pendingImport. Otherwise it
                // stays open, and any importErrors show above. The button is disabled while the
                // text is blank, and whitespace alone counts as blank.
                TeddButton("Importer", { model.readParcours(text.value); if (model.pendingImport != null) model.pasteOpen = false }, enabled = text.value.isNotBlank())
            }
        }
    }
}

/**
 * A paste panel built on a raw BasicTextField; the caller supplies both the focus requester and
 * the text state.
 */
@Composable
private fun renderPasteDialog(
  pasteModel: FocusRequester,
  pasteJson: MutableState<String>,
  skillsModel: SkillsModel,
) {
  Column(
    modifier = Modifier
      .widthIn(max = 560.dp)
      .fillMaxWidth(0.94f)
      .clip(RoundedCornerShape(TeddTokens.rXl))
      .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rXl))
      .padding(24.dp),
    verticalArrangement = Arrangement.spacedBy(12.dp),
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      "Coller le parcours",
      color = TeddTokens.ink,
      style = TeddType.title2
    )
    Text(
      "Le contenu du fichier JSON, tel quel.",
      color = TeddTokens.inkMuted,
      fontSize = 13.sp,
      style = TeddType.bodyLg
    )

    // The field box is full width, 160 to 320 dp tall, rounded and filled with the sunken surface.
    // It is kept as a value so the clickable and padding below can extend it.
    val labelSmall = ((Modifier
          .fillMaxWidth()
          .heightIn(160.dp, 320.dp)).clipToSmallRadius()).filled(TeddTokens.surfaceSunken)
    val interactionSource = remember { MutableInteractionSource() }

    // Tapping anywhere in the box focuses the text field
    Box(
      modifier = labelSmall
        .clickable(
          interactionSource = interactionSource,
          indication = null,
          onClick = { pasteModel.requestFocus() }
        )
        .padding(12.dp)
    ) {
      // maxLines 18 caps the field's height, so longer pastes scroll inside it. The placeholder is
      // drawn before inner() only while the value is empty.
      BasicTextField(
        value = pasteJson.value,
        onValueChange = {
          pasteJson.value = it
        },
        modifier = Modifier.fillMaxWidth().focusRequester(pasteModel),
        textStyle = TeddType.mono.copy(
          color = TeddTokens.ink,
          fontSize = 12.sp
        ),
        maxLines = 18,
        cursorBrush = SolidColor(TeddTokens.limeStrong),
        decorationBox = { inner: @Composable () -> Unit ->
          if (pasteJson.value.isEmpty()) {
            Text(
              "{ \"meta\": { \"competence\": \u2026 }, \"ordre\": [\u2026], \"items\": { \u2026 } }",
              color = TeddTokens.inkSubtle,
              fontSize = 12.sp
            )
          }
          inner()
        }
      )
    }

    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top
    ) {
      // Lire only parses; unlike Importer in ParcoursPasteDialog, it does not close the panel
      // afterwards.
      TeddButton(
        "Lire",
        { skillsModel.readParcours(pasteJson.value) },
        kind = TeddButtonKind.Primary,
        enabled = pasteJson.value.isNotBlank()
      )

      TeddButton(
        "Annuler",
        { skillsModel.pasteOpen = false },
        kind = TeddButtonKind.Ghost
      )
    }
  }
}

/**
 * A 28 dp tap target around an 18 dp box. When checked, the box is filled with the signature
 * gradient and shows a check icon; when unchecked, it draws a 1.5 dp outline.
 */
@Composable
internal fun TaskCheck(checked: Boolean, onAction: () -> Unit) {
    // Keeps the check box out of any surrounding text selection.
    DisableSelection {
        Box(
            modifier = Modifier.size(28.dp).clipToSmallRadius()
                .clickable(remember { MutableInteractionSource() }, null, onClick = onAction),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier.size(18.dp).clipToExtraSmallRadius()
                    .then(
                        if (checked) {
                            Modifier.background(TeddTokens.signatureGradient, RoundedCornerShape(TeddTokens.rXs))
                        } else {
                            Modifier.border(1.5.dp, TeddTokens.inkSubtle, RoundedCornerShape(TeddTokens.rXs))
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (checked) {
                    TeddIcon(
                        name = "check",
                        size = 12.dp,
                        tint = TeddTokens.onAction,
                        strokeWidth = 2.5.dp,
                    )
                }
            }
        }
    }
}

/**
 * Gives short duration labels: 0 or less gives "0 min", 45 gives "45 min" and 120 gives "2 h".
 * Minutes are padded to two digits, so 65 gives "1 h 05". From 600 up only the hours show, so 605
 * gives "10 h".
 */
fun formatMinutes(min: Int): String = when {
    min <= 0 -> "0 min"
    min < 60 -> "$min min"
    min % 60 == 0 -> "${min / 60} h"
    min < 600 -> "${min / 60} h ${(min % 60).toString().padStart(2, '0')}"
    else -> "${min / 60} h"
}

// Percentage of done over planned with one decimal, clamped to 0..100 %.
fun formatPermille(done: Int, planned: Int): String {
    // Zero or negative planned minutes would divide by zero or flip the sign, so that case returns
    // "0 %".
    if (planned <= 0) return "0 %"
    // Works in tenths of a percent. 45 done of 120 planned gives 375, shown as "37,5 %"; 130 of
    // 120 gives 1083, clamped to 1000, shown as "100 %". Multiplying as Long keeps done × 1000
    // from overflowing an Int.
    val pm = (done.toLong() * 1000L / planned).coerceIn(0L, 1000L).toInt()
    val whole = pm / 10
    val decimal = pm % 10
    // Uses a comma as the decimal separator and drops a zero decimal, so 300 gives "30 %".
    return if (decimal == 0) "$whole %" else "$whole,$decimal %"
}

/**
 * Shows every error in a scrolling list inside a 520 dp height cap, with a Fermer button that
 * calls onClose.
 */
@Composable
private fun renderErrorsDialog(
    onClose: () -> Unit,
    errors: List<String>,
) {
    Column(
        modifier = Modifier
            .widthIn(max = 520.dp)
            .fillMaxWidth(0.94f)
            .heightIn(max = 520.dp)
            .clip(RoundedCornerShape(TeddTokens.rXl))
            .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rXl))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Le fichier ne peut pas être lu", color = TeddTokens.ink, style = TeddType.title2)
        Column(
            modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            errors.forEach {
                Text("· $it", color = TeddTokens.inkMuted, style = TeddType.bodyLg, fontSize = 13.sp)
            }
        }
        TeddButton("Fermer", onClick = onClose, kind = TeddButtonKind.Secondary)
    }
}

/** Heures d'un nombre de minutes : 90 donne « 1,5 h », 120 « 2 h ». */
fun formatHours(min: Int): String {
    if (min <= 0) return "0 h"
    // Converts to tenths of an hour by integer division, so partial tenths are dropped: 100
    // minutes gives 16 tenths, "1,6 h", and 5 minutes gives 0 tenths, "0 h".
    val tenths = min / 6
    return if (tenths % 10 == 0) "${tenths / 10} h" else "${tenths / 10},${tenths % 10} h"
}

/** Libellé d'un type de temps du parcours ; la clé brute s'il est inconnu. */
object TimeKind {
    fun label(kind: String): String = PARCOURS_KINDS[kind] ?: kind
}

/** Ajoute le parcours en attente à la compétence ouverte, nommée [skillName]. */
fun addParcoursToSkill(model: SkillsModel, skillName: String) {
    // The selected skill is used when its name matches, which matters when several skills share a
    // name. Otherwise the first skill with that name is used, and with no match confirmImport gets
    // a null id.
    val target = model.selected?.skill?.takeIf { it.name == skillName }
        ?: model.skills.firstOrNull { it.name == skillName }
    model.confirmImport(target?.id)
}

/** Importe le parcours en attente dans [existing], ou dans une nouvelle compétence. */
fun createCompetenceWithImport(model: SkillsModel, existing: Skill?) {
    // A null existing passes a null id, the same call addParcoursToSkill makes when no skill name
    // matches.
    model.confirmImport(existing?.id)
}

/** Feuille de route d'un projet : ses colonnes dans l'ordre, avec leurs tâches. */
@Composable
fun ProjectRoadmap(project: Project, model: SkillsModel) {
    // Uses the same project-parented filter as ProjectStepBody's action rows, so both list the
    // same tasks.
    val tasks = model.tasksOf(project.id).filter { it.parent_kind == "project" }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("FEUILLE DE ROUTE · ${project.name}", style = TeddType.overline, color = TeddTokens.inkMuted)
        // Columns are this project's statuses, ordered by order_index, and each lists the tasks
        // whose status_id matches it. A column with no tasks shows "name · 0", and a task whose
        // status matches no column is not listed.
        model.projectStatuses.filter { it.project_id == project.id }.sortedBy { it.order_index }.forEach { col ->
            val inColumn = tasks.filter { it.status_id == col.id }
            Text("${col.name} · ${inColumn.size}", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = TeddTokens.ink)
            inColumn.forEach { Text("· ${it.title}", fontSize = 12.sp, color = TeddTokens.inkMuted) }
        }
    }
}

/** Fond arrondi des boîtes de dialogue. */
@Composable
fun Modifier.dialogSurface(): Modifier =
    clip(RoundedCornerShape(TeddTokens.rXl)).background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rXl))

/** Champ de saisie sur fond creusé, avec un texte d'attente tant qu'il est vide. */
@Composable
fun TextField(text: String, onTextChange: (String) -> Unit, modifier: Modifier = Modifier, placeholder: String = "") {
    // inner() is always called, so the cursor and input still draw under the placeholder. Clip
    // comes before background so the fill is rounded, and padding comes last so it sits inside the
    // fill.
    BasicTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = modifier.clipToSmallRadius().background(TeddTokens.surfaceSunken).padding(12.dp),
        textStyle = TeddType.bodyLg.copy(color = TeddTokens.ink, fontSize = 13.sp),
        cursorBrush = SolidColor(TeddTokens.limeStrong),
        decorationBox = { inner ->
            if (text.isEmpty()) Text(placeholder, color = TeddTokens.inkSubtle, fontSize = 13.sp)
            inner()
        },
    )
}
