package org.dortador.project.portfolio.export

/** Métadonnées de durée/palier d'une compétence pour l'export. */
data class SkillDocInfo(val hours: Double?, val tierLabel: String?)
