package org.dortador.project.ui

/** Paliers de maîtrise, du plus bas au plus haut ; la couleur de chacun vient de [tierColor]. */
enum class TeddTier(val label: String) {
    Beginner("Débutant"),
    Bronze("Bronze"),
    Silver("Argent"),
    Gold("Or");

    companion object {
        /** The tier of the core's palier name (DEBUTANT, BRONZE, ARGENT, OR); Beginner otherwise. */
        fun fromCore(palier: String?): TeddTier = when (palier?.uppercase()) {
            "BRONZE" -> Bronze
            "ARGENT" -> Silver
            "OR" -> Gold
            else -> Beginner
        }
    }
}
