/*
 * Holds the state and actions of the objectives screen. The composable builds one ObjectivesModel
 * per repository set and session, and on every recomposition copies the latest objective, category
 * and skill lists from the repository flows into it. The screen reads filter, sort, view and
 * dialog fields from the model and calls its actions. Those actions launch repository writes on
 * the composition's coroutine scope and report results through the snackbar. saveObjective is the
 * main write path: it stores the objective, reconciles its milestones with the editor draft, adds
 * a starter milestone from micro-tasks on creation, and then asks the progress repository to
 * recompute. Derived getters such as filtered and the counts are recomputed from the current lists
 * on each read.
 */
package org.dortador.project.ui.objectives

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.valriza.db.Category
import com.valriza.db.Milestone
import com.valriza.db.Objective
import com.valriza.db.Skill
import com.valriza.db.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddSnackbarState
import org.dortador.project.ui.rememberTeddSnackbarState

// Modèle UI mémorisé, alimenté par les flux réactifs des dépôts
@Composable
internal fun rememberObjectivesModel(repos: TeddRepositories): ObjectivesModel {
    val scope = rememberCoroutineScope()
    val snackbarState = rememberTeddSnackbarState()
    val session = LocalCoreSession.current

    // Keyed on repos and session, so a new model, with filters and editor state reset, is built
    // only when one of them changes; the scope and snackbar captured at that moment stay with it.
    val model = remember(repos, session) { ObjectivesModel(repos, scope, snackbarState, session) }

    // Each list starts empty until its flow emits, so filtered, years and the counts are empty or
    // zero on the first frame.
    val objectives by repos.objectives.observeAll().collectAsState(initial = emptyList())
    val categories by repos.categories.observeAll().collectAsState(initial = emptyList())
    val skills by repos.skills.observeAll().collectAsState(initial = emptyList())

    // Assigned on every recomposition rather than inside remember, so the remembered model always
    // holds the latest emitted lists.
    model.objectives = objectives
    model.categories = categories
    model.skills = skills

    return model
}

/** Met à jour l'échéance ; l'année est tirée des 4 premiers caractères, sinon conservée */
suspend fun setObjectiveDeadline(
    repositories: TeddRepositories,
    objective: Objective,
    deadline: String?
) {
    // Every other field is passed back unchanged from the given objective. A deadline starting
    // with four digits sets the year to that number, while null, or text such as "soon" or "ab12",
    // keeps objective.year.
    repositories.objectives.update(
        objective.id,
        objective.category_id,
        objective.title,
        objective.description,
        objective.motivation,
        deadline,
        deadline?.take(4)?.toLongOrNull() ?: objective.year,
        objective.status,
        objective.progress
    )
}

enum class ViewMode { List, Grid, Cards }

enum class SortMode(val label: String) {
    Deadline("Échéance"), Progress("Progression"), Recent("Récents"), Title("Titre"),
}

enum class ObjectiveTab(val label: String) { Active("En cours"), Done("Terminés"), All("Tous") }

@Stable
internal class ObjectivesModel(
    val repos: TeddRepositories,
    val scope: CoroutineScope,
    val snackbar: TeddSnackbarState,
    /** Session Core — facultative : absente = métier inchangé. */
    val session: CoreSession? = null,
) {
    var objectives by mutableStateOf(emptyList<Objective>())
    var categories by mutableStateOf(emptyList<Category>())
    var skills by mutableStateOf(emptyList<Skill>())
    /**
     * Holds a category id or one of two sentinels read by filtered: "all" matches every objective,
     * and "active" matches objectives whose status is "active".
     */
    var selectedCat by mutableStateOf("all")
    /** Filtre par compétence ciblée (null = toutes). */
    var selectedSkill by mutableStateOf<String?>(null)
    var search by mutableStateOf("")
    /**
     * Ids of expanded rows; toggleExpand assigns a new set each time instead of mutating this one,
     * so the change is observed.
     */
    var expanded by mutableStateOf(emptySet<String>())
    /**
     * Closed, New or Edit(id); saveObjective and closeEditor set it back to Closed, and
     * deleteEditor reads the Edit id before closing.
     */
    var editorState by mutableStateOf<ObjectiveEditorState>(ObjectiveEditorState.Closed)
    /**
     * Id of the objective awaiting delete confirmation, or null when none is pending; deleteEditor
     * and confirmDeleteDetail set it, and deleteObjective clears it.
     */
    var confirmDeleteId by mutableStateOf<String?>(null)

    // ─── Vue, tri, gestion des catégories, détail ───
    var viewMode by mutableStateOf(ViewMode.List)
    var sortMode by mutableStateOf(SortMode.Deadline)
    var categoryManagerOpen by mutableStateOf(false)
    /**
     * Objective shown in the detail panel; editDetail and confirmDeleteDetail hand this id on and
     * then clear it.
     */
    var detailObjectiveId by mutableStateOf<String?>(null)

    // ─── Sélecteur d'année + onglets de statut ───
    var selectedYear by mutableStateOf<Long?>(OBJ_CURRENT_YEAR)
    var selectedTab by mutableStateOf(ObjectiveTab.Active)

    // ─── Recherches ─────────────────────────────────────────────────────

    fun categoryOf(obj: Objective): Category? = categories.find { it.id == obj.category_id }

    fun objective(id: String?): Objective? = objectives.find { it.id == id }

    // ─── Actions ──────────────────────────────────────────────────────────

    fun toggleTask(task: Task) {
        // The call returns before the toggle completes, because the write runs in a coroutine on
        // the model scope.
        scope.launch { repos.progress.toggleTask(task) }
    }

    /**
     * « Envoyer au focus / Pomodoro » : ajoute la tâche à la liste du jour.
     * Un identifiant null signifie que la tâche y figure déjà.
     */
    fun sendTaskToPomodoro(task: Task) {
        scope.launch {
            // Tasks whose parent_kind is "project" are sent as "project_task"; every other parent
            // kind, milestone tasks included, is sent as "action".
            val kind =
                if (task.parent_kind == "project") {
                    "project_task"
                } else {
                    "action"
                }
            // The entry is tied to OBJ_TODAY_ISO, and the same value is then stored on the task,
            // so both records name the same day.
            val id =
                repos.pomodoro.addFromSource(
                    day = OBJ_TODAY_ISO,
                    sourceType = kind,
                    sourceId = task.id,
                )
            if (id == null) {
                snackbar.show("Déjà dans la liste Pomodoro")
            } else {
                // Rattache la tâche au pool Pomodoro du jour.
                repos.tasks.setPomodoroPool(task.id, OBJ_TODAY_ISO)
                snackbar.show("Ajouté au Pomodoro du jour")
            }
        }
    }

    fun toggleExpand(id: String) {
        // For example, with expanded = {"a"}, toggling "a" gives {} and toggling "b" gives {"a",
        // "b"}.
        expanded = if (id in expanded) expanded - id else expanded + id
    }

    fun openEditor(id: String? = null) {
        // No id opens a blank New editor; any id opens Edit for that id, even one that is not in
        // objectives.
        editorState = if (id == null) ObjectiveEditorState.New else ObjectiveEditorState.Edit(id)
    }

    /** Supprime (soft-delete côté repository) + ferme le dialog + snack. */
    fun deleteObjective(obj: Objective) {
        // Only the delete is launched; the dialog closes and the snackbar shows at once, without
        // waiting for the write to finish.
        scope.launch { repos.objectives.softDelete(obj.id) }
        confirmDeleteId = null
        snackbar.show("Objectif supprimé")
    }

    /**
     * Persiste l'édition d'objectif :
     *  - Création ou mise à jour de l'objectif.
     *  - Jalons : la section Jalons du formulaire est authoritative
     *    (création, maj par ordinal + soft-delete des jalons retirés).
     *  - Nouvel objectif avec micro-tâches : jalon de départ « Premiers pas ».
     *  - Pousse le skill ciblé s'il a changé, recalcule la progression
     *    si les jalons ont changé et marque l'objectif terminé si son
     *    statut est « done ».
     */
    fun saveObjective(
        initial: Objective?,
        initialMilestones: List<Milestone>,
        draft: ObjectiveDraft,
    ) {
        // All writes run in order inside one coroutine, so the objective id exists before
        // milestones, tasks and skill tags refer to it. If any step throws, the later steps,
        // closing the editor and the snackbar are all skipped.
        scope.launch {
            // create returns the new id; on update, the existing initial.id is reused.
            val objectiveId =
                if (initial == null) {
                    // Blank text fields are stored as null. When a session is present, the new id
                    // is also recorded there under a fixed identifier string.
                    repos.objectives.create(
                        title = draft.title,
                        category_id = draft.categoryId,
                        description = draft.description.ifBlank { null },
                        motivation = draft.motivation.ifBlank { null },
                        deadline = draft.deadline.ifBlank { null },
                        year = draft.year,
                        status = draft.status,
                        progress = draft.progress.toLong(),
                    )
                        .also { objId ->
                            // Enregistre la création de l'objectif dans la session Core.
                            session?.record(
                                "1ebb51ce-dca7-49b5-b657-401e32ca348d",
                                CoreFacts.goalCreated(objId, draft.title),
                            )
                        }
                } else {
                    repos.objectives.update(
                        id = initial.id,
                        category_id = draft.categoryId,
                        title = draft.title,
                        description = draft.description.ifBlank { null },
                        motivation = draft.motivation.ifBlank { null },
                        deadline = draft.deadline.ifBlank { null },
                        year = draft.year,
                        status = draft.status,
                        progress = draft.progress.toLong(),
                    )
                    initial.id
                }

            // ─── Jalons : la section Jalons du formulaire est
            // authoritative → création (draft.id == null), maj
            // (draft.id != null), soft-delete des jalons retirés. ───
            var milestoneChanged = false
            // Draft milestones that carry an id are the ones kept; new ones have a null id and are
            // not part of this set.
            val draftKeptIds = draft.milestones.mapNotNull { it.id }.toSet()
            // True when at least one stored milestone is missing from the draft; for example,
            // stored {m1, m2} with draft ids {m1} gives true, which forces a progress recompute
            // even if nothing is created.
            val milestonesChangedInSection = initialMilestones.any { it.id !in draftKeptIds }
            // Applies the same test to find the milestones to soft-delete; in the example above,
            // m2 is deleted.
            val removed = initialMilestones.filter { it.id !in draftKeptIds }
            removed.forEach { dropped ->
                repos.milestones.softDelete(dropped.id)
            }
            // The list position becomes the ordinal, so reordering in the editor renumbers every
            // milestone from 0.
            draft.milestones.forEachIndexed { idx, draftMilestone ->
                val deadlineOrNull = draftMilestone.deadline.ifBlank { null }
                if (draftMilestone.id == null) {
                    repos.milestones.create(
                        objective_id = objectiveId,
                        title = draftMilestone.title,
                        deadline = deadlineOrNull,
                        progress = draftMilestone.progress.toLong(),
                        ordinal = idx.toLong(),
                    )
                    // Only creating a milestone sets this flag; edits to existing milestones,
                    // including their progress, do not trigger onMilestoneChanged by themselves.
                    milestoneChanged = true
                } else {
                    // draft.id != null → jalon existant ; ses tâches
                    // ne sont pas touchées ici.
                    repos.milestones.update(
                        id = draftMilestone.id,
                        title = draftMilestone.title,
                        description = null, // section éditeur ne l'expose pas
                        deadline = deadlineOrNull,
                        progress = draftMilestone.progress.toLong(),
                        ordinal = idx.toLong(),
                    )
                }
            }

            // ─── Décomposition : pour les NOUVEAUX objectifs, le
            // tableau de micro-tâches devient un jalon de départ
            // « Premiers pas » avec ses tâches (minutes estimées). ───
            if (initial == null && draft.microTasks.isNotEmpty()) {
                // Made only for new objectives that have micro-tasks. Its id parents every
                // micro-task, which get order indexes 0, 1, 2 in draft order, with their minutes
                // converted to Long or left null.
                val firstMilestoneId =
                    repos.milestones.create(
                        objective_id = objectiveId,
                        title = "Premiers pas",
                        ordinal = -1, // avant les jalons saisis par l'utilisateur
                    )
                draft.microTasks.forEachIndexed { idx, tache ->
                    repos.tasks.create(
                        parentKind = ParentKind.Milestone,
                        title = tache.title,
                        parentId = firstMilestoneId,
                        estimatedMinutes = tache.minutes?.toLong(),
                        orderIndex = idx.toLong(),
                    )
                }
                // Called once after all micro-tasks are created, not once per task.
                repos.progress.onTaskCreated(firstMilestoneId)
                milestoneChanged = true
                // Enregistre le plan de décomposition dans la session Core.
                session?.record(
                    "1ebb51ce-dca7-49b5-b657-401e32ca348d",
                    CoreFacts.goalDecomposed(
                        objectiveId,
                        draft.microTasks.map { it.title to it.minutes },
                    ),
                )
            }
            // initial?.skill_id is null for a new objective, so a new objective is tagged only if
            // it has a skill; an edit is tagged only when the skill changed, possibly to null.
            if (draft.skillId != initial?.skill_id) {
                repos.skills.tagObjective(objectiveId, draft.skillId)
            }
            // The recompute runs at most once, after all milestone and task writes, whether
            // milestones were added, removed or a starter milestone was made.
            if (milestoneChanged || milestonesChangedInSection) {
                repos.progress.onMilestoneChanged(objectiveId)
            }
            // Runs after the recompute, and on every save whose status is "done", even when the
            // objective was already done.
            if (draft.status == "done") {
                repos.progress.markObjectiveDone(objectiveId)
            }
            editorState = ObjectiveEditorState.Closed
            snackbar.show(if (initial == null) "Objectif créé !" else "Objectif modifié")
        }
    }

    fun closeEditor() {
        editorState = ObjectiveEditorState.Closed
    }

    fun openNewEditor() = openEditor(null)

    /** Soumission de l'éditeur : l'année suit l'échéance, sinon celle de l'objectif ou l'année en cours. */
    fun saveEditor(submit: ObjectiveDraftSubmit, initial: Objective?, initialMilestones: List<Milestone>) {
        // Arguments are positional, so their order must match ObjectiveDraft's constructor. A
        // deadline starting "2030" gives year 2030; otherwise the year is initial?.year, or
        // OBJ_CURRENT_YEAR for a new objective.
        saveObjective(
            initial,
            initialMilestones,
            ObjectiveDraft(
                submit.title, submit.description, submit.motivation, submit.deadline,
                submit.deadline.take(4).toLongOrNull() ?: initial?.year ?: OBJ_CURRENT_YEAR,
                submit.status, submit.progress, submit.categoryId, submit.skillId,
                submit.milestones, submit.microTasks,
            ),
        )
    }

    /** « Supprimer » de l'éditeur : ferme l'éditeur et demande confirmation. */
    fun deleteEditor() {
        // The id is read before closing, because closeEditor resets editorState to Closed; in New
        // mode the result is null and no confirmation is requested.
        confirmDeleteId = (editorState as? ObjectiveEditorState.Edit)?.id
        closeEditor()
    }

    // ─── Filtres ──────────────────────────────────────────────────────────
    fun selectYear(year: Long?) { selectedYear = year }
    fun selectTab(tab: ObjectiveTab) { selectedTab = tab }
    fun selectSkill(id: String?) { selectedSkill = id }
    fun clearSkill() { selectedSkill = null }
    fun selectCategory(id: String) { selectedCat = id }
    /**
     * Restores the "all" sentinel rather than null, because selectedCat is non-null and filtered
     * treats "all" as no category filter.
     */
    fun clearCategory() { selectedCat = "all" }
    fun clearSearch() { search = "" }

    // ─── Panneau de détail ────────────────────────────────────────────────
    fun editDetail() {
        // Opens the editor before clearing the id; if no detail was shown, the id is null and a
        // New editor opens.
        openEditor(detailObjectiveId)
        detailObjectiveId = null
    }

    fun confirmDeleteDetail() {
        // Moves the detail id into the delete confirmation and closes the panel; a null id leaves
        // nothing pending.
        confirmDeleteId = detailObjectiveId
        detailObjectiveId = null
    }

    /** Micro-tâche suivante faite (ou rouverte). */
    fun setDetailStatus(taskId: String) {
        // Reads the task's current value once from its flow; if none is found, nothing is toggled.
        scope.launch { repos.tasks.observeById(taskId).first()?.let { repos.progress.toggleTask(it) } }
    }

    /** Micro-tâche suivante passée. */
    fun setDetailProgress(taskId: String) {
        // Only marks the task skipped; no progress call follows here.
        scope.launch { repos.tasks.markSkipped(taskId) }
    }

    // ─── Vues dérivées ──────────────────────────────────────────────────

    /** Années disponibles d'après les objectifs. */
    val years: List<Long> get() = availableYears(objectives.mapNotNull { it.year })

    /** Objectifs de l'année sélectionnée (ou tous si `null`). */
    val objectivesForYear: List<Objective>
        get() =
            if (selectedYear == null) {
                objectives
            } else {
                objectives.filter { it.year == selectedYear }
            }

    /**
     * An objective must pass the tab, category, search, skill and step tests together; the year
     * filter has already been applied by objectivesForYear.
     */
    val filtered: List<Objective> get() {
        val searched = objectivesForYear
        // The query is trimmed and lowercased once, so "  Run " matches a title "Morning run", and
        // a blank query matches everything.
        val q = search.trim().lowercase()
        val filtered =
            searched.filter { o ->
                val tabMatch =
                    when (selectedTab) {
                        ObjectiveTab.Active -> o.status == "active"
                        ObjectiveTab.Done -> o.status == "done"
                        ObjectiveTab.All -> true
                    }
                // The "active" sentinel repeats the Active tab test, so under the All tab it still
                // limits the list to active objectives.
                val catMatch =
                    selectedCat == "all" ||
                        (selectedCat == "active" && o.status == "active") ||
                        o.category_id == selectedCat
                // A null description is searched as empty text.
                val searchMatch =
                    q.isEmpty() ||
                        o.title.lowercase().contains(q) ||
                        (o.description ?: "").lowercase().contains(q)
                val skillMatch = selectedSkill == null || o.skill_id == selectedSkill
                // Les objectifs rattachés à une étape ne s'affichent
                // qu'avec un filtre de compétence actif.
                val stepMatch = o.step_id == null || selectedSkill != null
                tabMatch && catMatch && searchMatch && skillMatch && stepMatch
            }
        // Tri appliqué après filtrage.
        return when (sortMode) {
            // Deadlines compare as text, so the order is lexical, with null deadlines first;
            // Progress and Recent sort descending, and Title sorts ascending without regard to
            // case.
            SortMode.Deadline -> filtered.sortedWith(compareBy(nullsFirst()) { it.deadline })
            SortMode.Progress -> filtered.sortedByDescending { it.progress }
            SortMode.Recent -> filtered.sortedByDescending { it.updated_at }
            SortMode.Title -> filtered.sortedBy { it.title.lowercase() }
        }
    }

    /**
     * The plain counts cover every year; the ForYear variants count only objectivesForYear.
     */
    val activeCount: Int get() = objectives.count { it.status == "active" }
    val activeCountForYear: Int get() = objectivesForYear.count { it.status == "active" }
    val doneCount: Int get() = objectives.count { it.status == "done" }
    val doneCountForYear: Int get() = objectivesForYear.count { it.status == "done" }
    /**
     * Averages the active objectives across all years with integer division: progress 50, 75 and
     * 80 gives 205 / 3 = 68. With no active objectives, the result is 0 instead of a division by
     * zero.
     */
    val avgProgress: Int
        get() {
            val active = objectives.filter { it.status == "active" }
            if (active.isEmpty()) return 0
            return active.sumOf { it.progress.toInt() } / active.size
        }
}
