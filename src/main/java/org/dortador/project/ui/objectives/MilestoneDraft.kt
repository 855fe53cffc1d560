/*
 * Holds milestone form values; the id may be null, and progress defaults to 0.
 */
package org.dortador.project.ui.objectives

data class MilestoneDraft(
    val id: String?,
    val title: String,
    val deadline: String,
    val progress: Int = 0,
)
