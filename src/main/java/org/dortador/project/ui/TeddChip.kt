/*
 * Builds pill-shaped labels for the Tedd theme: a general chip, a colored tag and a visibility
 * badge. Each composable reads the palette from LocalTeddColors and picks its colors with a when
 * over its enum. It then lays out a fully rounded Row with clip, background and an optional
 * outline. Inside the Row it places an optional dot or icon before a single-line text. The enums
 * select those branches, and the dashed-outline helper draws the edge of the badge's draft state.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Solid fills with lime, Ghost is transparent with a line-colored border, and Soft uses the sunken
 * surface and is the only tone that can show a color dot.
 */
enum class ChipTone { Solid, Ghost, Soft }

enum class ChipSize { Sm, Md }

enum class TeddTagTone { Neutral, Brand, Lime, Success, Warning, Danger, Public, Outline }

enum class TeddVisibility { Private, Public, Draft }

/** Dashed outline of the drawing area, with rounded corners. */
fun DrawScope.drawDashedRoundedRect(color: Color, cornerRadius: Float, strokeWidth: Float) = drawRoundRect(
  color,
  cornerRadius = CornerRadius(cornerRadius),
  style = Stroke(strokeWidth, pathEffect = PathEffect.dashPathEffect(floatArrayOf(4f, 3f))),
)

/**
 * Étiquette / chip. La variante "ghost" est sans remplissage, avec un contour
 * simple ; la variante douce (tone soft) peut afficher un point de couleur.
 */
@Composable
fun TeddChip(
  text: String,
  modifier: Modifier = Modifier,
  color: Color? = null,
  tone: ChipTone = ChipTone.Soft,
  size: ChipSize = ChipSize.Md,
  content: (@Composable () -> Unit)? = null,
) {
  val c = LocalTeddColors.current
  val shape = RoundedCornerShape(TeddTokens.rFull)
  // The border modifier is applied for every tone; Solid and Soft get a transparent border color,
  // so only Ghost shows an edge.
  val (bg, fg, border) = when (tone) {
    ChipTone.Solid -> Triple(c.lime, c.onLime, androidx.compose.ui.graphics.Color.Transparent)
    ChipTone.Ghost -> Triple(androidx.compose.ui.graphics.Color.Transparent, c.inkMuted, c.line)
    ChipTone.Soft -> Triple(c.surfaceSunken, c.inkMuted, androidx.compose.ui.graphics.Color.Transparent)
  }
  // Sm uses 8 by 2 dp padding and 11 sp text, while Md uses 10 by 4 dp and 12 sp.
  val small = size == ChipSize.Sm
  Row(
    modifier
      .clip(shape)
      .background(bg, shape)
      .border(1.dp, border, shape)
      .padding(horizontal = if (small) 8.dp else 10.dp, vertical = if (small) 2.dp else 4.dp),
    horizontalArrangement = Arrangement.spacedBy(5.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The dot needs both a color and the Soft tone, so a color passed with Solid or Ghost draws
    // nothing.
    if (color != null && tone == ChipTone.Soft) {
      Box(Modifier.size(6.dp).background(color, CircleShape))
    }
    // Caller content sits between the dot and the text, with 5 dp between items.
    content?.invoke()
    Text(
      text,
      color = fg,
      fontSize = if (small) 11.sp else 12.sp,
      fontWeight = FontWeight(520),
      maxLines = 1,
    )
  }
}

/**
 * Étiquette visuelle. La variante Public utilise la teinte latérite.
 */
@Composable
fun TeddTag(
  text: String,
  modifier: Modifier = Modifier,
  tone: TeddTagTone = TeddTagTone.Neutral,
  icon: String? = null,
  dot: Boolean = false,
  dotColor: Color? = null,
) {
  val c = LocalTeddColors.current
  // Each tone except Outline pairs a fill with a matching text color; Outline keeps a transparent
  // fill.
  val (bg, fg) = when (tone) {
    TeddTagTone.Neutral -> c.surfaceSunken to c.inkMuted
    TeddTagTone.Brand -> c.limeSoft to c.ink
    TeddTagTone.Lime -> c.lime to c.onLime
    TeddTagTone.Success -> c.successSoft to c.success
    TeddTagTone.Warning -> c.warningSoft to c.warning
    TeddTagTone.Danger -> c.dangerSoft to c.danger
    TeddTagTone.Public -> c.lateriteSoft to c.laterite
    TeddTagTone.Outline -> androidx.compose.ui.graphics.Color.Transparent to c.inkMuted
  }
  val shape = RoundedCornerShape(TeddTokens.rFull)
  Row(
    modifier
      .clip(shape)
      .background(bg, shape)
      .then(if (tone == TeddTagTone.Outline) Modifier.border(1.dp, c.line, shape) else Modifier)
      .height(24.dp)
      .padding(horizontal = 10.dp),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Either flag turns the dot on: dot alone paints it in the text color, and dotColor alone, for
    // example red with dot false, paints a red dot.
    if (dot || dotColor != null) {
      Box(Modifier.size(7.dp).background(dotColor ?: fg, CircleShape))
    }
    if (icon != null) TeddIcon(name = icon, size = 13.dp, tint = fg)
    Text(text, color = fg, maxLines = 1, style = TeddType.caption.copy(fontWeight = FontWeight(520)))
  }
}

/** Jeton « public / privé / brouillon public ». */
@Composable
fun TeddVisibilityBadge(
  state: TeddVisibility,
  modifier: Modifier = Modifier,
  label: String? = null,
) {
  val c = LocalTeddColors.current
  val shape = RoundedCornerShape(TeddTokens.rFull)
  val (bg, fg, labelDefault) = when (state) {
    TeddVisibility.Private -> Triple(c.surfaceSunken, c.inkMuted, "Privé")
    TeddVisibility.Public -> Triple(c.lateriteSoft, c.laterite, "Public")
    // Draft has no fill; its edge comes only from the dashed outline drawn behind.
    TeddVisibility.Draft -> Triple(androidx.compose.ui.graphics.Color.Transparent, c.laterite, "Brouillon public")
  }
  val draft = state == TeddVisibility.Draft
  Row(
    modifier
      .clip(shape)
      .background(bg, shape)
      .then(
        if (draft) Modifier.drawBehind {
          // DrawScope sizes are in pixels, so the 12 radius and 1 stroke are pixel values, and the
          // dash pattern is 4 px drawn, 3 px gap.
          drawDashedRoundedRect(fg, 12f, strokeWidth = 1f)
        } else Modifier
      )
      .height(24.dp)
      .padding(start = 8.dp, end = 10.dp),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Only Private shows the lock icon; Public and Draft both show the globe.
    TeddIcon(name = if (state == TeddVisibility.Private) "lock" else "globe", size = 13.dp, tint = fg)
    // A caller label replaces the state's default French text.
    Text(label ?: labelDefault, color = fg, maxLines = 1, style = TeddType.caption.copy(fontWeight = FontWeight(540)))
  }
}
