package org.dortador.project.parcours

/**
 * Plan entier d'un parcours : compétence → étapes ordonnées (modules et projets) → objectifs →
 * tâches → micros/actions.
 */
data class ParcoursPlan(
    val slug: String?,
    val competence: String,
    val steps: List<ParcoursStepPlan>,
    val warnings: List<String>,
) {
    /**
     * Filtered from steps on every access, keeping step order; each step lands in exactly one of
     * these lists.
     */
    val modules: List<ParcoursModulePlan> get() = steps.filterIsInstance<ParcoursModulePlan>()
    val projects: List<ParcoursProjectPlan> get() = steps.filterIsInstance<ParcoursProjectPlan>()

    /**
     * Objective, task and micro counts come from modules only; projects contribute just
     * actionCount.
     */
    val objectiveCount: Int get() = modules.sumOf { it.objectives.size }
    val taskCount: Int get() = modules.sumOf { m -> m.objectives.sumOf { it.tasks.size } }
    val microCount: Int get() = modules.sumOf { m -> m.objectives.sumOf { o -> o.tasks.sumOf { it.micros.size } } }
    val actionCount: Int get() = projects.sumOf { it.actions.size }

    /**
     * Equals socleMinutes plus projectMinutes, because every step is either a module or a project.
     */
    val totalMinutes: Int get() = steps.sumOf { it.minutes }
    /** Temps du socle (modules) en minutes. */
    val socleMinutes: Int get() = modules.sumOf { it.minutes }
    /** Temps des projets en minutes. */
    val projectMinutes: Int get() = projects.sumOf { it.minutes }

    /** Temps par kind de micro, sur l'ensemble des modules. */
    val minutesByKind: Map<String, Int>
        get() = buildMap {
            for (m in modules) for (o in m.objectives) for (t in o.tasks) for (mi in t.micros) {
                // Accumulates per kind, e.g. two micros of one kind at 10 and 15 minutes give 25.
                put(mi.kind, (get(mi.kind) ?: 0) + mi.minutes)
            }
        }
}
