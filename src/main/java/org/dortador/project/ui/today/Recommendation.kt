package org.dortador.project.ui.today

import com.valriza.db.Task

/** Tâche recommandée, sa durée en minutes et sa provenance. */
data class Recommendation(val task: Task, val minutes: Int, val context: String)
