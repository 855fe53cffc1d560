package org.dortador.project.ui.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.valriza.db.Focus_session
import com.valriza.db.Pomodoro_item
import com.valriza.db.Pomodoro_session
import com.valriza.db.Skill
import com.valriza.db.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreSession
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.deviceLabel
import org.dortador.project.ui.pomodoro.POM_TODAY_ISO
import org.dortador.project.ui.pomodoro.PomPriority

@Stable
class FocusModel(
    private val repos: TeddRepositories,
    private val scope: CoroutineScope,
) {
    var coreSession: CoreSession? = null

    var session by mutableStateOf<Pomodoro_session?>(null)
    var currentSession by mutableStateOf<Pomodoro_session?>(null)
    var items by mutableStateOf<List<Pomodoro_item>>(emptyList())
    var sortedItems by mutableStateOf<List<Pomodoro_item>>(emptyList())
    var history by mutableStateOf<List<Pomodoro_session>>(emptyList())
    /** Compétences et sessions de focus. */
    var skills by mutableStateOf<List<Skill>>(emptyList())
    var sessions by mutableStateOf<List<Focus_session>>(emptyList())
    var remoteTimerDevice by mutableStateOf<String?>(null)

    var timerMinutes by mutableStateOf(25)
    var timerActive by mutableStateOf(false)
    var timerPaused by mutableStateOf(false)
    var timerRemainingSec by mutableStateOf(0)
    var timerTotalSec by mutableStateOf(0)

    var tab by mutableStateOf(FocusTab.Today)

    var quickDraft by mutableStateOf("")
    var quickMinutesDraft by mutableStateOf("")

    var bdnfOpen by mutableStateOf(false)
    /** Dialogue de prolongation de la journée ouvert. */
    var timerOpen by mutableStateOf(false)

    /** Trace la fin d’une course dans la session Tedd (sans effet si aucune session). */
    private fun recordCompletedRun(run: FinishedRun, note: String) {
        val core = coreSession ?: return
        val item = run.item
        val taskTitle = item?.let { resolveMeta(it).title } ?: "Course de focus"
        // Only non-quick items whose source id is in parcoursLeafIds are passed as taskId.
        // Anything else records the fact with a null taskId.
        val taskId = item?.takeUnless { it.source_type == "quick" }?.source_id
            ?.takeIf { it in parcoursLeafIds }
        core.record(
            "1ebb51ce-dca7-49b5-b657-401e32ca348d",
            CoreFacts.focusCompleted(
                skillId = run.skillId ?: "non-classe",
                taskTitle = taskTitle,
                elapsedSeconds = run.run.minutes * 60L,
                note = note.ifBlank { "Pas d'explication écrite." },
                taskId = taskId,
            ),
        )
    }
    var snackbar by mutableStateOf<String?>(null)
    /** Course juste terminée, en attente de la mini-dialog post-course. */
    var finishedRun by mutableStateOf<FinishedRun?>(null)
    var editingQuick by mutableStateOf<Pomodoro_item?>(null)

    var resolveMeta by mutableStateOf<(Pomodoro_item) -> ItemMeta>({ ItemMeta("", "", "") })

    // ── Dérivés ──────────────────────────────────────────────────────

    val doneCount: Int get() = items.count { it.completed != 0L }
    // Clôturable s’il y a *du travail fait* (≥1 tâche cochée) et la session courante est active.
    val canTerminate: Boolean
        get() = doneCount > 0 && currentSession?.status == "active"

    /** La journée a été prolongée (date de fin définie). */
    val hasExtension: Boolean get() = currentSession?.date_end != null

    /**
     * Null or negative minutes count as 0, so a bad value cannot lower the total.
     */
    val doneMinutes: Int get() = items.filter { it.completed != 0L }.sumOf {
        (resolveMeta(it).minutes ?: 0).coerceAtLeast(0)
    }
    val plannedMinutes: Int get() = items.sumOf { (resolveMeta(it).minutes ?: 0).coerceAtLeast(0) }
    val totalCount: Int get() = items.size
    /**
     * Integer division: 1 done of 3 gives 33, not 33.3.
     */
    val progressPct: Int get() = if (totalCount == 0) 0 else (doneCount * 100 / totalCount)

    val selectedItem: Pomodoro_item?
        get() = selectedItemId?.let { id -> items.find { it.id == id } }

    val timerProgress: Float
        get() {
            // Returns 0 when idle or when the total is 0, which also avoids dividing by zero.
            if (!timerActive || timerTotalSec <= 0) return 0f
            // 300 s left of 1500 s gives 0.8.
            return 1f - (timerRemainingSec.toFloat() / timerTotalSec.toFloat())
        }

    /** La compétence non archivée la plus récemment utilisée (`null` si aucune). */
    val lastUsedSkillId: String?
        get() {
            // Archived skills and deleted or unskilled sessions are ignored. The skill of the
            // session with the latest started_at wins.
            val liveIds = skills.filter { it.archived == 0L }.map { it.id }.toHashSet()
            return sessions
                .filter { it.is_deleted == 0L && it.skill_id != null && it.skill_id in liveIds }
                .maxByOrNull { it.started_at }
                ?.skill_id
        }

    /** Nom de la dernière compétence utilisée. */
    fun pendingSkillName(): String? =
        lastUsedSkillId?.let { id -> skills.find { it.id == id }?.name }

    var selectedItemId by mutableStateOf<String?>(null)

    // ── Chargement ───────────────────────────────────────────────────

    var skillOfTask by mutableStateOf<Map<String, String>>(emptyMap())
    var parcoursLeafIds by mutableStateOf<Set<String>>(emptySet())

    /**
     * Recopie dans la journée [POM_TODAY_ISO] les tâches de la session [sourceId], puis bascule
     * sur le plan du jour.
     */
    fun cloneSession(sourceId: String) {
        scope.launch {
            val count = repos.pomodoro.cloneSession(POM_TODAY_ISO, sourceId)
            // Reloaded so the view reflects the cloned items.
            session = repos.pomodoro.openTodaySession(POM_TODAY_ISO)
            // 1 gives "1 tâche reprise", 3 gives "3 tâches reprises".
            snackbar = if (count > 0) {
                "$count tâche${if (count > 1) "s" else ""} reprise${if (count > 1) "s" else ""}"
            } else {
                "Tout est déjà dans la liste"
            }
            tab = FocusTab.Today
        }
    }

    fun launchTask(task: Task, minutes: Int, skillId: String? = null) {
        val sourceType = if (task.parent_kind == "project") "project_task" else "action"
        scope.launch {
            val created = repos.pomodoro.addFromSource(POM_TODAY_ISO, sourceType, task.id)
            // If addFromSource returns no id, falls back to the item already in the list for the
            // same source type and task. Can stay null if the list has not caught up.
            val id = created ?: items.firstOrNull {
                it.source_type == sourceType && it.source_id == task.id
            }?.id
            // Clamps to 1..180 minutes, so 0 becomes 1 and 240 becomes 180. The same value goes to
            // the session, the local picker and the shared timer.
            val mins = minutes.coerceIn(1, 180)
            currentSession?.let { repos.pomodoroSessions.setTimerMinutes(it.id, mins) }
            timerMinutes = mins
            selectedItemId = id
            // Skill precedence: explicit argument, then the task's mapped skill, then the last
            // used live skill.
            val effectiveSkillId = skillId ?: skillOfTask[task.id] ?: lastUsedSkillId
            repos.timerState.start(mins, id, effectiveSkillId, deviceLabel)
            coreSession?.record(
                "1ebb51ce-dca7-49b5-b657-401e32ca348d",
                CoreFacts.focusStarted(
                    skillId = effectiveSkillId ?: "non-classe",
                    taskTitle = task.title,
                ),
            )
            tab = FocusTab.Today
            snackbar = "Course de $mins min lancée"
        }
    }

    // ── Actions ──────────────────────────────────────────────────────

    fun moveItem(fromIndex: Int, toIndex: Int) {
        // The move is resolved within items sharing the same done state and priority. A null
        // result means no reorder and nothing is persisted.
        val reordered = moveWithinGroup(sortedItems, fromIndex, toIndex) {
            (it.completed != 0L) to it.priority
        } ?: return
        sortedItems = reordered
        // The local order is set first and the new id order is persisted afterwards, so the list
        // does not wait on storage.
        scope.launch { repos.pomodoroItems.applyOrder(reordered.map { it.id }) }
    }

    fun onRunEnded(run: TimerRun) {
        val item = run.itemId?.let { id -> items.find { it.id == id } }
        // Les courses lancées depuis une tâche de panel (action / projet) sont rattachées à celle-ci.
        val taskId = item?.takeUnless { it.source_type == "quick" }?.source_id
        scope.launch {
            // Quick items have no taskId, so they always fall back to lastUsedSkillId.
            val skillId = taskId?.let { skillOfTask[it] } ?: lastUsedSkillId
            val sessionId = repos.focusSessions.record(
                run.startedAt,
                run.endedAt,
                run.minutes.toLong(),
                0L,
                if (run.completed) 1L else 0L,
                taskId,
                skillId = skillId,
            )
            // Minutes réelles ajoutées à la tâche du panel (les quick items n'en ont pas).
            if (taskId != null && run.minutes > 0) {
                repos.tasks.addRealMinutes(taskId, run.minutes.toLong())
            }
            // rowId keeps the stored focus-session row so a later note or skill tag targets that
            // exact row.
            finishedRun = FinishedRun(rowId = sessionId, run = run, item = item, skillId = skillId)
        }
    }

    fun openQuickEdit(item: Pomodoro_item) {
        if (item.source_type == "quick") editingQuick = item
    }

    fun recordBdnf(exercise: String, seconds: Int, efficiency: Double) {
        // Under one second the dialog closes and nothing is recorded.
        if (seconds < 1) {
            bdnfOpen = false
            return
        }
        coreSession?.record(
            "1ebb51ce-dca7-49b5-b657-401e32ca348d",
            CoreFacts.bdnfActivity(exercise, seconds, 0, efficiency),
        )
        bdnfOpen = false
        snackbar = "Pause active enregistrée"
    }

    fun removeItem(item: Pomodoro_item) {
        scope.launch { repos.pomodoroItems.softDelete(item.id) }
        // Selection is cleared at once while the soft delete runs in the background.
        if (selectedItemId == item.id) selectedItemId = null
    }

    fun saveQuickEdit(title: String, minutes: Long?) {
        val editing = editingQuick ?: return
        val trimmed = title.trim()
        // A blank title returns while editingQuick is still set, so the edit stays open.
        if (trimmed.isEmpty()) return
        scope.launch {
            // Zero or negative minutes are stored as null.
            repos.pomodoroItems.updateQuick(editing.id, trimmed, minutes?.takeIf { it > 0L })
            snackbar = "Tâche modifiée"
        }
        editingQuick = null
    }

    fun saveRunNote(text: String) {
        val run = finishedRun ?: return
        scope.launch { repos.focusSessions.setNote(run.rowId, text.trim()) }
        recordCompletedRun(run, text.trim())
        finishedRun = null
        snackbar = "Course enregistrée"
    }

    fun setExtension(endDate: String?, message: String? = null) {
        scope.launch {
            repos.pomodoro.setExtension(POM_TODAY_ISO, endDate)
            session = repos.pomodoro.openTodaySession(POM_TODAY_ISO)
            if (message != null) snackbar = message
        }
    }

    fun setPriority(item: Pomodoro_item, p: PomPriority) {
        scope.launch { repos.pomodoroItems.setPriority(item.id, p.value) }
    }

    fun startTimer(itemId: String? = null) {
        if (itemId != null) selectedItemId = itemId
        val item = itemId?.let { id -> items.find { it.id == id } }
        val taskId = item?.takeUnless { it.source_type == "quick" }?.source_id
        val skillId = taskId?.let { skillOfTask[it] } ?: lastUsedSkillId
        scope.launch {
            repos.timerState.start(timerMinutes, itemId, skillId, deviceLabel)
        }
        // Le départ de la course est tracé tout de suite dans la session Tedd.
        coreSession?.record(
            "1ebb51ce-dca7-49b5-b657-401e32ca348d",
            CoreFacts.focusStarted(
                skillId = skillId ?: "non-classe",
                taskTitle = item?.let { resolveMeta(it).title } ?: "Course de focus",
            ),
        )
    }

    /** Pause/reprise du timer partagé selon l’état courant. */
    fun togglePause() {
        scope.launch {
            if (timerPaused) repos.timerState.resume()
            else repos.timerState.pause()
        }
    }

    fun stopTimer() {
        // A null run means nothing to record. The shared timer is still stopped.
        val run = FocusTimerController.runOnManualStop()
        scope.launch { repos.timerState.stop() }
        if (run != null) onRunEnded(run)
    }

    fun submitQuick() {
        val title = quickDraft.trim()
        if (title.isEmpty()) return
        // Non-numeric, zero or negative input gives null minutes.
        val minutes = quickMinutesDraft.trim().toLongOrNull()?.takeIf { it > 0L }
        scope.launch {
            repos.pomodoro.addQuick(POM_TODAY_ISO, title, minutes = minutes)
            snackbar = "Tâche ajoutée"
        }
        // Drafts are cleared right away, before the insert finishes.
        quickDraft = ""
        quickMinutesDraft = ""
    }

    /** Relance une nouvelle course sur la même tâche. */
    fun relaunchRun() {
        val run = finishedRun ?: return
        // Cleared before startTimer, so a relaunch never calls recordCompletedRun for the run that
        // just ended.
        finishedRun = null
        startTimer(run.item?.id)
    }

    /** Dismiss de la mini-dialog : la course reste comptée sans note ni tag. */
    fun dismissRun() {
        // An empty note falls back to the default text inside recordCompletedRun, so a dismissed
        // run is still recorded.
        finishedRun?.let { recordCompletedRun(it, note = "") }
        finishedRun = null
    }

    /** Tag rétroactif de la course par compétence ; la carte est mise à jour tout de suite. */
    fun tagRunSkill(skillId: String?) {
        val run = finishedRun ?: return
        scope.launch { repos.skills.tagFocusSession(run.rowId, skillId) }
        // Updated locally at once while the tag write runs in the background, so the card shows
        // the new skill before storage confirms it.
        finishedRun = run.copy(skillId = skillId)
    }

    /** Fin de course : note gardée (ou course comptée sans note), puis pause active. */
    fun commitAndBreak(note: String) {
        if (note.isNotBlank()) saveRunNote(note) else dismissRun()
        bdnfOpen = true
    }

    /**
     * Fin de course avec décision : [checkDone] coche l'élément, sinon une nouvelle course est
     * lancée sur le même élément. La note est gardée si elle n'est pas vide.
     */
    fun commitAndStart(item: Pomodoro_item, note: String, checkDone: Boolean) {
        when {
            checkDone -> { if (note.isNotBlank()) saveRunNote(note) else dismissRun(); toggleItem(item) }
            note.isNotBlank() -> { saveRunNote(note); startTimer(item.id) }
            else -> relaunchRun()
        }
    }

    fun terminateToday() {
        scope.launch {
            repos.pomodoro.terminateToday(POM_TODAY_ISO)
            session = repos.pomodoro.openTodaySession(POM_TODAY_ISO)
            snackbar = "Journée terminée 🎉"
        }
    }

    fun toggleItem(item: Pomodoro_item) {
        scope.launch { repos.pomodoro.toggleItem(item.id) }
    }

    fun toggleSelect(id: String) {
        selectedItemId = if (selectedItemId == id) null else id
    }

    /** Durée choisie : enregistrée sur la session courante et dans le timer partagé. */
    fun pickTimerMinutes(minutes: Int) {
        // Captured before launching, so the minutes go to the session current at pick time.
        val session = currentSession
        scope.launch {
            session?.let { repos.pomodoroSessions.setTimerMinutes(it.id, minutes) }
            repos.timerState.setPlannedMinutes(minutes)
        }
    }

}

const val FOCUS_TIMER_DEFAULT_MIN = 25

/** True when both rows are in range and share the same (completed, priority) group. */
fun canMoveWithinGroup(list: List<Pomodoro_item>, index: Int, direction: Int): Boolean {
    val target = index + direction
    // An out-of-range index or direction gives false instead of throwing.
    if (index !in list.indices || target !in list.indices) return false
    val from = list[index]
    val to = list[target]
    // Any nonzero completed counts as done, so rows match on done-or-open plus priority, not on
    // the raw completed value.
    return ((from.completed != 0L) to from.priority) == ((to.completed != 0L) to to.priority)
}

/** Move a row within the group given by [groupOf], clamping the target to that group; null when nothing moves. */
fun <T> moveWithinGroup(
    list: List<T>, fromIndex: Int, toIndex: Int, groupOf: (T) -> Any?,
): List<T>? {
    if (fromIndex !in list.indices || fromIndex == toIndex) return null
    val group = groupOf(list[fromIndex])
    val lo = list.indexOfFirst { groupOf(it) == group }
    val hi = list.indexOfLast { groupOf(it) == group }
    // Rows of a group must be contiguous, as sortItems makes them; lo..hi is never empty because
    // the dragged row is in its own group. If the group spans 2..4, toIndex 7 becomes 4 and
    // toIndex 0 becomes 2.
    val legal = toIndex.coerceIn(lo, hi)
    if (legal == fromIndex) return null
    // Inserting after the removal puts the row at final index legal: moving 0 to 2 in [a,b,c,d]
    // gives [b,c,a,d].
    return list.toMutableList().also { it.add(legal, it.removeAt(fromIndex)) }
}

/**
 * Sort the session items into the on-screen order: open before completed, then by priority, then
 * the manual position, then id.
 */
fun sortItems(items: List<Pomodoro_item>): List<Pomodoro_item> = items.sortedWith(
    compareBy<Pomodoro_item>(
        { it.completed != 0L },     // open (false) before completed (true)
        { it.priority },
        { it.order_index },
        { it.id },
    ),
)

/** Build and wire the Focus model; it observes the data through [repos]. */
@Composable
fun rememberFocusModel(repos: TeddRepositories): FocusModel {
    val scope = rememberCoroutineScope()
    // A new repos builds a new model; the coroutine scope stays the same.
    val m = remember(repos) { FocusModel(repos, scope) }

    // ----- Observations (reactive) -----
    m.sessions = repos.focusSessions.observeAll().collectAsState(initial = emptyList()).value

    // Ids of today's non-deleted sessions; the open-session effect below is keyed on them.
    val allSessions = repos.pomodoroSessions.observeAll().collectAsState(initial = emptyList()).value
    val todaySessionIds = remember(allSessions) {
        // A null date_end means the session covers one day; both ends are inclusive, and ISO date
        // strings compare in date order.
        allSessions.filter { it.is_deleted == 0L && it.date_start <= POM_TODAY_ISO &&
            (it.date_end ?: it.date_start) >= POM_TODAY_ISO }.map { it.id }
    }
    // Keyed on the id list, so the open session is reloaded only when today's set of sessions
    // changes, not on every field edit.
    LaunchedEffect(todaySessionIds) {
        m.session = repos.pomodoro.openTodaySession(POM_TODAY_ISO)
    }

    // Hand every finished timer run to the model.
    LaunchedEffect(m) {
        FocusTimerController.runs.collect { r -> m.onRunEnded(r) }
    }
    // Adopt the timer from the synced timer_state row, re-keyed on the row's value.
    val timerState by repos.timerState.observe().collectAsState(initial = null)
    LaunchedEffect(timerState) {
        FocusTimerController.adopt(timerState, deviceLabel)
    }
    // Device running the timer remotely, if any.
    m.remoteTimerDevice = FocusTimerController.remoteDevice.collectAsState().value
    // Falls back to m.session until the row's flow emits, or when it emits null.
    m.currentSession = (m.session?.id?.let { id -> repos.pomodoroSessions.observeById(id) } ?: flowOf(null))
        .collectAsState(initial = m.session).value
        ?: m.session
    val itemsState = (m.currentSession?.id?.let { sid -> repos.pomodoroItems.observeBySession(sid) }
        ?: flowOf(emptyList()))
        .collectAsState(initial = emptyList())
    m.items = itemsState.value
    m.sortedItems = remember(itemsState.value) { sortItems(itemsState.value) }
    m.history = repos.pomodoroSessions.observeHistory(POM_TODAY_ISO, days = 30)
        .collectAsState(initial = emptyList()).value
    m.skills = repos.skills.observeAll().collectAsState(initial = emptyList()).value

    // ----- Lookups (for resolving the source of a task row) -----
    val tasks = repos.tasks.observeAll().collectAsState(initial = emptyList()).value
    val objectives = repos.objectives.observeAll().collectAsState(initial = emptyList()).value
    val milestones = repos.milestones.observeAll().collectAsState(initial = emptyList()).value
    val projects = repos.projects.observeAll().collectAsState(initial = emptyList()).value
    val organizations = repos.organizations.observeAll().collectAsState(initial = emptyList()).value

    val taskById = remember(tasks) { tasks.associateBy { it.id } }
    val skillOfTask = remember(tasks, milestones, objectives, projects) {
        val objSkill = objectives.filter { it.skill_id != null }.associate { it.id to it.skill_id!! }
        val projSkill = projects.filter { it.skill_id != null }.associate { it.id to it.skill_id!! }
        val msObj = milestones.associate { it.id to it.objective_id }
        // Tasks whose skill cannot be resolved are left out of the map.
        tasks.mapNotNull { t ->
            val sk = when (t.parent_kind) {
                "milestone" -> t.parent_id?.let { msObj[it] }?.let { objSkill[it] }
                "project" -> t.parent_id?.let { projSkill[it] }
                else -> t.parent_id?.let { objSkill[it] }   // objective, or standalone (null)
            }
            sk?.let { t.id to it }
        }.toMap()
    }
    m.skillOfTask = skillOfTask

    val parcours = repos.parcours.observeAll().collectAsState(initial = emptyList()).value
    val parcoursLeafIds = remember(tasks, milestones, objectives, parcours) {
        val stepIds = parcours.map { it.id }.toHashSet()
        val projIds = parcours.mapNotNull { it.project_id }.toHashSet()
        val objs = objectives.filter { it.step_id != null && it.step_id in stepIds }.map { it.id }.toHashSet()
        val ms = milestones.filter { it.objective_id in objs }.map { it.id }.toHashSet()
        tasks.filter {
            (it.parent_kind == "milestone" && it.parent_id in ms) ||
                (it.parent_kind == "project" && it.parent_id in projIds)
        }.map { it.id }.toHashSet()
    }
    m.parcoursLeafIds = parcoursLeafIds

    val msById = remember(milestones) { milestones.associateBy { it.id } }
    val objById = remember(objectives) { objectives.associateBy { it.id } }
    val prjById = remember(projects) { projects.associateBy { it.id } }
    val orgById = remember(organizations) { organizations.associateBy { it.id } }
    m.resolveMeta = remember(taskById, msById, objById, prjById, orgById) {
        ProjectStatusBinder(taskById, msById, objById, prjById, orgById)
    }

    // ----- Timer -----
    m.timerMinutes = m.currentSession?.timer_minutes?.toInt() ?: FOCUS_TIMER_DEFAULT_MIN
    m.timerActive = FocusTimerController.active.collectAsState().value
    m.timerPaused = FocusTimerController.paused.collectAsState().value
    m.timerTotalSec = FocusTimerController.totalSec.collectAsState().value.toInt()
    m.timerRemainingSec = FocusTimerController.remainingSec.collectAsState().value.toInt()

    LaunchedEffect(m.snackbar) {
        // A new snackbar restarts the effect, so each message stays 2.4 s; a message replaced
        // mid-delay is never cleared by the old effect.
        if (m.snackbar != null) { delay(2_400); m.snackbar = null }
    }

    return m
}
