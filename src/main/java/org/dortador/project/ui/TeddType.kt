package org.dortador.project.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Text styles built from the display, body and mono families provided through
 * [LocalTeddFonts] (see [rememberTeddFonts]).
 *   - display — headlines and titles
 *   - body    — body copy, labels and captions
 *   - mono    — numerics, with tabular figures
 */
object TeddType {
    // ── Body face ───────────────────────────────────────────────────────────
    val body: TextStyle
        /**
         * Each getter builds a new TextStyle from LocalTeddFonts.current, so it must be read
         * inside a composition that provides TeddFonts, or the read throws.
         */
        @Composable @ReadOnlyComposable get() = sans(15, 22, 400)
    val bodyLg: TextStyle
        @Composable @ReadOnlyComposable get() = sans(17, 26, 400)
    val bodyStrong: TextStyle
        @Composable @ReadOnlyComposable get() = sans(15, 22, 560)
    val label: TextStyle
        @Composable @ReadOnlyComposable get() = sans(13, 18, 520)
    val heading: TextStyle
        @Composable @ReadOnlyComposable get() = sans(15, 22, 600)
    val caption: TextStyle
        @Composable @ReadOnlyComposable get() = sans(12, 16, 400)
    val overline: TextStyle
        @Composable @ReadOnlyComposable get() = sans(11, 14, 600, letterSpacing = 0.08f)

    // ── Display face ────────────────────────────────────────────────────────
    val displayLg: TextStyle
        @Composable @ReadOnlyComposable get() = display(44, 48, 650, letterSpacing = -0.03f)
    val title1: TextStyle
        @Composable @ReadOnlyComposable get() = display(28, 34, 600, letterSpacing = -0.02f)
    val title2: TextStyle
        @Composable @ReadOnlyComposable get() = display(20, 26, 600, letterSpacing = -0.01f)
    val quote: TextStyle
        @Composable @ReadOnlyComposable get() = display(26, 34, 500, letterSpacing = -0.015f)

    // ── Numbers: mono face ──────────────────────────────────────────────────
    val amount: TextStyle
        @Composable @ReadOnlyComposable get() = mono(15, 22, 500)
    val amountLg: TextStyle
        @Composable @ReadOnlyComposable get() = mono(32, 36, 500, letterSpacing = -0.02f)
    val mono: TextStyle
        @Composable @ReadOnlyComposable get() = mono(13, 18, 400)
    val monoSm: TextStyle
        @Composable @ReadOnlyComposable get() = mono(12, 16, 400)
    /** Large numerals in the mono face with tabular figures. */
    val numeral: TextStyle
        @Composable @ReadOnlyComposable get() = mono(26, 30, 500, letterSpacing = -0.02f)
    val timer: TextStyle
        @Composable @ReadOnlyComposable get() = mono(72, 72, 500, letterSpacing = -0.04f)

    // ── Tabular runs: body-face digits with the tabular figures feature, so
    // numbers keep a fixed width as they change.
    val tabular: TextStyle
        /**
         * Body-face digits get tabular figures here; the mono styles already get them from mono(),
         * and the sans styles do not.
         */
        @Composable @ReadOnlyComposable get() = body.copy(fontFeatureSettings = "tnum")

    /**
     * Sizes are in sp and letter spacing in em, so tracking scales with size: overline's 0.08 at
     * 11sp is about 0.88sp. Every weight passed here and below is listed in SupportedWeights.
     */
    @Composable
    @ReadOnlyComposable
    private fun sans(
        size: Int,
        line: Int,
        weight: Int,
        letterSpacing: Float = 0f
    ) = TextStyle(
        fontFamily = LocalTeddFonts.current.body,
        fontSize = size.sp,
        lineHeight = line.sp,
        fontWeight = FontWeight(weight),
        letterSpacing = letterSpacing.em,
    )

    /**
     * There is no default spacing, so each display style must give its own tracking.
     */
    @Composable
    @ReadOnlyComposable
    private fun display(
        size: Int,
        line: Int,
        weight: Int,
        letterSpacing: Float
    ) = TextStyle(
        fontFamily = LocalTeddFonts.current.display,
        fontSize = size.sp,
        lineHeight = line.sp,
        fontWeight = FontWeight(weight),
        letterSpacing = letterSpacing.em,
    )

    /**
     * Unlike sans() and display(), this always sets "tnum", so every mono style keeps its digits
     * at a fixed width.
     */
    @Composable
    @ReadOnlyComposable
    private fun mono(
        size: Int,
        line: Int,
        weight: Int,
        letterSpacing: Float = 0f
    ) = TextStyle(
        fontFamily = LocalTeddFonts.current.mono,
        fontSize = size.sp,
        lineHeight = line.sp,
        fontWeight = FontWeight(weight),
        letterSpacing = letterSpacing.em,
        fontFeatureSettings = "tnum",
    )
}
