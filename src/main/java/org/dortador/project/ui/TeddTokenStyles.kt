@file:JvmName("TeddTokenStyles")

package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

/** Clips to the small (rSm) corner radius. */
fun Modifier.clipToSmallRadius(): Modifier = clip(RoundedCornerShape(TeddTokens.rSm))

/** Clips to the extra small (rXs) corner radius. */
fun Modifier.clipToExtraSmallRadius(): Modifier = clip(RoundedCornerShape(TeddTokens.rXs))

/** Clips to fully rounded ends. */
fun Modifier.clipToFullRadius(): Modifier = clip(TeddShapes.full)

/** Fills with [color] under fully rounded ends. */
fun Modifier.backgroundFullRadius(color: Color): Modifier = background(color, TeddShapes.full)

/** Fills with [color] (the shape comes from an earlier clip). */
fun Modifier.filled(color: Color): Modifier = background(color)
