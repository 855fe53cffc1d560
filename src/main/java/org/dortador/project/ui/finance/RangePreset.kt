/*
 * Pairs a display label with an optional look-back span in days.
 */
package org.dortador.project.ui.finance

data class RangePreset(val label: String, val daysBack: Int?)
