package org.dortador.project.portfolio

import org.dortador.project.portfolio.export.LEVEL_LABELS
import org.dortador.project.ui.TeddTier

/** Palier d'un critère de compétence, 0..3, avec son libellé et la teinte de son palier. */
enum class CompetenceLevel(val value: Int, val label: String, val tier: TeddTier) {
    NonAcquis(0, LEVEL_LABELS[0], TeddTier.Beginner),
    Notions(1, LEVEL_LABELS[1], TeddTier.Bronze),
    Autonome(2, LEVEL_LABELS[2], TeddTier.Silver),
    Maitrise(3, LEVEL_LABELS[3], TeddTier.Gold);

    companion object {
        /** Niveau stocké ; absent = [NonAcquis], hors bornes ramené à 0..3. */
        fun of(value: Int?): CompetenceLevel = entries[(value ?: 0).coerceIn(0, 3)]

        fun of(value: Long?): CompetenceLevel = of(value?.toInt())
    }
}

/**
 * Competence level helpers for portfolio piece tags: per-skill aggregates and
 * bar-chart distributions built on [CompetenceLevel].
 */

/**
 * Derives the headline competence level for a skill that appears on multiple
 * pieces: the average of the given levels, truncated to a whole level and
 * clamped to 0..3.
 *
 * Returns null for an empty input.
 */
fun aggregateLevel(levels: List<Long>): CompetenceLevel? {
    // An empty list returns null here, so the average below never divides by zero.
    if (levels.isEmpty()) return null
    // Example: [1, 2, 2] gives 5 / 3 = 1.67, which truncates to 1. [3, 3, 2] gives 2.67, which
    // truncates to 2, so it never rounds up.
    val average = levels.sum().toDouble() / levels.size
    return CompetenceLevel.of(average.toInt().coerceIn(0, 3))
}

/**
 * Counts of pieces per level, index = level value (0..3).
 */
fun levelDistribution(levels: List<Long>): IntArray {
    // One slot per level 0..3, indexed by the level's value.
    val counts = IntArray(4)
    for (level in levels) counts[CompetenceLevel.of(level).value]++
    return counts
}
