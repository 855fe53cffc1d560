package org.dortador.project.parcours

/** Bornes d'une micro‑capacité, en minutes. */
const val PARCOURS_MICRO_MIN: Int = 5
/**
 * The importer stores micro minutes as given and never applies these bounds.
 */
const val PARCOURS_MICRO_MAX: Int = 20

/** Les quatre types de séquence : code court → libellé. */
val PARCOURS_KINDS: Map<String, String> = linkedMapOf(
    "th" to "Théorie",
    "pr" to "Pratique",
    "at" to "Autonomie",
    "ev" to "Évaluation",
)
