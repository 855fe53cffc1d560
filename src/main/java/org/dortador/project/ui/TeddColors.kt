/*
 * Defines a light and a dark palette of named colours, plus a composable theme that picks one and
 * exposes it to everything beneath it. TeddTheme turns a ThemeMode into a dark flag and selects
 * the matching palette. It provides that palette through LocalTeddColors and the result of
 * rememberTeddFonts through LocalTeddFonts. It then copies a subset of palette roles into a stock
 * Material 3 colour scheme, sets a default text style, and lays the content out in an IME-padded
 * box. Components read the palette from LocalTeddColors, and that read fails when no TeddTheme
 * encloses them.
 */
package org.dortador.project.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** One palette: the dark flag, then every colour the tokens read. */
class TeddColors(
    val isDark: Boolean,
    val bg: Color, val surface: Color, val surfaceSunken: Color, val surfaceOverlay: Color,
    val line: Color, val lineStrong: Color, val ink: Color, val inkMuted: Color, val inkSubtle: Color,
    val action: Color, val onAction: Color, val actionHover: Color,
    val lime: Color, val onLime: Color, val limeStrong: Color, val limeSoft: Color,
    val laterite: Color, val onLaterite: Color, val lateriteSoft: Color,
    val success: Color, val successSoft: Color, val warning: Color, val warningSoft: Color,
    val danger: Color, val dangerSoft: Color, val onDanger: Color, val focusRing: Color,
    val modToday: Color, val modPortfolio: Color, val modFinance: Color, val modGoals: Color,
    val modHabits: Color, val modFocus: Color, val modNotes: Color,
    val bronze: Color, val argent: Color, val or: Color,
) {
    /**
     * modInbox and link are getters rather than constructor values, so each one always follows the
     * palette's inkMuted and action fields.
     */
    val modInbox: Color get() = inkMuted
    val link: Color get() = action
}

/**
 * Every argument is positional and of type Color, so each one binds to the TeddColors parameter at
 * the same position; swapping two parameters in the class would shift colours here without any
 * compile error.
 */
val lightTeddColors = TeddColors(
    false,
    Color(0xFFF5F2EC),
    Color(0xFFFFFFFF),
    Color(0xFFECE8DF),
    Color(0xFFFFFFFF),
    Color(0xFFE3DED4),
    Color(0xFF837B6E),
    Color(0xFF1A1916),
    Color(0xFF5E584F),
    Color(0xFF837B6E),
    Color(0xFF1A1916),
    Color(0xFFF5F2EC),
    Color(0xFF3A3833),
    Color(0xFFC8F051),
    Color(0xFF1A1916),
    Color(0xFF4A7309),
    Color(0xFFEBF7C6),
    Color(0xFFB53B0A),
    Color(0xFFFFFFFF),
    Color(0xFFFBE4D8),
    Color(0xFF0D6C74),
    Color(0xFFDCEFF0),
    Color(0xFF8F5500),
    Color(0xFFFBEBD0),
    Color(0xFFC3281E),
    Color(0xFFFBE0DC),
    Color(0xFFFFFFFF),
    Color(0xFF4A7309),
    Color(0xFF4A4FC4),
    Color(0xFFA3366F),
    Color(0xFF0D6C74),
    Color(0xFF8F5500),
    Color(0xFF2A7335),
    Color(0xFF1F5FA8),
    Color(0xFF5E584F),
    Color(0xFF8A5A2B),
    Color(0xFF5E6873),
    Color(0xFF8F6A00),
)

/**
 * Follows the same positional order as lightTeddColors; the leading true becomes isDark, which
 * TeddTheme reads to pick the Material base scheme and the onSecondary colour.
 */
val darkTeddColors = TeddColors(
    true,
    Color(0xFF12110F),
    Color(0xFF1B1A17),
    Color(0xFF0B0A09),
    Color(0xFF24221F),
    Color(0xFF2E2B27),
    Color(0xFF736C61),
    Color(0xFFF2EEE7),
    Color(0xFFABA498),
    Color(0xFF7D766B),
    Color(0xFFC8F051),
    Color(0xFF12110F),
    Color(0xFFD8F77F),
    Color(0xFFC8F051),
    Color(0xFF12110F),
    Color(0xFFC8F051),
    Color(0xFF222A10),
    Color(0xFFFF8A5B),
    Color(0xFF12110F),
    Color(0xFF3A1A0C),
    Color(0xFF5FD0D8),
    Color(0xFF0E2C2E),
    Color(0xFFF2B34C),
    Color(0xFF33240A),
    Color(0xFFFF7A6B),
    Color(0xFF3A1513),
    Color(0xFF12110F),
    Color(0xFFC8F051),
    Color(0xFFA8ACFF),
    Color(0xFFF08BC0),
    Color(0xFF5FD0D8),
    Color(0xFFF2B34C),
    Color(0xFF7ED68B),
    Color(0xFF80B5FF),
    Color(0xFFABA498),
    Color(0xFFD9A066),
    Color(0xFFB4BFCA),
    Color(0xFFE6BE5A),
)

/**
 * Because this local is static, providing a different palette recomposes the whole subtree under
 * the provider, not just the readers. Reading it with no TeddTheme above throws
 * IllegalStateException carrying this message.
 */
val LocalTeddColors: ProvidableCompositionLocal<TeddColors> =
    staticCompositionLocalOf<TeddColors> { error("TeddColors not provided — wrap in TeddTheme") }

@Composable
fun TeddTheme(mode: ThemeMode = ThemeMode.System, content: @Composable () -> Unit) {
    val systemDark = isSystemInDarkTheme()
    // An explicit Light or Dark mode overrides the device setting, and only System consults
    // systemDark; for example, mode Dark on a device in light mode still gives dark = true.
    val dark = when (mode) {
        ThemeMode.Light -> false
        ThemeMode.Dark -> true
        ThemeMode.System -> systemDark
    }
    val colors = if (dark) darkTeddColors else lightTeddColors
    val fonts = rememberTeddFonts()
    CompositionLocalProvider(
        LocalTeddColors provides colors,
        LocalTeddFonts provides fonts,
    ) {
        // The base scheme supplies every Material slot that the copy below leaves untouched, so
        // unmapped roles keep Material defaults for the chosen brightness. onSecondary differs by
        // brightness: dark uses onLime, while light uses plain white.
        val base = if (colors.isDark) darkColorScheme() else lightColorScheme()
        // Map the semantic Tedd roles onto Material 3 slots so stock components match
        MaterialTheme(
            colorScheme = base.copy(
                primary = colors.action,
                onPrimary = colors.onAction,
                primaryContainer = colors.limeSoft,
                onPrimaryContainer = colors.ink,
                secondary = colors.limeStrong,
                onSecondary = if (colors.isDark) colors.onLime else Color.White,
                background = colors.bg,
                onBackground = colors.ink,
                surface = colors.surface,
                onSurface = colors.ink,
                surfaceVariant = colors.surfaceSunken,
                onSurfaceVariant = colors.inkMuted,
                error = colors.danger,
                onError = colors.onDanger,
                outline = colors.lineStrong,
                outlineVariant = colors.line,
                surfaceContainerHigh = colors.surfaceOverlay,
                surfaceContainerHighest = colors.surfaceOverlay,
                surfaceContainerLow = colors.surfaceSunken,
            ),
        ) {
            // This style is merged over the text style that MaterialTheme provides, so the fields
            // set in TeddType.body and the ink colour win for any text that has no style of its
            // own.
            ProvideTextStyle(TeddType.body.copy(color = colors.ink)) {
                // Keeps the content above the soft keyboard
                Box(modifier = Modifier.imePadding(), propagateMinConstraints = true) {
                    // With propagateMinConstraints, the content receives the Box's minimum size,
                    // so a root that fills its space still fills the area left after the keyboard
                    // inset.
                    content()
                }
            }
        }
    }
}
