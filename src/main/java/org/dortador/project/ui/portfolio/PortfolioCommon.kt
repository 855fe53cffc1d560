/*
 * Shared Compose building blocks for the portfolio screens: hex family colours and icons, level
 * badges, a distribution bar, a level picker and a labelled dropdown. Level visuals go through
 * levelColor, which maps a CompetenceLevel to its tier colour, so badges, bars and picker dots use
 * the same colours. Family colours are stored as `#RRGGBB` strings and turned into Colors by
 * parseHex when drawn. PfSelect is the only stateful piece: it keeps its own open flag, while the
 * selected value is owned and updated by the caller through onSelect.
 */
package org.dortador.project.ui.portfolio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.dortador.project.portfolio.CompetenceLevel
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddMenu
import org.dortador.project.ui.TeddMenuEntry
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTagTone
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddClickable
import org.dortador.project.ui.tierColor

/** Palette de couleurs des familles. */
val FAMILY_PALETTE: List<String> = listOf(
    "#22508A", "#2D7A4F", "#9A6B3A", "#6F7D8C",
    "#B8892C", "#0F7C8C", "#7C3AED", "#BE123C",
)

/** Glyphes disponibles pour les familles. */
val FAMILY_ICONS: List<String> = listOf(
    "book", "cards", "focus", "target", "spark",
    "grid", "flag", "users", "wallet", "heart",
)

/** Couleur d'un niveau : teinte de son palier. */
@Composable
fun levelColor(level: CompetenceLevel): Color = tierColor(level.tier)

/** Parse un hex `#RRGGBB` ; retombe sur [fallback] si absent ou invalide. */
fun parseHex(hex: String?, fallback: Color): Color =
    runCatching { Color("FF${(hex ?: "").trimStart('#')}".toLong(16)) }.getOrDefault(fallback)

/** Pastille-enseigne : glyphe sur fond teinté de la couleur d'enseigne. */
@Composable
fun FamilyDot(color: String, icon: String, size: Dp = 22.dp) {
    // A colour string that is not valid hex makes parseHex return limeStrong, so a bad palette
    // entry still draws a visible dot.
    val tint = parseHex(color, TeddTokens.limeStrong)
    // The corner radius is a third of the size, so the default 22.dp dot gets about 7.3.dp
    // corners; the tint is reused at 18% alpha for the background.
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(size / 3))
            .background(tint.copy(alpha = 0.18f), RoundedCornerShape(size / 3)),
        contentAlignment = Alignment.Center,
    ) {
        // The glyph is half the dot size, 11.dp by default, and drawn in the full-strength tint.
        TeddIcon(icon, size = size / 2, color = tint, strokeWidth = 2.dp)
    }
}

/** Pastille de niveau, colorée selon le palier ; « À évaluer » sans niveau. */
@Composable
fun LevelBadge(
    level: CompetenceLevel?,
    modifier: Modifier = Modifier,
    short: Boolean = false,
) {
    // A null level is the not-yet-assessed case: the label falls back to the placeholder text.
    val label = level?.label ?: "À évaluer"
    // Unassessed badges use the outline tone with no dot; assessed ones use the neutral tone plus
    // a dot in the level's tier colour.
    TeddTag(
        text = label,
        modifier = modifier,
        tone = if (level == null) TeddTagTone.Outline else TeddTagTone.Neutral,
        dot = level != null,
        dotColor = level?.let { levelColor(it) },
    )
}

/**
 * Barre de distribution des niveaux : un segment par niveau présent, du plus
 * haut au plus bas, pondéré par son effectif, sur une piste en fond creusé.
 */
@Composable
fun LevelDistributionBar(
    distribution: IntArray,
    modifier: Modifier = Modifier,
    height: Dp = 6.dp,
) {
    // The sum only decides whether any segment is drawn; each segment's width comes from the row's
    // weights.
    val total = distribution.sum()
    // The sunken track is always laid out at full width, so an all-zero distribution still shows
    // an empty bar.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(height / 2))
            .background(TeddTokens.surfaceSunken),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // With a zero total nothing is placed in the row and only the background track remains.
        if (total != 0) {
            // Indices run from 3 down to 0, so the array needs at least four entries; a shorter
            // array throws when it is indexed.
            for (i in 3 downTo 0) {
                // Each count becomes a weight relative to the other non-zero counts: for [1, 0, 2,
                // 1], index 3 gets 1/4, index 2 gets 2/4 and index 0 gets 1/4 of the width left
                // after the 1.dp gaps.
                val count = distribution[i]
                // Zero counts are skipped, so an absent level leaves no sliver and no extra 1.dp
                // gap.
                if (count > 0) {
                    Box(
                        Modifier
                            .weight(count.toFloat())
                            .height(height)
                            .background(levelColor(CompetenceLevel.of(i))),
                    )
                }
            }
        }
    }
}

/* ── Sélecteur de niveau ─────────────────────────────────────────────────── */

/**
 * Sélecteur des niveaux de compétence.
 * [compact] : libellé court.
 */
@Composable
fun LevelPicker(
    level: CompetenceLevel,
    onChange: (CompetenceLevel) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    // One fully rounded shape is shared by every pill's border and click background, so the two
    // outlines match.
    val shape = RoundedCornerShape(TeddTokens.rFull)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // One pill is drawn per CompetenceLevel entry, in declaration order; the picker never
        // hides a level.
        CompetenceLevel.entries.forEach { entry ->
            val selected = entry == level
            // The selected pill gets an ink border and a surface fill; the others keep a
            // line-coloured border on a transparent fill. Each click reports that pill's entry,
            // even if it is already selected.
            Row(
                modifier = Modifier
                    .border(1.dp, if (selected) TeddTokens.ink else TeddTokens.line, shape)
                    .teddClickable(
                        { onChange(entry) },
                        shape,
                        if (selected) TeddTokens.surface else Color.Transparent,
                    )
                    .height(28.dp)
                    .padding(horizontal = if (compact) 8.dp else 10.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An 8.dp dot in the level's tier colour, matching the colours in LevelBadge and
                // LevelDistributionBar.
                Box(
                    Modifier
                        .size(8.dp)
                        .background(levelColor(entry), CircleShape),
                )
                // In compact mode the label is cut at its first space, so a label such as "A B"
                // shows "A"; a label without a space is shown whole.
                Text(
                    text = if (compact) entry.label.substringBefore(' ') else entry.label,
                    style = TeddType.caption.copy(
                        fontWeight = FontWeight(if (selected) 600 else 450),
                    ),
                    color = if (selected) TeddTokens.ink else TeddTokens.inkMuted,
                    maxLines = 1,
                )
            }
        }
    }
}

/* ── Atomes partagés ─────────────────────────────────────────────────────── */

/** Libellé de champ en capitales. */
@Composable
fun PfEyebrow(text: String, modifier: Modifier = Modifier) {
    // The text is upper-cased here, so callers pass it in normal case.
    Text(text.uppercase(), modifier, style = TeddType.overline, color = TeddTokens.inkMuted)
}

/** Ligne de métadonnée (icône + texte). */
@Composable
fun PfMetaRow(icon: String, text: String, modifier: Modifier = Modifier) {
    // The icon and text are centred on each other's vertical axis; the text wraps to two lines
    // before it is ellipsized.
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddIcon(icon, size = 12.dp, color = TeddTokens.inkMuted)
        Text(
            text, style = TeddType.caption, color = TeddTokens.inkMuted,
            maxLines = 2, overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Liste déroulante (eyebrow + déclencheur + menu). Les options sont des paires
 * (valeur, libellé) ; sans option correspondant à [value], affiche [placeholder].
 */
@Composable
fun <T : String?> PfSelect(
    label: String,
    options: List<Pair<T, String?>>,
    selected: T,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "Aucun",
) {
    // The open flag is remembered per PfSelect instance and is set only by the trigger click and
    // reset by the menu's dismiss callback.
    var open by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(TeddTokens.rSm)
    Column(modifier) {
        // The eyebrow label sits above the trigger, with its own padding.
        PfEyebrow(label, Modifier.padding(start = 2.dp, bottom = 6.dp))
        // The Box holds both the trigger and the menu in one parent.
        Box {
            // The clickable uses a null indication, so tapping the trigger shows no ripple and
            // only opens the menu.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .background(TeddTokens.surface, shape)
                    .border(1.dp, TeddTokens.line, shape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { open = true },
                    )
                    .padding(horizontal = 12.dp, vertical = 11.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label comes from the first option whose value equals selected; with
                // duplicate values, later labels are never shown. A match with a null label is
                // treated like no match.
                val current = options.firstOrNull { it.first == selected }?.second
                // When nothing matches, the placeholder is shown in the muted colour, so it reads
                // differently from a real choice.
                Text(
                    current ?: placeholder,
                    Modifier.weight(1f),
                    fontSize = 13.sp,
                    color = if (current == null) TeddTokens.inkMuted else TeddTokens.ink,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                TeddIcon("chevron", size = 12.dp, color = TeddTokens.inkMuted)
            }
            // Menu entries keep the order of options; a null label shows as an empty entry, and
            // the entry equal to selected is flagged as selected.
            TeddMenu(
                expanded = open,
                onDismiss = { open = false },
                entries = options.map { o ->
                    TeddMenuEntry(o.second.orEmpty(), { onSelect(o.first) }, selected = o.first == selected)
                },
            )
        }
    }
}
