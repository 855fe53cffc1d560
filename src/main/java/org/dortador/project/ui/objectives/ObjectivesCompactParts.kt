/*
 * Builds the compact pieces of the objectives screen as stateless Compose functions: a header with
 * an optional search field, a progress hero, category and year filter rows, an empty state, a
 * floating add button and an expandable objective row. They hold no selection, search or expansion
 * state of their own. Every selected value, search text and open flag arrives as a parameter, and
 * every tap leaves through a callback, so the caller owns that state and recomposes these parts
 * when it changes. Category colours arrive as hex strings and pass through parseHexPh, and each
 * caller catches parse failures and picks its own fallback.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valriza.db.Category
import com.valriza.db.Objective
import com.valriza.db.Skill
import com.valriza.db.Task

import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.ChipSize
import org.dortador.project.ui.ChipTone
import org.dortador.project.ui.TeddChip
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddLogo
import org.dortador.project.ui.TeddRing
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/** FAB « plus » compact. */
@Composable
internal fun FabAdd(modifier: Modifier = Modifier, onClick: () -> Unit) {
    val shape = CircleShape
    // The interaction source is remembered so it survives recomposition. Because the clickable
    // also gets indication = null, taps produce no ripple or press highlight.
    val source = remember { MutableInteractionSource() }
    // Clip comes before background and clickable, so any drawing stays inside the 60dp circle
    // rather than its square bounds.
    Box(
        modifier = modifier
            .size(60.dp)
            .clip(shape)
            .background(TeddTokens.signatureGradient, shape)
            .clickable(interactionSource = source, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        TeddIcon("plus", size = 22.dp, color = TeddTokens.onAction, strokeWidth = 2.4.dp)
    }
}

/** Pill catégorie compacte (TeddFilterChip avec compteur et pastille de couleur). */
@Composable
internal fun ObjectivesCategoryChip(label: String, count: Int?, iconName: String, color: Color, active: Boolean, onClick: () -> Unit) {
    // Only the label, active state, click, count and dot colour reach TeddFilterChip. A null count
    // is passed through unchanged, which is how the per-category chips differ from the "Tous"
    // chip.
    TeddFilterChip(
        label, active, onClick,
        count = count,
        dotColor = color,
    )
}

/** Rangée horizontale de catégories (avec bouton "Gérer"). */
@Composable
fun ObjectivesCategoryChips(
    categories: List<Category>,
    selectedCat: String,
    allCount: Int,
    onSelect: (String) -> Unit,
    onManage: () -> Unit,
) {
    // horizontalScroll lets the row extend past the screen width when there are many categories.
    // The padding sits after the scroll, so it scrolls with the chips instead of framing the
    // viewport.
    Row(
        modifier = Modifier.fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The string "all" is the selection value for no category filter. This chip is active only
        // when selectedCat equals it, and tapping it reports "all" rather than a category id. It
        // is also the only chip given a count, allCount.
        ObjectivesCategoryChip(
            label = "Tous",
            count = allCount,
            iconName = "target",
            color = TeddTokens.limeStrong,
            active = selectedCat == "all",
            onClick = { onSelect("all") },
        )
        for (c in categories) {
            // A colour that parseHexPh rejects, such as "#zz0000", throws inside runCatching and
            // falls back to limeStrong, so one malformed category does not break the row. For
            // example, "#3FA9F5" becomes Color(0xFF3FA9F5).
            val tint = runCatching { Color(parseHexPh(c.color)) }.getOrElse { TeddTokens.limeStrong }
            ObjectivesCategoryChip(
                label = c.name,
                count = null,
                iconName = c.icon,
                color = tint,
                active = selectedCat == c.id,
                onClick = { onSelect(c.id) },
            )
        }
        // The Manage pill always comes after every category. It calls onManage rather than
        // onSelect, so tapping it never changes the selection.
        val src = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(TeddTokens.rFull))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rFull))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rFull))
                .clickable(interactionSource = src, indication = null, onClick = onManage)
                .padding(horizontal = 12.dp, vertical = 7.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
                TeddIcon("settings", size = 12.dp, color = TeddTokens.inkMuted)
                Text("Gérer", color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
}

/** État vide stylé (card sunken arrondie). */
@Composable
fun ObjectivesCompactEmpty(hasSearch: Boolean, onNew: () -> Unit) {
    // The outer padding is applied before the clip and background, so it acts as a margin around
    // the card. The final 28dp padding spaces the content inside the border.
    Column(
        Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 40.dp)
            .clip(RoundedCornerShape(TeddTokens.rMd))
            .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rMd))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rMd))
            .padding(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(48.dp)
                .clip(RoundedCornerShape(TeddTokens.rMd))
                .background(TeddTokens.signatureGradientSoft, RoundedCornerShape(TeddTokens.rMd)),
            contentAlignment = Alignment.Center,
        ) { TeddIcon("target", size = 24.dp, color = TeddTokens.limeStrong) }
        Spacer(Modifier.height(12.dp))
        // hasSearch switches the text between a no-match message and a first-use message.
        Text(
            if (hasSearch) "Rien ne correspond." else "Aucun objectif",
            color = TeddTokens.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            if (hasSearch) "Essaie un autre mot-clé." else "Pose ton premier objectif.",
            color = TeddTokens.inkMuted, fontSize = 12.sp,
        )
        // Only the first-use state offers a create button wired to onNew. While a search is
        // active, the card shows text alone.
        if (!hasSearch) {
            Spacer(Modifier.height(16.dp))
            val src = remember { MutableInteractionSource() }
            Row(
                Modifier.clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.signatureGradient, RoundedCornerShape(TeddTokens.rSm))
                    .clickable(interactionSource = src, indication = null, onClick = onNew)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TeddIcon("plus", size = 14.dp, color = TeddTokens.onAction, strokeWidth = 2.2.dp)
                Text("Nouvel objectif", color = TeddTokens.onAction, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** Header compact : logo + titre (letter-spacing négatif, 22sp SemiBold) + search opt. */
@Composable
fun ObjectivesCompactHeader(
    showSearch: Boolean,
    search: String,
    onSearchToggle: () -> Unit,
    onSearchChange: (String) -> Unit,
) {
    // background comes before statusBarsPadding, so the header colour extends up behind the status
    // bar while the content starts below it.
    Column(
        Modifier.fillMaxWidth().background(TeddTokens.bg)
            .statusBarsPadding()
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TeddLogo(size = 32.dp)
            Spacer(Modifier.width(10.dp))
            Text(
                "Objectifs", Modifier.weight(1f),
                style = TextStyle(color = TeddTokens.ink, fontSize = 22.sp, fontWeight = FontWeight.SemiBold, letterSpacing = (-0.4).sp),
            )
            // bouton compact 38dp
            TeddIconButton(onClick = onSearchToggle, size = 38.dp) {
                TeddIcon("search", size = 16.dp, color = TeddTokens.ink)
            }
        }
        // showSearch only controls visibility. The search value belongs to the caller, and nothing
        // here clears it when the field is hidden.
        if (showSearch) {
            Spacer(Modifier.height(10.dp))
            Row(
                Modifier.fillMaxWidth()
                    .height(40.dp)
                    .clip(RoundedCornerShape(TeddTokens.rFull))
                    .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rFull))
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rFull))
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TeddIcon("search", size = 14.dp, color = TeddTokens.inkMuted)
                // The field is fully controlled: it displays search and reports each edit through
                // onSearchChange, so typed characters appear only after the caller feeds the new
                // value back. The decorationBox shows the placeholder while search is empty, and
                // it must always invoke inner, or the editable text would not be drawn.
                BasicTextField(
                    value = search, onValueChange = onSearchChange,
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    textStyle = TextStyle(color = TeddTokens.ink, fontSize = 14.sp),
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                    decorationBox = { inner ->
                        if (search.isEmpty()) Text("Filtrer…", color = TeddTokens.inkMuted, fontSize = 14.sp)
                        inner()
                    },
                )
            }
        }
    }
}

/** Hero compact : ring 84dp + pct + texte droite. */
@Composable
fun ObjectivesCompactHero(percent: Int, total: Int, inProgress: Int, completed: Int) {
    Box(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(TeddTokens.rLg))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg))
            .padding(20.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // percent goes to the ring as given, without the clamping that ObjectivesCompactRow
            // applies to its own progress.
            TeddRing(progress = percent, size = 84.dp, strokeWidth = 7.dp, label = "%")
            Column(Modifier.weight(1f)) {
                Text("CAP GÉNÉRAL", color = TeddTokens.inkMuted, style = TeddType.overline)
                Spacer(Modifier.height(4.dp))
                Text("$inProgress en cours", color = TeddTokens.ink, style = TeddType.title2)
                Spacer(Modifier.height(2.dp))
                // The suffix makes "terminé" plural only above one: 0 and 1 give "terminé", and 2
                // gives "terminés". total is printed as passed and is not derived from inProgress
                // and completed.
                Text("$completed terminé${if (completed > 1) "s" else ""} · $total au total", color = TeddTokens.inkMuted, style = TeddType.caption)
            }
        }
    }
}

/** Row compacte ring 46dp + titre + pct. */
@Composable
fun ObjectivesCompactRow(
    objective: Objective,
    cat: Category?,
    isOpen: Boolean,
    repos: TeddRepositories,
    onToggleExpand: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onToggleTask: (Task) -> Unit,
    onSendToPomodoro: (Task) -> Unit,
    refSkill: Skill? = null,
    onToggleSkill: ((String) -> Unit)? = null,
) {
    // catColor is null both when there is no category and when its colour string does not parse.
    // The ring and the chip receive that null, while the chip icon falls back to limeStrong
    // explicitly.
    val catColor = cat?.let { runCatching { Color(parseHexPh(it.color)) }.getOrNull() }
    Column(
        Modifier.padding(horizontal = 16.dp).fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rMd))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rMd))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rMd)),
    ) {
        val src = remember { MutableInteractionSource() }
        // The whole top row is the expand toggle. Padding comes after clickable, so the 14dp
        // margin is part of the tappable area.
        Row(
            Modifier.fillMaxWidth().clickable(interactionSource = src, indication = null, onClick = onToggleExpand).padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Progress is converted with toInt and clamped to 0..100 before it reaches the ring,
            // so 130 shows as 100 and -5 shows as 0.
            val safeP = objective.progress.toInt().coerceIn(0, 100)
            TeddRing(progress = safeP, size = 46.dp, strokeWidth = 4.dp, color = catColor, label = "%")
            Column(Modifier.weight(1f)) {
                // The category chip and its 3dp gap are emitted only when cat is non-null, so an
                // objective without a category starts directly with its title.
                cat?.let {
                    TeddChip(
                        text = it.name,
                        color = catColor,
                        tone = ChipTone.Soft,
                        size = ChipSize.Sm,
                        content = {
                            TeddIcon(it.icon, size = 10.dp, color = catColor ?: TeddTokens.limeStrong, strokeWidth = 2.dp)
                        },
                    )
                    Spacer(Modifier.height(3.dp))
                }
                Text(objective.title, color = TeddTokens.ink, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold, maxLines = 2)
                // Null and blank deadlines are skipped. If formatShort still returns null, orEmpty
                // turns the line into empty text.
                if (!objective.deadline.isNullOrBlank()) {
                    Spacer(Modifier.height(2.dp))
                    Text(TeddDates.formatShort(objective.deadline).orEmpty(), color = TeddTokens.inkMuted, fontSize = 11.sp)
                }
            }
            // The chevron turns 90 degrees while the row is open. This rotation is the only open
            // or closed cue in the top row.
            Box(Modifier.size(24.dp).rotate(if (isOpen) 90f else 0f), contentAlignment = Alignment.Center) {
                TeddIcon("chevron", size = 14.dp, color = TeddTokens.inkMuted)
            }
        }
        // The expanded block and the edit and delete actions exist only while isOpen is true, so
        // onEdit and onDelete cannot be reached from a collapsed row.
        if (isOpen) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(TeddTokens.surfaceSunken)
                    .border(1.dp, TeddTokens.line)
                    .padding(12.dp),
            ) {
                // Tasks and the optional reference skill are rendered by ObjectiveExpandedBlock,
                // which receives this row's repositories and callbacks unchanged.
                ObjectiveExpandedBlock(objective, repos, onToggleTask, onSendToPomodoro, refSkill, onToggleSkill)
            }
            // Spacer pour aligner les actions à droite
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The weighted spacer takes all the free width, so the two actions sit together at
                // the right edge.
                Spacer(Modifier.weight(1f))
                // "Modifier" en lime
                val s1 = remember { MutableInteractionSource() }
                Box(
                    Modifier.clip(RoundedCornerShape(TeddTokens.rSm))
                        .clickable(interactionSource = s1, indication = null, onClick = onEdit)
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TeddIcon("edit", size = 13.dp, color = TeddTokens.limeStrong)
                        Text("Modifier", color = TeddTokens.limeStrong, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
                // "Supprimer" en danger
                val s2 = remember { MutableInteractionSource() }
                Box(
                    Modifier.clip(RoundedCornerShape(TeddTokens.rSm))
                        .clickable(interactionSource = s2, indication = null, onClick = onDelete)
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TeddIcon("trash", size = 13.dp, color = TeddTokens.danger)
                        Text("Supprimer", color = TeddTokens.danger, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/** Puce d'une année (ou "Toutes") dans le filtre par année. */
@Composable
internal fun ObjectivesYearChip(label: String, active: Boolean, onClick: () -> Unit) {
    // Year chips pass only the label, active state and click, with no count or dot colour.
    TeddFilterChip(label, active, onClick)
}

/** Filtre par année pour les objectifs terminés. Une puce par année ;
 *  null = toutes. Gère lui-même le scroll horizontal. */
@Composable
internal fun ObjectivesYearChips(
    years: List<Long>,
    selectedYear: Long?,
    onSelect: (Long?) -> Unit,
) {
    // The row scrolls horizontally itself, so callers can place it without wrapping it in a scroll
    // container.
    Row(
        Modifier.fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // null is the all-years selection. "Toutes" is active only when selectedYear is null, and
        // tapping it clears the filter by reporting null.
        ObjectivesYearChip("Toutes", selectedYear == null) { onSelect(null) }
        for (y in years) {
            // Chips follow the order of years as given, with no sorting here. A chip is active
            // when its year equals selectedYear, so a year listed twice would produce two chips
            // that light up together.
            ObjectivesYearChip(y.toString(), selectedYear == y) { onSelect(y) }
        }
    }
}

/** Convertit "#RRGGBB" en Long ARGB opaque. Lève une exception si le texte
 *  n'est pas hexadécimal (l'appelant gère). */
fun parseHexPh(hex: String): Long {
    // Only one leading "#" is removed. The rest is read as base 16, and any text that is not
    // hexadecimal raises NumberFormatException for the caller to catch.
    val clean = hex.removePrefix("#")
    // Compose Color expects ARGB. Convert RGB ("#FFB547") -> ARGB (0xFFFFB547).
    val argb = (clean.toLong(16) or 0xFF000000L)
    return argb
}
