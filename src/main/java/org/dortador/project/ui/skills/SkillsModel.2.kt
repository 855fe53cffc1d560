package org.dortador.project.ui.skills

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.valriza.db.Skill
import com.valriza.db.Task

import java.util.Locale

import org.dortador.project.core.CoreFacts
import org.dortador.project.core.localCoreSession
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.nav.NavIntent

/** Famille par défaut des compétences sans famille. */
const val SANS_FAMILLE = "autres"

/** Étiquettes jointes par « , » ; null si le résultat est vide. */
fun joinTags(tags: List<String>): String? =
    tags.joinToString(", ").takeIf { it.isNotBlank() }

/**
 * Faits à déclarer au cœur pour le Parcours d'une compétence : création (si `targetSkillId`
 * est nul ou désigne cette compétence), déclaration des étapes et de leurs feuilles, puis
 * une complétion par feuille déjà faite. Vide si aucune étape ne porte de feuille.
 */
fun missingParcoursFacts(
    skill: Skill,
    steps: List<ParcoursStepStats>,
    targetSkillId: String?,
    isDone: (Task) -> Boolean,
): List<String> {
    // Steps that all lack leaves count as empty, so nothing at all is declared, not even the
    // creation.
    if (steps.isEmpty() || steps.all { it.leaves.isEmpty() }) return emptyList()
    return buildList {
        // The creation fact is added only when no target is given or the target is this skill.
        if (targetSkillId == null || targetSkillId == skill.id) {
            add(CoreFacts.competenceCreated(skill.id, skill.name, "Parcours"))
        }
        // A null estimate is declared as 0 minutes, and toInt keeps only the low 32 bits of larger
        // values.
        add(
            CoreFacts.parcoursDeclared(
                skill.id,
                skill.name,
                steps.map { stats ->
                    CoreFacts.ParcoursStepFact(
                        stats.step.code,
                        stats.step.title,
                        stats.isProject,
                        stats.step.level_name,
                        stats.leaves.map { task ->
                            CoreFacts.ParcoursLeafFact(
                                task.id,
                                task.title,
                                (task.estimated_minutes ?: 0L).toInt(),
                                task.kind,
                            )
                        },
                    )
                },
            )
        )
        // Completions come after the declaration, so each completed leaf is already declared
        // earlier in the same list.
        steps.forEach { stats ->
            stats.leaves.filter(isDone).forEach { task ->
                add(CoreFacts.parcoursLeafCompleted(skill.id, task.id))
            }
        }
    }
}

/** Découpe une saisie « a, b, c » en étiquettes minuscules, non vides et sans doublon. */
fun parseTags(raw: String?): List<String> =
    (raw ?: "").split(',')
        .map { it.trim().lowercase(Locale.ROOT) }
        .filter { it.isNotEmpty() }
        .distinct()

/** Adaptateur Compose : alimente le modèle depuis les dépôts et la projection du cœur. */
@Composable
fun rememberSkillsModel(repos: TeddRepositories): SkillsModel {
    val scope = rememberCoroutineScope()
    val session = localCoreSession.current
    // A new repos or session builds a fresh model, so the selection and overview flag start over.
    val model = remember(repos, session) { SkillsModel(repos, scope, session) }
    // Navigation entrante vers une compétence précise.
    LaunchedEffect(Unit) {
        // This runs once per entry into composition, and a null result leaves the selection as it
        // is.
        val skillId = NavIntent.consumeSkill()
        if (skillId != null) {
            model.selectedId = skillId
            model.overview = false
        }
    }
    model.skills = repos.skills.observeAll().collectAsState(emptyList()).value
    model.sessions = repos.focusSessions.observeAll().collectAsState(emptyList()).value
    model.objectives = repos.objectives.observeAll().collectAsState(emptyList()).value
    model.projects = repos.projects.observeAll().collectAsState(emptyList()).value
    // Without a session the snapshot stays null.
    model.coreSnapshot = session?.snapshot?.collectAsState()?.value
    model.tasks = repos.tasks.observeAll().collectAsState(emptyList()).value
    val milestones = repos.milestones.observeAll().collectAsState(emptyList()).value
    model.milestones = milestones
    // If two milestones share an id, associate keeps the last one.
    model.milestoneObjective = remember(milestones) {
        milestones.associate { it.id to it.objective_id }
    }
    model.steps = repos.parcours.observeAll().collectAsState(emptyList()).value
    model.projectStatuses = repos.projectStatus.observeAll().collectAsState(emptyList()).value
    model.mindMaps = repos.mindMaps.observeAll().collectAsState(emptyList()).value
    model.index = remember(
        model.tasks, milestones, model.objectives, model.projects, model.steps, model.projectStatuses
    ) {
        SkillsIndex.build(
            model.tasks, milestones, model.objectives, model.projects, model.steps, model.projectStatuses
        )
    }
    // Task and step changes reach the stats only through the index key.
    model.stats = remember(
        model.skills, model.sessions, model.objectives, model.projects,
        model.index, model.coreSnapshot, model.milestoneObjective,
    ) {
        model.computeStats()
    }
    // The repair runs again whenever the snapshot, index or skills change.
    LaunchedEffect(model.coreSnapshot, model.index, model.skills) {
        model.repairCoreParcours()
    }
    return model
}
