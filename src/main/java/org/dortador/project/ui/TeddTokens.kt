/*
 * Gives Compose code named design values: colors read from the LocalTeddColors composition local,
 * brushes built from those colors or from fixed color literals, and fixed corner radii with two
 * shapes built from them. Every color and brush getter is @Composable and @ReadOnlyComposable, so
 * it can only be read during composition. It reads LocalTeddColors.current on each access, so a
 * provider nested lower in the tree changes the value for that subtree and nothing is cached. The
 * radii are plain values, so code outside composition can use them, and TeddShapes uses them when
 * it is first loaded.
 */
package org.dortador.project.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Stable accessor for Tedd design tokens. Reads from [LocalTeddColors] in
 * Compose composition so the active palette is picked up automatically.
 */
object TeddTokens {
    // ─── Surfaces ────────────────────────────────────────────
    val bg: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.bg
    /**
     * Like every palette getter here, this forwards one field of the current palette with no
     * default or remapping, so the palette object decides the actual value.
     */
    val surface: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.surface
    val surfaceSunken: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.surfaceSunken
    val surfaceOverlay: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.surfaceOverlay
    val line: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.line
    val lineStrong: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.lineStrong

    // ─── Ink ─────────────────────────────────────────────────
    val ink: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.ink
    val inkMuted: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.inkMuted
    val inkSubtle: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.inkSubtle

    // ─── Brand ───────────────────────────────────────────────
    val lime: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.lime
    val limeStrong: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.limeStrong
    val limeSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.limeSoft
    val onLime: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.onLime

    /**
     * action is also the fill of signatureGradient below, so a palette that overrides action
     * changes both.
     */
    val action: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.action
    val actionHover: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.actionHover
    val onAction: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.onAction
    /**
     * Despite the name, this is a flat fill of action, so it changes with the palette exactly as
     * action does.
     */
    val signatureGradient: Brush @Composable @ReadOnlyComposable get() = SolidColor(action)
    /**
     * This is a flat fill of limeSoft, so it follows that token rather than action.
     */
    val signatureGradientSoft: Brush @Composable @ReadOnlyComposable get() = SolidColor(limeSoft)

    // ─── Secondaries ─────────────────────────────────────────
    val laterite: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.laterite
    val lateriteSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.lateriteSoft
    val onLaterite: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.onLaterite
    val argent: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.argent
    val bronze: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.bronze
    /**
     * The property is simply named or, with no boolean meaning; it forwards the palette field of
     * the same name.
     */
    val or: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.or
    val link: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.link

    // ─── Semantic ────────────────────────────────────────────
    val success: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.success
    val successSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.successSoft
    val warning: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.warning
    val warningSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.warningSoft
    val danger: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.danger
    val dangerSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.dangerSoft
    val onDanger: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.onDanger

    // ─── Focus ───────────────────────────────────────────────
    val focusRing: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.focusRing

    // ─── Module accents ──────────────────────────────────────
    val modToday: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modToday
    /**
     * The module accents are forwarded one-to-one like the other colors, so giving a module a new
     * accent only takes a change to the palette.
     */
    val modPortfolio: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modPortfolio
    val modFinance: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modFinance
    val modGoals: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modGoals
    val modHabits: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modHabits
    val modFocus: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modFocus
    val modNotes: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modNotes
    val modInbox: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modInbox

    // ─── Shared gradients ─────────────────────────────────────
    /** Logo gradient — theme-aware, picks a different color sequence for dark and light palettes. */
    val logoGradient: Brush
        /**
         * isDark picks one of two three-stop lists. A start of (0,0) and an end at positive
         * infinity on both axes make Compose stretch the gradient from the top-left to the
         * bottom-right of whatever area it fills. For example, a 100 by 40 box runs its first stop
         * at (0,0) and its last at (100,40).
         */
        @Composable @ReadOnlyComposable get() {
            val isDark = LocalTeddColors.current.isDark
            return if (isDark) Brush.linearGradient(
                listOf(Color(0xFF6F98D1), Color(0xFF8FB3E6), Color(0xFFA9C4EA)),
                start = Offset(0f, 0f), end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
            ) else Brush.linearGradient(
                listOf(Color(0xFF1B3F6E), Color(0xFF22508A), Color(0xFF4A78B5)),
                start = Offset(0f, 0f), end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
            )
        }

    /**
     * This gradient does not read LocalTeddColors, so it is identical in dark and light palettes.
     * It fades white from 0.92 to 0.7 alpha. Offset.Zero and Offset.Infinite give the same
     * top-left to bottom-right span as the explicit offsets in logoGradient.
     */
    val logoArcGradient: Brush
        @Composable @ReadOnlyComposable get() = Brush.linearGradient(
            listOf(Color.White.copy(alpha = 0.92f), Color.White.copy(alpha = 0.7f)),
            start = Offset.Zero, end = Offset.Infinite
        )

    /** Login ambient layers, currently fully transparent. */
    val loginRadialIndigo: Brush
        @Composable @ReadOnlyComposable get() = SolidColor(Color.Transparent)

    /**
     * Like loginRadialIndigo, this builds a new transparent SolidColor on every read, so a layer
     * painted with it shows nothing.
     */
    val loginRadialCyan: Brush
        @Composable @ReadOnlyComposable get() = SolidColor(Color.Transparent)

    // ─── Radii ──────────────────────────────────────────────
    val rXs: Dp = 5.dp
    /**
     * Radii do not depend on the palette, so they are the same in dark and light themes and need
     * no composition to read.
     */
    val rSm: Dp = 10.dp
    val rMd: Dp = 14.dp
    val rLg: Dp = 22.dp
    /**
     * rXl and r2xl both resolve to rLg (22.dp), so changing rLg moves all three.
     */
    val rXl: Dp = rLg
    /**
     * Initializers run from top to bottom, so rXl must stay declared after rLg and r2xl after rXl.
     */
    val r2xl: Dp = rXl
    /**
     * RoundedCornerShape shrinks corners that do not fit the shape. A 999.dp radius therefore
     * gives pill-shaped ends on any component whose shorter side is under 1998.dp.
     */
    val rFull: Dp = 999.dp
}

/** Corner shapes from the radius tokens. */
object TeddShapes {
    /**
     * These shapes are built once, on first access to TeddShapes, and shared by every caller.
     * small rounds all four corners by 10.dp.
     */
    val small: Shape = RoundedCornerShape(TeddTokens.rSm)
    val full: Shape = RoundedCornerShape(TeddTokens.rFull)
}
