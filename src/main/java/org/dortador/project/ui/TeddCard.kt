/*
 * Builds a card as a Column whose background comes from its tone, followed by optional header
 * content and then the caller's content. For the Default and Sunken tones, TeddCard delegates the
 * background to teddSurface. The Ink tone fills the card with the ink colour and draws no shadow
 * or border. The header row appears only when a title is given, and it can hold an icon badge, a
 * title with an optional subtitle, and a trailing slot. All colours are read from LocalTeddColors
 * at composition time.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Default is a raised surface, Sunken is a flat surfaceSunken fill, and Ink is a dark fill with
 * light header text.
 */
enum class TeddCardTone { Default, Sunken, Ink }

/**
 * The enabled parameter is read only to choose the default tone, so passing tone explicitly makes
 * enabled irrelevant to the output.
 */
@Composable
fun TeddCard(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(TeddTokens.rLg),
    padding: androidx.compose.foundation.layout.PaddingValues = androidx.compose.foundation.layout.PaddingValues(TeddSpace.s5),
    elevation: Dp = 0.dp,
    enabled: Boolean = false,
    tone: TeddCardTone = if (enabled) TeddCardTone.Sunken else TeddCardTone.Default,
    title: String? = null,
    subtitle: String? = null,
    iconTint: Color = TeddTokens.inkMuted,
    trailing: (@Composable () -> Unit)? = null,
    iconName: String? = null,
    accent: Color? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = LocalTeddColors.current
    // Only the Default tone forwards elevation. The Sunken and Ink tones ignore it.
    val surface = when (tone) {
        TeddCardTone.Default -> Modifier.teddSurface(shape, elevation = elevation)
        TeddCardTone.Sunken -> Modifier.teddSurface(shape, sunken = true)
        TeddCardTone.Ink -> Modifier.clip(shape).background(colors.ink, shape)
    }
    // The caller's modifier comes first, then the surface, then padding. This places the padding
    // inside the background; applying padding first would inset the background itself.
    Column(
        modifier = modifier
            .then(surface)
            .padding(padding),
        verticalArrangement = if (title == null) Arrangement.Top else Arrangement.spacedBy(TeddSpace.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        if (title != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // iconName is the TeddIcon name, tinted by accent. The badge colour is chosen to
                // contrast with the card: surface on Sunken cards, surfaceSunken on the others.
                if (iconName != null) {
                    // Icon badge in front of the title
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .background(
                                if (tone == TeddCardTone.Sunken) colors.surface else colors.surfaceSunken,
                                RoundedCornerShape(TeddTokens.rLg),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        TeddIcon(iconName, tint = accent ?: iconTint, size = 16.dp)
                    }
                }
                // weight(1f) lets the title take the leftover width and ellipsize, so the trailing
                // slot always keeps its room. The subtitle, if any, is a caption under the title.
                Column(Modifier.weight(1f)) {
                    // On the Ink tone, the title uses the bg colour so it stays readable against
                    // the ink fill.
                    Text(
                        title,
                        style = TeddType.title2.copy(fontSize = 18.sp, lineHeight = 24.sp),
                        color = if (tone == TeddCardTone.Ink) colors.bg else colors.ink,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    if (subtitle != null) {
                        Text(subtitle, style = TeddType.caption, color = if (tone == TeddCardTone.Ink) colors.bg else colors.inkMuted)
                    }
                }
                // The trailing content is placed after the weighted column, so it sits at the
                // right edge at its own natural width.
                trailing?.invoke()
            }
        }
        // The content runs in the Column's scope below the header, so it inherits the spacing and
        // start alignment set above.
        content()
    }
}

@Composable
fun Modifier.teddSurface(
    shape: Shape = RoundedCornerShape(TeddTokens.rLg),
    elevation: Dp = 0.dp,
    sunken: Boolean = false,
): Modifier {
    val colors = LocalTeddColors.current
    // A sunken surface returns early with only a fill, so both the shadow and the border are
    // skipped and elevation is ignored.
    if (sunken) {
        return this
            .clip(shape)
            .background(colors.surfaceSunken, shape)
    }
    // Only the sign of elevation matters here: 0.dp selects teddCardShadow, while 2.dp or 8.dp
    // both select teddOverlayShadow.
    val shadowed = if (elevation > 0.dp) this.teddOverlayShadow(shape) else this.teddCardShadow(shape)
    // The shadow is applied before clip, so the clip does not cut off what it draws. The border
    // comes after the background so that it draws on top of the fill.
    return shadowed
        .clip(shape)
        .background(colors.surface, shape)
        .border(1.dp, colors.line, shape)
}
