/*
 * Immutable value grouping a list's text fields; description and date may be null.
 */
package org.dortador.project.ui.finance

data class ListDraft(
    val name: String,
    val description: String?,
    val status: String,
    val date: String?,
    val recurrence: String,
    val resetMode: String,
)
