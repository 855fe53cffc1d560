/*
 * Draws the app's text buttons and icon-only buttons in Compose. TeddButton turns its size enum
 * into height, horizontal padding and font size, and its kind enum into three colors. It passes
 * the shape and the first two colors to teddClickable, then lays out an optional icon, trailing
 * content, the label and an optional key hint in one centred row. TeddIconButton centres arbitrary
 * content in a clickable box whose background marks selection.
 */
package org.dortador.project.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

enum class TeddButtonKind { Primary, Secondary, Ghost, Publish, Danger }

enum class TeddButtonSize { Sm, Md, Lg }

@Composable
fun TeddButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    kind: TeddButtonKind = TeddButtonKind.Secondary,
    size: TeddButtonSize = TeddButtonSize.Md,
    enabled: Boolean = true,
    icon: String? = null,
    kbd: String? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Each size picks a matching height, horizontal padding and font size; for example, Lg gives
    // controlLg, s6 and 15sp.
    val (height, padding, fontSize) = when (size) {
        TeddButtonSize.Sm -> Triple(TeddSize.controlSm, TeddSpace.s3, 13)
        TeddButtonSize.Md -> Triple(TeddSize.controlMd, TeddSpace.s4, 14)
        TeddButtonSize.Lg -> Triple(TeddSize.controlLg, TeddSpace.s6, 15)
    }
    // Only Lg gets the larger rMd corner radius; Sm and Md share rSm.
    val shape = RoundedCornerShape(if (size == TeddButtonSize.Lg) TeddTokens.rMd else TeddTokens.rSm)
    val colors = LocalTeddColors.current
    // The Triple holds the background, the second color passed to teddClickable, and the content
    // color for the icon, label and key hint. Publish and Danger repeat their first color as the
    // second.
    val content = when (kind) {
        TeddButtonKind.Primary -> Triple(colors.action, colors.actionHover, colors.onAction)
        TeddButtonKind.Secondary -> Triple(colors.surface, colors.surfaceSunken, colors.ink)
        TeddButtonKind.Ghost -> Triple(Color.Transparent, colors.surfaceSunken, colors.ink)
        TeddButtonKind.Publish -> Triple(colors.laterite, colors.laterite, colors.onLaterite)
        TeddButtonKind.Danger -> Triple(colors.danger, colors.danger, colors.onDanger)
    }

    // teddClickable comes before padding, so its background and click area cover the padded row.
    // The minimum width equal to the height keeps a short label at least square. Only Secondary
    // gets a border.
    Row(
        modifier = modifier
            .teddClickable(onClick, shape, content.first, content.second, enabled)
            .then(if (kind == TeddButtonKind.Secondary) Modifier.border(1.dp, colors.lineStrong, shape) else Modifier)
            .height(height)
            .defaultMinSize(minWidth = height)
            .padding(horizontal = padding),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            TeddIcon(
                name = icon,
                size = if (size == TeddButtonSize.Sm) 16.dp else 18.dp,
                color = content.third
            )
        }
        // Trailing content is drawn between the icon and the label, not after the label.
        trailing?.invoke()
        // maxLines = 1 keeps long labels within the fixed height.
        Text(
            text = text,
            style = TeddType.label.copy(fontSize = fontSize.sp, fontWeight = FontWeight(540)),
            color = content.third,
            maxLines = 1
        )
        // The key hint uses its ghost style only on Primary buttons.
        if (kbd != null) {
            TeddKbd(kbd, ghost = kind == TeddButtonKind.Primary, color = content.third)
        }
    }
}

@Composable
fun TeddIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = TeddSize.controlSm,
    selected: Boolean = false,
    content: @Composable () -> Unit
) {
    // There is no enabled flag here. The background is transparent unless selected, when it uses
    // TeddTokens.limeSoft rather than LocalTeddColors.
    Box(
        modifier = modifier
            .teddClickable(
                onClick = onClick,
                background = if (selected) TeddTokens.limeSoft else Color.Transparent
            )
            .height(size)
            .defaultMinSize(minWidth = size),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
