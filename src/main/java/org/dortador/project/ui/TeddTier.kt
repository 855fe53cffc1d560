package org.dortador.project.ui

/** Paliers de maîtrise, du plus bas au plus haut ; la couleur de chacun vient de [tierColor]. */
enum class TeddTier(val label: String) {
    Beginner("Débutant"),
    Bronze("Bronze"),
    Silver("Argent"),
    Gold("Or"),
}
