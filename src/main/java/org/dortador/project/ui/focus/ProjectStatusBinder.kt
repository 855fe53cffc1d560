package org.dortador.project.ui.focus

import com.valriza.db.Milestone
import com.valriza.db.Objective
import com.valriza.db.Organization
import com.valriza.db.Pomodoro_item
import com.valriza.db.Project
import com.valriza.db.Task
import org.dortador.project.ui.pomodoro.ResolvedTitle
import org.dortador.project.ui.pomodoro.resolveItemTitle

/** Étiquette de source et titre résolu d'un item de session. */
fun metaFromItem(item: Pomodoro_item, resolved: ResolvedTitle): ItemMeta = ItemMeta(
    title = resolved.title,
    sourceLabel = when (item.source_type) {
        "action" -> "OBJ"
        "project_task" -> "PRJ"
        "exercise" -> "EX"
        "exercise_task" -> "EX\u00B7T"
        else -> "RAPIDE"
    },
    context = resolved.context,
    minutes = resolved.minutes,
)

/** Résout un item de session en [ItemMeta] à partir des tables chargées. */
class ProjectStatusBinder(
    private val tasksById: Map<String, Task>,
    private val milestonesById: Map<String, Milestone>,
    private val objectivesById: Map<String, Objective>,
    private val projectsById: Map<String, Project>,
    private val organizationsById: Map<String, Organization>,
) : (Pomodoro_item) -> ItemMeta {
    override fun invoke(item: Pomodoro_item): ItemMeta = metaFromItem(
        item,
        resolveItemTitle(item, tasksById, milestonesById, objectivesById, projectsById, organizationsById),
    )
}
