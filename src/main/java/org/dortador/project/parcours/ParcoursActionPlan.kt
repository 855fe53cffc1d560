package org.dortador.project.parcours

/** Une action du plan de parcours. */
data class ParcoursActionPlan(
    val code: String,
    val title: String,
    val minutes: Int,
    val deliverable: String?,
    val acceptance: String?,
)
