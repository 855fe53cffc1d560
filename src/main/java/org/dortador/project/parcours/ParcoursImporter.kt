/*
 * Writes a parcours plan into the database as a skill, an optional organization, steps,
 * objectives, milestones, tasks, projects and project statuses, all inside one transaction. Every
 * row id is built from the skill code and the 1-based positions of the plan's elements, so
 * importing the same plan again reaches the same rows. Each private upsert helper either inserts a
 * row, or updates it and restores it if soft-deleted. Module steps descend into objectives,
 * milestones and micro tasks, while project steps get a project, three statuses and action tasks.
 * Milestone ids gathered during the walk have their progress recalculated once the transaction is
 * over.
 */
package org.dortador.project.parcours

import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dortador.project.db.ParentKind
import org.dortador.project.db.ProgressService
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.nowMillis

/** Importe un [ParcoursPlan] dans la base. */
class ParcoursImporter(
    private val db: TeddDatabase,
    private val progress: ProgressService? = null,
) {
    /**
     * Incarne [plan]. Toute écriture tient dans une seule transaction.
     *
     * @param intoSkillId reprend une compétence existante ; null = compétence retrouvée par son nom,
     *   sinon créée sous `sk_parcours_<slug>`.
     */
    suspend fun `import`(plan: ParcoursPlan, intoSkillId: String? = null): ParcoursImportResult =
        withContext(Dispatchers.Default) {
            // One timestamp is shared by every row written in this import, for both creation and
            // update times.
            val now = nowMillis()
            // Takes the first four characters of TODAY_ISO as the year; toLongOrNull yields null
            // when they are not all digits, and that null is then stored on new objectives.
            val year = TODAY_ISO.take(4).toLongOrNull()
            var created = false
            // An explicit intoSkillId bypasses the name lookup entirely, so created stays false
            // even if no row with that id exists yet.
            val sid = intoSkillId ?: run {
                // Compétence existante retrouvée par son nom, sans tenir compte de la casse ni des
                // espaces autour.
                val existant = db.skillQueries.selectAll().executeAsList()
                    .firstOrNull { it.name.trim().equals(plan.competence.trim(), ignoreCase = true) }
                // created reports that no skill name matched; the row itself is written below.
                existant?.id ?: run {
                    // A second import of the same plan finds the skill by name, so it reports
                    // false.
                    created = true
                    // Slug du fichier s'il en porte un, sinon dérivé du nom de la compétence.
                    "sk_parcours_" + (plan.slug ?: slugOf(plan.competence))
                }
            }
            // Skill code used in every derived id: "sk_parcours_algebre" gives "parcours_algebre",
            // and step 3 then becomes "ps_parcours_algebre_3". An id without the "sk_" prefix is
            // used unchanged.
            val sc = sid.removePrefix("sk_")
            // Durée totale arrondie à l'heure supérieure, au moins 1.
            val cap = ((plan.totalMinutes + 59) / 60).coerceAtLeast(1).toLong()
            // Filled inside the transaction and read only after it, so progress is recalculated
            // against committed rows.
            val touchedMilestones = mutableListOf<String>()
            // One entry per plan step, in plan order, returned to the caller as the declaration.
            val declared = mutableListOf<DeclaredStep>()
            // If any write throws, the whole import is rolled back and no progress recalculation
            // runs.
            db.transaction {
                // Looked up in any state, so a soft-deleted skill with this id is restored rather
                // than inserted twice.
                val skill = db.skillQueries.selectByIdAnyState(sid).executeAsOneOrNull()
                if (skill == null) {
                    // The sort position is the number of rows returned by selectAll at this
                    // moment, so a new skill is placed after those.
                    db.skillQueries.insert(
                        sid, plan.competence.trim(), "#22508A", "book", null, cap, null, 0L, 0L,
                        db.skillQueries.selectAll().executeAsList().size.toLong(), now, now,
                    )
                } else if (skill.is_deleted == 1L) {
                    // An existing skill is only restored; its name, color and cap are left as they
                    // are.
                    db.skillQueries.restore(now, sid)
                }
                // Les projets du parcours sont rangés sous une organisation au nom de la compétence.
                val orgId = "org_$sc"
                // The organization is only created or restored when the plan has projects.
                if (plan.projects.isNotEmpty()) {
                    val org = db.organizationQueries.selectByIdAnyState(orgId).executeAsOneOrNull()
                    if (org == null) {
                        db.organizationQueries.insert(orgId, plan.competence.trim(), "Projets du parcours", "#22508A", "grid", 0L, now, now)
                    } else if (org.is_deleted == 1L) {
                        db.organizationQueries.restore(now, orgId)
                    }
                }
                // Counts project steps only, so keys run p1, p2… whatever the step positions are
                // among modules.
                var projectIndex = 0
                plan.steps.forEachIndexed { stepIndex, step ->
                    val stepId = "ps_${sc}_${stepIndex + 1}"
                    // Leaves are collected per step: micro tasks for modules, actions for
                    // projects.
                    val leaves = mutableListOf<DeclaredLeaf>()
                    when (step) {
                        is ParcoursModulePlan -> {
                            // Modules pass null for level name, level description and project,
                            // which clears any value stored by an earlier import.
                            upsertStep(stepId, sid, step.code, "module", stepIndex + 1L, step.title, step.summary, step.minutes, null, null, null, now)
                            step.objectives.forEachIndexed { objectiveIndex, objective ->
                                val objectiveId = "ob_${sc}_${stepIndex + 1}_${objectiveIndex + 1}"
                                // Objective position is 0-based while its id suffix is 1-based.
                                upsertObjective(objectiveId, sid, stepId, objective, year, objectiveIndex.toLong(), now)
                                objective.tasks.forEachIndexed { taskIndex, task ->
                                    val milestoneId = "ms_${sc}_${stepIndex + 1}_${objectiveIndex + 1}_${taskIndex + 1}"
                                    // The objective id is passed as the milestone's parent.
                                    upsertMilestone(milestoneId, objectiveId, task, taskIndex.toLong(), now)
                                    task.micros.forEachIndexed { microIndex, micro ->
                                        val taskId = "${milestoneId}_${microIndex + 1}"
                                        upsertTask(
                                            taskId, ParentKind.Milestone, milestoneId, null, micro.title, null,
                                            micro.minutes, micro.kind, null, null, microIndex.toLong(), now,
                                        )
                                        leaves += DeclaredLeaf(taskId, micro.title, micro.minutes, micro.kind)
                                    }
                                    // Added even when the task has no micros, so every milestone
                                    // written is recalculated.
                                    touchedMilestones.add(milestoneId)
                                }
                            }
                            // The boolean is false for modules and true for projects; the level
                            // name is only given for projects.
                            declared += DeclaredStep(step.code, step.title, false, null, leaves)
                        }
                        is ParcoursProjectPlan -> {
                            // Pre-increment makes the first project "p1"; its position below is
                            // projectIndex - 1, so 0.
                            val projectKey = "p${++projectIndex}"
                            val projectId = "pj_${sc}_$projectKey"
                            upsertProject(projectId, orgId, sid, step, projectIndex - 1L, now)
                            val todoStatusId = ensureStatuses(projectId, sc, projectKey, now)
                            upsertStep(
                                stepId, sid, step.code, "projet", stepIndex + 1L, step.title, step.context,
                                step.minutes, step.levelName, step.levelDesc, projectId, now,
                            )
                            // Actions are ordered 0-based with 1-based id suffixes, like the
                            // micros.
                            step.actions.forEachIndexed { actionIndex, action ->
                                val taskId = "${projectId}_${actionIndex + 1}"
                                upsertTask(
                                    taskId, ParentKind.Project, projectId, todoStatusId, action.title, null,
                                    action.minutes, null, action.deliverable, action.acceptance, actionIndex.toLong(), now,
                                )
                                leaves += DeclaredLeaf(taskId, action.title, action.minutes, null)
                            }
                            declared += DeclaredStep(step.code, step.title, true, step.levelName, leaves)
                        }
                    }
                }
            }
            // Skipped entirely when no ProgressService was given.
            progress?.let { for (oid in touchedMilestones) it.recalcMilestone(oid) }
            // Counts come from the plan's own counters, not from rows actually inserted or
            // updated.
            return@withContext ParcoursImportResult(
                skillId = sid, skillCreated = created,
                steps = plan.steps.size, objectives = plan.objectiveCount,
                tasks = plan.taskCount, micros = plan.microCount, projects = plan.projects.size,
                actions = plan.actionCount, declaration = declared,
            )
        }

    /** Crée ou restaure les trois statuts du projet ; renvoie l'identifiant du statut « à faire ». */
    private fun ensureStatuses(projectId: String, skillCode: String, projectKey: String, now: Long): String {
        // Statuses are keyed by skill code and project key, so re-importing reaches the same three
        // rows.
        val statusQueries = db.projectStatusQueries
        listOf(
            Triple("todo", "À faire", "#6366F1"),
            Triple("doing", "En cours", "#22D3EE"),
            Triple("done", "Terminé", "#10B981"),
        ).forEachIndexed { index, (code, label, color) ->
            val id = "st_${skillCode}_${projectKey}_$code"
            val existing = statusQueries.selectByIdAnyState(id).executeAsOneOrNull()
            if (existing == null) {
                // Only "done" gets the flag 1; all others get 0.
                statusQueries.insert(id, projectId, label, color, index.toLong(), if (code == "done") 1L else 0L, now, now)
            } else if (existing.is_deleted == 1L) {
                statusQueries.restore(now, id)
            }
        }
        return "st_${skillCode}_${projectKey}_todo"
    }

    private fun upsertMilestone(id: String, projectId: String, task: ParcoursTaskPlan, position: Long, now: Long) {
        val milestoneQueries = db.milestoneQueries
        val existing = milestoneQueries.selectByIdAnyState(id).executeAsOneOrNull()
        if (existing == null) {
            milestoneQueries.insert(id, projectId, task.title, null, null, 0L, position, now, now)
            return
        }
        // Title and position come from the plan; description, deadline and progress keep their
        // stored values.
        milestoneQueries.update(task.title, existing.description, existing.deadline, existing.progress, position, now, id)
        if (existing.is_deleted == 1L) {
            milestoneQueries.restore(now, id)
        }
    }

    private fun upsertObjective(
        id: String,
        skillId: String,
        stepId: String,
        objective: ParcoursObjectivePlan,
        year: Long?,
        position: Long,
        now: Long,
    ) {
        val objectiveQueries = db.objectiveQueries
        val existing = objectiveQueries.selectByIdAnyState(id).executeAsOneOrNull()
        // The outcome is written on insert and on update alike.
        val outcome = objective.outcome
        if (existing == null) {
            // Year and status "active" are set only on insert; updates keep the stored year and
            // status.
            objectiveQueries.insert(id, null, objective.title, outcome, null, null, year, "active", 0L, now, now)
        } else {
            objectiveQueries.update(
                existing.category_id, objective.title, outcome, existing.motivation, existing.deadline,
                existing.year, existing.status, existing.progress, now, id,
            )
            if (existing.is_deleted == 1L) {
                objectiveQueries.restore(now, id)
            }
        }
        // Runs on both paths, so the skill and step link is always rewritten.
        objectiveQueries.setSkillAndStep(skillId, stepId, id)
    }

    private fun upsertProject(
        id: String,
        organizationId: String,
        skillId: String,
        project: ParcoursProjectPlan,
        position: Long,
        now: Long,
    ) {
        val projectQueries = db.projectQueries
        val existing = projectQueries.selectByIdAnyState(id).executeAsOneOrNull()
        // Livrables en liste à puces, un par ligne ; null si aucun.
        val deliverables = project.deliverables.takeIf { it.isNotEmpty() }?.joinToString("\n") { "- $it" }
        if (existing == null) {
            projectQueries.insert(
                id, organizationId, null, project.title, project.context, deliverables, "#22508A", "flag",
                position, now, now,
            )
        } else {
            // The organization is written even on update. The objective link, color and icon are kept.
            projectQueries.update(
                organizationId, existing.objective_id, project.title, project.context, deliverables,
                existing.color, existing.icon, position, now, id,
            )
            if (existing.is_deleted == 1L) {
                projectQueries.restore(now, id)
            }
        }
        // Runs on both paths, linking the project to the skill every time.
        projectQueries.setSkill(skillId, id)
    }

    private fun upsertStep(
        id: String,
        skillId: String,
        code: String,
        kind: String,
        position: Long,
        title: String,
        summary: String?,
        minutes: Int,
        levelName: String?,
        levelDesc: String?,
        projectId: String?,
        now: Long,
    ) {
        val stepQueries = db.parcoursStepQueries
        val existing = stepQueries.selectByIdAnyState(id).executeAsOneOrNull()
        if (existing == null) {
            stepQueries.insert(id, skillId, code, kind, position, title, summary, minutes.toLong(), levelName, levelDesc, projectId, now, now)
            return
        }
        // Every field is overwritten, so a null summary, level or project replaces any stored
        // value.
        stepQueries.update(skillId, code, kind, position, title, summary, minutes.toLong(), levelName, levelDesc, projectId, now, id)
        if (existing.is_deleted == 1L) {
            stepQueries.restore(now, id)
        }
    }

    /**
     * New tasks start with status "pending" and no priority, effort or due date; only title,
     * parent, order and minutes are taken from the plan on later imports.
     */
    private fun upsertTask(
        id: String,
        kind: ParentKind,
        parentId: String,
        statusId: String?,
        title: String,
        description: String?,
        minutes: Int,
        sequenceKind: String?,
        deliverable: String?,
        acceptance: String?,
        position: Long,
        now: Long,
    ) {
        val taskQueries = db.taskQueries
        val existing = taskQueries.selectByIdAnyState(id).executeAsOneOrNull()
        if (existing == null) {
            taskQueries.insert(
                id, kind.raw, parentId, statusId, title, description, "pending", null, null, null,
                minutes.toLong(), null, null, null, position, null, now, now,
            )
        } else {
            // Le statut et la description déjà présents ne sont pas écrasés.
            taskQueries.update(
                kind.raw, parentId, existing.status_id ?: statusId, title, description ?: existing.description,
                existing.status, existing.priority, existing.effort, existing.due_date, minutes.toLong(),
                existing.real_minutes, existing.recurrence, existing.pomodoro_pool_date, position,
                existing.completed_at, now, id,
            )
            if (existing.is_deleted == 1L) {
                taskQueries.restore(now, id)
            }
        }
        // Micro tasks carry their sequence kind, project actions their deliverable and acceptance.
        taskQueries.setParcoursFields(sequenceKind, deliverable, acceptance, id)
    }

    companion object {
        /** Slug ASCII d'un nom : minuscules, accents retirés, le reste en tirets, 48 caractères au plus. */
        fun slugOf(name: String): String {
            // Lowercasing first lets accented capitals such as 'É' match the mapping below.
            val s = name.lowercase()
            // Example: "Éléments d'Algèbre" becomes "elements d'algebre", then
            // "elements-d-algebre" once every run of other characters is a dash.
            val ascii = buildString {
                for (ch in s) when (ch) {
                    'à','á','â','ä' -> append('a')
                    'é','è','ê','ë' -> append('e')
                    'î','ï','í' -> append('i')
                    'ô','ö','ó' -> append('o')
                    'ù','û','ü','ú' -> append('u')
                    'ç' -> append('c')
                    'ñ' -> append('n')
                    else -> append(ch)
                }
            }.replace(Regex("[^a-z0-9]+"), "-").trim('-').take(48)
            // A name with no letters or digits, such as "!!!", falls back to "parcours".
            return ascii.ifEmpty { "parcours" }
        }
    }
}
