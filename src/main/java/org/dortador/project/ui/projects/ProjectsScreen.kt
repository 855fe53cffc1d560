/*
 * Builds the projects section from a remembered ProjectsModel and two database flows: the selected
 * project's status columns and its tasks. The layout depends on the window class. Wide windows
 * show a sidebar and a project header, and compact ones show a header menu and a compact view
 * toggle. ProjectBody drops deleted tasks, computes the health strip and renders the chosen view.
 * The task detail and every dialog are driven only by nullable or boolean fields on the model, so
 * setting one of them opens its panel and clearing it closes the panel again.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valriza.db.Project
import com.valriza.db.ProjectStatus
import com.valriza.db.Task
import kotlinx.coroutines.flow.flowOf
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.PillarTabs
import org.dortador.project.ui.nav.Section

/** Vues d'un projet. */
enum class ProjectView(val label: String) { Kanban("Kanban"), List("Liste"), Swimlane("Couloirs") }

/**
 * Projects section: organisations and their projects, the selected project's health strip and its
 * tasks as a kanban, a list or swimlanes. Compact windows trade the sidebar for a header menu.
 */
@Composable
fun ProjectsScreen(
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The model holds all screen state that is shared with the child composables: selection,
    // current view, open task, form modes and pending deletions.
    val model = rememberProjectsModel(repos)
    // A project id queued through NavIntent before this screen was shown selects it once.
    LaunchedEffect(Unit) { NavIntent.consumeProject()?.let { model.selectedProjectId = it } }
    // Both flows are remembered against the project id, so choosing another project drops the old
    // subscription and observes the new one. With no project, a flow of an empty list keeps
    // collectAsState fed and yields no columns and no tasks.
    val project = model.selectedProject
    val statuses by remember(project?.id) {
        project?.let { repos.projectStatus.observeByProject(it.id) } ?: flowOf(emptyList())
    }.collectAsState(emptyList())
    val tasks by remember(project?.id) {
        project?.let { repos.tasks.observeByProject(it.id) } ?: flowOf(emptyList())
    }.collectAsState(emptyList())

    // Only WindowClass.Compact switches to the mobile layout, and every other class gets the
    // sidebar layout.
    WithWindowClass(modifier.fillMaxSize()) { wc ->
        val compact = wc == WindowClass.Compact
        Box(Modifier.fillMaxSize().background(TeddTokens.bg)) {
            Row(Modifier.fillMaxSize()) {
                if (!compact) OrganizationSidebar(model)
                Column(Modifier.weight(1f).fillMaxHeight()) {
                    PillarTabs(Section.Projects, onNavigate, compact)
                    if (compact) ProjectsCompactHeader(model)
                    if (project == null) {
                        ProjectsEmptyState(model)
                    } else {
                        ProjectBody(model, project, statuses, tasks, compact)
                    }
                }
            }
            // The detail panel opens only while openTaskId matches a task in the current list. If
            // that task is not in the list, for example after switching projects, nothing is
            // drawn. The panel is anchored at the bottom on compact windows and at the right edge
            // otherwise.
            model.openTaskId?.let { id ->
                tasks.firstOrNull { it.id == id }?.let { task ->
                    Box(Modifier.align(if (compact) Alignment.BottomCenter else Alignment.CenterEnd)) {
                        TaskDetailView(model, task, statuses, compact)
                    }
                }
            }
            // Called even when no project is selected; inside, only the column form needs a
            // project id.
            ProjectsDialogs(model, project, statuses)
        }
    }
}

@Composable
private fun ProjectBody(model: ProjectsModel, project: Project, statuses: List<ProjectStatus>, tasks: List<Task>, compact: Boolean) {
    // Tasks with a non-zero is_deleted are left out here, so the health figures, the counts and
    // all three views see only live tasks.
    val live = tasks.filter { it.is_deleted == 0L }
    // Health is recomputed only when the live list or the columns change, not on every
    // recomposition.
    val health = remember(live, statuses) { computeProjectHealth(live, statuses) }
    val pad = if (compact) 16.dp else 28.dp
    if (!compact) ProjectHeader(model, project)
    // The done count is derived rather than stored. For example, 10 live tasks with health.open =
    // 3 show 7 done out of 10.
    ProjectHealthStrip(
        health,
        onOpenTask = { model.openTaskId = it.id },
        onDoNow = model::sendTaskToPomodoro,
        horizontalPadding = pad,
        done = live.size - health.open,
        total = live.size,
    )
    if (compact) ProjectsCompactViewToggle(model.view) { model.view = it } else ProjectViewToggle(model.view) { model.view = it }
    Box(Modifier.padding(horizontal = pad)) {
        // The swimlane view always uses the compact swimlane composable, whatever the window size.
        when (model.view) {
            ProjectView.Kanban -> KanbanBoard(model, project, statuses, live)
            ProjectView.List -> ProjectTaskList(model, statuses, live)
            ProjectView.Swimlane -> ProjectsCompactSwimlanes(model, statuses, live)
        }
    }
}

@Composable
private fun ProjectsDialogs(model: ProjectsModel, project: Project?, statuses: List<ProjectStatus>) {
    // An Edit mode supplies the organisation being changed, and any other mode gives a null
    // initial value, meaning a new one. The name list leaves out the edited organisation, so its
    // current name is not among the others.
    model.orgFormMode?.let { mode ->
        val initial = (mode as? OrgFormMode.Edit)?.org
        OrganizationFormDialog(
            initial,
            model.organizations.filter { it.id != initial?.id }.map { it.name },
            onClose = { model.orgFormMode = null },
            onSave = { name, color, icon -> model.saveOrganization(initial, name, color, icon) },
        )
    }
    if (model.orgsManagerOpen) {
        // Edit and delete close the manager first, so the form or the confirmation replaces it
        // instead of stacking on top.
        OrganizationsManagerDialog(
            model.organizations,
            onClose = { model.orgsManagerOpen = false },
            onEditOrg = { model.orgsManagerOpen = false; model.orgFormMode = OrgFormMode.Edit(it) },
            onDeleteOrg = { model.orgsManagerOpen = false; model.confirmDeleteOrg = it },
            onCreateOrg = model::createOrganization,
        )
    }
    model.projectFormMode?.let { mode ->
        val initial = (mode as? ProjectFormMode.Edit)?.project
        // An edited project gives its own organisation. Otherwise the mode is cast to New, so any
        // mode that is not Edit must be New.
        val orgId = initial?.organization_id ?: (mode as ProjectFormMode.New).organizationId
        ProjectFormDialog(
            initial,
            model.organizations.firstOrNull { it.id == orgId }?.name ?: "",
            model.projects.filter { it.organization_id == orgId && it.id != initial?.id }.map { it.name },
            model.skills,
            onClose = { model.projectFormMode = null },
            onSave = { name, color, icon, description, objectives, skillId ->
                model.saveProject(initial, orgId, name, color, icon, description, objectives, skillId)
            },
        )
    }
    // Column forms need a project to attach to, so they are skipped while none is selected.
    // saveStatus also receives the current column count, which is 4 when there are four columns.
    if (project != null) {
        model.statusFormMode?.let { mode ->
            val initial = (mode as? StatusFormMode.Edit)?.status
            ProjectStatusFormDialog(
                initial,
                statuses.filter { it.id != initial?.id }.map { it.name },
                onClose = { model.statusFormMode = null },
                onSave = { name, color, terminal -> model.saveStatus(project.id, initial, statuses.size, name, color, terminal) },
            )
        }
    }
    // Each confirmation is open while its target field is non-null. Cancel clears the field, and
    // confirm hands the item to the model's delete method.
    model.confirmDeleteOrg?.let { org ->
        ProjectsConfirmDelete(
            "Supprimer l'organisation ?", org.name, "Ses projets seront supprimés aussi.",
            onCancel = { model.confirmDeleteOrg = null }, onConfirm = { model.deleteOrganization(org) },
        )
    }
    model.confirmDeleteProject?.let { p ->
        ProjectsConfirmDelete(
            "Supprimer le projet ?", p.name, "Ses colonnes et ses tâches ne seront plus affichées.",
            onCancel = { model.confirmDeleteProject = null }, onConfirm = { model.deleteProject(p) },
        )
    }
    model.confirmDeleteStatus?.let { s ->
        ProjectsConfirmDelete(
            "Supprimer la colonne ?", s.name, "Déplace d'abord ses tâches vers une autre colonne.",
            onCancel = { model.confirmDeleteStatus = null }, onConfirm = { model.deleteStatus(s) },
        )
    }
}
