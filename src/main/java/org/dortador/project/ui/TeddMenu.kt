/*
 * Renders a dropdown menu in a popup, working out from the caller's entries which rows show and
 * which one is highlighted. The trimmed, lowercased query narrows the entries to a filtered list,
 * and all keyboard handling, highlighting, scrolling and row drawing index into that same list.
 * The query and the highlight index are state shared by the search field, the key handler and the
 * rows. A custom position provider places the popup against its anchor, and MenuRow draws each
 * entry, choosing colours from the entry's flags.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

/**
 * Dropdown menu: raised overlay, section headers, optional search with live count, lime-soft
 * highlight on keyboard selection, a lime ✓ on the selected entry, red text for danger entries,
 * and keyboard navigation (↑/↓ wrap, Enter, Esc). The open state is the caller's.
 */
@Composable
fun TeddMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    entries: List<TeddMenuEntry>,
    modifier: Modifier = Modifier,
    width: Dp = 280.dp,
    // Show the search box once there are more than 8 entries.
    searchable: Boolean = entries.size > 8,
    placeholder: String = "Chercher…",
    alignEnd: Boolean = false,
    maxHeight: Dp = 420.dp,
) {
    // Returning before any remember call means the query and highlight leave the composition while
    // closed, so each reopen starts with an empty query and no highlight.
    if (!expanded) return
    val query = remember { mutableStateOf("") }
    // -1 means nothing is highlighted; any other value is an index into filtered. The clamp below
    // turns an empty filtered list into -1 again.
    val selectedIndex = remember { mutableIntStateOf(-1) }

    // The trimmed, lowercased query; when empty, the full entries list is used unchanged.
    val os = query.value.trim().lowercase()
    // Keyed on both the entries and the query, so the filter only runs again when one of them
    // changes; the filtered list keeps the order of the entries.
    val filtered =
            remember(entries, os) {
                if (os.isEmpty()) entries
                else
                        entries.filter {
                            // Matches are case-insensitive substring hits on the label or the
                            // hint; a null hint yields null from the safe calls, and the == true
                            // check turns that into no match.
                            it.label.lowercase().contains(os) || it.hint?.lowercase()?.contains(os) == true
                        }
            }
    // The filter changed the list out from under the highlight — keep it inside the new one.
    if (selectedIndex.intValue >= filtered.size) selectedIndex.intValue = filtered.size - 1
    // The requester is attached further down to the search field when searchable, otherwise to a
    // zero-size focusable box, so exactly one of them receives the initial focus.
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once each time the menu opens, not on every
    // recomposition.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // Carry ↑/↓ into view as the highlight walks past the ends of the visible slice.
    val listState = rememberLazyListState()
    // Open below the trigger, clamped on-screen and flipped above near the bottom — a dropdown, not a
    // forced-center modal.
    val margin = with(LocalDensity.current) { 4.dp.roundToPx() }
    // Remembered by margin and alignEnd, the only outside values calculatePosition reads; the
    // anchor and window sizes come in as arguments on each call.
    val provider =
            remember(margin, alignEnd) {
                object : PopupPositionProvider {
                    override fun calculatePosition(
                            anchorBounds: IntRect,
                            windowSize: IntSize,
                            layoutDirection: LayoutDirection,
                            popupContentSize: IntSize,
                    ): IntOffset {
                        // With alignEnd the popup's right edge lines up with the anchor's right
                        // edge; otherwise the left edges line up.
                        val x =
                                if (alignEnd) anchorBounds.right - popupContentSize.width
                                else anchorBounds.left
                        // Example: window 1000 wide, popup 280, margin 4, anchor left 900 gives x
                        // 900, clamped to 1000-280-4 = 716. The upper bound is floored at margin
                        // so that a popup wider than the window cannot give coerceIn a range whose
                        // minimum exceeds its maximum.
                        val clampedX = x.coerceIn(
                                margin,
                                (windowSize.width - popupContentSize.width - margin).coerceAtLeast(
                                        margin
                                )
                        )
                        // Candidate top edge when opening below: one margin under the anchor.
                        val below = anchorBounds.bottom + margin
                        // It opens below when it fits, or when the anchor sits in the upper half
                        // of the window even if it does not fit. Example: window 800 high, anchor
                        // 300–330, popup 600: 334+600 > 800 but 300 < 400, so y = min(334,
                        // 800-600-4) = 196, overlapping the anchor instead of flipping.
                        val y =
                                if (below + popupContentSize.height <= windowSize.height ||
                                                anchorBounds.top < windowSize.height / 2
                                )
                                        // Pulls the popup up just far enough to keep a margin
                                        // above the window's bottom edge, but never above the top
                                        // margin.
                                        below.coerceAtMost(
                                                (windowSize.height - popupContentSize.height - margin)
                                                        .coerceAtLeast(margin)
                                        )
                                else
                                        (anchorBounds.top - margin - popupContentSize.height)
                                                .coerceAtLeast(margin)
                        // Example of the flip: window 800, anchor 600–630, popup 300: 634+300 >
                        // 800 and 600 ≥ 400, so y = 600-4-300 = 296.
                        return IntOffset(clampedX, y)
                    }
                }
            }
    // A focusable popup is what lets the key handler below receive key presses; a click outside or
    // a back press reaches onDismiss through onDismissRequest.
    Popup(
            popupPositionProvider = provider,
            onDismissRequest = onDismiss,
            properties = PopupProperties(focusable = true),
    ) {
        // The one shape is shared by the shadow, the clip and the border so that their corners
        // match.
        val shape = RoundedCornerShape(TeddTokens.rMd)
        Column(
                modifier =
                        modifier
                                .width(width)
                                .teddOverlayShadow(shape)
                                .clip(shape)
                                .background(TeddTokens.surfaceOverlay)
                                .border(1.dp, TeddTokens.lineStrong, shape)
                                // Handle ↑/↓/Enter/Esc in the preview phase, before the focused
                                // search field sees them.
                                .onPreviewKeyEvent { ev ->
                                    if (ev.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                    // Returning true consumes the key; every other key returns
                                    // false and passes on, so typing still reaches the search
                                    // field.
                                    when (ev.key) {
                                        Key.Escape -> {
                                            onDismiss()
                                            true
                                        }
                                        // Kotlin mod wraps the index: from -1 it goes to 0, and
                                        // from the last index back to 0. On an empty list the key
                                        // is still consumed but nothing moves.
                                        Key.DirectionDown -> {
                                            if (filtered.isNotEmpty())
                                                    selectedIndex.intValue =
                                                            (selectedIndex.intValue + 1).mod(
                                                                    filtered.size
                                                            )
                                            true
                                        }
                                        // The index is floored at 0 before stepping, so from -1 or
                                        // 0 with 5 entries it becomes (0-1).mod(5) = 4, the last
                                        // row.
                                        Key.DirectionUp -> {
                                            if (filtered.isNotEmpty())
                                                    selectedIndex.intValue =
                                                            (selectedIndex.intValue.coerceAtLeast(0) - 1).mod(
                                                                    filtered.size
                                                            )
                                            true
                                        }
                                        // getOrNull makes Enter with no highlight (-1) do nothing.
                                        // This path mirrors a mouse click on a row: disabled
                                        // entries are ignored, and the dismiss runs before the
                                        // entry's action unless keepOpen is set.
                                        Key.Enter,
                                        Key.NumPadEnter -> {
                                            filtered.getOrNull(selectedIndex.intValue)?.let {
                                                if (it.enabled) {
                                                    if (!it.keepOpen) onDismiss()
                                                    it.onClick()
                                                }
                                            }
                                            true
                                        }
                                        else -> false
                                    }
                                }
        ) {
            // The search row replaces the focus sink: the text field then holds focus and the
            // preview handler still sees arrow keys first.
            if (searchable) {
                Row(
                        modifier = Modifier.fillMaxWidth().height(44.dp).padding(
                                        horizontal = TeddSpace.s3),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)
                ) {
                    TeddIcon("search", size = 16.dp, color = TeddTokens.inkMuted)
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        // The placeholder sits behind the field in the same Box and shows only
                        // while the query is empty.
                        if (query.value.isEmpty())
                                Text(
                                        placeholder,
                                        color = TeddTokens.inkSubtle,
                                        maxLines = 1,
                                        style = TeddType.body
                                )
                        // Every edit resets the highlight to 0. If the new query matches nothing,
                        // the clamp on the next composition brings it back to -1.
                        BasicTextField(
                                value = query.value,
                                onValueChange = {
                                    query.value = it
                                    // New query → highlight the first hit again.
                                    selectedIndex.intValue = 0
                                },
                                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                                textStyle = TeddType.body.copy(color = TeddTokens.ink),
                                singleLine = true,
                                cursorBrush = SolidColor(TeddTokens.ink),
                        )
                    }
                    // The live count is filtered.size and appears only once something has been
                    // typed.
                    if (query.value.isNotEmpty())
                            Text(
                                    text = filtered.size.toString(),
                                    color = TeddTokens.inkMuted,
                                    style = TeddType.caption
                            )
                }
                // One-pixel divider between the search row and the list.
                Box(
                        modifier =
                                Modifier.fillMaxWidth().height(1.dp).background(TeddTokens.line)
                )
            } else {
                // No visible search field — still give the menu a focusable sink so ↑/↓/Enter/Esc work.
                Box(
                        modifier = Modifier.size(0.dp).focusRequester(focusRequester).focusable()
                )
            }

            // An empty filtered list shows this message in place of the LazyColumn, so no scroll
            // effect runs.
            if (filtered.isEmpty()) {
                Text(
                        "Rien ne correspond.",
                        color = TeddTokens.inkMuted,
                        style = TeddType.caption,
                        modifier = Modifier.padding(TeddSpace.s4)
                )
            } else {
                // Keyed on the index, so each arrow press restarts the effect and cancels an
                // unfinished scroll. Each filtered entry is exactly one lazy item, so the item
                // index equals the filtered index.
                LaunchedEffect(selectedIndex.intValue) {
                    if (selectedIndex.intValue >= 0)
                            listState.animateScrollToItem(selectedIndex.intValue)
                }
                LazyColumn(
                        modifier =
                                Modifier.heightIn(max = maxHeight)
                                        .padding(TeddSpace.s1),
                        state = listState
                ) {
                    // Plain local state read while the list content is built. A header shows only
                    // when an entry's section differs from the previous entry's, so entries of one
                    // section must be adjacent to share a header. Example: sections A, A, null, A
                    // put headers before entries 0 and 3.
                    var lastSection: String? = null
                    filtered.forEachIndexed { i, e ->
                        val showSection = e.section != null && e.section != lastSection
                        lastSection = e.section
                        item {
                            Column {
                                // The header sits inside the same item as its row, keeping item
                                // and filtered indices aligned for the scroll above.
                                if (showSection) {
                                    Text(
                                            e.section!!.uppercase(),
                                            style = TeddType.overline,
                                            color = TeddTokens.inkMuted,
                                            modifier =
                                                    Modifier.padding(
                                                            start = TeddSpace.s3,
                                                            top = if (i == 0) TeddSpace.s2
                                                            else TeddSpace.s3,
                                                            bottom = TeddSpace.s1,
                                                    ),
                                    )
                                }
                                // The click path does the same as Enter: it ignores disabled
                                // entries, and it dismisses first unless keepOpen is set, then
                                // runs the entry's action.
                                MenuRow(
                                        entry = e,
                                        // Lime-soft highlight on keyboard selection; hover stays the clickable's.
                                        highlighted = i == selectedIndex.intValue,
                                        onClick = {
                                            if (e.enabled) {
                                                if (!e.keepOpen) onDismiss()
                                                e.onClick()
                                            }
                                        },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one entry as a single row: optional leading content or icon, a label that takes the
 * remaining width, then the optional hint, key badge and check mark, pinned right. The highlight
 * only changes the background passed to the clickable.
 */
@Composable
private fun MenuRow(
    entry: TeddMenuEntry,
    highlighted: Boolean,
    onClick: () -> Unit,
) {
    // Order sets precedence: a disabled entry stays subtle even if it is danger or selected, and
    // danger wins over selected.
    val textColor =
            when {
                !entry.enabled -> TeddTokens.inkSubtle
                entry.danger -> TeddTokens.danger
                entry.selected -> TeddTokens.limeStrong
                else -> TeddTokens.ink
            }
    // Hover (clickable's state layer) and keyboard selection both drop in lime-soft — here the selection.
    Row(
            modifier =
                    Modifier.fillMaxWidth()
                            .teddClickable(onClick, enabled = entry.enabled,
                                    background = if (highlighted) TeddTokens.limeSoft
                                            else Color.Transparent,
                                    pressedBackground = TeddTokens.limeSoft)
                            .heightIn(min = 40.dp)
                            .padding(horizontal = TeddSpace.s3, vertical = TeddSpace.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)
    ) {
        // Custom leading content wins over an icon name; with neither, nothing is drawn and the
        // label starts at the row's padding.
        when {
            entry.leading != null -> entry.leading.invoke()
            // An explicit iconColor overrides the danger colour and the muted default.
            entry.icon != null ->
                    TeddIcon(
                            entry.icon,
                            size = 16.dp,
                            color = entry.iconColor ?: if (entry.danger) TeddTokens.danger
                                    else TeddTokens.inkMuted
                    )
        }
        // weight(1f) gives the label all the width left over, so the trailing items keep their
        // natural size and a long label wraps to two lines, then ellipsizes.
        Text(
                text = entry.label,
                color = textColor,
                // Rows render at 14/15 of the body size.
                style = TeddType.body.copy(
                    fontSize = TeddType.body.fontSize * 14f / 15f,
                    fontWeight = if (entry.selected) FontWeight.SemiBold else FontWeight.Normal
                ),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
        )
        // Optional dim hint.
        entry.hint?.let { h -> Text(h, color = TeddTokens.inkMuted, style = TeddType.caption) }
        // The key badge follows the hint and comes before the check mark.
        entry.kbd?.let { kbd -> TeddKbd(kbd) }
        // A ✓ for the selected row.
        if (entry.selected)
                // The check mark repeats the selected state shown by the label's colour and
                // weight.
                TeddIcon("check", size = 14.dp, color = TeddTokens.limeStrong)
    }
}
