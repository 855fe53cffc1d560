package org.dortador.project.core

/** Prochaine action recommandée par le noyau. */
data class CoreRecommendation(
    val action: String,
    val minutes: Int,
    val label: String,
)
