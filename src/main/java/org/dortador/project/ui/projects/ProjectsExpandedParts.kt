/*
 * Compose pieces for the wide projects layout: organization navigation, a project header and view
 * switch, kanban and list views of a project's tasks, and a task editor panel. They share state
 * only through ProjectsModel. Buttons set its fields (form modes, openTaskId, newTaskForStatusId,
 * confirm-delete targets) or call its actions. During a kanban drag, columns and cards write their
 * root bounds into model.dragState, and each card's column is recorded in a SideEffect. On
 * release, dropDraggedTask reads the hovered column and index, clears the drag and rewrites the
 * positions of that column's tasks. Board and list sort tasks with TaskOrderComparator, so both
 * show the same order.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Project
import com.valriza.db.ProjectStatus
import com.valriza.db.Task
import kotlinx.coroutines.launch
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCheckbox
import org.dortador.project.ui.TeddDateField
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddFilterRow
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddMenu
import org.dortador.project.ui.TeddMenuEntry
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.teddClickable

// ── Barre latérale des organisations ────────────────────────────────────────

@Composable
fun OrganizationSidebar(model: ProjectsModel) {
    // The column is fixed at 240dp and fills the height. The scroll is applied before the padding,
    // so the 12dp inset scrolls with the content.
    Column(
        Modifier.width(240.dp).fillMaxHeight().background(TeddTokens.surface).verticalScroll(rememberScrollState()).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight makes the label take the spare width, which pushes the two icon buttons
            // to the end of the row.
            Text("ORGANISATIONS", Modifier.weight(1f), color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            // The settings button only raises orgsManagerOpen, and the plus button only sets
            // orgFormMode to New. The dialogs are driven by those model fields.
            TeddIconButton(onClick = { model.orgsManagerOpen = true }) { TeddIcon("settings", size = 12.dp, tint = TeddTokens.inkMuted) }
            TeddIconButton(onClick = { model.orgFormMode = OrgFormMode.New }) { TeddIcon("plus", size = 12.dp, tint = TeddTokens.inkMuted) }
        }
        // An organization row is never drawn selected, and tapping it toggles its expansion. The
        // count scans all projects once per organization, so 3 organizations and 20 projects cost
        // 60 comparisons on each recomposition.
        model.organizations.forEach { org ->
            TeddFilterRow(org.name, false, { model.toggleOrg(org.id) },
                count = model.projects.count { it.organization_id == org.id })
            // An expanded organization lists its projects indented by 14dp. A row is selected when
            // its id equals model.selectedProject's id, and tapping it sets selectedProjectId.
            if (model.isOrgExpanded(org.id)) {
                model.projects.filter { it.organization_id == org.id }.forEach { p ->
                    TeddFilterRow(p.name, model.selectedProject?.id == p.id, { model.selectedProjectId = p.id },
                        Modifier.padding(start = 14.dp))
                }
                // The organization's id is passed, so the new project is tied to the organization
                // under which the button sits.
                TeddButton("Nouveau projet", onClick = { model.newProject(org.id) }, kind = TeddButtonKind.Ghost,
                    size = TeddButtonSize.Sm, icon = "plus", modifier = Modifier.padding(start = 14.dp))
            }
        }
    }
}

/** Aucun projet : invite à créer une organisation puis un projet. */
@Composable
fun ProjectsEmptyState(model: ProjectsModel) {
    Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Aucun projet pour l'instant.", color = TeddTokens.inkMuted, fontSize = 13.sp)
        // With no organizations, the only action offered is creating one. Otherwise newProject is
        // called without an organization id.
        if (model.organizations.isEmpty()) {
            TeddButton("Nouvelle organisation", onClick = { model.orgFormMode = OrgFormMode.New }, kind = TeddButtonKind.Primary)
        } else {
            TeddButton("Nouveau projet", onClick = { model.newProject() }, kind = TeddButtonKind.Primary)
        }
    }
}

/**
 * Shows the selected organization's name above the project name, then an optional skill tag. The
 * edit button puts the project into ProjectFormMode.Edit. The delete button only stores the
 * project in confirmDeleteProject, so nothing is deleted here.
 */
@Composable
fun ProjectHeader(model: ProjectsModel, project: Project) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 28.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Column(Modifier.weight(1f)) {
            Text(model.selectedOrg?.name ?: "", color = TeddTokens.inkMuted, fontSize = 11.sp)
            Text(project.name, color = TeddTokens.ink, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
        }
        // The tag appears only when some skill in model.skills has the project's skill_id. A null
        // or unknown id shows nothing.
        model.skills.firstOrNull { it.id == project.skill_id }?.let { ProjectSkillTag(it.name) }
        TeddButton("Modifier", onClick = { model.projectFormMode = ProjectFormMode.Edit(project) }, size = TeddButtonSize.Sm)
        TeddButton("Supprimer", onClick = { model.confirmDeleteProject = project }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
    }
}

@Composable
fun ProjectSkillTag(name: String) {
    // The clip comes before the background, so the lime fill follows the fully rounded shape.
    Text("$name →", Modifier.clip(RoundedCornerShape(TeddTokens.rFull)).background(TeddTokens.limeSoft)
        .padding(horizontal = 10.dp, vertical = 4.dp), color = TeddTokens.ink, fontSize = 11.sp)
}

@Composable
fun ProjectViewToggle(view: ProjectView, onToggle: (ProjectView) -> Unit) {
    // There is one button per ProjectView entry: the current view is Secondary and the others are
    // Ghost. Tapping calls onToggle even for the view already shown.
    Row(Modifier.padding(horizontal = 28.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
        ProjectView.entries.forEach { v ->
            TeddButton(v.label, onClick = { onToggle(v) }, size = TeddButtonSize.Sm,
                kind = if (v == view) TeddButtonKind.Secondary else TeddButtonKind.Ghost)
        }
    }
}

// ── Kanban ──────────────────────────────────────────────────────────────────

@Composable
fun KanbanBoard(model: ProjectsModel, project: Project, statuses: List<ProjectStatus>, tasks: List<Task>) {
    val drag = model.dragState
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        statuses.forEach { status ->
            val column = tasks.filter { it.status_id == status.id }.sortedWith(TaskOrderComparator())
            Column(
                Modifier.width(270.dp).clip(RoundedCornerShape(TeddTokens.rMd))
                    .background(if (drag.hoverColumnId == status.id) TeddTokens.limeSoft else TeddTokens.surfaceSunken)
                    .onGloballyPositioned { r -> r.boundsInRoot().let { if (drag.columnRects[status.id] != it) drag.columnRects[status.id] = it } }
                    .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // is_terminal is stored as a Long flag. Only the value 1 adds the check mark.
                    Text(status.name + if (status.is_terminal == 1L) " ✓" else "", Modifier.weight(1f),
                        color = TeddTokens.ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Text("${column.size}", color = TeddTokens.inkMuted, fontSize = 11.sp)
                    TeddIconButton(onClick = { model.statusFormMode = StatusFormMode.Edit(status) }) { TeddIcon("edit", size = 12.dp, tint = TeddTokens.inkMuted) }
                    TeddIconButton(onClick = { model.confirmDeleteStatus = status }) { TeddIcon("trash", size = 12.dp, tint = TeddTokens.inkMuted) }
                }
                column.forEach { task ->
                    SideEffect { drag.taskStatusOf[task.id] = status.id }
                    // The card receives the whole task list, not just this column's, because a
                    // drop may land in any other column.
                    ProjectTaskCard(model, task, statuses, Modifier.kanbanDraggable(model, task, tasks))
                }
                TaskQuickAdd(model, project, status)
            }
        }
        TeddButton("Nouvelle colonne", onClick = { model.statusFormMode = StatusFormMode.New }, kind = TeddButtonKind.Ghost, icon = "plus")
    }
}

/** Carte déplaçable : au lâcher, la tâche rejoint la colonne survolée à la place visée. */
@Composable
private fun Modifier.kanbanDraggable(model: ProjectsModel, task: Task, tasks: List<Task>): Modifier {
    val drag = model.dragState
    // cardOffset holds the card's top-left corner in root coordinates. It is refreshed on every
    // layout and handed to kanbanCardDrag.
    val cardOffset = remember { mutableStateOf(Offset.Zero) }
    // The pointerInput block is keyed only by task.id and outlives recompositions. Reading tasks
    // through rememberUpdatedState makes a drop use the latest list rather than the one captured
    // when the handler started.
    val currentTasks by rememberUpdatedState(tasks)
    return onGloballyPositioned {
        val r = it.boundsInRoot()
        if (drag.taskRects[task.id] != r) drag.taskRects[task.id] = r
        cardOffset.value = r.topLeft
    }.pointerInput(task.id) {
        awaitEachGesture {
            // A tap opens the task through openTaskId. The touch slop, the shared drag state and
            // cardOffset go to the drag handler, and releasing runs dropDraggedTask.
            kanbanCardDrag({ model.openTaskId = task.id }, viewConfiguration.touchSlop, drag, task, {
                dropDraggedTask(model, currentTasks)
            }, cardOffset)
        }
    }
}

/** Persists the drop of the dragged card into the hovered column at the hovered position. */
internal fun dropDraggedTask(model: ProjectsModel, tasks: List<Task>) {
    val drag = model.dragState
    // All three drag fields are read before draggingTaskId is cleared. The drag therefore ends
    // even when nothing is persisted.
    val taskId = drag.draggingTaskId
    val column = drag.hoverColumnId
    val index = drag.hoverInsertIndex
    drag.draggingTaskId = null
    // Without a dragged task or a hovered column, nothing is written. hoverColumnId and
    // hoverInsertIndex keep their values.
    if (taskId == null || column == null) return
    model.scope.launch {
        // The dragged task is left out of the target column's ordered tasks, so dropping inside
        // its own column does not count it twice.
        val others = tasks.filter { it.status_id == column && it.id != taskId }.sortedWith(TaskOrderComparator())
        // A null placeholder marks the drop slot, with the index clamped to 0..size. With others
        // [A, B, C], index 1 gives [A, null, B, C] and index 5 is clamped to 3, giving [A, B, C,
        // null].
        val ordered = others.toMutableList<Task?>().apply { add(index.coerceIn(0, size), null) }
        // Every slot is written with its position, and the null slot is resolved to the dragged
        // task. [A, null, B, C] gives A→0, dragged→1, B→2 and C→3, so the whole column is
        // renumbered, not just the moved card.
        ordered.forEachIndexed { i, t ->
            kanbanBoardHandleDropMove(model.repos, t?.id ?: taskId, column, i.toLong())
        }
    }
}

@Composable
fun TaskQuickAdd(model: ProjectsModel, project: Project, status: ProjectStatus) {
    // newTaskForStatusId holds one id, so at most one column shows the form at a time.
    if (model.newTaskForStatusId == status.id) {
        // The draft is remembered inside the branch, so it starts empty each time the form
        // reopens.
        var title by remember { mutableStateOf("") }
        TeddField("", title, { title = it }, Modifier.fillMaxWidth(), placeholder = "Titre de la tâche…")
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The button is disabled for a blank title, and the trimmed title is sent. This click
            // does not clear newTaskForStatusId.
            TeddButton("Ajouter", onClick = { model.createTask(project.id, status.id, title.trim()) },
                kind = TeddButtonKind.Primary, size = TeddButtonSize.Sm, enabled = title.isNotBlank())
            TeddButton("Annuler", onClick = { model.newTaskForStatusId = null }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
        }
    } else {
        TeddButton("Ajouter une tâche", onClick = { model.newTaskForStatusId = status.id }, kind = TeddButtonKind.Ghost,
            size = TeddButtonSize.Sm, icon = "plus")
    }
}

/** Carte de tâche : ouverture au toucher, menu (déplacer, Pomodoro, terminer, supprimer). */
@Composable
fun ProjectTaskCard(model: ProjectsModel, task: Task, statuses: List<ProjectStatus>, modifier: Modifier = Modifier) {
    // Done-ness comes from the task's status string, not from the column's is_terminal flag.
    val done = task.status == "done"
    Row(
        modifier.fillMaxWidth().clip(RoundedCornerShape(TeddTokens.rSm)).background(TeddTokens.surface)
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm)).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the text column is clickable, so taps on the menu button do not open the task.
        Column(Modifier.weight(1f).teddClickable(onClick = { model.openTaskId = task.id })) {
            Text(task.title, color = if (done) TeddTokens.inkMuted else TeddTokens.ink, fontSize = 13.sp,
                textDecoration = if (done) TextDecoration.LineThrough else null)
            // The due-date line appears only when formatShort returns a value.
            TeddDates.formatShort(task.due_date)?.let { Text(it, color = TeddTokens.inkMuted, fontSize = 11.sp) }
        }
        TaskMenu(model, task, statuses)
    }
}

@Composable
fun TaskMenu(model: ProjectsModel, task: Task, statuses: List<ProjectStatus>) {
    // The menu's open flag is local to each card or row, and every entry closes the menu before
    // running its action.
    var open by remember { mutableStateOf(false) }
    Box {
        TeddIconButton(onClick = { open = true }) { TeddIcon("more", size = 12.dp, tint = TeddTokens.inkMuted) }
        TeddMenu(open, { open = false }, buildList {
            // Move entries exclude the task's current status. With 4 statuses the menu has 3 move
            // entries plus Pomodoro, done toggle and delete, 6 in all.
            statuses.filter { it.id != task.status_id }.forEach { s ->
                add(TeddMenuEntry("Déplacer vers ${s.name}", { open = false; model.moveTask(task, s) }))
            }
            add(TeddMenuEntry("Envoyer au Pomodoro", { open = false; model.sendTaskToPomodoro(task) }))
            add(TeddMenuEntry(if (task.status == "done") "Rouvrir" else "Terminer", { open = false; model.toggleDone(task) }))
            add(TeddMenuEntry("Supprimer", { open = false; model.deleteTask(task) }))
        })
    }
}

// ── Liste ───────────────────────────────────────────────────────────────────

@Composable
fun ProjectTaskList(model: ProjectsModel, statuses: List<ProjectStatus>, tasks: List<Task>) {
    // Groups and orders tasks as the kanban does. A status with no tasks still shows its header
    // with a count of 0.
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        statuses.forEach { s ->
            val rows = tasks.filter { it.status_id == s.id }.sortedWith(TaskOrderComparator())
            Text("${s.name} · ${rows.size}", color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            rows.forEach { ProjectListRow(model, it, statuses) }
        }
    }
}

@Composable
fun ProjectListRow(model: ProjectsModel, task: Task, statuses: List<ProjectStatus>) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TeddCheckbox(task.status == "done", { model.toggleDone(task) })
        // The title sits in a weighted box, so the menu stays at the end of the row.
        Box(Modifier.weight(1f)) { TeddButton(task.title, onClick = { model.openTaskId = task.id }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm) }
        TaskMenu(model, task, statuses)
    }
}

// ── Détail d'une tâche ──────────────────────────────────────────────────────

@Composable
fun TaskDetailView(model: ProjectsModel, task: Task, statuses: List<ProjectStatus>, compact: Boolean) {
    // The drafts are keyed by task.id. Opening another task resets them, but changes to the same
    // task made elsewhere do not refresh the open fields.
    var title by remember(task.id) { mutableStateOf(task.title) }
    // A null description or due date is edited as an empty string and saved back as typed.
    var description by remember(task.id) { mutableStateOf(task.description ?: "") }
    var due by remember(task.id) { mutableStateOf(task.due_date ?: "") }
    Column(
        (if (compact) Modifier.fillMaxWidth() else Modifier.width(420.dp).fillMaxHeight())
            .background(TeddTokens.bg).border(1.dp, TeddTokens.line).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The status label is empty when task.status_id matches none of the statuses.
            Text("TÂCHE · ${statuses.firstOrNull { it.id == task.status_id }?.name ?: ""}", Modifier.weight(1f),
                color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            TeddIconButton(onClick = { model.openTaskId = null }) { TeddIcon("x", size = 13.dp, tint = TeddTokens.inkMuted) }
        }
        TeddField("Titre", title, { title = it }, Modifier.fillMaxWidth())
        TeddField("Description", description, { description = it }, Modifier.fillMaxWidth())
        TeddDateField("Échéance", due, { due = it })
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            // Saving keeps the task's status and priority, sends the trimmed title, then closes
            // the panel. The button is disabled while the title is blank.
            TeddButton("Enregistrer", enabled = title.isNotBlank(), kind = TeddButtonKind.Primary, size = TeddButtonSize.Sm, onClick = {
                model.updateTask(task, title.trim(), description, task.status_id, task.priority, due)
                model.openTaskId = null
            })
            // These buttons act on the stored task at once. They neither save the drafted edits
            // nor close the panel.
            TeddButton(if (task.status == "done") "Rouvrir" else "Terminer", onClick = { model.toggleDone(task) }, size = TeddButtonSize.Sm)
            TeddButton("Pomodoro", onClick = { model.sendTaskToPomodoro(task) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
            TeddButton("Supprimer", onClick = { model.deleteTask(task) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
        }
    }
}
