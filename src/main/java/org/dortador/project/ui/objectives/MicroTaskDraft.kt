/*
 * Pairs a micro-task title with a minute count that may be null.
 */
package org.dortador.project.ui.objectives

data class MicroTaskDraft(
    val title: String,
    val minutes: Int?,
)
