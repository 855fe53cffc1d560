/*
 * Provides one fixed-style 18 dp search icon as a reusable composable lambda.
 */
package org.dortador.project.ui.objectives

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

internal val compactSearchIcon = @Composable { TeddIcon("search", size = 18.dp, tint = TeddTokens.inkMuted) }
