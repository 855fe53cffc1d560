/*
 * Holds two composable lambdas created once: a 16 dp TeddIcon("x") in the muted ink tint, and one
 * that draws nothing.
 */
package org.dortador.project.ui.backup

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

internal val lambda_this: @Composable () -> Unit = { TeddIcon("x", size = 16.dp, tint = TeddTokens.inkMuted) }

internal val lambda_that: @Composable () -> Unit = {  }
