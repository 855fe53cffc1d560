/*
 * Pure helpers for the pomodoro screen: ISO yyyy-MM-dd day arithmetic backed by daysInMonth, mm:ss
 * timer text, preset duration and today accessors, and a display title plus context line built for
 * each Pomodoro_item from id-keyed maps. statsFromItems reduces a list of items to a
 * ProgressStats.
 */
package org.dortador.project.ui.pomodoro

import com.valriza.db.Milestone
import com.valriza.db.Objective
import com.valriza.db.Organization
import com.valriza.db.Pomodoro_item
import com.valriza.db.Project
import com.valriza.db.Task
import org.dortador.project.db.TODAY_ISO

private val presetDurations = listOf(5, 15, 25, 45, 60, 90)

fun daysInMonth(y: Int, m: Int): Int = when (m) {
    1, 3, 5, 7, 8, 10, 12 -> 31
    // Gregorian leap rule: 2000 and 2024 give 29, 1900 gives 28.
    2 -> if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0) 29 else 28
    else -> 30
}

fun formatMmSs(remainingSec: Int): String {
    // Negative input shows 00:00, and minutes do not wrap at 60, so 3725 gives 62:05.
    val s = if (remainingSec < 0) 0 else remainingSec
    val m = s / 60
    val sec = s % 60
    return "${m.toString().padStart(2, '0')}:${sec.toString().padStart(2, '0')}"
}

/**
 * Walks one day per step, so cost grows with the size of days; malformed input comes back
 * unchanged, e.g. 2023-12-31 plus 1 gives 2024-01-01.
 */
fun isoAddDays(iso: String, days: Int): String {
    if (days == 0) return iso
    val parts = iso.split("-")
    if (parts.size != 3) return iso
    var y = parts[0].toIntOrNull() ?: return iso
    var m = parts[1].toIntOrNull() ?: return iso
    var d = parts[2].toIntOrNull() ?: return iso
    var remaining = days
    while (remaining > 0) {
        d += 1
        if (d > daysInMonth(y, m)) { d = 1; m += 1; if (m > 12) { m = 1; y += 1 } }
        remaining -= 1
    }
    while (remaining < 0) {
        d -= 1
        // Stepping back from day 1 lands on the previous month's last day: 2024-03-01 minus 1
        // gives 2024-02-29.
        if (d < 1) { m -= 1; if (m < 1) { m = 12; y -= 1 }; d = daysInMonth(y, m) }
        remaining += 1
    }
    return "${y.toString().padStart(4, '0')}-${m.toString().padStart(2, '0')}-${d.toString().padStart(2, '0')}"
}

val POM_PRESET_DURATIONS: List<Int> get() = presetDurations

val POM_TODAY_ISO: String get() = TODAY_ISO

/**
 * Unknown source types, and task-based items whose task is absent from tasksById, fall back to
 * "Sans titre" with empty context.
 */
fun resolveItemTitle(
    item: Pomodoro_item,
    tasksById: Map<String, Task>,
    milestonesById: Map<String, Milestone>,
    objectivesById: Map<String, Objective>,
    projectsById: Map<String, Project>,
    organizationsById: Map<String, Organization>,
): ResolvedTitle = when (item.source_type) {
    "action" -> {
        val task = tasksById[item.source_id]
        if (task == null) ResolvedTitle("Sans titre", "")
        else {
            // Context joins milestone then objective title with " · ", skipping missing links;
            // without a milestone the objective is never looked up.
            val ms = task.parent_id?.let { milestonesById[it] }
            val obj = ms?.objective_id?.let { objectivesById[it] }
            val ctx = listOfNotNull(ms?.title, obj?.title).joinToString(" · ")
            ResolvedTitle(task.title, ctx, task.estimated_minutes?.toInt())
        }
    }
    "project_task" -> {
        val task = tasksById[item.source_id]
        if (task == null) ResolvedTitle("Sans titre", "")
        else {
            val proj = task.parent_id?.let { projectsById[it] }
            val org = proj?.organization_id?.let { organizationsById[it] }
            val ctx = listOfNotNull(proj?.name, org?.name).joinToString(" · ")
            ResolvedTitle(task.title, ctx, task.estimated_minutes?.toInt())
        }
    }
    "exercise" -> ResolvedTitle(item.custom_title ?: "Exercice", "Challenge · Exercice")
    "exercise_task" -> ResolvedTitle(item.custom_title ?: "Tâche exercice", "Tâche · Exercice")
    "quick" -> ResolvedTitle(item.custom_title ?: "Tâche rapide", "Tâche rapide · Pomodoro", item.estimated_minutes?.toInt())
    else -> ResolvedTitle("Sans titre", "")
}

/**
 * An item counts as done when completed is nonzero.
 */
fun statsFromItems(items: List<Pomodoro_item>): ProgressStats = ProgressStats(
    total = items.size,
    done = items.count { it.completed != 0L },
)
