/*
 * Draws rounded buttons and a dark ink-coloured panel from shared design tokens. Both public
 * buttons pass their fill and label colours to one private base that handles shape, click handling
 * and layout. The panel stacks optional overline, title and body texts in background-colour shades
 * above the caller's content, with sizes, radii and text styles taken from TeddTokens, TeddSpace
 * and TeddType.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Button filled with the background colour and labelled in ink.
@Composable
fun InkButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
) {
    InkButtonBase(text, onClick, modifier, content, TeddTokens.bg, TeddTokens.ink)
}

/**
 * Ghost variant with a 12% alpha fill of the background colour and a label in the full background
 * colour.
 */
@Composable
fun InkGhostButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
) {
    InkButtonBase(
        text,
        onClick,
        modifier,
        content,
        TeddTokens.bg.copy(alpha = 0.12f),
        TeddTokens.bg,
    )
}

@Composable
private fun InkButtonBase(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    content: (@Composable () -> Unit)?,
    background: Color,
    textColor: Color,
) {
    // Remembered so the same source survives recomposition; with indication set to null a click
    // shows no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(TeddTokens.rSm)
    // Height and padding follow clickable in the chain, so the whole 40dp box, including the 14dp
    // side padding, responds to clicks.
    Box(
        modifier = modifier
            .clip(shape)
            .background(background, shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .height(40.dp)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Optional leading content sits 6dp before the label; when it is null, only the text
            // is shown.
            content?.invoke()
            // A single line keeps the label inside the fixed 40dp height.
            Text(
                text = text,
                color = textColor,
                maxLines = 1,
                style = TeddType.label.copy(fontSize = 14.sp),
            )
        }
    }
}

// Rounded ink-coloured panel with optional overline, title and body above its content.
@Composable
fun TeddInkBlock(
    modifier: Modifier = Modifier,
    overline: String? = null,
    title: String? = null,
    body: String? = null,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // Padding comes after the background, so the s5 inset lies inside the ink fill.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rLg))
            .background(TeddTokens.ink, RoundedCornerShape(TeddTokens.rLg))
            .padding(TeddSpace.s5),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
    ) {
        // Each text is skipped only when null; an empty string still adds a Text and its s2 gap.
        if (overline != null) {
            Text(
                text = overline.uppercase(),
                color = TeddTokens.bg.copy(alpha = 0.62f),
                style = TeddType.overline,
            )
        }
        if (title != null) {
            Text(text = title, color = TeddTokens.bg, style = TeddType.title2)
        }
        if (body != null) {
            Text(
                text = body,
                color = TeddTokens.bg.copy(alpha = 0.72f),
                style = TeddType.body,
            )
        }
        // Caller content follows the texts in the same column and shares the s2 spacing.
        content()
    }
}
