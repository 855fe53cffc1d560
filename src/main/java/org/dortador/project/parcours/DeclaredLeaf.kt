package org.dortador.project.parcours

/** Feuille déclarée. */
data class DeclaredLeaf(val id: String, val title: String, val minutes: Int, val kind: String?)
