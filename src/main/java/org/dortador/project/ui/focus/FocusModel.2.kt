package org.dortador.project.ui.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.valriza.db.Pomodoro_item
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.deviceLabel
import org.dortador.project.ui.pomodoro.POM_TODAY_ISO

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
    return (from.completed != 0L to from.priority) == (to.completed != 0L to to.priority)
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
