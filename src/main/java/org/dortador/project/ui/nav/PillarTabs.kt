/*
 * Draws the three pillar sections as a tab strip and reports taps through onNavigate; the caller
 * owns which section is selected, and this code only reads current. Compact mode builds a
 * segmented control by hand from a Row of weighted tiles, while the other mode hands the same list
 * to TeddTabs, passing each section's name as the tab id and mapping the chosen id back to a
 * section.
 */
package org.dortador.project.ui.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddCardShadow
import org.dortador.project.ui.teddClickable

/**
 * The three top-level pillars — Objectives · Projects · Skills.
 *
 * Two visuals behind one API. In [compact] mode the strip is three equal full-width
 * segments in one recessed track, the selected one a raised tile. Otherwise the strip
 * is the `TeddTabs` underline tab strip.
 */
@Composable
fun PillarTabs(
    current: Section,
    onNavigate: (Section) -> Unit,
    compact: Boolean,
    modifier: Modifier = Modifier,
) {
    // The order of this list sets the left-to-right order in both modes and limits which ids the
    // TeddTabs callback can resolve.
    val pillars = listOf(Section.Objectives, Section.Projects, Section.Skills)
    if (compact) {
        val cornerRadius = TeddTokens.rSm
        val shape = RoundedCornerShape(cornerRadius)
        // The track's corner radius is the tile radius plus the 3.dp inner padding, so tile
        // corners sit concentric inside the track; the 16.dp horizontal padding comes before the
        // background, so the track itself is inset.
        val t = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(TeddTokens.surfaceSunken, RoundedCornerShape(3.dp + TeddTokens.rSm))
            .padding(3.dp)
        Row(
            modifier = t,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each segment gets weight 1f, so the three split the width equally whatever their
            // label length.
            pillars.forEach { section ->
                val selected = section == current
                val visualMod = Modifier
                    .weight(1f)
                    .then(if (selected) Modifier.teddCardShadow(shape) else Modifier)
                // Tapping the already-selected segment does nothing, since the lambda checks
                // selected; pressed and normal backgrounds match, so a press adds no tint.
                Box(
                    modifier = visualMod.teddClickable(
                        onClick = remember(selected, onNavigate, section) { { if (!selected) onNavigate(section) } },
                        shape = shape,
                        pressedBackground = if (selected) TeddTokens.surface else Color.Transparent,
                        background = if (selected) TeddTokens.surface else Color.Transparent,
                        role = Role.Tab,
                    ).height(32.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    val label: String = section.label
                    // Unselected labels use muted ink so the raised tile reads as current.
                    val color = if (selected) TeddTokens.ink else TeddTokens.inkMuted
                    Text(
                        text = label,
                        color = color,
                        maxLines = 1,
                        style = TeddType.label,
                    )
                }
            }
        }
    } else {
        // An id matching no pillar falls back to current, so onNavigate then receives the section
        // already shown.
        TeddTabs(
            tabs = pillars.map { TeddTab(id = it.name, label = it.label) },
            selected = current.name,
            onSelect = remember(current, onNavigate) {
                { id -> onNavigate(pillars.firstOrNull { it.name == id } ?: current) }
            },
            modifier = modifier.padding(start = TeddSpace.s8, top = TeddSpace.s4),
        )
    }
}
