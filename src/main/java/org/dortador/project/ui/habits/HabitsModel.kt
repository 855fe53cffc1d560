package org.dortador.project.ui.habits

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.valriza.db.Craving_observation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreSession
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddDates

/**
 * État du parcours de capture des envies, comptages dérivés de la liste d'observations
 * et opérations d'écriture persistante.
 */
class HabitsModel(
    private val repos: TeddRepositories,
    private val scope: CoroutineScope,
    private val session: CoreSession? = null,
) {
    /**
     * The flow is Idle, then Naming via startCraving, Describing via pickHabit, Guidance via
     * record, and back to Idle via cancel or finish.
     */
    var step: CravingStep by mutableStateOf(CravingStep.Idle)
    var habit: String by mutableStateOf("")
    var sensations: String by mutableStateOf("")
    var zones: Set<String> by mutableStateOf(emptySet())
    var intensity: Int by mutableStateOf(5)
    var lastCrossed: Boolean by mutableStateOf(true)
    var observations: List<Craving_observation> by mutableStateOf(emptyList())

    /** Une validation a-t-elle déjà été enregistrée aujourd'hui pour cette habitude ? */
    fun validatedToday(habit: String): Boolean = observations.any {
        it.habit == habit && it.outcome == "validated" && it.date == TeddDates.todayIso
    }

    /**
     * Enregistre une validation de l'habitude, au plus une fois par jour.
     */
    fun validate(habit: String) {
        // The check reads only the collected observations. A validation counts once its row shows
        // up in that list with today's date.
        if (validatedToday(habit)) return
        scope.launch { repos.cravings.validate(habit) }
        session?.record(
            "1ebb51ce-dca7-49b5-b657-401e32ca348d",
            CoreFacts.habitValidated(habit),
        )
    }

    /** Habitudes connues, de la plus observée à la moins observée. */
    fun getKnownHabits(): List<String> = observations
        .groupingBy { it.habit }
        .eachCount()
        .entries
        .sortedByDescending { it.value }
        .map { it.key }

    /**
     * Sorted by observations plus validations, so a habit that has only validations still ranks by
     * them.
     */
    fun getTallies(): List<HabitTally> = observations
        .groupBy { it.habit }
        .map { (name, obs) ->
            HabitTally(
                habit = name,
                // Les validations ne sont pas des envies : exclues du volume et du taux.
                observations = obs.count { it.outcome != "validated" },
                crossings = obs.count { it.outcome == "crossed" },
                validations = obs.count { it.outcome == "validated" },
            )
        }
        .sortedByDescending { it.observations + it.validations }

    /**
     * Validations are left out here, matching the observations figure in getTallies.
     */
    val totalObservations: Int get() = observations.count { it.outcome != "validated" }
    val totalCrossings: Int get() = observations.count { it.outcome == "crossed" }

    /**
     * Clears only the draft fields. lastCrossed and observations keep their values.
     */
    fun startCraving() {
        habit = ""
        sensations = ""
        zones = emptySet()
        intensity = 5
        step = CravingStep.Naming
    }

    fun pickHabit(name: String) {
        habit = name
        step = CravingStep.Describing
    }

    fun toggleZone(zone: String) {
        // A new set is assigned so the state change is seen. Insertion order is kept, so
        // dominantZone is the earliest zone still selected.
        zones = if (zone in zones) zones - zone else zones + zone
    }

    /** Première zone sélectionnée, ou null si aucune ne l'est. */
    val dominantZone: String? get() = zones.firstOrNull()

    fun record(crossed: Boolean) {
        // Nothing is written or recorded while the habit name is blank.
        if (!canSubmit) return
        lastCrossed = crossed
        // These values are copied before launch so the write keeps what was entered, even if
        // startCraving resets the fields before the coroutine runs.
        val habitName = habit
        val note = sensations
        val zoneIds = zones.toList()
        val intensityValue = intensity
        scope.launch { repos.cravings.record(habitName, note, zoneIds, intensityValue, crossed) }
        // Blank parts are dropped from the note. With an empty note and zones "gorge" and "mains",
        // the text is "gorge, mains". The third argument is true when the craving was not crossed.
        session?.record("1ebb51ce-dca7-49b5-b657-401e32ca348d", CoreFacts.cravingObserved(
            habitName,
            listOf(note, zoneIds.joinToString(", "))
                .filter { it.isNotBlank() }
                .joinToString(" · "),
            !crossed,
            intensityValue,
        ))
        // Guidance is shown right away, without waiting for the write to finish.
        step = CravingStep.Guidance
    }

    fun cancel() {
        step = CravingStep.Idle
    }

    fun finish() {
        step = CravingStep.Idle
    }

    val canSubmit: Boolean get() = habit.isNotBlank()
}
