package org.dortador.project.parcours

/**
 * Étape déclarée avec ses feuilles. [level] peut être null.
 */
data class DeclaredStep(
    val code: String,
    val title: String,
    val isProject: Boolean,
    val level: String?,
    val leaves: List<DeclaredLeaf>,
)
