/*
 * Builds a read-only index that ties tasks, milestones, objectives and projects to the ordered
 * steps of each skill's parcours, computed once from flat row lists. The build function first
 * groups rows by parent into ordered lists. For each skill it then walks the steps in position
 * order, collects each step's leaf tasks and counts how many are done. It also records which skill
 * each leaf task it reaches counts toward. Callers only read the resulting maps, since nothing
 * changes them after construction.
 */
package org.dortador.project.ui.skills

import com.valriza.db.Milestone
import com.valriza.db.Objective
import com.valriza.db.Parcours_step
import com.valriza.db.Project
import com.valriza.db.ProjectStatus
import com.valriza.db.Task

class SkillsIndex(
    val tasksById: Map<String, Task>,
    val objectivesById: Map<String, Objective>,
    val projectsById: Map<String, Project>,
    val tasksByParent: Map<String, List<Task>>,           // parent_id -> tasks
    val milestonesByObjective: Map<String, List<Milestone>>, // objective_id -> milestones
    val parcoursBySkill: Map<String, List<ParcoursStepStats>>, // skill_id -> computed steps
    val leafSkill: Map<String, String>,                   // task_id -> skill_id (leaf-based mapping)
    val terminalStatusIds: Set<String>,
) {
    companion object {
        /**
         * An index with no data, so every map lookup on it returns null and the terminal set
         * contains nothing.
         */
        val EMPTY = SkillsIndex(
            tasksById = emptyMap(), objectivesById = emptyMap(), projectsById = emptyMap(),
            tasksByParent = emptyMap(), milestonesByObjective = emptyMap(),
            parcoursBySkill = emptyMap(), leafSkill = emptyMap(), terminalStatusIds = emptySet()
        )

        /**
         * The grouped maps must be built before parcoursBySkill and leafSkill, which both read
         * them. Tasks with no parent_id are grouped under the empty-string key. In the associateBy
         * maps, a repeated id keeps the last row.
         */
        fun build(
            tasks: List<Task>,
            milestones: List<Milestone>,
            objectives: List<Objective>,
            projects: List<Project>,
            steps: List<Parcours_step>,
            statuses: List<ProjectStatus>,
        ): SkillsIndex {
            // A status counts as terminal only when is_terminal is exactly 1. A task with that
            // status_id then counts as done even if its status text is not "done".
            val terminalIds = statuses.filter { it.is_terminal == 1L }.map { it.id }.toHashSet()

            // tasksByParent
            val tasksByParent = tasks.groupBy { it.parent_id ?: "" }
                .mapValues { (_, list) -> list.sortedBy { it.order_index } }

            // milestonesByObjective
            val milestonesByObjective = milestones.groupBy { it.objective_id }
                .mapValues { (_, list) -> list.sortedBy { it.order_index } }

            // objectivesByStep — objectives have optional step_id
            val objectivesByStep = objectives.filter { it.step_id != null }
                .groupBy { it.step_id!! }
                .mapValues { (_, list) -> list.sortedBy { it.created_at } }

            // parcoursBySkill
            fun isDoneOrTerminal(t: Task) =
                t.status == "done" || t.status_id in terminalIds

            // Each step becomes one stats entry, so a step that has no tasks still appears, with
            // zero counts and a null nextTask.
            val parcoursBySkill = steps.groupBy { it.skill_id }.mapValues { (_, skillSteps) ->
                skillSteps.sortedBy { it.position }.map { step ->
                    val stepObjectives = objectivesByStep[step.id] ?: emptyList()
                    // Any kind other than "projet" is treated as objective-based. Leaf order comes
                    // from objective created_at, then milestone order_index, then task
                    // order_index, and it decides nextTask. For example, with leaves A done, B
                    // open and C open, nextTask is B, doneCount is 1 and totalCount is 3.
                    val leafTasks = if (step.kind == "projet") {
                        // Project kind: only leaf tasks with parent_kind='project'
                        (step.project_id?.let { tasksByParent[it] } ?: emptyList())
                            .filter { it.parent_kind == "project" }
                    } else {
                        // Objectif kind: leaf tasks under milestones of all objectives
                        stepObjectives.flatMap { obj ->
                            val objMilestones = milestonesByObjective[obj.id] ?: emptyList()
                            objMilestones.flatMap { milestone ->
                                (tasksByParent[milestone.id] ?: emptyList())
                                    .filter { it.parent_kind == "milestone" }
                            }
                        }
                    }
                    // The same done rule picks nextTask below, so the counts and the next task
                    // agree.
                    val doneTasks = leafTasks.filter(::isDoneOrTerminal)
                    // A missing estimate counts as zero minutes, so done tasks of 30, null and 45
                    // give doneMinutes 75.
                    ParcoursStepStats(
                        step = step,
                        objectives = stepObjectives,
                        doneMinutes = doneTasks.sumOf { it.estimated_minutes ?: 0L }.toInt(),
                        doneCount = doneTasks.size,
                        totalCount = leafTasks.size,
                        nextTask = leafTasks.firstOrNull { !isDoneOrTerminal(it) },
                        leaves = leafTasks,
                    )
                }
            }

            // leafSkill — map leaf task id -> skill_id
            val leafSkill = HashMap<String, String>()
            // This repeats the leaf selection used for the stats, but it goes through steps in
            // input order, not by position. A task reached by several steps keeps the skill_id of
            // the last step that writes it.
            steps.forEach { step ->
                if (step.kind == "projet") {
                    (step.project_id?.let { tasksByParent[it] } ?: emptyList())
                        .filter { it.parent_kind == "project" }
                        .forEach { leafSkill[it.id] = step.skill_id }
                } else {
                    // A step with no linked objectives adds no entries.
                    objectivesByStep[step.id]?.forEach { obj ->
                        (milestonesByObjective[obj.id] ?: emptyList()).forEach { milestone ->
                            (tasksByParent[milestone.id] ?: emptyList())
                                .filter { it.parent_kind == "milestone" }
                                .forEach { leafSkill[it.id] = step.skill_id }
                        }
                    }
                }
            }

            // Build lookup maps
            val tasksById = tasks.associateBy { it.id }
            val objectivesById = objectives.associateBy { it.id }
            val projectsById = projects.associateBy { it.id }

            return SkillsIndex(
                tasksById, objectivesById, projectsById,
                tasksByParent, milestonesByObjective,
                parcoursBySkill, leafSkill, terminalIds,
            )
        }
    }
}
