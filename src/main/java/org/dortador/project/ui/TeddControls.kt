/*
 * Small Compose controls that style themselves from the shared TeddTokens, TeddSpace, TeddType and
 * TeddSize values. Their state is hoisted: the caller passes the current value or selection plus a
 * callback, and a control changes only when the caller feeds a new value back. Most of them route
 * taps through teddClickable with a shape, a background and a pressed background. In their
 * modifier chains, borders and shadows come before teddClickable, and height and padding come
 * after it, so the padded area is still part of the tap target. Selection changes the border or
 * shadow, the text colour and the font weight.
 */
package org.dortador.project.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

//  TeddControls.kt — small interactive primitives

/* ---------------- Checkbox ---------------- */

@Composable
fun TeddCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    circle: Boolean = false,
    enabled: Boolean = true,
) {
    val s = TeddTokens
    // The same shape is passed to both teddClickable and border, so the pressed fill and the
    // outline share one outline.
    val shape = if (circle) CircleShape else RoundedCornerShape(TeddTokens.rXs)
    // Springs to 1 when checked and to 0 when unchecked. A damping ratio of 0.5 is under 1, so the
    // value can overshoot before it settles; stiffness 1500 keeps the motion short.
    val progress by animateFloatAsState(targetValue = if (checked) 1f else 0f, animationSpec = spring(0.5f, 1500f))
    val tick = s.onLime
    // A tap reports !checked and does not store it. If the caller ignores the callback, the box
    // stays as it is. While checked, the pressed background equals the lime fill, so a press shows
    // no colour change.
    Box(
        modifier = modifier
            .size(20.dp)
            .teddClickable(
                { onCheckedChange(!checked) },
                shape,
                if (checked) s.lime else s.surface,
                pressedBackground = if (checked) s.lime else s.surfaceSunken,
                enabled = enabled,
                role = Role.Checkbox,
            )
            .border(
                1.5.dp,
                if (checked) s.limeStrong else s.lineStrong,
                shape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Check mark, faded in with the animation progress
        if (progress > 0.01f) {
            // The Canvas is the same 20dp as the box. The 0.01 threshold skips drawing once the
            // fade-out is nearly done.
            Canvas(Modifier.size(20.dp)) {
                // Points are fractions of the canvas size. At 20dp they are (5.6, 10.4), (8.8,
                // 13.6) and (14.8, 6.8) in dp: a short stroke down, then a longer one up.
                val check = Path().apply {
                    moveTo(size.width * 0.28f, size.height * 0.52f)
                    lineTo(size.width * 0.44f, size.height * 0.68f)
                    lineTo(size.width * 0.74f, size.height * 0.34f)
                }
                // Because the stroke alpha follows progress, the tick fades rather than grows.
                drawPath(
                    check,
                    color = tick,
                    alpha = progress,
                    style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
            }
        }
    }
}

/* ---------------- CheckboxRow ---------------- */

@Composable
fun TeddCheckboxRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier, circle: Boolean = false) {
    // Only the checkbox is clickable. The label is plain text, so tapping it does not toggle.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2), verticalAlignment = Alignment.CenterVertically) {
        TeddCheckbox(checked = checked, onCheckedChange = onCheckedChange, circle = circle)
        Text(label, color = TeddTokens.ink, fontWeight = FontWeight(400), style = TeddType.body)
    }
}

/* ---------------- FAB ---------------- */

@Composable
fun TeddFab(icon: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val s = TeddTokens
    // A 56dp circle. The shadow is applied before teddClickable, and the press background equals
    // the normal background, so the fill never changes on press.
    Box(
        modifier = modifier
            .size(56.dp)
            .teddOverlayShadow(CircleShape)
            .teddClickable(
                onClick,
                CircleShape,
                background = s.action,
                pressedBackground = s.action,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon string is passed straight to TeddIcon as its name.
        TeddIcon(icon, size = 22.dp, tint = s.onAction, strokeWidth = 2.dp)
    }
}

/* ---------------- FilterChip ---------------- */

@Composable
fun TeddFilterChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, count: Int? = null, icon: String? = null, dotColor: Color? = null) {
    val s = TeddTokens
    val shape = RoundedCornerShape(TeddTokens.rFull)
    // Selected chips get an ink border on a surface fill. Unselected chips get a line border on a
    // transparent fill.
    Row(
        modifier = modifier
            .border(1.dp, if (selected) s.ink else s.line, shape)
            .teddClickable(onClick, shape, background = if (selected) s.surface else Color.Transparent)
            .height(34.dp)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Optional status dot; the chip itself stays neutral.
        if (dotColor != null) Box(Modifier.size(8.dp).background(dotColor, CircleShape))
        if (icon != null) TeddIcon(icon, size = 14.dp, tint = if (selected) s.ink else s.inkMuted)
        // Weight 600 when selected and 450 otherwise. maxLines 1 keeps the chip to the fixed 34dp
        // height.
        Text(label, color = if (selected) s.ink else s.inkMuted, maxLines = 1, style = TeddType.label.copy(fontWeight = FontWeight(if (selected) 600 else 450)))
        // A null count hides the number, while 0 still shows "0". The count stays muted whatever
        // the selection.
        if (count != null) {
            Text(count.toString(), color = s.inkMuted, style = TeddType.monoSm.copy(fontSize = 11.sp))
        }
    }
}

/* ---------------- FilterRow (sidebar dense row) ----------------
   Active = raised card.                                             */

@Composable
fun TeddFilterRow(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, count: Int? = null, leading: @Composable () -> Unit = {}) {
    val s = TeddTokens
    val shape = RoundedCornerShape(TeddTokens.rSm)
    // Only the selected row is raised, using teddCardShadow with the same shape. role is null, so
    // no widget role is set.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (selected) Modifier.teddCardShadow(shape) else Modifier)
            .teddClickable(onClick, shape, background = if (selected) s.surface else Color.Transparent, pressedBackground = if (selected) s.surface else s.surfaceSunken, role = null)
            .height(36.dp)
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading slot defaults to an empty lambda, which emits nothing.
        leading()
        // weight(1f) gives the label whatever width is left, and the ellipsis cuts long labels so
        // the count keeps its place.
        Text(
            label,
            color = if (selected) s.ink else s.inkMuted,
            style = TeddType.label.copy(fontSize = 14.sp, fontWeight = FontWeight(if (selected) 540 else 400)),
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (count != null) {
            // When selected, the count becomes a lime pill with onLime text. For example, a count
            // of 12 shows "12" in the pill. When not selected, it is plain muted text.
            Text(
                count.toString(),
                color = if (selected) s.onLime else s.inkMuted,
                style = TeddType.monoSm.copy(fontSize = 11.sp),
                modifier = if (selected) Modifier
                    .background(s.lime, RoundedCornerShape(TeddTokens.rFull))
                    .padding(horizontal = 6.dp, vertical = 1.dp)
                else Modifier,
            )
        }
    }
}

/* ---------------- Card (list context) ---------------- */

@Composable
fun TeddListCard(onClick: () -> Unit, modifier: Modifier = Modifier, selected: Boolean = false, content: @Composable ColumnScope.() -> Unit) {
    val s = TeddTokens
    val shape = RoundedCornerShape(TeddTokens.rMd)
    // Selection only swaps the border colour between ink and line. The press background equals the
    // surface, so a press does not tint the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, if (selected) s.ink else s.line, shape)
            .teddClickable(
                onClick,
                shape,
                background = s.surface,
                pressedBackground = s.surface,
                role = null,
            )
            .padding(horizontal = TeddSpace.s4, vertical = TeddSpace.s3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/* ---------------- SearchField ---------------- */

@Composable
fun TeddSearchField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier) {
    val s = TeddTokens
    val shape = RoundedCornerShape(TeddTokens.rSm)
    // Background and border come before padding, so they cover the full controlMd height and
    // width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(TeddSize.controlMd)
            .background(s.surface, shape)
            .border(1.dp, s.lineStrong, shape)
            .padding(horizontal = TeddSpace.s3),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddIcon("search", size = 16.dp, tint = s.inkMuted)
        // weight(1f) lets the field take the row's width between the icons. The placeholder is
        // drawn only while value is empty and is never part of the text.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = TeddType.body.copy(color = s.ink),
            cursorBrush = SolidColor(s.ink),
            modifier = Modifier.weight(1f),
            decorationBox = { inner ->
                if (value.isEmpty()) Text(placeholder, color = s.inkSubtle, maxLines = 1, style = TeddType.body)
                inner()
            },
        )
        // The clear icon appears only when there is text. Tapping it reports an empty string; once
        // the caller applies it, the icon disappears and the placeholder returns.
        if (value.isNotEmpty()) TeddIcon("x", size = 16.dp, tint = s.inkMuted, modifier = Modifier.teddClickable({ onValueChange("") }, CircleShape))
    }
}

/* ---------------- Tabs (panel/page tabs) ----------------
   Recedes into the sunken surface; selected floats as a card with ink text. */

@Composable
fun TeddTabs(tabs: List<TeddTab>, selected: String, onSelect: (String) -> Unit, modifier: Modifier = Modifier) {
    val s = TeddTokens
    // The outer radius is 3dp plus rSm, and the padding is 3dp, so the inner tab corners of rSm
    // follow the track's corners. For example, if rSm is 6dp, the track radius is 9dp.
    Row(
        modifier = modifier
            .background(s.surfaceSunken, RoundedCornerShape(3.dp + TeddTokens.rSm))
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A tab is active when its id equals selected. If no id matches, no tab is raised, and
        // duplicate ids would all be raised.
        tabs.forEach { tab ->
            val active = tab.id == selected
            val shape = RoundedCornerShape(TeddTokens.rSm)
            // The press background matches the idle background in both states, so tabs show no
            // press tint.
            Row(
                modifier = Modifier
                    .then(if (active) Modifier.teddCardShadow(shape) else Modifier)
                    .teddClickable({ onSelect(tab.id) }, shape, background = if (active) s.surface else Color.Transparent, pressedBackground = if (active) s.surface else Color.Transparent, role = Role.Tab)
                    .height(TeddSize.controlSm)
                    .padding(horizontal = TeddSpace.s3),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon and label share this tint, while the count stays muted even on the
                // active tab.
                val tint = if (active) s.ink else s.inkMuted
                if (tab.icon != null) TeddIcon(tab.icon, size = 15.dp, tint = tint)
                Text(tab.label, color = tint, maxLines = 1, style = TeddType.label)
                if (tab.count != null) Text(tab.count.toString(), color = s.inkMuted, style = TeddType.monoSm.copy(fontSize = 11.sp))
            }
        }
    }
}
