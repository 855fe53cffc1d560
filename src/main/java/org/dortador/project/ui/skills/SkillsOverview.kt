/*
 * Renders a skills overview from a SkillsModel. The visible stats are sorted once and then split
 * by whether any minutes were logged, and each group feeds its own section. A row of summary
 * figures heads the column. Below it come proportional bars for started skills and plain rows for
 * declared-only skills. Bars are scaled against the largest minute count among started skills, so
 * the top entry always fills its whole track. Every row reports its skill id through the same
 * onSelect callback.
 */
package org.dortador.project.ui.skills

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.TeddShapes
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.clipToExtraSmallRadius
import org.dortador.project.ui.clipToSmallRadius
import org.dortador.project.ui.filled
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.tierColor
import kotlin.math.roundToInt

/** Identifiant d'une compétence. */
typealias SkillId = String

/**
 * Vue d'ensemble des compétences :
 *
 *  1. Un résumé chiffré (heures investies, commencées, déclarées, et
 *     archivées s'il y en a).
 *  2. Une liste de barres horizontales, une par ligne : nom, barre
 *     proportionnelle en couleur de tier, et heures imputées à droite.
 *     Seules les compétences avec des minutes > 0 y figurent.
 *  3. Les lignes « déclarées, pas encore commencées » : nom, tags et cible.
 *
 * Un clic sur une ligne la transmet à [onSelect].
 */
@Composable
fun SkillsOverview(
    model: SkillsModel,
    onSelect: (SkillId) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tri par minutes décroissantes, puis par nom.
    val visible = model.visible.sortedWith(
        compareByDescending<SkillStats> { it.minutes }.thenBy { it.skill.name },
    )
    // An empty model draws nothing at all, not even a summary row of zeros.
    if (visible.isEmpty()) return

    // Both filters run on the sorted list, so each section keeps the descending-minutes-then-name
    // order. Declared-only rows all tie at zero minutes, so they end up alphabetical.
    val invested = visible.filter { it.minutes > 0 }
    val declaredOnly = visible.filter { it.minutes == 0 }
    // Hours stay fractional here: 150 minutes across all skills give 2.5. Zero-minute skills add
    // nothing to the total.
    val totalHours = visible.sumOf { it.minutes } / 60.0

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(22.dp),
    ) {
        // The started and declared counts are the sizes of the two sections below, so the summary
        // matches the rows shown. The archived count comes from the model and is only shown when
        // above zero.
        OverviewSummary(totalHours, invested.size, declaredOnly.size, model.archivedCount)

        // Les barres horizontales.
        if (invested.isNotEmpty()) {
            // Every invested entry has at least one minute, so the floor of 1 only guards the
            // division in OverviewBar against zero.
            val maxMinutes = invested.maxOf { it.minutes }.coerceAtLeast(1)
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("TEMPS INVESTI", color = TeddTokens.inkMuted, style = TeddType.overline)
                invested.forEach { stats ->
                    OverviewBar(stats, maxMinutes, model, onSelect)
                }
            }
        }

        // Les lignes « déclarées, pas encore commencées » : petit libellé, puis
        // les lignes.
        if (declaredOnly.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "DÉCLARÉES, PAS ENCORE COMMENCÉES · ${declaredOnly.size}",
                    color = TeddTokens.inkMuted,
                    style = TeddType.overline,
                )
                Text(
                    "Aucune heure n'y est rattachée. Une course de focus compte pour une compétence " +
                        "quand la tâche, l'objectif ou le projet lui est rattaché.",
                    color = TeddTokens.inkMuted,
                    fontSize = 13.sp,
                    style = TeddType.bodyLg,
                )
                declaredOnly.forEach { stats ->
                    OverviewEmptyRow(stats, model, onSelect)
                }
            }
        }
    }
}

/**
 * Lays out the summary figures side by side, 40 dp apart and top-aligned.
 */
@Composable
private fun OverviewSummary(hours: Double, started: Int, declared: Int, archived: Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(40.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Back to whole minutes for formatHours: 1.5 × 60 gives 90. roundToInt takes the nearest
        // whole minute, so a fraction of a minute from floating error does not drop a minute.
        SummaryNumber("heures investies", formatHours((hours * 60).roundToInt()))
        SummaryNumber("commencées", started.toString())
        SummaryNumber("déclarées", declared.toString())
        if (archived > 0) {
            SummaryNumber("archivées", archived.toString())
        }
    }
}

/**
 * One clickable bar row: the name, a track whose fill is minutes over maxMinutes, and the
 * formatted hours on the right.
 */
@Composable
private fun OverviewBar(
    stats: SkillStats,
    maxMinutes: Int,
    model: SkillsModel,
    onSelect: (SkillId) -> Unit,
) {
    // A skill without a tier falls back to the lime accent instead of a tier color.
    val solid = stats.tier?.let { tierColor(it) } ?: TeddTokens.limeStrong
    // Worked example: 90 minutes against a maximum of 180 gives 0.5, so the fill covers half the
    // track. The clamp keeps the fraction between 0 and 1 even if minutes exceeded maxMinutes.
    val frac = (stats.minutes.toFloat() / maxMinutes).coerceIn(0f, 1f)
    Row(
        modifier = (Modifier.fillMaxWidth()).clipToSmallRadius()
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                // Because indication is null, the click shows no ripple and only passes the skill
                // id up.
                onSelect(stats.skill.id)
            }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Row weights share the width left after the fixed 72 dp hours column. The name gets 42%
        // of it and the track the other 58%, and the name is cut to a single line.
        Text(
            stats.skill.name,
            color = TeddTokens.ink,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            modifier = Modifier.weight(0.42f).padding(end = 14.dp),
        )
        Box(
            // Piste sous-tonale ; le remplissage en couleur de tier couvre la
            // fraction des minutes par rapport au maximum.
            modifier = ((Modifier.weight(0.58f).height(14.dp)).clipToExtraSmallRadius()).filled(TeddTokens.surfaceSunken),
        ) {
            // fillMaxWidth(frac) measures against the enclosing track Box, so the fill is frac of
            // the track width, not of the whole row.
            Box(
                modifier = ((Modifier
                            .fillMaxWidth(frac)
                            .height(14.dp)).clipToExtraSmallRadius()).filled(solid),
            )
        }
        // The fixed 72 dp width keeps every bar's track the same length, whatever the hours text.
        Text(
            formatHours(stats.minutes),
            color = TeddTokens.inkMuted,
            fontSize = 11.5.sp,
            style = TeddType.mono,
            modifier = Modifier.width(72.dp).padding(start = 12.dp),
        )
    }
}

/**
 * Row for a declared skill with no minutes: the muted name takes the spare width, followed by its
 * tags if any and the target hours.
 */
@Composable
private fun OverviewEmptyRow(
    stats: SkillStats,
    model: SkillsModel,
    onSelect: (SkillId) -> Unit,
) {
    Row(
        modifier = (Modifier.fillMaxWidth()).clipToSmallRadius()
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                onSelect(stats.skill.id)
            }
            .padding(vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stats.skill.name,
            color = TeddTokens.inkMuted,
            fontSize = 12.5.sp,
            maxLines = 1,
            modifier = Modifier.weight(1f).padding(end = 12.dp),
        )
        // Tags are joined with a middle dot, so two tags read "a · b". With no tags the Text is
        // left out, so no stray end padding remains.
        val tags = model.tagsOf(stats.skill)
        if (tags.isNotEmpty()) {
            Text(
                tags.joinToString(" · "),
                color = TeddTokens.inkSubtle,
                fontSize = 11.sp,
                modifier = Modifier.padding(end = 12.dp),
            )
        }
        // The target is printed as stored in target_hours, followed by " h".
        Text("cible ${stats.skill.target_hours} h", color = TeddTokens.inkSubtle, fontSize = 11.sp, style = TeddType.mono)
    }
}

/**
 * Stacks a large numeral above its label, 4 dp apart.
 */
@Composable
private fun SummaryNumber(label: String, value: String) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            value,
            color = TeddTokens.ink,
            style = TeddType.numeral.copy(fontSize = 26.sp, lineHeight = 30.sp),
        )
        // The label is upper-cased here, so "commencées" displays as "COMMENCÉES".
        Text(label.uppercase(), color = TeddTokens.inkMuted, style = TeddType.overline)
    }
}
