/*
 * Aggregates a skill's logged minutes, sessions and core tier names, deriving hours, noted
 * sessions and progress toward the skill's target hours.
 */
package org.dortador.project.ui.skills

import com.valriza.db.Focus_session
import com.valriza.db.Objective
import com.valriza.db.Project
import com.valriza.db.Skill
import org.dortador.project.ui.TeddTier

data class SkillStats(val skill: Skill, val minutes: Int, val sessions: List<Focus_session>, val fromCore: Boolean = false, val corePalier: String? = null, val corePalierSuivant: String? = null, val coreHeuresAvantSuivant: Long? = null, val objectives: List<Objective>, val projects: List<Project> = emptyList()) {

  val hours: Double get() = minutes / 60.0

  /**
   * Only sessions with a non-blank note, newest first by started_at.
   */
  val explanations: List<Focus_session> get() {
    return this.sessions
      .filter { !it.note.isNullOrBlank() } // ignore séances sans note
      .sortedByDescending { it.started_at } // plus récent d'abord
  }

  val hoursToNext: Double? get() = coreHeuresAvantSuivant?.toDouble()

  val nextTier: TeddTier get() = TeddTier.fromCore(corePalierSuivant)

  val tier: TeddTier get() = TeddTier.fromCore(corePalier)

  val tokensToTarget: Int get() {
    val targetHours = skill.target_hours
    // A non-positive target yields 0.
    if (targetHours <= 0L) return 0
    // Percent of target reached, truncated; e.g. 90 minutes against 3 target hours gives 1.5/3*100
    // = 50.
    return ((hours / targetHours) * 100).toInt().coerceIn(0, 100)
  }
}
