package org.dortador.project.parcours

/** Résultat d'un import. */
data class ParcoursImportResult(
    val skillId: String,
    val skillCreated: Boolean,
    val steps: Int,
    val objectives: Int,
    val tasks: Int,
    val micros: Int,
    val projects: Int,
    val actions: Int,
    /** Les étapes déclarées par l'import. */
    val declaration: List<DeclaredStep> = emptyList(),
)
