/*
 * Backs the skills screen. rememberSkillsModel observes the repository flows and the Core
 * snapshot, and copies them into SkillsModel's observable fields. From them it rebuilds a
 * SkillsIndex and one SkillStats per skill, then asks the model to declare any missing parcours to
 * the Core. UI actions change selection and dialog state at once, and launch repository writes and
 * Core facts on the composition scope. Their results come back only through the observed flows.
 * Importing a parcours takes two steps: readParcours parses text into pendingImport, and
 * confirmImport writes it.
 */
package org.dortador.project.ui.skills

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.valriza.db.Focus_session
import com.valriza.db.Milestone
import com.valriza.db.Mind_map
import com.valriza.db.Objective
import com.valriza.db.Parcours_step
import com.valriza.db.Project
import com.valriza.db.ProjectStatus
import com.valriza.db.Skill
import com.valriza.db.Task
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreParcours
import org.dortador.project.core.CoreSession
import org.dortador.project.core.CoreSnapshot
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TeddRepositories
import org.dortador.project.parcours.ParcoursFile
import org.dortador.project.parcours.ParcoursImportResult
import org.dortador.project.parcours.ParcoursParse
import org.dortador.project.parcours.ParcoursPlan
import org.dortador.project.ui.nav.NavIntent

/**
 * Holds the screen state as Compose snapshot state, so reads during composition recompose when a
 * value changes. With a null coreSession every Core recording is skipped, while repository writes
 * still happen.
 */
class SkillsModel(
    val repos: TeddRepositories,
    val scope: CoroutineScope,
    val coreSession: CoreSession? = null,
) {
    // Le premier tag d'une compétence est sa famille ; pas de tag → "autres".
    fun familyOf(skill: Skill): String = tagsOf(skill).firstOrNull() ?: "autres"

    /**
     * Taken from stats, so every skill counts, archived or filtered out. The fallback family is
     * left out and the rest are sorted alphabetically.
     */
    val allFamilies: List<String>
        get() = stats.map { familyOf(it.skill) }.filter { it != "autres" }.distinct().sorted()

    // Les compétences groupées par famille (familles par ordre alphabétique,
    // « autres » en dernier), pour la vue d'ensemble.
    fun byFamily(list: List<SkillStats>): List<Pair<String, List<SkillStats>>> =
        list.groupBy { familyOf(it.skill) }
            .entries
            .sortedWith(compareBy({ it.key == "autres" }, { it.key }))
            .map { it.key to it.value }

    // Étiquettes des compétences, les plus fréquentes d'abord.
    val allTags: List<String>
        get() = stats.flatMap { tagsOf(it.skill) }.groupingBy { it }.eachCount()
            .entries.sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
            .map { it.key }

    /**
     * Matches parsed tags exactly, so tag must already be trimmed and lowercase: "Math" matches
     * nothing, "math" does.
     */
    fun tagCount(tag: String): Int = stats.count { tag in tagsOf(it.skill) }

    /**
     * Parsed again on every call; allTags, tagCount and filteredStats reparse each skill each time
     * they are read.
     */
    fun tagsOf(skill: Skill): List<String> = parseTags(skill.tags)

    /**
     * Raw rows are reassigned by rememberSkillsModel on every recomposition, so values written
     * here from elsewhere get overwritten.
     */
    var skills by mutableStateOf<List<Skill>>(emptyList())
    var sessions by mutableStateOf<List<Focus_session>>(emptyList())
    var objectives by mutableStateOf<List<Objective>>(emptyList())
    var projects by mutableStateOf<List<Project>>(emptyList())
    var tasks by mutableStateOf<List<Task>>(emptyList())
    var milestones by mutableStateOf<List<Milestone>>(emptyList())
    /**
     * Only read by the adapter, as input to SkillsIndex.build.
     */
    var steps by mutableStateOf<List<Parcours_step>>(emptyList())

    // Statuts des projets : les colonnes du kanban.
    var projectStatuses by mutableStateOf<List<ProjectStatus>>(emptyList())

    /** Fait : statut « done » ou colonne terminale. */
    fun isDone(task: Task): Boolean {
        // The raw "done" status counts even when the task sits in a non-terminal column.
        if (task.status == "done") return true
        // A null or unknown status_id is not in the set, so the task counts as not done.
        return task.status_id in index.terminalStatusIds
    }

    fun toggleTask(task: Task) {
        // The direction is fixed from the task as the user saw it, before the coroutine runs.
        val markDone = !isDone(task)
        scope.launch {
            // Hors projet : la progression bascule la tâche elle-même.
            if (task.parent_kind != "project") {
                repos.progress.toggleTask(task)
                return@launch
            }
            // This project's columns in board order; if it has none, target is null and only the
            // progress flag changes.
            val statuses = projectStatuses.filter { it.project_id == task.parent_id }
                .sortedBy { it.order_index }
            // Colonne visée : la première terminale pour cocher, la première
            // non terminale pour décocher.
            val target = if (markDone) statuses.firstOrNull { it.is_terminal == 1L }
            else statuses.firstOrNull { it.is_terminal == 0L }
            if (markDone) repos.progress.toggleTask(task)
            if (!markDone && task.status == "done") repos.progress.toggleTask(task)
            // No move when the card is already in the target column; its order_index is kept.
            if (target != null && target.id != task.status_id) {
                repos.tasks.moveToStatus(task.id, target.id, task.order_index)
            }
        }
    }

    /**
     * Can name a skill absent from the filtered lists; selected then falls back to the first
     * visible skill.
     */
    var selectedId by mutableStateOf<String?>(null)
    var search by mutableStateOf("")
    var showArchived by mutableStateOf(false)
    // Étiquette sur laquelle on filtre.
    var tagFilter by mutableStateOf<String?>(null)
    // Vue d'ensemble, toutes compétences.
    var overview by mutableStateOf(false)

    /**
     * editing and creating drive the edit dialog; save and delete reset them.
     */
    var editing by mutableStateOf<Skill?>(null)
    var creating by mutableStateOf(false)

    /** Compétence dont on saisit une tentative de langue. */
    var languageFor by mutableStateOf<Skill?>(null)
    /** Dernière tentative enregistrée. */
    var lastAttempt by mutableStateOf<String?>(null)

    /**
     * Set only by rememberSkillsModel from computeStats, sorted by minutes descending.
     */
    var stats by mutableStateOf<List<SkillStats>>(emptyList())
        internal set
    /**
     * Starts as EMPTY, so every lookup returns empty until the first build.
     */
    var index by mutableStateOf(SkillsIndex.EMPTY)
        internal set

    /**
     * Leaves lastImport untouched.
     */
    fun cancelImport() {
        pendingImport = null
        importErrors = emptyList()
    }

    /**
     * Reads index, milestoneObjective and coreSnapshot, so these must be assigned before it is
     * called. Each skill's minutes are its Core time (or its session minutes) plus the estimates
     * of done planned tasks that no session covers.
     */
    internal fun computeStats(): List<SkillStats> {
        val tasksById = index.tasksById
        val objectivesById = index.objectivesById
        val projectsById = index.projectsById
        val competences = coreSnapshot?.competences ?: emptyMap()
        // Soft-deleted sessions are left out of every total.
        val realised = sessions.filter { it.is_deleted == 0L }
        // Rattache les sessions de focus à leur compétence : on remonte le
        // parent immédiat de la tâche (objectif, ou projet pour ses cartes).
        val skillOf: (Focus_session) -> String? = { s ->
            s.skill_id ?: run {
                // A session with no skill_id and no known task maps to null.
                val t = s.task_id?.let { tasksById[it] }
                val obj = when {
                    t == null -> null
                    // Parcours : la carte pointe une étape, dont l'objectif porte la compétence.
                    t.parent_kind == "milestone" -> t.parent_id
                        ?.let { milestoneObjective[it] }
                        ?.let { objectivesById[it] }
                    else -> t.parent_id?.let { objectivesById[it] }
                }
                // The objective's skill wins. The project's skill is used only when there is no
                // such skill and the task is a project card: a card in project P tagged with skill
                // S yields S.
                obj?.skill_id
                    ?: if (t?.parent_kind == "project") {
                        t.parent_id?.let { projectsById[it]?.skill_id }
                    } else {
                        null
                    }
            }
        }
        // Keys may be null or ids of unknown skills; those sessions reach no SkillStats and show
        // up in unclassifiedMinutes.
        val byId = realised.groupBy { skillOf(it) }
        val objectivesBy = objectives.groupBy { it.skill_id }
        val projectsBy = projects.groupBy { it.skill_id }
        // Une tâche déjà comptée par ses sessions ne l'est pas une seconde
        // fois par son estimation.
        val sessionTaskIds = realised.mapNotNull { it.task_id }.toHashSet()
        // Stats are kept for every skill, including those without sessions or plans, which end up
        // with 0 minutes.
        return skills.map { skill ->
            val sk = byId[skill.id].orEmpty()
            val comp = competences[skill.id]
            // Le temps du Core (secondes), s'il existe, remplace celui des sessions.
            val coreMins = comp?.secondes?.div(60)?.toInt()
            val objs = objectivesBy[skill.id].orEmpty()
            // Leaves of the objective tree: the tasks under every milestone of the skill's
            // objectives.
            val tree = objs.flatMap { o ->
                milestonesOf(o.id).flatMap { m -> tasksOf(m.id) }
            }
            val projs = projectsBy[skill.id].orEmpty()
            // Only project cards count here, not other tasks that share the project id.
            val cards = projs.flatMap { p ->
                tasksOf(p.id).filter { it.parent_kind == "project" }
            }
            // Si le Core connaît le parcours, ses feuilles ne s'ajoutent pas.
            val parcoursOuvert =
                coreMins != null && coreSnapshot?.parcours?.containsKey(skill.id) == true
            // Example: a done task estimated at 30 minutes with no session, while the Core reports
            // 3600 seconds, gives 30 + 60 = 90 minutes. When the Core knows the parcours, parcours
            // leaves are skipped, since its time already includes them.
            val plannedDone = (tree + cards).filter {
                isDone(it) &&
                    it.id !in sessionTaskIds &&
                    !(parcoursOuvert && index.leafSkill.containsKey(it.id))
            }
                .sumOf { (it.estimated_minutes ?: 0L).toInt() }
            SkillStats(
                skill = skill,
                minutes = plannedDone + (coreMins ?: sk.sumOf { it.focus_minutes.toInt() }),
                sessions = sk,
                fromCore = coreMins != null,
                corePalier = comp?.palier,
                corePalierSuivant = comp?.palierSuivant,
                coreHeuresAvantSuivant = comp?.heuresAvantSuivant,
                objectives = objs,
                projects = projs,
            )
        }.sortedByDescending { it.minutes }
    }

    /**
     * Maps a milestone id to its objective id; lets sessions on milestone tasks reach the
     * objective's skill.
     */
    var milestoneObjective by mutableStateOf<Map<String, String>>(emptyMap())

    /**
     * Returns an empty list for an unknown objective.
     */
    fun milestonesOf(objectiveId: String): List<Milestone> = index.milestonesByObjective[objectiveId].orEmpty()

    var openSteps by mutableStateOf<Set<String>>(emptySet())
    fun toggleStep(id: String) {
        // Builds a new set each time so the state change is seen.
        openSteps = if (id in openSteps) openSteps - id else openSteps + id
    }

    /** Tâches rattachées à un parent (étape ou projet). */
    fun tasksOf(parentId: String): List<Task> = index.tasksByParent[parentId].orEmpty()

    var mindMaps by mutableStateOf<List<Mind_map>>(emptyList())
    /**
     * A linear filter on every call.
     */
    fun mindMapsOf(skillId: String): List<Mind_map> = mindMaps.filter { it.skill_id == skillId }

    fun parcoursOf(skillId: String): List<ParcoursStepStats> = index.parcoursBySkill[skillId].orEmpty()

    fun coreParcoursOf(skillId: String): CoreParcours? = coreSnapshot?.parcours?.get(skillId)

    /**
     * Returns (done, total) over project cards only; a project without cards gives (0, 0).
     */
    fun projectProgress(projectId: String): Pair<Int, Int> {
        val all = tasksOf(projectId).filter { it.parent_kind == "project" }
        return all.count { isDone(it) } to all.size
    }

    // Instantané du Core, s'il y en a un.
    var coreSnapshot by mutableStateOf<CoreSnapshot?>(null)

    // Import de parcours : lu, relu, puis confirmé.
    var pendingImport by mutableStateOf<ParcoursPlan?>(null)
    var importErrors by mutableStateOf<List<String>>(emptyList())
    var importing by mutableStateOf(false)

    /** Lu tel que, puis montré : l'import ne s'accomplit qu'après relecture. */
    fun readParcours(text: String) {
        // Success replaces any earlier plan and clears the errors. Failure drops the plan, so a
        // stale plan cannot be confirmed while errors are shown.
        when (val parsed = ParcoursFile.parse(text)) {
            is ParcoursParse.Ok -> {
                pendingImport = parsed.plan
                importErrors = emptyList()
            }
            is ParcoursParse.Failed -> {
                pendingImport = null
                importErrors = parsed.errors
            }
        }
    }

    /** Résultat du dernier import. */
    var lastImport by mutableStateOf<ParcoursImportResult?>(null)

    var pasteOpen by mutableStateOf(false)

    /**
     * Returns at once when nothing is pending.
     */
    fun confirmImport(intoSkillId: String?) {
        val plan = pendingImport ?: return
        // Set before the launch so the busy state shows at once; the finally resets it even when
        // the importer throws.
        importing = true
        scope.launch {
            try {
                val result = repos.parcoursImporter.import(plan, intoSkillId = intoSkillId)
                // The creation fact is sent only for a newly created skill, and always before the
                // parcours declaration.
                if (result.skillCreated) {
                    coreSession?.record(
                        acteId = "1ebb51ce-dca7-49b5-b657-401e32ca348d",
                        fait = CoreFacts.competenceCreated(result.skillId, plan.competence, "Parcours"),
                    )
                }
                // Built from result.declaration rather than the plan, so step codes and leaf ids
                // are the ones the importer stored.
                coreSession?.let { session ->
                    // Déclare le parcours au Core.
                    session.record(
                        acteId = "1ebb51ce-dca7-49b5-b657-401e32ca348d",
                        fait = CoreFacts.parcoursDeclared(
                            competenceId = result.skillId,
                            competenceNom = plan.competence,
                            paliers = result.declaration.map { s ->
                                CoreFacts.ParcoursStepFact(
                                    code = s.code,
                                    nom = s.title,
                                    isProjet = s.isProject,
                                    niveau = s.level,
                                    fils = s.leaves.map { f ->
                                        CoreFacts.ParcoursLeafFact(
                                            code = f.id,
                                            nom = f.title,
                                            minutes = f.minutes,
                                            souvenir = f.kind,
                                        )
                                    },
                                )
                            },
                        ),
                    )
                }
                // On success the imported skill is selected and the plan cleared. If the import
                // throws, these lines are skipped and the plan stays for another try.
                lastImport = result
                selectedId = result.skillId
                overview = false
                pendingImport = null
            } finally {
                importing = false
            }
        }
    }

    /** Enregistre une tentative de langue auprès du Core. */
    fun recordLanguageAttempt(language: String, attempt: String, intention: String) {
        // A blank attempt is ignored; the other fields are trimmed but may be empty.
        if (attempt.isBlank()) return
        coreSession?.record(
            acteId = "1ebb51ce-dca7-49b5-b657-401e32ca348d",
            fait = CoreFacts.languageAttempt(
                languageId = language.trim(),
                attempt = attempt.trim(),
                intention = intention.trim(),
            ),
        )
        // Set even without a Core session, so the UI shows the attempt although nothing was
        // recorded.
        lastAttempt = attempt.trim()
        languageFor = null
    }

    // Déclare au Core les parcours qu'il ne connaît pas encore, une seule
    // fois par compétence tant que ce modèle vit.
    private val repairedSkillIds = HashSet<String>()
    /**
     * Called from the adapter's LaunchedEffect whenever the snapshot, index or skills change; it
     * does nothing without both a session and a snapshot.
     */
    fun repairCoreParcours() {
        val session = coreSession ?: return
        val snapshot = coreSnapshot ?: return
        for ((skillId, steps) in index.parcoursBySkill) {
            // repairedSkillIds stops repeated snapshot updates from resending the same facts
            // before the Core reflects them.
            if (snapshot.parcours.containsKey(skillId) || repairedSkillIds.contains(skillId)) continue
            // A parcours whose skill is not in skills is skipped but not marked, so later runs try
            // again.
            val skill = skills.firstOrNull { it.id == skillId } ?: continue
            val compNom = snapshot.competences[skillId]?.nom
            // A competence the Core already knows is not created again.
            val facts = missingParcoursFacts(skill, steps, if (compNom == null) null else "", ::isDone)
            // Steps without leaves give no facts; the skill is not marked and is checked again
            // later.
            if (facts.isEmpty()) continue
            // Marked before recordAll, so a failing record is not retried while this model lives.
            repairedSkillIds += skillId
            session.recordAll(acteId = "1ebb51ce-dca7-49b5-b657-401e32ca348d", faits = facts)
        }
    }

    /**
     * The write is launched and the dialog closes at once, without waiting for it.
     */
    fun save(existing: Skill?, name: String, intention: String, color: String, icon: String, targetHours: Long, tags: String?) {
        scope.launch {
            if (existing == null) {
                // A new skill is appended: with 4 skills its orderIndex is 4. The Core gets the
                // returned id, and a blank intention is sent as "Compétence".
                val id = repos.skills.create(
                    name, color, icon,
                    intention, targetHours, tags, orderIndex = skills.size.toLong(),
                )
                // Déclare la nouvelle compétence au Core, s'il y en a un.
                coreSession?.record(
                    acteId = "1ebb51ce-dca7-49b5-b657-401e32ca348d",
                    fait = CoreFacts.competenceCreated(id, name, intention.ifBlank { "Compétence" }),
                )
            } else {
                // Pinned, archived and order are carried over; only the edited fields change.
                repos.skills.update(
                    existing.id, name, color, icon,
                    intention, targetHours, tags, existing.pinned != 0L, existing.archived != 0L, existing.order_index,
                )
            }
        }
        creating = false
        editing = null
    }

    fun delete(skill: Skill) {
        // The soft delete runs asynchronously, but the selection is cleared at once so selected
        // falls back.
        scope.launch { repos.skills.softDelete(skill.id) }
        if (selectedId == skill.id) selectedId = null
        editing = null
    }

    fun toggleArchived(skill: Skill) {
        scope.launch {
            // Flips archived and keeps every other field as it was.
            repos.skills.update(
                skill.id, skill.name, skill.color, skill.icon,
                skill.intention, skill.target_hours, skill.tags, skill.pinned != 0L, skill.archived == 0L, skill.order_index,
            )
        }
    }

    /** Ré-estime une tâche : ses minutes prévues deviennent [minutes]. */
    fun saveTaskProgress(task: Task, minutes: Int) {
        scope.launch {
            // Only the estimate changes; an unrecognised parent kind is written as Standalone.
            repos.tasks.update(
                task.id, ParentKind.fromRaw(task.parent_kind) ?: ParentKind.Standalone, task.parent_id, task.status_id,
                task.title, task.description, task.status, task.priority, task.effort, task.due_date,
                minutes.toLong(), task.real_minutes, task.recurrence, task.pomodoro_pool_date, task.order_index, task.completed_at,
            )
        }
    }

    fun toggleObjective(objectiveId: String, skillId: String?) {
        scope.launch { repos.skills.tagObjective(objectiveId, skillId) }
    }

    fun togglePinned(skill: Skill) {
        // Flips the pinned flag.
        scope.launch { repos.skills.setPinned(skill.id, skill.pinned == 0L) }
    }

    /**
     * Looks in both filtered lists, so a selected archived skill stays selected; if the filters
     * hide it, the first visible skill is used.
     */
    val selected: SkillStats?
        get() = (visible + archived).firstOrNull { it.skill.id == selectedId } ?: visible.firstOrNull()

    /**
     * A stable sort puts pinned skills first and keeps the minutes order within each group.
     */
    val visible: List<SkillStats>
        get() = filteredStats().filter { it.skill.archived == 0L }.sortedByDescending { it.skill.pinned }
    // Compétences archivées.
    val archived: List<SkillStats>
        get() = filteredStats().filter { it.skill.archived != 0L }

    /**
     * Unfiltered, unlike visible and archived.
     */
    val archivedCount: Int
        get() = stats.count { it.skill.archived != 0L }

    val inPlayCount: Int
        get() = stats.count { it.skill.archived == 0L }

    // Conversion en carte mentale en attente de confirmation, et son aperçu.
    var convertingSkill by mutableStateOf<Skill?>(null)
    /**
     * Filled by previewFromSkill before the confirmation dialog opens.
     */
    var convertPreview by mutableStateOf<Map<String, Int>>(emptyMap())
    /**
     * Case-insensitive substring search on name, intention or raw tag text, combined with the
     * exact tag filter. Searching "ma" matches a skill tagged "Math, art".
     */
    private fun filteredStats(): List<SkillStats> {
        val q = search.trim().lowercase()
        val tag = tagFilter
        return stats.filter { s ->
            val byText = q.isEmpty() ||
                s.skill.name.lowercase().contains(q) ||
                (s.skill.intention ?: "").lowercase().contains(q) ||
                (s.skill.tags ?: "").lowercase().contains(q)
            val byTag = tag == null || tag in tagsOf(s.skill)
            byText && byTag
        }
    }

    /**
     * Opens the first existing mind map. Otherwise it loads the preview and only then sets
     * convertingSkill, so the dialog opens with its data.
     */
    fun openOrConvertMindMap(skill: Skill, onOpen: (String) -> Unit) {
        val existing = mindMapsOf(skill.id).firstOrNull()
        if (existing != null) {
            onOpen(existing.id)
            return
        }
        // Sinon, aperçu avant conversion.
        scope.launch {
            convertPreview = repos.mindMaps.previewFromSkill(skill.id)
            convertingSkill = skill
        }
    }

    /**
     * The dialog closes first; onOpen runs only when fromSkill returns an id.
     */
    fun convertMindMap(skill: Skill, onOpen: (String) -> Unit) {
        convertingSkill = null
        scope.launch {
            repos.mindMaps.fromSkill(skill.id)?.let(onOpen)
        }
    }

    // Minutes des sessions actives qu'aucune compétence ne compte.
    val unclassifiedMinutes: Int
        get() {
            // Ids of sessions already attributed to some skill.
            val classified = stats.flatMap { it.sessions }.map { it.id }.toHashSet()
            // The rest: active sessions with no skill, or with a skill not among skills.
            return sessions.filter { it.is_deleted == 0L && it.id !in classified }.sumOf { it.focus_minutes.toInt() }
        }
}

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
    // Without steps, or without a single leaf, nothing is returned, not even the creation fact.
    if (steps.isEmpty() || steps.all { it.leaves.isEmpty() }) return emptyList()
    return buildList {
        // Example: with targetSkillId null or equal to skill.id, the list starts with a creation
        // fact and then has the declaration.
        if (targetSkillId == null || targetSkillId == skill.id) {
            add(CoreFacts.competenceCreated(skill.id, skill.name, "Parcours"))
        }
        // Steps keep their given order; a missing estimate is sent as 0 minutes.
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
        // One completion per done leaf, after the declaration, judged by the isDone passed in.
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
    // Launched writes belong to this composition and are cancelled when it leaves.
    val scope = rememberCoroutineScope()
    val session = LocalCoreSession.current
    // Recreated only when repos or session change, which also resets the selection, dialogs and
    // repairedSkillIds.
    val model = remember(repos, session) { SkillsModel(repos, scope, session) }
    // Navigation entrante vers une compétence précise.
    LaunchedEffect(Unit) {
        // The intent is consumed, so later compositions do not select this skill again.
        val skillId = NavIntent.consumeSkill()
        if (skillId != null) {
            model.selectedId = skillId
            model.overview = false
        }
    }
    // Reassigned from the flows on every recomposition.
    model.skills = repos.skills.observeAll().collectAsState(emptyList()).value
    model.sessions = repos.focusSessions.observeAll().collectAsState(emptyList()).value
    model.objectives = repos.objectives.observeAll().collectAsState(emptyList()).value
    model.projects = repos.projects.observeAll().collectAsState(emptyList()).value
    // Null when no Core session is provided.
    model.coreSnapshot = session?.snapshot?.collectAsState()?.value
    model.tasks = repos.tasks.observeAll().collectAsState(emptyList()).value
    val milestones = repos.milestones.observeAll().collectAsState(emptyList()).value
    model.milestones = milestones
    // Rebuilt only when the milestone list changes.
    model.milestoneObjective = remember(milestones) {
        milestones.associate { it.id to it.objective_id }
    }
    model.steps = repos.parcours.observeAll().collectAsState(emptyList()).value
    model.projectStatuses = repos.projectStatus.observeAll().collectAsState(emptyList()).value
    model.mindMaps = repos.mindMaps.observeAll().collectAsState(emptyList()).value
    // Assigned before stats because computeStats reads the index; rebuilt whenever any input list
    // changes.
    model.index = remember(
        model.tasks, milestones, model.objectives, model.projects, model.steps, model.projectStatuses
    ) {
        SkillsIndex.build(
            model.tasks, milestones, model.objectives, model.projects, model.steps, model.projectStatuses
        )
    }
    // Tasks, milestones and statuses reach computeStats through index, so a change to them still
    // triggers a recompute.
    model.stats = remember(
        model.skills, model.sessions, model.objectives, model.projects,
        model.index, model.coreSnapshot, model.milestoneObjective,
    ) {
        model.computeStats()
    }
    // Reruns the repair whenever the snapshot, index or skills change.
    LaunchedEffect(model.coreSnapshot, model.index, model.skills) {
        model.repairCoreParcours()
    }
    return model
}
