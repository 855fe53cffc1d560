package org.dortador.project.parcours

/** Résultat de l'analyse d'un parcours. */
sealed interface ParcoursParse {
    /**
     * Sealed, so a when over a parse result must handle both Ok and Failed.
     */
    data class Ok(val plan: ParcoursPlan) : ParcoursParse
    data class Failed(val errors: List<String>) : ParcoursParse
}
