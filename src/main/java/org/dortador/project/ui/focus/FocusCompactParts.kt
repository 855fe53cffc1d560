package org.dortador.project.ui.focus

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Pomodoro_check
import com.valriza.db.Pomodoro_item
import com.valriza.db.Pomodoro_session
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.LocalTeddFonts
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddLogo
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.pomodoro.POM_PRESET_DURATIONS
import org.dortador.project.ui.pomodoro.PomPriority

/**
 * Top bar of the compact focus screen. It shows today's total focus minutes and opens the session
 * settings.
 */
@Composable
fun FocusCompactHeader(minutes: Int, onOpenSettings: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        TeddLogo(28.dp, Modifier)
        Column(Modifier.weight(1f)) {
            Text("POMODORO", color = TeddTokens.inkMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.6.sp)
            androidx.compose.foundation.layout.Spacer(Modifier.height(2.dp))
            Text(
                "Aujourd'hui · $minutes min",
                style = TextStyle(color = TeddTokens.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.3).sp),
            )
        }
        Box(
            Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(TeddTokens.surfaceSunken, CircleShape)
                .border(1.dp, TeddTokens.line, CircleShape)
                .clickable(remember { MutableInteractionSource() }, null, onClick = onOpenSettings),
            Alignment.Center,
        ) {
            TeddIcon("settings", Modifier, 15.dp, TeddTokens.inkMuted)
        }
    }
}

/**
 * Past sessions as a lazy list of cards, or a centred empty-state message when the list is empty.
 * Cloning is forwarded with the session whose card was tapped.
 */
@Composable
fun FocusCompactHistory(
    sessions: List<Pomodoro_session>,
    repos: TeddRepositories,
    resolveMeta: (Pomodoro_item) -> ItemMeta,
    onClone: (Pomodoro_session) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no sessions, an empty-state message is shown and the function returns early, so the
    // LazyColumn is never composed.
    if (sessions.isEmpty()) {
        Column(
            modifier.fillMaxSize().padding(28.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(TeddTokens.rMd))
                    .background(TeddTokens.limeSoft, RoundedCornerShape(TeddTokens.rMd)),
                Alignment.Center,
            ) {
                TeddIcon("clock", Modifier, 22.dp, TeddTokens.limeStrong, strokeWidth = 1.6.dp)
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
            Text("Pas encore d'historique", color = TeddTokens.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            androidx.compose.foundation.layout.Spacer(Modifier.height(3.dp))
            Text("Tes sessions passées apparaîtront ici.", color = TeddTokens.inkMuted, fontSize = 12.sp)
        }
        return
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keying by session id keeps each card's collected item state attached to its own session
        // when the list changes. Ids must be unique, because LazyColumn rejects duplicate keys.
        items(sessions, key = { it.id }) { session ->
            FocusCompactHistoryCard(session, repos, resolveMeta) { onClone(session) }
        }
    }
}

/**
 * One history card. It has a header with the completion percentage, start date, counts and a clone
 * button, followed by every item of the session in order_index order.
 */
@Composable
fun FocusCompactHistoryCard(
    session: Pomodoro_session,
    repos: TeddRepositories,
    resolveMeta: (Pomodoro_item) -> ItemMeta,
    onClone: () -> Unit,
) {
    // Each card collects its own session's items, and the flow starts from an empty list. Until
    // the first emission the card shows 0%, "0/0" and no item rows.
    val items by repos.pomodoroItems.observeBySession(session.id).collectAsState(emptyList())
    val total = items.size
    // completed is stored as a Long, and any non-zero value counts as done.
    val done = items.count { it.completed != 0L }
    // The percentage uses integer division, so it rounds down: 2 of 3 done gives 66, not 67. The
    // total == 0 guard avoids a division by zero for a session without items.
    val percent = if (total == 0) 0 else done * 100 / total
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm)),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Box(
                Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.signatureGradient, RoundedCornerShape(TeddTokens.rSm)),
                Alignment.Center,
            ) {
                Text("$percent%", color = TeddTokens.onAction, fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = LocalTeddFonts.current.mono)
            }
            Column(Modifier.weight(1f)) {
                Text(session.date_start, color = TeddTokens.ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Text(
                    "$done/$total · ${session.timer_minutes} min" + if (session.status == "done") " · clôturée" else "",
                    color = TeddTokens.inkMuted, fontSize = 10.5.sp, fontFamily = LocalTeddFonts.current.mono,
                )
            }
            TeddButton("Cloner", onClick = onClone, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm)
        }
        // Items of the session, sorted by their order index.
        Column(Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
            // sortedBy is stable, so items with the same order_index keep the order in which the
            // flow emitted them.
            items.sortedBy { it.order_index }.forEach { item ->
                val meta = resolveMeta(item)
                // Inside this loop, done is the item's own completed flag. It hides the
                // session-wide count of the same name, which is only used in the header row above.
                val done = item.completed != 0L
                val priority = PomPriority.fromValue(item.priority)
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Box(
                        Modifier
                            .size(13.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .then(
                                if (done) Modifier.background(TeddTokens.signatureGradient, RoundedCornerShape(3.dp))
                                else Modifier.border(1.5.dp, priority.color, RoundedCornerShape(3.dp)),
                            ),
                        Alignment.Center,
                    ) { if (done) TeddIcon("check", Modifier, 8.dp, TeddTokens.onAction, strokeWidth = 3.dp) }
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(meta.color.copy(alpha = 0.12f), RoundedCornerShape(3.dp))
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                    ) {
                        Text(meta.sourceLabel, color = meta.color, fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.4.sp)
                    }
                    ItemMinutesTag(meta.minutes, done, fontSize = 10.sp)
                    Text(
                        meta.title,
                        Modifier.weight(1f),
                        color = if (done) TeddTokens.inkMuted else TeddTokens.ink,
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Medium,
                        textDecoration = if (done) TextDecoration.LineThrough else TextDecoration.None,
                        maxLines = 1,
                    )
                    Box(Modifier.size(6.dp).clip(CircleShape).background(priority.color, CircleShape))
                }
            }
        }
    }
}

/**
 * One item of the current session. The title, source tag, minutes and optional context come from
 * meta. done and total feed the counter next to the check icon. Null move callbacks are passed to
 * FocusMoveArrows unchanged.
 */
@Composable
fun FocusCompactItemRow(
    item: Pomodoro_item,
    meta: ItemMeta,
    done: Int,
    total: Int,
    onToggle: () -> Unit,
    onOpenInspector: () -> Unit,
    onMoveUp: (() -> Unit)? = null,
    onMoveDown: (() -> Unit)? = null,
) {
    val priority = PomPriority.fromValue(item.priority)
    val isDone = item.completed != 0L
    // The whole row opens the inspector. The checkbox inside has its own clickable, so a tap on it
    // toggles the item instead of opening the inspector.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .clickable(remember { MutableInteractionSource() }, null, onClick = onOpenInspector)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Priority-coloured checkbox.
        Box(
            Modifier
                .size(22.dp)
                .clip(RoundedCornerShape(TeddTokens.rXs))
                .then(
                    if (isDone) Modifier.background(TeddTokens.signatureGradient, RoundedCornerShape(TeddTokens.rXs))
                    else Modifier.border(1.5.dp, priority.color, RoundedCornerShape(TeddTokens.rXs)),
                )
                .clickable(remember { MutableInteractionSource() }, null, onClick = onToggle),
            Alignment.Center,
        ) {
            if (isDone) TeddIcon("check", Modifier, 13.dp, TeddTokens.onAction, strokeWidth = 3.dp)
        }
        // Priority glyph tile
        Box(
            Modifier
                .size(20.dp)
                .clip(RoundedCornerShape(TeddTokens.rXs))
                .background(priority.color.copy(alpha = 0.12f), RoundedCornerShape(TeddTokens.rXs)),
            Alignment.Center,
        ) { TeddIcon(priority.icon, Modifier, 11.dp, priority.color, strokeWidth = 2.2.dp) }
        Column(Modifier.weight(1f)) {
            Text(
                meta.title,
                color = if (isDone) TeddTokens.inkMuted else TeddTokens.ink,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                textDecoration = if (isDone) TextDecoration.LineThrough else TextDecoration.None,
                maxLines = 1,
            )
            androidx.compose.foundation.layout.Spacer(Modifier.height(2.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(3.dp))
                        .background(meta.color.copy(alpha = 0.12f), RoundedCornerShape(3.dp))
                        .padding(horizontal = 5.dp, vertical = 1.dp),
                ) {
                    Text(meta.sourceLabel, color = meta.color, fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.4.sp)
                }
                ItemMinutesTag(meta.minutes, isDone)
                if (meta.context.isNotEmpty()) {
                    Text(
                        meta.context,
                        Modifier.weight(1f),
                        color = TeddTokens.inkMuted,
                        fontSize = 10.5.sp,
                        maxLines = 1,
                    )
                } else {
                    // When there is no context, this spacer takes the free width, so the check
                    // counter still sits at the right edge of the row.
                    androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
                }
                // The done/total counter is hidden when the caller passes total == 0.
                if (total > 0) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TeddIcon("check", Modifier, 9.dp, TeddTokens.inkMuted, strokeWidth = 2.4.dp)
                        Text("$done/$total", color = TeddTokens.inkMuted, fontSize = 10.sp, fontFamily = LocalTeddFonts.current.mono)
                    }
                }
            }
        }
        // The move arrows sit between the text column and the trailing chevron. Null callbacks are
        // passed through as given.
        FocusMoveArrows(onMoveUp, onMoveDown)
        TeddIcon("chevron", Modifier, 12.dp, TeddTokens.inkMuted)
    }
}

/**
 * Detail sheet for one session item. It covers source and minutes, priority choice, a checklist
 * with add, toggle and remove, an optional edit action and removal from the session.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FocusInspectorSheet(
    item: Pomodoro_item,
    meta: ItemMeta,
    checks: List<Pomodoro_check>,
    onToggleCheck: (Pomodoro_check, Boolean) -> Unit,
    onAddCheck: (String) -> Unit,
    onRemoveCheck: (Pomodoro_check) -> Unit,
    onChangePriority: (PomPriority) -> Unit,
    onRemove: () -> Unit,
    onClose: () -> Unit,
    onEdit: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
) {
    // The draft is keyed on item.id, so opening the sheet for another item starts with an empty
    // field. Recompositions for the same item keep what was typed.
    var newCheckText by remember(item.id) { mutableStateOf("") }
    val total = checks.size
    // checked is stored as a Long, and any non-zero value counts as checked.
    val done = checks.count { it.checked != 0L }
    val priority = PomPriority.fromValue(item.priority)
    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 22.dp, vertical = 14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .clip(RoundedCornerShape(3.dp))
                    .background(meta.color.copy(alpha = 0.12f), RoundedCornerShape(3.dp))
                    .padding(horizontal = 5.dp, vertical = 1.dp),
            ) {
                Text(meta.sourceLabel, color = meta.color, fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.4.sp)
            }
            androidx.compose.foundation.layout.Spacer(Modifier.width(6.dp))
            ItemMinutesTag(meta.minutes, fontSize = 11.sp)
            androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
            // The plus icon is rotated 45° to draw a close cross. The rotation is applied after
            // clip and clickable, so the 30dp square hit area is not rotated.
            Box(
                Modifier
                    .size(30.dp)
                    .clip(RoundedCornerShape(TeddTokens.rXs))
                    .clickable(remember { MutableInteractionSource() }, null, onClick = onClose)
                    .rotate(45f),
                Alignment.Center,
            ) { TeddIcon("plus", Modifier, 14.dp, TeddTokens.inkMuted, strokeWidth = 1.8.dp) }
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
        Text(meta.title, color = TeddTokens.ink, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        if (meta.context.isNotEmpty()) {
            androidx.compose.foundation.layout.Spacer(Modifier.height(2.dp))
            Text(meta.context, color = TeddTokens.inkMuted, fontSize = 12.sp)
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(14.dp))
        androidx.compose.foundation.layout.Spacer(Modifier.height(16.dp))
        // Priority
        Text("PRIORITÉ", color = TeddTokens.inkMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Chips follow the declaration order of PomPriority. Only the chip equal to the item's
            // current priority is drawn as active.
            PomPriority.entries.forEach { p ->
                val active = p == priority
                Row(
                    Modifier
                        .clip(RoundedCornerShape(TeddTokens.rFull))
                        .background(
                            if (active) p.color.copy(alpha = 0.1f) else TeddTokens.surface,
                            RoundedCornerShape(TeddTokens.rFull),
                        )
                        .border(1.dp, if (active) p.color else TeddTokens.line, RoundedCornerShape(TeddTokens.rFull))
                        .clickable(remember { MutableInteractionSource() }, null, onClick = { onChangePriority(p) })
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                ) {
                    Box(Modifier.size(8.dp).clip(RoundedCornerShape(2.dp)).background(p.color))
                    Text(p.label, color = if (active) p.color else TeddTokens.ink, fontSize = 11.5.sp, fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium)
                }
            }
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(20.dp))
        // Checks
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("VÉRIFICATIONS", Modifier.weight(1f), color = TeddTokens.inkMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
            // The counter is hidden when the item has no checks. The hint box below takes its
            // place.
            if (total > 0) Text("$done/$total", color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = LocalTeddFonts.current.mono)
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        if (checks.isEmpty()) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                    .padding(10.dp),
            ) { Text("Ajoute des critères pour valider avant de cocher.", color = TeddTokens.inkMuted, fontSize = 11.5.sp) }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Checks are listed in the order received, and this sheet does no sorting.
                checks.forEach { check ->
                    val checked = check.checked != 0L
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Box(
                            Modifier
                                .size(18.dp)
                                .clip(RoundedCornerShape(TeddTokens.rXs))
                                .then(
                                    if (checked) Modifier.background(TeddTokens.signatureGradient, RoundedCornerShape(TeddTokens.rXs))
                                    else Modifier.border(1.5.dp, TeddTokens.inkSubtle, RoundedCornerShape(TeddTokens.rXs)),
                                )
                                .clickable(remember { MutableInteractionSource() }, null) { onToggleCheck(check, !checked) },
                            Alignment.Center,
                        ) { if (checked) TeddIcon("check", Modifier, 10.dp, TeddTokens.onAction, strokeWidth = 3.dp) }
                        Text(
                            check.label,
                            Modifier.weight(1f),
                            color = if (checked) TeddTokens.inkMuted else TeddTokens.ink,
                            fontSize = 12.5.sp,
                            textDecoration = if (checked) TextDecoration.LineThrough else TextDecoration.None,
                        )
                        Box(
                            Modifier
                                .size(22.dp)
                                .clip(RoundedCornerShape(TeddTokens.rXs))
                                .clickable(remember { MutableInteractionSource() }, null) { onRemoveCheck(check) },
                            Alignment.Center,
                        ) { TeddIcon("trash", Modifier, 11.dp, TeddTokens.inkMuted) }
                    }
                }
            }
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                .padding(horizontal = 10.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            TeddIcon("plus", Modifier, 12.dp, TeddTokens.inkMuted)
            BasicTextField(
                value = newCheckText,
                onValueChange = { newCheckText = it },
                modifier = Modifier.weight(1f),
                textStyle = androidx.compose.ui.text.TextStyle(color = TeddTokens.ink, fontSize = 12.sp),
                singleLine = true,
                cursorBrush = SolidColor(TeddTokens.limeStrong),
                decorationBox = { inner ->
                    if (newCheckText.isEmpty()) Text("Ajouter une vérification…", color = TeddTokens.inkMuted, fontSize = 12.sp)
                    inner()
                },
            )
            TeddButton(
                "+",
                enabled = newCheckText.trim().isNotEmpty(),
                kind = TeddButtonKind.Secondary,
                size = TeddButtonSize.Sm,
                onClick = {
                    val trimmed = newCheckText.trim()
                    if (trimmed.isNotEmpty()) {
                        onAddCheck(trimmed)
                        // The draft is cleared only after onAddCheck returns, and only on the
                        // non-blank path.
                        newCheckText = ""
                    }
                },
            )
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(20.dp))
        onStart?.let {
            TeddButton("Lancer sur cet élément", onClick = it, modifier = Modifier.fillMaxWidth(), kind = TeddButtonKind.Primary, size = TeddButtonSize.Md)
            androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        }
        // Editing is offered only when a callback is given and the item's source_type is exactly
        // "quick". Items of any other source can only have their checks, priority or membership
        // changed here.
        if (onEdit != null && item.source_type == "quick") {
            TeddButton(
                "Modifier la tâche",
                onClick = onEdit,
                modifier = Modifier.fillMaxWidth(),
                kind = TeddButtonKind.Secondary,
                size = TeddButtonSize.Md,
            )
            androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        }
        // Removal calls onRemove straight away, with no confirmation step in this sheet.
        Box(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.dangerSoft, RoundedCornerShape(TeddTokens.rSm))
                .border(1.dp, TeddTokens.danger.copy(alpha = 0.3f), RoundedCornerShape(TeddTokens.rSm))
                .clickable(remember { MutableInteractionSource() }, null, onClick = onRemove)
                .padding(vertical = 10.dp),
            Alignment.Center,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                TeddIcon("trash", Modifier, 12.dp, TeddTokens.danger, strokeWidth = 2.dp)
                Text("Retirer de la session", color = TeddTokens.danger, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
    }
}

/**
 * Session settings. The timer duration is picked from POM_PRESET_DURATIONS, and there are day
 * actions to terminate, extend or cancel an extension.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FocusSettingsSheet(
    minutes: Int,
    extended: Boolean,
    active: Boolean,
    onPickMinutes: (Int) -> Unit,
    onTerminate: () -> Unit,
    onExtend3Days: () -> Unit,
    onCancelExtension: () -> Unit,
    onClose: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 22.dp, vertical = 16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Paramètres de la session", Modifier.weight(1f), color = TeddTokens.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Box(
                Modifier
                    .size(30.dp)
                    .clip(RoundedCornerShape(TeddTokens.rXs))
                    .clickable(remember { MutableInteractionSource() }, null, onClick = onClose)
                    .rotate(45f),
                Alignment.Center,
            ) { TeddIcon("plus", Modifier, 14.dp, TeddTokens.inkMuted, strokeWidth = 1.8.dp) }
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(16.dp))
        Text("DURÉE DU MINUTEUR", color = TeddTokens.inkMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            POM_PRESET_DURATIONS.forEach { v ->
                val active = v == minutes
                Box(
                    Modifier
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .background(if (active) TeddTokens.limeSoft else Color.Transparent, RoundedCornerShape(TeddTokens.rSm))
                        .border(1.dp, if (active) TeddTokens.limeStrong else TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                        .clickable(remember { MutableInteractionSource() }, null) { onPickMinutes(v) }
                        .padding(horizontal = 12.dp, vertical = 7.dp),
                ) {
                    Text(
                        "$v min",
                        color = if (active) TeddTokens.limeStrong else TeddTokens.inkMuted,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = LocalTeddFonts.current.mono,
                    )
                }
            }
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(20.dp))
        Text("JOURNÉE", color = TeddTokens.inkMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        // "Terminer la journée" appears only while the session is active. The extension button
        // below is always shown.
        if (active) {
            TeddButton(
                "Terminer la journée",
                onClick = onTerminate,
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Md,
            ) { TeddIcon("check", Modifier, 14.dp, TeddTokens.onAction) }
            androidx.compose.foundation.layout.Spacer(Modifier.height(6.dp))
        }
        // One button covers both actions. When extended is true it cancels the extension,
        // otherwise it extends by three days.
        TeddButton(
            if (extended) "Annuler l'extension" else "Étendre (+3 jours)",
            onClick = if (extended) onCancelExtension else onExtend3Days,
            kind = TeddButtonKind.Secondary,
            size = TeddButtonSize.Md,
        ) { TeddIcon("clock", Modifier, 14.dp, TeddTokens.ink) }
        androidx.compose.foundation.layout.Spacer(Modifier.height(20.dp))
    }
}

/**
 * Header for a group of items from one source. It shows the tinted icon, the label in upper case
 * and the item count.
 */
@Composable
fun FocusSourceGroupHeader(label: String, color: Color, icon: String, count: Int) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp, top = 12.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(
            Modifier
                .size(20.dp)
                .clip(RoundedCornerShape(TeddTokens.rXs))
                .background(color.copy(alpha = 0.12f), RoundedCornerShape(TeddTokens.rXs)),
            Alignment.Center,
        ) { TeddIcon(icon, Modifier, 11.dp, color, strokeWidth = 2.dp) }
        // Locale.ROOT keeps upper-casing the same on every device, so a user locale with special
        // casing rules cannot change how the label is rendered.
        Text(label.uppercase(java.util.Locale.ROOT), Modifier.weight(1f), color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
        Text("$count", color = TeddTokens.inkMuted, fontSize = 11.sp, fontFamily = LocalTeddFonts.current.mono)
    }
}
