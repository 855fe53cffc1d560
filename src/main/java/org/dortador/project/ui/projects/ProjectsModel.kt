/*
 * Holds the projects screen's UI state and its write actions. `rememberProjectsModel` keeps one
 * model per repositories instance and, on each recomposition, copies the latest collected
 * organizations, projects and skills into it. Every field is Compose snapshot state, so
 * composables that read it recompose when it changes. Each action launches a repository write on
 * the remembered scope and clears the related form or dialog state at once, without waiting for
 * the write. The new data appears only when the observed flows emit again.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.valriza.db.Organization
import com.valriza.db.Project
import com.valriza.db.ProjectStatus
import com.valriza.db.Skill
import com.valriza.db.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TeddRepositories

@Composable
internal fun rememberProjectsModel(repos: TeddRepositories): ProjectsModel {
    // The scope belongs to this composition, so writes that are still running are cancelled when
    // the screen leaves the composition.
    val scope = rememberCoroutineScope()
    // Keyed on `repos`: a different repositories instance creates a new model, and the selection,
    // form state and drag state start over.
    val model = remember(repos) { ProjectsModel(repos, scope) }
    // Until the flows first emit, all three lists are empty. During that time `selectedProject`
    // and `selectedOrg` are null.
    model.organizations = repos.organizations.observeAll().collectAsState(initial = emptyList()).value
    model.projects = repos.projects.observeAll().collectAsState(initial = emptyList()).value
    model.skills = repos.skills.observeAll().collectAsState(initial = emptyList()).value
    return model
}

@Stable
class ProjectsModel(
    val repos: TeddRepositories,
    val scope: CoroutineScope,
) {
    var organizations by mutableStateOf<List<Organization>>(emptyList())
    var projects by mutableStateOf<List<Project>>(emptyList())
    var skills by mutableStateOf<List<Skill>>(emptyList())

    var selectedProjectId by mutableStateOf<String?>(null)
    /**
     * Stores the ids of collapsed organizations, so any organization not listed, including a newly
     * created one, shows as expanded.
     */
    var collapsedOrgs by mutableStateOf<Set<String>>(emptySet())
    var view by mutableStateOf(ProjectView.Kanban)
    var openTaskId by mutableStateOf<String?>(null)
    var newTaskForStatusId by mutableStateOf<String?>(null)

    var orgFormMode by mutableStateOf<OrgFormMode?>(null)
    var projectFormMode by mutableStateOf<ProjectFormMode?>(null)
    var statusFormMode by mutableStateOf<StatusFormMode?>(null)
    var confirmDeleteOrg by mutableStateOf<Organization?>(null)
    var confirmDeleteProject by mutableStateOf<Project?>(null)
    var confirmDeleteStatus by mutableStateOf<ProjectStatus?>(null)
    var orgsManagerOpen by mutableStateOf(false)

    val dragState = KanbanDragState()

    // Falls back to the first project when the selected id is unset or no longer present.
    val selectedProject: Project?
        get() = projects.firstOrNull { it.id == selectedProjectId } ?: projects.firstOrNull()

    /**
     * Null when no project exists or when the project's organization is not in the loaded list.
     */
    val selectedOrg: Organization?
        get() {
            val p = selectedProject ?: return null
            return organizations.firstOrNull { it.id == p.organization_id }
        }

    fun isOrgExpanded(id: String) = id !in collapsedOrgs

    fun toggleOrg(id: String) {
        // The set is replaced instead of changed in place, because only a new value assigned to
        // the state triggers recomposition.
        collapsedOrgs = if (id in collapsedOrgs) collapsedOrgs - id else collapsedOrgs + id
    }

    fun toggleDone(task: Task) {
        scope.launch { repos.tasks.toggleDone(task) }
    }

    fun sendTaskToPomodoro(task: Task) {
        scope.launch {
            // The task is put into today's pomodoro pool only when `addFromSource` returns a
            // session id. A null result leaves the task unchanged.
            val sessionId = repos.pomodoro.addFromSource(TODAY_ISO, "project_task", task.id)
            if (sessionId != null) repos.tasks.setPomodoroPool(task.id, TODAY_ISO)
        }
    }

    fun createTask(projectId: String, statusId: String, title: String) {
        scope.launch {
            repos.tasks.create(
                parentKind = ParentKind.Project,
                parentId = projectId,
                statusId = statusId,
                title = title,
            )
        }
        // The new-task form for that status closes right away, whether or not the insert succeeds.
        newTaskForStatusId = null
    }

    /**
     * Only the title, description, status id, priority and due date come from the form. Every
     * other column is written back from `task` as it was passed in. A blank description or due
     * date is stored as null.
     */
    fun updateTask(task: Task, title: String, description: String, statusId: String?, priority: String?, dueDate: String) {
        scope.launch {
            repos.tasks.update(
                id = task.id,
                parentKind = ParentKind.Project,
                parentId = task.parent_id,
                statusId = statusId,
                title = title,
                description = description.ifBlank { null },
                status = task.status,
                priority = priority,
                effort = task.effort,
                dueDate = dueDate.ifBlank { null },
                estimatedMinutes = task.estimated_minutes,
                realMinutes = task.real_minutes,
                recurrence = task.recurrence,
                pomodoroPoolDate = task.pomodoro_pool_date,
                orderIndex = task.order_index,
                completedAt = task.completed_at,
            )
        }
    }

    /** « Déplacer vers » : la tâche change de colonne et garde son rang. */
    fun moveTask(task: Task, status: ProjectStatus) {
        scope.launch { projectListMoveTask(repos, task, status.id) }
    }

    fun deleteTask(task: Task) {
        scope.launch { repos.tasks.softDelete(task.id) }
        // The task detail is closed right away, even though the soft delete runs in the
        // background.
        openTaskId = null
    }

    fun createOrganization(name: String, color: String, icon: String) {
        scope.launch {
            // The new organization goes at the end. For example, with 3 loaded organizations it
            // gets order index 3. The count is read when the coroutine runs.
            repos.organizations.create(name = name, color = color, icon = icon, orderIndex = organizations.size.toLong())
        }
    }

    fun saveOrganization(initial: Organization?, name: String, color: String, icon: String) {
        scope.launch {
            if (initial == null) {
                repos.organizations.create(name = name, color = color, icon = icon, orderIndex = organizations.size.toLong())
            } else {
                repos.organizations.update(
                    initial.id, name, initial.description, color, icon, initial.order_index,
                )
            }
        }
        orgFormMode = null
    }

    fun deleteOrganization(org: Organization) {
        val orgId = org.id
        // The organization's projects are collected now and soft-deleted before the organization itself.
        val orgProjects = projects.filter { it.organization_id == orgId }
        scope.launch {
            orgProjects.forEach { repos.projects.softDelete(it.id) }
            repos.organizations.softDelete(orgId)
        }
        if (selectedProject?.organization_id == orgId) {
            // Selection moves to the first project of another organization, or to null if there is
            // none.
            selectedProjectId = projects.firstOrNull { it.organization_id != orgId }?.id
        }
        confirmDeleteOrg = null
    }

    fun saveProject(
        initial: Project?, orgId: String, name: String,
        color: String, icon: String, description: String, objectives: String,
        skillId: String?,
    ) {
        scope.launch {
            if (initial == null) {
                val newId = repos.projects.create(
                    organizationId = orgId,
                    name = name,
                    color = color,
                    icon = icon,
                    description = description.ifBlank { null },
                    objectives = objectives.ifBlank { null },
                    orderIndex = projects.count { it.organization_id == orgId }.toLong(),
                )
                if (skillId != null) repos.skills.tagProject(newId, skillId)
                // Set inside the coroutine after `create` returns the id, so the selection
                // switches only once the insert has finished.
                selectedProjectId = newId
            } else {
                repos.projects.update(
                    initial.id, orgId, initial.objective_id, name,
                    description.ifBlank { null }, objectives.ifBlank { null },
                    color, icon, initial.order_index,
                )
                // The skill tag is written only when it changed. This includes clearing it, since
                // `skillId` may be null.
                if (skillId != initial.skill_id) {
                    repos.skills.tagProject(initial.id, skillId)
                }
            }
        }
        projectFormMode = null
    }

    /**
     * The default is worked out at each call: the selected project's organization, else the first
     * organization. If neither exists, no form opens.
     */
    fun newProject(orgId: String? = selectedOrg?.id ?: organizations.firstOrNull()?.id) {
        val targetOrgId = orgId ?: return
        projectFormMode = ProjectFormMode.New(targetOrgId)
    }

    fun deleteProject(project: Project) {
        val pid = project.id
        scope.launch { repos.projects.softDelete(pid) }
        // Both checks are needed, because with no explicit id the selection falls back to the
        // first project, which may be the one being deleted.
        if (selectedProjectId == pid || selectedProject?.id == pid) {
            selectedProjectId = projects.firstOrNull { it.id != pid }?.id
        }
        confirmDeleteProject = null
    }

    fun saveStatus(projectId: String, initial: ProjectStatus?, existingCount: Int, name: String, color: String, isTerminal: Boolean) {
        scope.launch {
            if (initial == null) {
                repos.projectStatus.create(
                    projectId = projectId,
                    name = name,
                    color = color,
                    orderIndex = existingCount.toLong(),
                    isEndState = isTerminal,
                )
            } else {
                repos.projectStatus.update(
                    id = initial.id,
                    name = name,
                    color = color,
                    orderIndex = initial.order_index,
                    isEndState = isTerminal,
                )
            }
        }
        statusFormMode = null
    }

    fun deleteStatus(status: ProjectStatus) {
        val statusId = status.id
        scope.launch { repos.projectStatus.softDelete(statusId) }
        confirmDeleteStatus = null
    }
}
