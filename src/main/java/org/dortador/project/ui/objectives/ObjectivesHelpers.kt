/*
 * Provides the objectives screen's filter controls and French date helpers. The skill filter drops
 * down a searchable menu of skills, the year-and-tab row switches the status tab and the year, and
 * each passes the user's choice back through its callbacks without keeping the selection itself.
 * The only state it keeps is whether the skill menu is open. The date helpers compare and format
 * the yyyy-MM-dd text from TODAY_ISO, and availableYears builds the year list that YearAndTabsRow
 * shows.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Skill
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddMenu
import org.dortador.project.ui.TeddMenuEntry
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddClickable

/**
 * Abbreviated French month names, indexed by month number minus one in formatDateFr.
 */
val MONTHS_FR: List<String> = listOf("janv.", "févr.", "mars", "avr.", "mai", "juin",
    "juil.", "août", "sept.", "oct.", "nov.", "déc.")

// ── Compétence filter for the objectives list ───────────────────────────────

@Composable
fun ObjectivesSkillChips(
    skills: List<Skill>,
    selectedId: String?,
    countFor: (String?) -> Int,
    onSelect: (String?) -> Unit,
    modifier: Modifier = Modifier,
    // Optional; invoked with the selected skill id.
    onOpenSkill: ((String) -> Unit)? = null,
) {
    // Keeps non-archived skills that have at least one objective, plus the selected skill even at
    // zero count, so the active filter can still be seen and cleared.
    val visible = skills.filter { it.archived == 0L && (countFor(it.id) > 0 || it.id == selectedId) }
    // With nothing visible the whole control is skipped, including the shortcut chip.
    if (visible.isEmpty()) return
    val selSkill = visible.firstOrNull { it.id == selectedId }
    // Open state of the dropdown menu; the trigger toggles it and the menu's dismiss callback
    // closes it.
    var open by remember { mutableStateOf(false) }
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Box anchors TeddMenu to the trigger row.
        Box {
            Row(
                Modifier.height(32.dp)
                    .clip(RoundedCornerShape(TeddTokens.rSm)).background(TeddTokens.surface)
                    .border(1.dp, selSkill?.let { skillColor(it) } ?: TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                    .clickable(remember { MutableInteractionSource() }, null) { open = !open }
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With no skill selected the label reads "toutes" and the border uses the neutral
                // line color instead of the skill's color.
                if (selSkill != null) SkillDot(skillColor(selSkill))
                Text(
                    if (selSkill == null) "Compétence : toutes" else "${selSkill.name} · ${countFor(selSkill.id)}",
                    color = if (selSkill == null) TeddTokens.inkMuted else TeddTokens.ink,
                    fontSize = 12.sp, fontWeight = if (selSkill == null) FontWeight.Medium else FontWeight.SemiBold,
                    maxLines = 1,
                )
                // The chevron icon is drawn a quarter turn rotated inside a fixed 10dp box.
                Box(Modifier.size(10.dp).rotate(90f)) { TeddIcon("chevron", size = 10.dp, tint = TeddTokens.inkMuted) }
            }
            TeddMenu(
                open, { open = false },
                entries = buildList {
                    // The "Toutes" entry always clears the filter and is marked selected when no
                    // id is set.
                    add(TeddMenuEntry("Toutes", { onSelect(null) }, selected = selectedId == null))
                    visible.forEach { sk ->
                        val color = skillColor(sk)
                        // Picking the skill that is already selected clears the filter, so a
                        // second tap toggles it off; the hint shows that skill's objective count.
                        add(TeddMenuEntry(sk.name, { onSelect(if (selectedId == sk.id) null else sk.id) },
                            leading = { SkillDot(color) },
                            hint = countFor(sk.id).toString(), selected = selectedId == sk.id))
                    }
                },
                width = 420.dp, placeholder = "Chercher une compétence…",
            )
        }
        // Shortcut to the selected skill.
        if (selectedId != null && onOpenSkill != null) {
            // Shown only when a skill is selected and the caller supplied onOpenSkill, so the id
            // passed is never null.
            SkillChip("ouvrir la compétence →", dimmed = false, color = TeddTokens.limeStrong) { onOpenSkill(selectedId) }
        }
    }
}

/**
 * Pill-shaped chip; when dimmed it tints its background with the given color at 14% alpha and uses
 * that color for the text, otherwise it falls back to sunken surface and muted ink.
 */
@Composable
private fun SkillChip(text: String, dimmed: Boolean, color: Color, onClick: () -> Unit) {
    Box(
        Modifier.clip(RoundedCornerShape(TeddTokens.rFull))
            .background(if (dimmed) color.copy(alpha = 0.14f) else TeddTokens.surfaceSunken)
            .clickable(remember { MutableInteractionSource() }, null) { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Text(
            text, color = if (dimmed) color else TeddTokens.inkMuted,
            fontSize = 12.sp, fontWeight = if (dimmed) FontWeight.SemiBold else FontWeight.Medium,
        )
    }
}

// Parses the skill's hex color; falls back to the accent color when it is not valid hex.
@Composable
private fun skillColor(skill: Skill): Color =
    runCatching { Color(("FF" + skill.color.trimStart('#')).toLong(16)) }
        .getOrDefault(TeddTokens.limeStrong)

/**
 * Round 8dp swatch showing a skill's color.
 */
@Composable
private fun SkillDot(color: Color) {
    Box(Modifier.size(8.dp).clip(RoundedCornerShape(TeddTokens.rFull)).background(color))
}

/**
 * Compact tab with a label and count; selected pills get the accent background and stronger text.
 */
@Composable
private fun TabPill(label: String, count: Int, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.height(24.dp).clip(RoundedCornerShape(TeddTokens.rXs))
            .background(if (selected) TeddTokens.limeStrong else Color.Transparent)
            .clickable(remember { MutableInteractionSource() }, null) { onClick() }
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = if (selected) TeddTokens.ink else TeddTokens.inkMuted,
            fontSize = 11.5.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium)
        Text(count.toString(), color = if (selected) TeddTokens.inkMuted else TeddTokens.inkSubtle,
            fontSize = 11.sp)
    }
}

/**
 * Lays out the status tabs on the left and the year chips on the right, passing both choices back
 * to the caller.
 */
@Composable
fun YearAndTabsRow(
    years: List<Long>,
    selectedYear: Long?,
    onSelectYear: (Long?) -> Unit,
    selectedTab: ObjectiveTab,
    onSelectTab: (ObjectiveTab) -> Unit,
    activeCount: Int,
    doneCount: Int,
    allCount: Int,
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = TeddSpace.s8).padding(bottom = TeddSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s4),
    ) {
        // The tab ids must match ObjectiveTab constant names, because valueOf turns the clicked id
        // back into the enum and throws on any other string.
        TeddTabs(
            listOf(
                TeddTab("Active", ObjectiveTab.Active.label, count = activeCount),
                TeddTab("Done", ObjectiveTab.Done.label, count = doneCount),
                TeddTab("All", ObjectiveTab.All.label, count = allCount),
            ),
            selectedTab.name,
            { id -> onSelectTab(ObjectiveTab.valueOf(id)) },
        )
        // The year row takes the leftover width and scrolls sideways when the chips overflow; End
        // alignment pushes them right when they fit.
        Row(
            Modifier.weight(1f).horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2, Alignment.End),
        ) {
            // A null year means no year filter.
            YearChip("Toutes les années", selected = selectedYear == null,
                onClick = { onSelectYear(null) })
            years.forEach { y ->
                YearChip(y.toString(), selected = selectedYear == y, onClick = { onSelectYear(y) })
            }
        }
    }
}

/**
 * A selected chip gets the soft accent fill and no border; an unselected one gets the sunken fill
 * plus a 1dp outline in the same pill shape.
 */
@Composable
private fun YearChip(label: String, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(TeddTokens.rFull)
    Box(
        Modifier.teddClickable(
            onClick, shape,
            if (selected) TeddTokens.limeSoft else Color.Transparent,
            if (selected) TeddTokens.limeSoft else TeddTokens.surfaceSunken,
        ).then(if (selected) Modifier else Modifier.border(1.dp, TeddTokens.line, shape))
            .height(28.dp)
            .padding(horizontal = TeddSpace.s3),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (selected) TeddTokens.ink else TeddTokens.inkMuted,
            maxLines = 1,
            style = TeddType.caption.copy(fontWeight = FontWeight(520)),
        )
    }
}

// ── Shared helpers ─────────────────────────────────────────────────────────

fun formatDateFr(iso: String?, withYear: Boolean = false): String? {
    // Null or blank input gives null, while malformed text is returned unchanged so callers still
    // show something.
    if (iso.isNullOrBlank()) return null
    // Expects yyyy-MM-dd, so "2024-03-05" splits into three numeric parts.
    val parts = iso.split("-")
    if (parts.size != 3) return iso
    val y = parts[0].toIntOrNull() ?: return iso
    val m = parts[1].toIntOrNull() ?: return iso
    val d = parts[2].toIntOrNull() ?: return iso
    // Month outside 1..12, as in "2024-13-01", returns the input unchanged instead of indexing
    // past MONTHS_FR.
    if (m !in 1..12) return iso
    val mo = MONTHS_FR[m - 1]
    // toIntOrNull drops leading zeros, so "2024-03-05" becomes "5 mars", or "5 mars 2024" with
    // withYear.
    return if (withYear) "$d $mo $y" else "$d $mo"
}

/** The current year as a Long (e.g. 2026). */
val OBJ_CURRENT_YEAR: Long
    get() {
        // Reads the year from the first four characters of today's ISO date; text that isn't
        // numeric falls back to the fixed default.
        val today = OBJ_TODAY_ISO
        return today.substring(0, 4).toLongOrNull() ?: 2026L
    }

/**
 * Today's date as ISO text, read again from TODAY_ISO on each access.
 */
val OBJ_TODAY_ISO: String
    get() = TODAY_ISO

/**
 * Compares plain strings, which matches date order only while both sides are zero-padded
 * yyyy-MM-dd; a blank or null due date is never overdue.
 */
fun isOverdue(iso: String?): Boolean = !iso.isNullOrBlank() && iso < OBJ_TODAY_ISO

/** Returns the sorted list of all years present in objectives + current year, for the filter. */
fun availableYears(objectiveYears: Collection<Long>): List<Long> =
    objectiveYears.distinct().toMutableSet().apply { add(OBJ_CURRENT_YEAR) }.sorted()
