/*
 * Pairs a parcours step with its objectives and task counts, deriving progress and completion.
 */
package org.dortador.project.ui.skills

import com.valriza.db.Objective
import com.valriza.db.Parcours_step
import com.valriza.db.Task

data class ParcoursStepStats(val step: Parcours_step, val objectives: List<Objective>, val doneMinutes: Int, val doneCount: Int, val totalCount: Int, val nextTask: Task?, val leaves: List<Task> = emptyList()) {

  val plannedMinutes: Int get() = step.planned_min.toInt()

  val percent: Int get() {
    val plannedMin = plannedMinutes
    if (plannedMin <= 0) return 0
    // E.g. 45 of 60 planned minutes gives 75; overruns cap at 100.
    return ((doneMinutes * 100) / plannedMin).coerceIn(0, 100)
  }

  /**
   * A step with zero tasks never counts as done.
   */
  val done: Boolean get() = totalCount > 0 && doneCount == totalCount

  val isProject: Boolean get() = step.kind == "projet"
}
