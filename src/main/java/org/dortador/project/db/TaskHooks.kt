package org.dortador.project.db

import com.valriza.db.Task
import com.valriza.db.TeddDatabase

/**
 * Hooks d'intégration **leaf objectif ↔ tâche** : permet de signaler
 * qu'une tâche rattachée à un parcours change d'état de complétion.
 */
object TaskHooks {
    /**
     * `(skillId, taskId, done)` : appelé lors d'une transition de
     * complétion d'une tâche rattachée à un parcours. Null tant que
     * personne ne l'a câblé.
     */
    var leafChanged: (suspend (skillId: String, taskId: String, done: Boolean) -> Unit)? = null
}

/**
 * Une tâche est **terminée** si son statut texte legacy vaut `done`, **ou**
 * si son statut custom (`status_id`) pointe un statut catalogue
 * `is_terminal = 1`.
 */
fun isTaskDone(db: TeddDatabase, task: Task): Boolean {
    // The legacy text status short-circuits, so no status lookup is made.
    if (task.status == "done") return true
    // Without status_id, only the text status decides.
    val statusId = task.status_id ?: return false
    return db.projectStatusQueries.selectById(statusId)
        .executeAsOneOrNull()?.is_terminal == 1L
}

/**
 * Résout le `skill_id` du parcours d'origine de [task], via `task.parent_id`
 * → Parcours_step (projet-parcours) ou Milestone → objectif d'étape. `null`
 * pour une tâche libre ou un autre rattachement.
 */
fun parcoursSkillOf(db: TeddDatabase, task: Task): String? {
    return when (task.parent_kind) {
        "project" -> task.parent_id
            ?.let { db.parcoursStepQueries.selectByProject(it).executeAsOneOrNull() }
            ?.skill_id
        "milestone" -> {
            val milestone = task.parent_id?.let { db.milestoneQueries.selectById(it).executeAsOneOrNull() }
            milestone?.let {
                val objective = db.objectiveQueries.selectById(it.objective_id).executeAsOneOrNull()
                // A milestone's objective counts only when it is tied to a step. Otherwise there
                // is no skill and no hook call.
                objective?.takeIf { o -> o.step_id != null }?.skill_id
            }
        }
        else -> null
    }
}

/**
 * Déclenche [TaskHooks.leafChanged] si la complétion de [task] a changé
 * par rapport à l'état en base et que la tâche est rattachée à un parcours.
 */
suspend fun notifyLeafIfChanged(db: TeddDatabase, task: Task) {
    // With no hook wired, return before any database read.
    val hook = TaskHooks.leafChanged ?: return
    // État DB actuel : on n'agit que sur une vraie transition.
    val fresh = db.taskQueries.selectByIdAnyState(task.id).executeAsOneOrNull() ?: return
    val nowDone = isTaskDone(db, fresh)
    val wasDone = isTaskDone(db, task)
    if (nowDone == wasDone) return // pas de transition
    // The skill is resolved from the fresh row, so a parent changed in the same update is the one
    // used.
    val skillId = parcoursSkillOf(db, fresh) ?: return
    hook(skillId, fresh.id, nowDone)
}
