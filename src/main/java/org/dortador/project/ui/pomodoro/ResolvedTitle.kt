/*
 * Title, context line, and optional estimated minutes shown per item.
 */
package org.dortador.project.ui.pomodoro

data class ResolvedTitle(val title: String, val context: String, val minutes: Int? = null)
