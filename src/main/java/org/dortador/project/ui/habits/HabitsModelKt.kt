@file:JvmName("HabitsModelKt")

package org.dortador.project.ui.habits

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import org.dortador.project.core.localCoreSession
import org.dortador.project.db.TeddRepositories

/** Zones corporelles où l'envie se loge. */
val BODY_ZONES: List<String> = listOf("gorge", "poitrine", "ventre", "mains", "chaleur", "tête")

@Composable
fun rememberHabitsModel(repos: TeddRepositories): HabitsModel {
    // The scope belongs to this composition, so writes launched by the model are cancelled when it
    // leaves.
    val scope = rememberCoroutineScope()
    val session = localCoreSession.current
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
