/*
 * Holds one timer run's times, actual and planned minutes, and completion.
 */
package org.dortador.project.ui.focus

data class TimerRun(
    val startedAt: Long,
    val endedAt: Long,
    val minutes: Int,
    val plannedMinutes: Int,
    val itemId: String?,
    val completed: Boolean,
)
