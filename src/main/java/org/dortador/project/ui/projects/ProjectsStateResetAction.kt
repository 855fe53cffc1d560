/*
 * No-argument callback whose kind picks one reset or toggle on the projects model: clearing a
 * pending deletion, form mode, open task or new-task status, opening or closing the organizations
 * manager, or starting a new status form.
 */
package org.dortador.project.ui.projects

internal class ProjectsStateResetAction(
    private val model: ProjectsModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> model.confirmDeleteOrg = null
            1 -> model.confirmDeleteProject = null
            2 -> model.orgFormMode = null
            3 -> model.orgsManagerOpen = false
            4 -> model.openTaskId = null
            5 -> model.confirmDeleteStatus = null
            6 -> model.orgsManagerOpen = true
            7 -> model.statusFormMode = StatusFormMode.New
            8 -> model.openTaskId = null
            9 -> model.openTaskId = null
            10 -> model.newTaskForStatusId = null
            // With no organizations yet, the organization form opens instead of a new project.
            11 -> if (model.organizations.isEmpty()) model.orgFormMode = OrgFormMode.New else model.newProject()
            12 -> model.projectFormMode = null
            13 -> model.statusFormMode = StatusFormMode.New
            14 -> model.statusFormMode = StatusFormMode.New
            else -> model.statusFormMode = null
        }
    }
}
