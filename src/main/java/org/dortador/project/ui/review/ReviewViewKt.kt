package org.dortador.project.ui.review

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Shared plus icon, so every use gets the same 12 dp size and ink colour.
 */
private val plusIcon = @Composable { TeddIcon(name = "plus", size = 12.dp, color = TeddTokens.ink) }
