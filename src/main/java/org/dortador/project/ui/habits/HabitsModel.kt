package org.dortador.project.ui.habits

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.valriza.db.Craving_observation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddDates

/** Étapes du parcours de capture d'une envie. */
enum class CravingStep { Idle, Naming, Describing, Guidance }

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

    /** Validations lancées par ce modèle, par habitude et par jour. */
    private val launchedValidations = mutableSetOf<Pair<String, String>>()

    /** Une validation a-t-elle déjà été enregistrée aujourd'hui pour cette habitude ? */
    fun validatedToday(habit: String): Boolean = observations.any {
        it.habit == habit && it.outcome == "validated" && it.date == TeddDates.todayIso
    }

    /**
     * Enregistre une validation de l'habitude, au plus une fois par jour.
     */
    fun validate(habit: String) {
        // The check reads the collected observations and the validations already launched here
        // today, so a second call before the row shows up in that list is ignored.
        if (validatedToday(habit)) return
        if (!launchedValidations.add(Pair(habit, TeddDates.todayIso))) return
        scope.launch { repos.cravings.validate(habit) }
        session?.record(
            "1ebb51ce-dca7-49b5-b657-401e32ca348d",
            CoreFacts.habitValidated(habit),
        )
    }

    /** Habitudes connues, de la plus observée à la moins observée. */
    val knownHabits: List<String> get() = observations
        .groupingBy { it.habit }
        .eachCount()
        .entries
        .sortedByDescending { it.value }
        .map { it.key }

    /**
     * Sorted by observations plus validations, so a habit that has only validations still ranks by
     * them.
     */
    val tallies: List<HabitTally> get() = observations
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

    fun selectHabit(name: String) = pickHabit(name)

    fun submitHabit() {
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

    fun cede() = record(false)

    fun traverse() = record(true)

    fun cancel() {
        step = CravingStep.Idle
    }

    fun finish() {
        step = CravingStep.Idle
    }

    val canSubmit: Boolean get() = habit.isNotBlank()
}

/** Zones corporelles où l'envie se loge. */
val BODY_ZONES: List<String> = listOf("gorge", "poitrine", "ventre", "mains", "chaleur", "tête")

@Composable
fun rememberHabitsModel(repos: TeddRepositories): HabitsModel {
    // The scope belongs to this composition, so writes launched by the model are cancelled when it
    // leaves.
    val scope = rememberCoroutineScope()
    val session = LocalCoreSession.current
    // The model is kept across recompositions and rebuilt only when repos or session changes. The
    // draft fields are lost when it is rebuilt.
    val model = remember(repos, session) { HabitsModel(repos, scope, session) }
    // This runs on every recomposition and pushes the latest collected list into the model. It is
    // empty until the first emission.
    model.observations = repos.cravings.observeAll().collectAsState(initial = emptyList()).value
    return model
}

/**
 * Titre et consigne de guidage selon la zone où se loge l'envie ; consigne générale
 * si la zone est absente ou inconnue.
 */
fun somaticGuidance(zone: String?): Pair<String, String> = when (zone) {
    "gorge" -> Pair(
        "Contraction laryngée · pulsion de déglutition",
        "Pose ta conscience sur ta gorge. Sens la tension comme un objet physique. Laisse ta salive descendre lentement, sans forcer.",
    )
    "poitrine" -> Pair(
        "Serrement thoracique · souffle court",
        "Pose une main sur ta poitrine. Observe où le serrement commence et où il s'arrête. Laisse l'air entrer sous la main, sans l'aider.",
    )
    "ventre" -> Pair(
        "Creux abdominal · faim apparente",
        "Pose ton attention au creux du ventre. Regarde la sensation comme une vague : elle monte, elle atteint un sommet, elle redescend.",
    )
    "mains" -> Pair(
        "Agitation périphérique · besoin de saisir",
        "Ouvre les mains, paumes vers le haut. Sens le fourmillement dans les doigts. Ne serre rien pendant trois respirations.",
    )
    "chaleur" -> Pair(
        "Montée thermique · afflux",
        "Repère où la chaleur est la plus forte. Suis son bord, comme on suit le contour d'une tache. Elle change de forme quand on la regarde.",
    )
    "tête" -> Pair(
        "Rumination · pensée qui insiste",
        "Nomme la pensée à voix basse : « voilà l'envie qui parle ». Reviens au poids de ton corps sur le siège, trois fois de suite.",
    )
    else -> Pair(
        "Observer, sans agir",
        "Assieds-toi. Cherche où l'envie se sent dans le corps, exactement. Décris-la en silence pendant trois respirations : elle change toute seule.",
    )
}
