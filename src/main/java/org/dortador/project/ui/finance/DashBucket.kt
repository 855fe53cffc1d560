/*
 * Mutable expense and income totals for one labelled start-to-end span, accumulated in place.
 */
package org.dortador.project.ui.finance

data class DashBucket(
    val label: String,
    val start: String,
    val end: String,
    var expense: Long = 0,
    var income: Long = 0
)
