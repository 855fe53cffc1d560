/*
 * Derives a project's health from its task rows and status list, and draws it as a two-block
 * strip. computeProjectHealth drops deleted tasks and treats a task as finished when its legacy
 * status is "done" or its status id belongs to a terminal status. From the remaining tasks it
 * counts overdue tasks and recent completions, finds the freshest update age and picks one next
 * action. daysSince turns millisecond timestamps into whole days for those counts, and
 * estimateLabel formats planned and actual minutes. ProjectHealthStrip reads a ProjectHealth plus
 * caller-supplied done and total counts, and reports clicks through its two callbacks.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.ProjectStatus
import com.valriza.db.Task
import org.dortador.project.db.nowMillis
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddFineProgress
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTagTone
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * open, overdue and doneThisWeek are task counts, stalest is a whole number of days, and
 * nextAction is null when no task is open.
 */
data class ProjectHealth(
    val open: Int,
    val overdue: Int,
    val doneThisWeek: Int,
    val nextAction: Task?,
    val stalest: Long
) {
    /**
     * True only when some task is open and even the most recently updated open task is 7 or more
     * days old.
     */
    val stalled: Boolean get() = open > 0 && stalest >= 7
}

/** Fenêtre, en jours, utilisée pour compter les tâches terminées récemment. */
const val STALE_DAYS = 7

/** Calcule la santé d'un projet depuis ses tâches et les statuts du projet. */
fun computeProjectHealth(tasks: List<Task>, statuses: List<ProjectStatus>): ProjectHealth {
    // « Terminé » = statut legacy "done" OU statut terminal.
    val terminalIds = statuses.filter { it.is_terminal == 1L }.map { it.id }.toHashSet()
    // Deleted tasks are left out of every count, both open and finished.
    val live = tasks.filter { it.is_deleted == 0L } // non supprimées
    // A task with status "done" counts as finished even when its status id is not terminal.
    val open = live.filter { it.status != "done" && it.status_id !in terminalIds }
    val today = TeddDates.todayIso
    TeddDates.addDays(today, -STALE_DAYS)
    // Read once, so doneThisWeek and stalest measure ages from the same instant.
    val now = nowMillis()

    // Due dates are compared with today as strings, which follows calendar order only while both
    // use the same zero-padded year-month-day form. A task due today is not overdue, and blank or
    // null due dates never count.
    val overdue = open.count { !it.due_date.isNullOrBlank() && it.due_date!! < today }
    // « terminées cette semaine » : tâches terminées dont updated_at date de STALE_DAYS jours au plus.
    val doneThisWeek = live.count {
        (it.status == "done" || it.status_id in terminalIds) && daysSince(it.updated_at, now) <= STALE_DAYS
    }
    // Sorts by earliest due date, with a missing date replaced by a sentinel that sorts after any
    // real year-month-day string. Ties go to high, then medium, then any other priority, then the
    // lowest order_index. So an undated high-priority task ranks below a low-priority task with
    // any due date, and an empty open list gives null.
    val nextAction = open.sortedWith(
        compareBy<Task> { it.due_date.takeUnless { d -> d.isNullOrBlank() } ?: "9999-99-99" }
            .thenBy { when (it.priority) { "high" -> 0; "medium" -> 1; else -> 2 } }
            .thenBy { it.order_index },
    ).firstOrNull()
    // Jours depuis la dernière mise à jour d'une tâche ouverte (« rien n'a bougé depuis X j »).
    val stalest = open.minOfOrNull { daysSince(it.updated_at, now) } ?: 0L

    // stalest is the minimum age over open tasks, so open tasks updated 3 and 10 days ago give 3.
    // With no open task it falls back to 0.
    return ProjectHealth(
        open = open.size,
        overdue = overdue,
        doneThisWeek = doneThisWeek,
        nextAction = nextAction,
        stalest = stalest,
    )
}

/** Nombre de jours entiers entre [updatedAt] et [now] (0 si dans le futur). */
fun daysSince(updatedAt: Long, now: Long = nowMillis()): Long {
    // Integer division drops the partial day: 129,600,000 ms, a day and a half, gives 1. A
    // timestamp more than a day in the future gives a negative quotient, which is clamped to 0.
    val days = (now - updatedAt) / 86_400_000L
    return if (days < 0) 0 else days
}

/**
 * Étiquette de temps d'une tâche.
 *  - les deux                   → « X → Y min » (prévu → réel)
 *  - réel seul                  → « Y min faites »
 *  - estimé seul                → « X min »
 *  - aucun                      → null
 * Un réel ≤ 0 est ignoré.
 */
fun estimateLabel(estimated: Long?, real: Long?): String? {
    // Shadows the parameter so the branches below treat 0 or a negative actual as absent;
    // estimateLabel(25, 0) therefore returns "25 min".
    val real = real?.takeIf { it > 0 }
    return when {
        estimated != null && real != null -> "$estimated → $real min"
        estimated != null -> "$estimated min"
        real != null -> "$real min faites"
        else -> null
    }
}

/**
 * Bandeau Santé d'un projet. Deux blocs :
 *  1. progression (barre fine + « X sur Y »), puis « en retard » /
 *     « stagnant » rendus uniquement quand le signal est vrai.
 *  2. « À faire ensuite » : la prochaine action, ouverte via [onOpenTask] ;
 *     le bouton « Faire maintenant » appelle [onDoNow] (null = caché).
 */
@Composable
fun ProjectHealthStrip(
    health: ProjectHealth,
    onOpenTask: (Task) -> Unit,
    onDoNow: ((Task) -> Unit)?,
    horizontalPadding: Dp,
    done: Int = 0,
    total: Int = 0,
) {
    // One shape feeds both background and border, so the outline follows the same rounded corners
    // as the fill.
    val shape = RoundedCornerShape(TeddTokens.rMd)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding)
            .background(TeddTokens.surface, shape)
            .border(1.dp, TeddTokens.line, shape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Bloc 1 — progression (done / total fournis par l'appelant) + signaux en retard / stagnant.
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The ratio comes from the caller's counts, not from health, and total 0 gives 0
                // instead of dividing by zero. For 3 done out of 8, the bar gets 0.375.
                val pct = if (total > 0) done.toFloat() / total.toFloat() else 0f
                TeddFineProgress(
                    progress = pct,
                    modifier = Modifier.weight(1f),
                    height = 6.dp,
                )
                // When total is 0 the label reads "Aucune tâche", whatever done holds.
                Text(
                    text = if (total == 0) "Aucune tâche" else "$done sur $total",
                    style = TeddType.monoSm,
                    color = TeddTokens.ink,
                )
            }
            // The signal row is emitted only when at least one tag will show, so no empty row adds
            // spacing.
            if (health.overdue > 0 || health.stalled) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (health.overdue > 0) {
                        TeddTag(
                            "${health.overdue} en retard",
                            tone = TeddTagTone.Warning,
                            icon = "alert",
                        )
                    }
                    if (health.stalled) {
                        // Shows stalest, the age in days of the most recently updated open task.
                        TeddTag(
                            "Rien n'a bougé depuis ${health.stalest} j",
                            icon = "clock",
                        )
                    }
                }
            }
        }
        // Bloc 2 — À faire ensuite (cliquable : [onOpenTask]).
        health.nextAction?.let { a ->
            val isLate = !a.due_date.isNullOrBlank() && a.due_date!! < TeddDates.todayIso
            // isLate above uses the same string comparison as the overdue count. This 1 dp divider
            // between the blocks appears only together with a next action.
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(TeddTokens.line))
            // remember keeps one interaction source across recompositions. With indication set to
            // null, the clickable row shows no press feedback.
            val rowSrc = remember { MutableInteractionSource() }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = rowSrc,
                        indication = null,
                    ) { onOpenTask(a) }
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = "À FAIRE ENSUITE",
                    style = TeddType.overline,
                    color = TeddTokens.inkMuted,
                )
                Text(
                    text = a.title,
                    style = TeddType.bodyStrong,
                    color = TeddTokens.ink,
                    maxLines = 2,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The due tag appears only for a non-blank date. When formatRelative returns
                    // null the raw date string is shown, and a late task gets the warning tone and
                    // suffix.
                    a.due_date?.takeIf { it.isNotBlank() }?.let { due ->
                        val rel = TeddDates.formatRelative(due) ?: due
                        TeddTag(
                            text = rel + if (isLate) " · en retard" else "",
                            tone = if (isLate) TeddTagTone.Warning else TeddTagTone.Neutral,
                            icon = "calendar",
                        )
                    }
                    // Only the estimate is shown here, without the actual minutes that
                    // estimateLabel would add.
                    a.estimated_minutes?.let { est ->
                        Text(
                            text = "$est min",
                            style = TeddType.monoSm
                                .copy(fontSize = 11.sp),
                            color = TeddTokens.inkMuted,
                        )
                    }
                    // The weighted spacer takes the leftover width, pushing the button to the end
                    // of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // No button is drawn when onDoNow is null. When it is present, the button
                    // passes the next-action task to it.
                    onDoNow?.let {
                        TeddButton(
                            text = "Faire maintenant",
                            onClick = { onDoNow(a) },
                            icon = "focus",
                            kind = TeddButtonKind.Primary,
                            size = TeddButtonSize.Sm,
                        )
                    }
                }
            }
        }
    }
}
