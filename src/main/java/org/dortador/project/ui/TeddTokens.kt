package org.dortador.project.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Stable accessor for Tedd design tokens. Reads from [LocalTeddColors] in
 * Compose composition so the active palette is picked up automatically.
 */
object TeddTokens {
    // ─── Surfaces ────────────────────────────────────────────
    val Bg: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.bg
    /**
     * Each colour getter reads LocalTeddColors at call time, so it can only be used inside
     * composition and always reflects the nearest provided palette.
     */
    val Surface: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.surface
    val SurfaceSunken: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.surfaceSunken
    val SurfaceOverlay: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.surfaceOverlay
    val Line: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.line
    val LineStrong: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.lineStrong

    // ─── Ink ─────────────────────────────────────────────────
    val Ink: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.ink
    val InkMuted: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.inkMuted
    val InkSubtle: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.inkSubtle

    // ─── Brand ───────────────────────────────────────────────
    val Lime: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.lime
    val LimeStrong: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.limeStrong
    val LimeSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.limeSoft
    val OnLime: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.onLime

    val Action: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.action
    val ActionHover: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.actionHover
    val OnAction: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.onAction
    /**
     * Despite the name, this is a flat fill of Action, so it changes with the palette exactly as
     * Action does.
     */
    val SignatureGradient: Brush @Composable @ReadOnlyComposable get() = SolidColor(Action)
    /**
     * This is a flat fill of LimeSoft, so it follows that token rather than Action.
     */
    val SignatureGradientSoft: Brush @Composable @ReadOnlyComposable get() = SolidColor(LimeSoft)

    // ─── Secondaries ─────────────────────────────────────────
    val Laterite: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.laterite
    val LateriteSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.lateriteSoft
    val OnLaterite: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.onLaterite
    val Argent: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.argent
    val Bronze: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.bronze
    val Or: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.or
    val Link: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.link

    // ─── Semantic ────────────────────────────────────────────
    val Success: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.success
    val SuccessSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.successSoft
    val Warning: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.warning
    val WarningSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.warningSoft
    val Danger: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.danger
    val DangerSoft: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.dangerSoft
    val OnDanger: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.onDanger

    // ─── Focus ───────────────────────────────────────────────
    val FocusRing: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.focusRing

    // ─── Module accents ──────────────────────────────────────
    val ModToday: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modToday
    val ModPortfolio: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modPortfolio
    val ModFinance: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modFinance
    val ModGoals: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modGoals
    val ModHabits: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modHabits
    val ModFocus: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modFocus
    val ModNotes: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modNotes
    val ModInbox: Color @Composable @ReadOnlyComposable get() = LocalTeddColors.current.modInbox

    // ─── Shared gradients ─────────────────────────────────────
    /** Logo gradient — theme-aware, picks a different color sequence for dark and light palettes. */
    val LogoGradient: Brush
        /**
         * isDark is read on every access, so the brush is rebuilt from the active palette instead
         * of being cached once.
         */
        @Composable @ReadOnlyComposable get() {
            val isDark = LocalTeddColors.current.isDark
            // An infinite end offset makes Compose stretch the gradient to the drawn bounds,
            // running from top-left to bottom-right at any size.
            return if (isDark) Brush.linearGradient(
                listOf(Color(0xFF6F98D1), Color(0xFF8FB3E6), Color(0xFFA9C4EA)),
                start = Offset(0f, 0f), end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
            ) else Brush.linearGradient(
                listOf(Color(0xFF1B3F6E), Color(0xFF22508A), Color(0xFF4A78B5)),
                start = Offset(0f, 0f), end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
            )
        }

    val LogoArcGradient: Brush
        /**
         * This brush reads no palette value, so it is the same in dark and light themes; it fades
         * white from 0.92 to 0.7 alpha toward the bottom-right.
         */
        @Composable @ReadOnlyComposable get() = Brush.linearGradient(
            listOf(Color.White.copy(alpha = 0.92f), Color.White.copy(alpha = 0.7f)),
            start = Offset.Zero, end = Offset.Infinite
        )

    /** Login ambient layers, currently fully transparent. */
    val LoginRadialIndigo: Brush
        @Composable @ReadOnlyComposable get() = SolidColor(Color.Transparent)

    val LoginRadialCyan: Brush
        @Composable @ReadOnlyComposable get() = SolidColor(Color.Transparent)

    // ─── Radii ──────────────────────────────────────────────
    val RXs: Dp = 5.dp
    val RSm: Dp = 10.dp
    val RMd: Dp = 14.dp
    val RLg: Dp = 22.dp
    /**
     * RXl and R2xl both resolve to RLg (22.dp), so changing RLg moves all three.
     */
    val RXl: Dp = RLg
    val R2xl: Dp = RXl
    /**
     * Rounded corner shapes clamp a radius to half the shorter side, so 999.dp gives fully round
     * ends on any ordinary component size.
     */
    val RFull: Dp = 999.dp
}
