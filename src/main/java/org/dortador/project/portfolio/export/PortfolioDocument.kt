package org.dortador.project.portfolio.export

/** Libellés des paliers de compétence, du plus bas au plus haut. */
val LEVEL_LABELS: List<String> = listOf("Non acquis", "Notions", "Autonome", "Maîtrise")

/** Couleurs associées aux paliers, dans le même ordre que [LEVEL_LABELS]. */
val LEVEL_HEX: List<String> = listOf("#8A8F98", "#B87333", "#8C9BA8", "#C9A227")
