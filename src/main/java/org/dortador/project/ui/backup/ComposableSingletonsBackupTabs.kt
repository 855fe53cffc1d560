/*
 * Holds one shared list-item composable that shows TeddEmptyState with a clock icon for a history
 * list that has no recorded sync cycles.
 */
package org.dortador.project.ui.backup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import org.dortador.project.ui.TeddEmptyState

internal val lambda_emptyHistory: @Composable LazyItemScope.() -> Unit = { TeddEmptyState(title = "Aucun cycle enregistré", description = "L'historique se remplit à la première synchronisation.", icon = "clock") }
