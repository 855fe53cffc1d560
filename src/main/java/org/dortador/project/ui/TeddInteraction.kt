/*
 * Compose modifier extensions that give Tedd components their shadows and their hover, focus and
 * click styling. `teddCardShadow` and `teddOverlayShadow` both read
 * `LocalTeddColors.current.isDark`. The card shadow is dropped entirely in the dark theme, while
 * the overlay shadow is only raised higher there. `teddClickable` passes one
 * `MutableInteractionSource` to both `hoverable` and `clickable`, so the hover and focus states it
 * collects belong to the same element that takes the click. All three must be called during
 * composition, because they read composition locals and use `remember`.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
fun Modifier.teddCardShadow(shape: Shape): Modifier {
    // In the dark theme the receiver is returned unchanged, so no shadow is added at all.
    if (LocalTeddColors.current.isDark) return this
    return shadow(
        elevation = 1.dp,
        shape = shape,
        clip = false,
        ambientColor = Color(0x0F1A1916),
        spotColor = Color(0x141A1916),
    )
}

@Composable
fun Modifier.teddClickable(
    onClick: () -> Unit,
    shape: Shape = RoundedCornerShape(TeddTokens.rSm),
    background: Color = Color.Transparent,
    pressedBackground: Color = TeddTokens.surfaceSunken,
    enabled: Boolean = true,
    role: Role? = Role.Button,
): Modifier {
    // `remember` keeps the same source across recompositions; a fresh source on each pass would
    // lose the hover and focus state collected from it.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()
    val focused by interactionSource.collectIsFocusedAsState()
    val focusRing = TeddTokens.focusRing
    // `alpha` comes first in the chain, so a disabled element fades its focus ring and background
    // along with its content.
    return this
        .alpha(if (enabled) 1f else 0.45f)
        .then(
            if (focused) {
                // The ring is drawn with the same shape that later clips the background, so its
                // outline follows the rounded corners.
                Modifier.border(2.dp, focusRing, shape)
            } else {
                Modifier
            },
        )
        .padding(if (focused) 0.dp else 0.dp)
        .clip(shape)
        .background(if (hovered && enabled) pressedBackground else background, shape)
        .hoverable(interactionSource = interactionSource, enabled = enabled)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            role = role,
            onClick = onClick,
        )
}

@Composable
fun Modifier.teddOverlayShadow(shape: Shape): Modifier {
    val isDark = LocalTeddColors.current.isDark
    // Dark surfaces get a deeper shadow, 24dp against 16dp, with the same colours in both themes.
    return shadow(
        elevation = if (isDark) 24.dp else 16.dp,
        shape = shape,
        clip = false,
        ambientColor = Color(0x381A1916),
        spotColor = Color(0x381A1916),
    )
}
