/*
 * One-argument callback that maps a kind number to one model update: sending a task to pomodoro,
 * selecting or toggling items, switching view, opening a task, or starting status edits and
 * deletions. Several kinds do the same thing; for example, 0, 11 and 14 all call
 * sendTaskToPomodoro.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Organization
import com.valriza.db.ProjectStatus
import com.valriza.db.Task

internal class ProjectsEventHandler(
    private val model: ProjectsModel,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> model.sendTaskToPomodoro(p1 as Task)
            // The organizations manager flag is cleared before the edit form is set; kind 2 does
            // the same before setting the organization awaiting delete confirmation.
            1 -> {
                model.orgsManagerOpen = false
                model.orgFormMode = OrgFormMode.Edit(p1 as Organization)
            }
            2 -> {
                model.orgsManagerOpen = false
                model.confirmDeleteOrg = p1 as Organization
            }
            3 -> model.toggleOrg(p1 as String)
            4 -> model.selectedProjectId = p1 as String
            5 -> model.newProject(p1 as String)
            6 -> model.view = p1 as ProjectView
            7 -> model.openTaskId = p1 as String
            8 -> model.statusFormMode = StatusFormMode.Edit(p1 as ProjectStatus)
            9 -> model.confirmDeleteStatus = p1 as ProjectStatus
            10 -> model.openTaskId = p1 as String
            11 -> model.sendTaskToPomodoro(p1 as Task)
            12 -> model.openTaskId = p1 as String
            13 -> model.toggleDone(p1 as Task)
            14 -> model.sendTaskToPomodoro(p1 as Task)
            15 -> model.view = p1 as ProjectView
            16 -> model.statusFormMode = StatusFormMode.Edit(p1 as ProjectStatus)
            else -> model.openTaskId = p1 as String
        }
    }
}
