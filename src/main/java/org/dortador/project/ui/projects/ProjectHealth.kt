package org.dortador.project.ui.projects

import com.valriza.db.Task

data class ProjectHealth(
    val open: Int,
    val overdue: Int,
    val doneThisWeek: Int,
    val nextAction: Task?,
    val stalest: Long
) {
    /**
     * Requires open work. With open = 0 it is false even when stalest is large.
     */
    val stalled: Boolean get() = open > 0 && stalest >= 7
}
