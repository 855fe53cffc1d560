package org.dortador.project.ui

/** One option of a decision, with an optional hint. */
class DecisionOption(val title: String, val hint: String? = null)
