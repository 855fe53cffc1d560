@file:JvmName("TeddTypeKt")

package org.dortador.project.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.FontResource
import resources.FontResources

/**
 * Static local: reading it with no provider throws, and a new value recomposes the whole provided
 * subtree.
 */
val LocalTeddFonts: ProvidableCompositionLocal<TeddFonts> =
    staticCompositionLocalOf { error("No TeddFonts provided") }

/**
 * Every weight used in TeddType appears here, so each style matches an exact entry.
 */
private val SupportedWeights = listOf(400, 500, 520, 560, 600, 650, 700)

/** Loads the display, body and mono families from the bundled font resources. */
@Composable
fun rememberTeddFonts(): TeddFonts {
    return TeddFonts(
        display = variableFamily(FontResources.display),
        body = variableFamily(FontResources.body),
        mono = variableFamily(FontResources.mono),
    )
}

/**
 * All entries share one variable file, and the weight axis setting renders each weight from it.
 */
@Composable
private fun variableFamily(file: FontResource): FontFamily = FontFamily(
    // One Font per supported weight, each pinned to that weight through its
    // variation setting. Declared in ascending weight order.
    SupportedWeights.map { w ->
        Font(file, weight = FontWeight(w), variationSettings = FontVariation.Settings(FontVariation.weight(w)))
    }
)
