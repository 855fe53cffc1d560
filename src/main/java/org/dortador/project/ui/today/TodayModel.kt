/*
 * Holds the Today screen's state in Compose snapshot states, so composables reading the model
 * recompose when the data changes. rememberTodayModel creates one model per repos and, on every
 * composition, copies the latest value of six repository flows into the model's list properties.
 * Derived getters such as pool, dayScore, monthStats and the chart series are recomputed from
 * those lists on each read rather than cached. Actions launch repository writes on the
 * composition's coroutine scope and report through the snackbar.
 */
package org.dortador.project.ui.today

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.valriza.db.Craving_observation
import com.valriza.db.Finance_account
import com.valriza.db.Finance_transaction
import com.valriza.db.Flashcard
import com.valriza.db.Focus_session
import com.valriza.db.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddSnackbarState
import org.dortador.project.ui.finance.MONTH_END
import org.dortador.project.ui.finance.MONTH_START
import org.dortador.project.ui.finance.rationalRate
import org.dortador.project.ui.pomodoro.POM_TODAY_ISO
import org.dortador.project.ui.rememberTeddSnackbarState

/**
 * Modèle de l'écran Aujourd'hui : états alimentés par les flux des dépôts et actions (focus rapide, cocher une tâche).
 */
class TodayModel(
    private val repos: TeddRepositories,
    private val scope: CoroutineScope,
    val snackbar: TeddSnackbarState,
) {
    /**
     * Each list is a mutableStateOf exposed by delegation, so assignments from rememberTodayModel
     * notify readers. Every list starts empty until its flow first emits.
     */
    private val taskList = mutableStateOf<List<Task>>(emptyList())
    var tasks: List<Task> by taskList

    private val accountList = mutableStateOf<List<Finance_account>>(emptyList())
    var accounts: List<Finance_account> by accountList
    private val txnList = mutableStateOf<List<Finance_transaction>>(emptyList())
    var txns: List<Finance_transaction> by txnList
    private val focusSessionList = mutableStateOf<List<Focus_session>>(emptyList())
    var focusSessions: List<Focus_session> by focusSessionList
    private val cravingList = mutableStateOf<List<Craving_observation>>(emptyList())
    var cravings: List<Craving_observation> by cravingList
    private val flashcardList = mutableStateOf<List<Flashcard>>(emptyList())
    var flashcards: List<Flashcard> by flashcardList

    /** Libellés des jours pour les 7 derniers jours. */
    val weekLabels: List<String> = weekdayLabelsFor7DaysEnding()

    /** Saisie « focus rapide » : état d'ouverture et brouillon du champ texte. */
    private var quickOpenState = mutableStateOf(false)
    var quickOpen: Boolean by quickOpenState

    private var quickDraftState = mutableStateOf("")
    var quickDraft: String by quickDraftState

    // ── Valeurs dérivées des flux ───────────────────────────────────
    val pool: List<Task>
        get() = focusPool(tasks)
    /**
     * Counts only non-deleted tasks with status "done" whose due date equals today. A done task
     * due on another day is not counted.
     */
    val doneToday: Int
        get() = tasks.count { it.is_deleted == 0L && it.status == "done" && it.due_date == TODAY_HOME_ISO }
    val dayScore: Int
        get() = computeDayScore(pool.size, doneToday)
    /**
     * Takes the last entry of the 7-day series, or 0 if the series is empty. Each read recomputes
     * the whole series.
     */
    val focusMinutesToday: Int
        get() = focusMin7.lastOrNull() ?: 0 // valeur du dernier jour de la série
    /**
     * Prefers the account with id "acc_courant", otherwise the first account. It is null only when
     * no account exists.
     */
    val courant: Finance_account?
        get() = accounts.find { it.id == "acc_courant" } ?: accounts.firstOrNull()
    /**
     * When there is no account at all, the stats are computed for the id "acc_courant".
     */
    val monthStats
        get() = monthFinanceStats(txns, courant?.id ?: "acc_courant")
    val crossingsToday: Int
        get() = cravings.count { it.is_deleted == 0L && it.date == TODAY_HOME_ISO && it.outcome == "crossed" }
    /**
     * Uses string comparison of dates, so cards due today or earlier count, as long as both sides
     * use the same ISO format.
     */
    val cardsDue: Int
        get() = flashcards.count { it.is_deleted == 0L && it.due_date <= TODAY_HOME_ISO }
    val balance30: List<Long>
        get() = balanceLastDays(30, courant, txns)
    val focusMin7: List<Int>
        get() = focusMinutesLastDays(7, focusSessions)
    /** Taux de rationalité des transactions du mois en cours. */
    val rationalRateMonth
        get() = rationalRate(txns.filter { it.is_deleted == 0L && it.date >= MONTH_START && it.date <= MONTH_END }.map { it.verdict })

    /** Première tâche du pool de focus (null si vide). */
    val suggestion: Task?
        get() = pool.firstOrNull()
    /**
     * The duration is the task's estimated minutes, or 25 when the estimate is null. The label
     * comes from the task's source.
     */
    val recommendation: Recommendation?
        get() = suggestion?.let { t ->
            Recommendation(t, t.estimated_minutes?.toInt() ?: 25, t.source().label)
        }

    /**
     * A draft that is empty after trimming does nothing. The trimmed title is captured before
     * launching, so clearing the field right away does not affect the insert.
     */
    fun submitQuick() {
        val title = quickDraft.trim()
        if (title.isEmpty()) return
        scope.launch {
            repos.pomodoro.addQuick(POM_TODAY_ISO, title)
            snackbar.show("Ajouté au focus du jour")
        }
        // The field is cleared immediately after the launch, not after the insert or snackbar
        // completes.
        quickDraft = ""
    }

    /** Ouvre ou ferme la saisie « focus rapide ». */
    fun toggleQuick() { quickOpen = !quickOpen }

    /** Coche/décoche une tâche. */
    fun toggleTask(task: Task) { scope.launch { repos.tasks.toggleDone(task) } }
}

/**
 * Crée et mémorise le TodayModel, alimenté par les flux des dépôts collectés pendant la composition.
 */
@Composable
fun rememberTodayModel(repos: TeddRepositories): TodayModel {
    // This scope is tied to the composition and is cancelled when it leaves. Pending writes from
    // submitQuick or toggleTask stop with it.
    val scope = rememberCoroutineScope()
    val snackbar = rememberTeddSnackbarState()
    // Keyed on repos, so a new model is built only when repos changes. It keeps the scope and
    // snackbar from its first creation.
    val model = remember(repos) { TodayModel(repos, scope, snackbar) }
    // Each new flow emission recomposes this function, and the assignment copies the value into
    // the model's state. Until the first emission, the list stays empty.
    model.tasks = repos.tasks.observeAll().collectAsState(initial = emptyList()).value
    model.accounts = repos.financeAccounts.observeAll().collectAsState(initial = emptyList()).value
    model.txns = repos.financeTxns.observeAll().collectAsState(initial = emptyList()).value
    model.focusSessions = repos.focusSessions.observeAll().collectAsState(initial = emptyList()).value
    model.cravings = repos.cravings.observeAll().collectAsState(initial = emptyList()).value
    model.flashcards = repos.flashcards.observeAll().collectAsState(initial = emptyList()).value
    return model
}
