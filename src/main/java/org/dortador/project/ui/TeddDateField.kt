/*
 * Provides a tappable date field and the monthly calendar card it opens in a dialog, passing dates
 * around as ISO strings. TeddDateField shows the value formatted through TeddDates when it is
 * valid, or the empty text otherwise, and a tap sets a local flag that shows a Dialog hosting
 * TeddDatePickerCard. The card keeps its own displayed year and month, starting from the selection
 * or today. Every pick from a quick chip, a grid day or the « Aucune » chip goes back through
 * onPick, which the field forwards to onValueChange before hiding the dialog. The chips and the
 * grid share one predicate that greys out days outside the optional min and max bounds.
 */
package org.dortador.project.ui

import org.dortador.project.db.TODAY_ISO
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.util.Locale

/** Chip de raccourci vers [date] ; mis en évidence quand [date] correspond à
 *  la sélection, désactivé quand [isEnabled] la refuse. */
@Composable
private fun QuickDateChip(
    label: String,
    date: String,
    selected: String?,
    isEnabled: (String) -> Boolean,
    onPick: (String) -> Unit,
) {
    // Selection is exact string equality, so the chip is only highlighted when the selected value
    // is the same ISO string as the chip's date.
    val isSelected = date == selected
    val enabled = isEnabled(date)
    val bg = if (isSelected) TeddTokens.limeStrong else TeddTokens.surface
    Box(modifier = Modifier
        .clip(RoundedCornerShape(TeddTokens.rFull))
        .background(bg, RoundedCornerShape(TeddTokens.rFull))
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, enabled = enabled) { onPick(date) }
        .padding(horizontal = 10.dp, vertical = 5.dp)) {
        // Selected wins over disabled: a selected chip keeps the action text colour even when its
        // date is outside the bounds.
        val textColor = if (isSelected) TeddTokens.onAction else if (enabled) TeddTokens.ink else TeddTokens.inkSubtle
        Text(text = label, color = textColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Read-only field that opens a calendar dialog on tap; minDate and maxDate are passed to the
 * picker to grey out days, and allowClear both shows the inline clear button and allows the «
 * Aucune » chip in the picker.
 */
@Composable
fun TeddDateField(
    label: String?,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    emptyText: String = "Aucune échéance",
    height: Dp = 44.dp,
    minDate: String? = null,
    maxDate: String? = null,
    allowClear: Boolean = true,
) {
    // Dialog visibility is local to this field and survives recomposition through remember; the
    // picker closes it on a pick or on dismiss.
    val showDialog = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(TeddTokens.rSm)
    // Every visual branch below (icon tint, text, relative hint, clear button, preselected day)
    // keys off this one validity check.
    val validIso = TeddDates.isValidIso(value)

    Column(modifier = modifier) {
        if (label != null) {
            Text(label.uppercase(), color = TeddTokens.inkMuted, style = TeddType.overline,
                modifier = Modifier.padding(start = 2.dp, bottom = 6.dp))
        }
        Row(
            modifier = Modifier
                .fillMaxWidth().height(height)
                .clip(shape)
                .background(TeddTokens.surfaceSunken, shape)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { showDialog.value = true }
                .padding(start = 12.dp, end = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TeddIcon(name = "calendar", size = 14.dp, tint = if (validIso) TeddTokens.limeStrong else TeddTokens.inkSubtle, strokeWidth = 1.8.dp)
            // The year is shown only when it differs from the year of TODAY_ISO: with today in
            // 2024, "2025-01-10" gets a year but "2024-06-01" does not. If formatShort returns
            // null, the raw value is shown instead.
            val display = if (validIso) TeddDates.formatShort(value, withYear = value.take(4) != TODAY_ISO.take(4)) ?: value else emptyText
            Text(display, color = if (validIso) TeddTokens.ink else TeddTokens.inkSubtle,
                fontSize = 14.sp, fontWeight = if (validIso) FontWeight.Medium else FontWeight.Normal,
                maxLines = 1,
                modifier = Modifier.weight(1f))
            if (validIso) {
                val relative = TeddDates.formatRelative(value)
                // The relative hint is dropped when it would only repeat the short formatted date,
                // so the same text never appears twice on the row.
                val hint = if (relative != null && relative != TeddDates.formatShort(value)) relative else null
                if (hint != null)
                    Text(hint, color = TeddTokens.inkMuted, fontSize = 11.sp)
            }
            if (validIso && allowClear)
                // Clearing sends an empty string through onValueChange, the same value the
                // picker's « Aucune » chip sends.
                TeddIconButton(onClick = { onValueChange("") }, size = 28.dp) {
                    TeddIcon(name = "x", size = 14.dp, tint = TeddTokens.inkMuted)
                }
        }
    }
    if (showDialog.value) {
        // Turning off the platform default width lets the card's own 320 dp width apply.
        Dialog(onDismissRequest = { showDialog.value = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            TeddDatePickerCard(
                selected = if (validIso) value else null,
                onPick = { iso -> onValueChange(iso); showDialog.value = false },
                onDismiss = { showDialog.value = false },
                minDate = minDate,
                maxDate = maxDate,
                allowNone = allowClear,
            )
        }
    }
}

/** Carte calendrier mensuel : chips rapides, en-tête de mois avec navigation
 *  `<` `>`, initiales des jours, grille des jours et bouton *Fermer*. Le chip
 *  « Aucune » n'apparaît que si [allowNone] est vrai et qu'une date est
 *  sélectionnée. */
@Composable
fun TeddDatePickerCard(
    selected: String?,
    onPick: (String) -> Unit,
    onDismiss: () -> Unit,
    minDate: String? = null,
    maxDate: String? = null,
    allowNone: Boolean = true,
) {
    val todayIso = TeddDates.todayIso
    // Without a selection the calendar opens on today's month.
    val current = selected ?: todayIso
    // Keyed on current, so the displayed month jumps back to the selection whenever it changes;
    // "2024-03-15" gives year 2024 and month 3 by fixed-position substrings.
    var year by remember(current) { mutableStateOf(current.substring(0, 4).toInt()) }
    var month by remember(current) { mutableStateOf(current.substring(5, 7).toInt()) }
    // A null result for a bound leaves that side unlimited in the predicate below.
    val minDays = TeddDates.daysFromIso(minDate)
    val maxDays = TeddDates.daysFromIso(maxDate)
    // A date is selectable when it lies within the optional [minDate, maxDate] bounds.
    val isEnabled: (String) -> Boolean = remember(minDays, maxDays) {
        { iso ->
            val days = TeddDates.daysFromIso(iso)
            // Bounds are inclusive and a date whose day count is null stays enabled; with minDate
            // "2024-03-10", "2024-03-09" is disabled and "2024-03-10" is not.
            days == null || ((minDays == null || days >= minDays) && (maxDays == null || days <= maxDays))
        }
    }
    val targetToday = todayIso

    Column(modifier = Modifier
        .width(320.dp)
        .teddSurface(RoundedCornerShape(TeddTokens.rXl), 12.dp)
        .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // ── Quick-jump chips ─────────────────────────────────────────────
        @OptIn(ExperimentalLayoutApi::class)
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Quick dates are derived from today, not from the displayed month, and go through the
            // same bounds check as grid days.
            QuickDateChip("Aujourd'hui", todayIso, selected, isEnabled, onPick)
            QuickDateChip("Dans 7 jours", TeddDates.addDays(todayIso, 7), selected, isEnabled, onPick)
            QuickDateChip("Fin du mois", TeddDates.endOfMonth(todayIso), selected, isEnabled, onPick)
            QuickDateChip("Fin d'année", TeddDates.endOfYear(todayIso), selected, isEnabled, onPick)
            // The « Aucune » chip emits an empty string and appears only when clearing is allowed
            // and something is already selected.
            if (allowNone && selected != null)
                Box(modifier = Modifier
                    .clip(RoundedCornerShape(TeddTokens.rFull))
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onPick("") }
                    .padding(horizontal = 10.dp, vertical = 5.dp)) { Text("Aucune", color = TeddTokens.danger, fontSize = 12.sp, fontWeight = FontWeight.SemiBold) }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // Month wraps below 1 into December of the previous year: January 2024 becomes
            // December 2023.
            TeddIconButton(onClick = {
                month -= 1
                if (month < 1) { month = 12; year -= 1 }
            }, size = 30.dp) {
                TeddIcon(name = "chevron-left", size = 16.dp, tint = TeddTokens.ink)
            }
            // Only the first character is uppercased with a locale-neutral rule, so a title like
            // "mars 2024" shows as "Mars 2024"; an empty title is left as is.
            Text(TeddDates.monthTitle(year, month).let { if (it.isNotEmpty()) it.substring(0, 1).uppercase(Locale.ROOT) + it.substring(1) else it },
                color = TeddTokens.ink, style = TeddType.heading,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f))
            // Month wraps above 12 into January of the next year: December 2024 becomes January
            // 2025.
            TeddIconButton(onClick = {
                month += 1
                if (month > 12) { month = 1; year += 1 }
            }, size = 30.dp) {
                TeddIcon(name = "chevron-right", size = 16.dp, tint = TeddTokens.ink)
            }
        }
        // weekday headers
        Row(modifier = Modifier.fillMaxWidth()) {
            for (d in TeddDates.weekdayInitials) Text(d, color = TeddTokens.inkSubtle, style = TeddType.overline,
                textAlign = TextAlign.Center, modifier = Modifier.weight(1f))
        }
        // day grid
        val grid = remember(year, month) { TeddDates.monthGrid(year, month) }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The grid is cut into rows of seven cells, where null cells are padding that render
            // as empty boxes to keep the columns aligned.
            for (row in grid.chunked(7)) {
                // Rows made only of padding cells are skipped.
                if (row.any { it != null }) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                        for (cell in row) {
                            // Every cell takes an equal share of the row width and stays square,
                            // so row height follows the card width.
                            Box(modifier = Modifier.weight(1f).aspectRatio(1f), contentAlignment = Alignment.Center) {
                                if (cell != null) {
                                    // A selected day gets a filled circle; today is only outlined
                                    // when it is not also the selection.
                                    val isSelected = cell == selected
                                    val isToday = cell == targetToday
                                    val enabled = isEnabled(cell)
                                    Box(
                                        modifier = Modifier
                                            .size(34.dp)
                                            .clip(CircleShape)
                                            .then(
                                                if (isSelected)
                                                    Modifier.background(TeddTokens.limeStrong, shape = CircleShape)
                                                else if (isToday)
                                                    Modifier.border(1.5.dp, TeddTokens.limeStrong, shape = CircleShape)
                                                else
                                                    Modifier
                                            )
                                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, enabled = enabled) { onPick(cell) },
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        // The day number is read from positions 8 to 10 of the ISO
                                        // string with the leading zero dropped, so "2024-03-05"
                                        // shows "5".
                                        Text(cell.substring(8, 10).trimStart('0'),
                                            color = if (isSelected) TeddTokens.onAction
                                                    else if (!enabled) TeddTokens.inkSubtle
                                                    else if (isToday) TeddTokens.limeStrong
                                                    else TeddTokens.ink,
                                            fontSize = 13.sp,
                                            fontWeight = if (isSelected || isToday) FontWeight.SemiBold else FontWeight.Normal)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(2.dp))
        // Footer
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top) {
            // Closing through this button only calls onDismiss, so the current value is left
            // unchanged.
            TeddButton(text = "Fermer", kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm, onClick = onDismiss)
        }
    }
}
