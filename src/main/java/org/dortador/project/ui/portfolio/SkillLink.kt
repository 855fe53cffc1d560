package org.dortador.project.ui.portfolio

import com.valriza.db.Skill
import org.dortador.project.ui.TeddTier

/** Compétence liée : cumul de temps + palier. */
data class SkillLink(val skill: Skill?, val hours: Double, val tier: TeddTier?)
