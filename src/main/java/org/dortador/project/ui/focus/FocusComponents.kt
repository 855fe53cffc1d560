package org.dortador.project.ui.focus

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Pomodoro_item
import org.dortador.project.ui.LocalTeddFonts
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTagTone
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.pomodoro.POM_PRESET_DURATIONS
import org.dortador.project.ui.skills.formatMinutes

/** 12dp check glyph, stroke 2.4, onAction-coloured. */
@Composable private fun checkIcon() = TeddIcon("check", size = 12.dp, color = TeddTokens.onAction, stroke = 2.4.dp)

/** 12dp calendar glyph, ink-muted. */
@Composable private fun calendarIcon() = TeddIcon("calendar", size = 12.dp, color = TeddTokens.inkMuted)

/** Shared zero-width modifier. */
val zeroWidthModifier: Modifier = Modifier.width(0.dp)

// ---- Focus layout pieces ----

@Composable
fun FocusTabs(tab: FocusTab, onChange: (FocusTab) -> Unit, modifier: Modifier = Modifier) {
    // Each tab id must match a FocusTab constant name exactly, because onChange maps it back with
    // FocusTab.valueOf, which throws IllegalArgumentException for any other string. The value
    // passed in is tab.name for the same reason.
    TeddTabs(
        tabs = listOf(
            TeddTab(id = "Today", label = "Aujourd'hui"),
            TeddTab(id = "History", label = "Historique"),
            TeddTab(id = "Review", label = "Révisions"),
        ),
        selected = tab.name,
        onSelect = { onChange(FocusTab.valueOf(it)) },
        modifier = modifier,
    )
}

@Composable
fun FocusProgressBlock(model: FocusModel, compact: Boolean, onExtend: (() -> Unit)?) {
    val padH = if (compact) 16.dp else 24.dp
    Column(
        Modifier.fillMaxWidth()
            .padding(
                start = padH,
                top = if (compact) 6.dp else 14.dp,
                end = padH,
                bottom = if (compact) 6.dp else 10.dp,
            ),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                "PROGRESSION",
                color = TeddTokens.inkMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp,
                modifier = Modifier.weight(1f),
            )
            Text(
                "${model.doneCount}/${model.totalCount}",
                color = TeddTokens.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = LocalTeddFonts.current.mono,
            )
            Text(
                "tâches · ${model.progressPct}%",
                color = TeddTokens.inkMuted,
                fontSize = 12.sp,
            )
        }
        // The time line is shown only when some minutes are planned. The remainder is
        // plannedMinutes minus doneMinutes: 90 planned and 35 done shows 55 left.
        if (model.plannedMinutes > 0) {
            Spacer(Modifier.height(2.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "${formatMinutes(model.plannedMinutes)} prévues · ${formatMinutes(model.doneMinutes)} faites · reste ${formatMinutes(model.plannedMinutes - model.doneMinutes)}",
                    color = TeddTokens.inkMuted,
                    fontSize = 11.5.sp,
                    fontFamily = LocalTeddFonts.current.mono,
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // The inner bar is clipped too, so its leading edge is rounded, not just the track ends.
        Box(
            Modifier
                .fillMaxWidth()
                .height(6.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(TeddTokens.surfaceSunken, RoundedCornerShape(3.dp)),
        ) {
            Box(
                Modifier
                    .fillMaxWidth(model.progressPct.coerceIn(0, 100) / 100f)
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(TeddTokens.limeStrong, RoundedCornerShape(3.dp)),
            )
        }
        val s = model.currentSession
        // With no current session this is false, so no "Journée terminée" badge appears.
        val completed = s?.status == "done"
        // The action row and its spacer are added only when at least one of the three items will
        // render, so no empty gap is left.
        if (model.canTerminate || completed || onExtend != null) {
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                if (model.canTerminate) {
                    TeddButton(
                        "Terminer la journée",
                        { model.terminateToday() },
                        kind = TeddButtonKind.Primary,
                        size = TeddButtonSize.Sm,
                    ) {
                        TeddIcon("check", size = 12.dp, color = TeddTokens.bg, strokeWidth = 2.dp)
                    }
                }
                if (completed) {
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(TeddTokens.rFull))
                            .background(TeddTokens.successSoft, RoundedCornerShape(TeddTokens.rFull))
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                    ) {
                        Text(
                            "Journée terminée",
                            color = TeddTokens.success,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
                if (onExtend != null) {
                    TeddButton(
                        if (model.hasExtension) "Modifier l'extension" else "Étendre",
                        onExtend,
                        kind = TeddButtonKind.Secondary,
                        size = TeddButtonSize.Sm,
                    ) {
                        TeddIcon("calendar", size = 12.dp, color = TeddTokens.ink, strokeWidth = 2.dp)
                    }
                }
            }
        }
    }
}

@Composable
fun FocusQuickAdd(model: FocusModel, compact: Boolean) {
    val padH = if (compact) 16.dp else 24.dp
    Row(
        Modifier.fillMaxWidth().padding(
            start = padH,
            top = if (compact) 6.dp else 12.dp,
            end = padH,
            bottom = 6.dp,
        ),
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TeddIcon("plus", size = 14.dp, color = TeddTokens.limeStrong, strokeWidth = 2.2.dp)
            BasicTextField(
                value = model.quickDraft,
                onValueChange = { model.quickDraft = it },
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { model.submitQuick() }),
                singleLine = true,
                cursorBrush = SolidColor(TeddTokens.limeStrong),
                decorationBox = { inner ->
                    if (model.quickDraft.isEmpty()) {
                        Text(
                            "Ex : appeler le client, lire la doc…",
                            color = TeddTokens.inkMuted,
                            fontSize = 13.sp,
                        )
                    }
                    inner()
                },
            )
            Row(
                Modifier
                    .clip(RoundedCornerShape(TeddTokens.rXs))
                    .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rXs))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                BasicTextField(
                    value = model.quickMinutesDraft,
                    onValueChange = { model.quickMinutesDraft = it },
                    modifier = Modifier.width(30.dp),
                    textStyle = TextStyle(
                        color = TeddTokens.ink,
                        fontSize = 13.sp,
                        fontFamily = LocalTeddFonts.current.mono,
                        textAlign = TextAlign.End,
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = { model.submitQuick() }),
                    singleLine = true,
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                    decorationBox = { inner ->
                        Box(contentAlignment = Alignment.CenterEnd) {
                            if (model.quickMinutesDraft.isEmpty()) {
                                Text("—", color = TeddTokens.inkMuted, fontSize = 13.sp)
                            }
                            inner()
                        }
                    },
                )
                Text("min", color = TeddTokens.inkMuted, fontSize = 11.sp)
            }
        }
        TeddButton(
            "Ajouter",
            { model.submitQuick() },
            kind = TeddButtonKind.Primary,
            size = TeddButtonSize.Sm,
            enabled = model.quickDraft.trim().isNotEmpty(),
        )
    }
}

@Composable
fun FocusExtensionBanner(startDate: String, endDate: String, onCancel: () -> Unit, compact: Boolean) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(TeddTokens.limeSoft)
            .padding(horizontal = if (compact) 16.dp else 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TeddIcon("calendar", size = 12.dp, color = TeddTokens.limeStrong, strokeWidth = 2.dp)
        Text("Session étendue", color = TeddTokens.limeStrong, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Text(
            "$startDate → $endDate",
            modifier = Modifier.weight(1f),
            color = TeddTokens.inkMuted,
            fontSize = 11.sp,
            fontFamily = LocalTeddFonts.current.mono,
        )
        XCloseButton(
            onClick = onCancel,
            size = 22,
        )
    }
}

@Composable
fun FocusDurationChips(
    selectedMinutes: Int,
    onPick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "DURÉE",
            color = TeddTokens.inkMuted,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.5.sp,
        )
        // Selection is by exact equality, so a duration that isn't one of the presets highlights
        // no chip.
        POM_PRESET_DURATIONS.forEach { m ->
            val sel = selectedMinutes == m
            val shape = RoundedCornerShape(TeddTokens.rXs)
            Box(
                Modifier
                    .clip(shape)
                    .background(if (sel) TeddTokens.limeSoft else Color.Transparent, RoundedCornerShape(TeddTokens.rXs))
                    .border(1.dp, if (sel) TeddTokens.limeStrong else TeddTokens.line, shape)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        onPick(m)
                    }
                    .padding(horizontal = 11.dp, vertical = 5.dp),
            ) {
                Text(
                    "$m min",
                    color = if (sel) TeddTokens.limeStrong else TeddTokens.inkMuted,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = LocalTeddFonts.current.mono,
                )
            }
        }
    }
}

@Composable
fun FocusEmptyToday(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        TeddEmptyState(
            title = "Aucune tâche pour aujourd'hui",
            description = "Écris une tâche ci-dessus, reprends une session passée, ou lance une micro-tâche depuis une compétence.",
            icon = "focus",
        )
    }
}

@Composable
fun FocusSnackbar(text: String?, bottom: Dp) {
    // A null text renders nothing at all, including the full-size container.
    val t = text ?: return
    // Fills the available space so the pill can sit at the bottom centre, raised by the given
    // bottom inset. The caller must place it in an overlay.
    Box(Modifier.fillMaxSize().padding(bottom = bottom), contentAlignment = Alignment.BottomCenter) {
        Box(
            Modifier
                .clip(RoundedCornerShape(TeddTokens.rFull))
                .background(
                    TeddTokens.ink.copy(alpha = 0.92f),
                    RoundedCornerShape(TeddTokens.rFull),
                )
                .padding(horizontal = 18.dp, vertical = 10.dp),
        ) {
            Text(t, color = TeddTokens.bg, fontSize = 12.5.sp, fontWeight = FontWeight.Medium)
        }
    }
}

// ---- Timer card ----

@Composable
fun FocusTimerCard(model: FocusModel, compact: Boolean, modifier: Modifier = Modifier) {
    // While idle there is no countdown, so the display shows the target length: timerMinutes 25
    // gives 1500 s, shown as 25:00. While running, timerRemainingSec 754 gives 12:34.
    val remainSec = if (model.timerActive) model.timerRemainingSec else model.timerMinutes * 60
    val mm = remainSec / 60
    // Seconds are forced to zero when idle. The idle value is a whole number of minutes anyway.
    val ss = if (model.timerActive) remainSec % 60 else 0
    val remoteDevice = model.remoteTimerDevice
    // Branch order sets priority. Paused wins over a remote device, and a remote device wins over
    // the plain running label. The idle target label is used only when none of these apply.
    val statusLabel = when {
        model.timerActive && model.timerPaused -> "EN PAUSE"
        remoteDevice != null -> "LANCÉ SUR ${remoteDevice.uppercase()}"
        model.timerActive -> "FOCUS EN COURS"
        else -> "${model.timerMinutes} MIN CIBLE"
    }

    if (compact) {
        Column(
            modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Uses the same priority as statusLabel so the compact tag and the card label never
            // disagree.
            when {
                model.timerActive && model.timerPaused -> TeddTag("En pause", icon = "pause")
                remoteDevice != null -> TeddTag("Lancé sur " + remoteDevice, tone = TeddTagTone.Brand)
                model.timerActive -> TeddTag("En cours", tone = TeddTagTone.Lime)
                else -> TeddTag("Session de ${model.timerMinutes} min", tone = TeddTagTone.Outline)
            }
            // The ring fills this 216 dp box, and the time text is centred over it.
            Box(Modifier.size(216.dp), contentAlignment = Alignment.Center) {
                FocusTimerRing(model.timerProgress, model.timerActive)
                Text(
                    formatTimer(mm, ss),
                    style = TeddType.timer.copy(
                        fontSize = 52.sp,
                        lineHeight = 56.sp,
                    ),
                    color = TeddTokens.ink,
                )
            }
            TimerButtons(model)
        }
    } else {
        // The outer padding comes before clip and background, so it acts as a margin outside the
        // card. The later 14 dp padding is the card's inner spacing.
        Column(
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .clip(RoundedCornerShape(TeddTokens.rLg))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Timer row: ring + display.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // With a 6 dp stroke in a 64 dp box, the ring diameter is 58 dp.
                Box(Modifier.size(64.dp), contentAlignment = Alignment.Center) {
                    FocusTimerRing(model.timerProgress, model.timerActive, strokeWidth = 6.dp)
                    // The glyph only reflects state: pause while running and not paused, play
                    // otherwise. The box has no click handler.
                    TeddIcon(
                        if (model.timerActive && !model.timerPaused) "pause" else "play",
                        size = 16.dp,
                        color = TeddTokens.limeStrong,
                        strokeWidth = 2.2.dp,
                    )
                }
                Column(Modifier.weight(1f)) {
                    Text(
                        formatTimer(mm, ss),
                        color = TeddTokens.ink,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = LocalTeddFonts.current.mono,
                        letterSpacing = (-1).sp,
                        maxLines = 1,
                    )
                    Text(
                        statusLabel,
                        color = TeddTokens.inkMuted,
                        style = TeddType.overline,
                        maxLines = 1,
                    )
                }
            }

            // The hint is suppressed inside the buttons and added below them instead, and only
            // while idle, so it never appears twice.
            TimerButtons(model, showHint = false, fullWidth = true)
            if (!model.timerActive) TimerHint(model)
        }
    }
}

@Composable
private fun TimerButtons(model: FocusModel, showHint: Boolean = true, fullWidth: Boolean = false) {
    // While running, start is replaced by pause/resume and stop. The hint is never shown in this
    // state.
    if (model.timerActive) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
        ) {
            // The button's style follows pause state, so resuming is the primary action while
            // paused.
            TeddButton(
                if (model.timerPaused) "Reprendre" else "Pause",
                { model.togglePause() },
                kind = if (model.timerPaused) TeddButtonKind.Primary else TeddButtonKind.Secondary,
                icon = if (model.timerPaused) "play" else "pause",
            )
            TeddButton(
                "Terminer",
                { model.stopTimer() },
                kind = TeddButtonKind.Ghost,
                icon = "check",
            )
        }
    } else {
        Column(
            if (fullWidth) Modifier.fillMaxWidth() else Modifier,
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TeddButton(
                "Démarrer la session",
                { model.startTimer() },
                modifier = if (fullWidth) Modifier.fillMaxWidth() else Modifier,
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Lg,
                icon = "play",
            )
            if (showHint) TimerHint(model)
        }
    }
}

@Composable
private fun TimerHint(model: FocusModel) {
    // No pending skill means the time is not attributed, and the text says so.
    val skill = model.pendingSkillName()
    Text(
        if (skill == null) "Ce temps ne comptera pour aucune compétence."
        else "Ce temps comptera pour $skill.",
        color = TeddTokens.inkMuted,
        style = TeddType.caption,
    )
}

@Composable
fun FocusTimerRing(
    progress: Float,
    running: Boolean,
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 10.dp,
) {
    // Tokens are read here, in composition, because the Canvas draw lambda is not a composable
    // scope.
    val surfaceSunken = TeddTokens.surfaceSunken
    val limeStrong = TeddTokens.limeStrong
    val infinite = rememberInfiniteTransition(label = "ring-pulse")
    // Oscillates between 0.7 and 1 over 1800 ms, then reverses, so one full pulse takes 3.6 s.
    // Only the running branch of the glow alpha reads it: 0.32 × 0.7 ≈ 0.22 up to 0.32. When not
    // running, the alpha stays at 0.18.
    val breathe by infinite.animateFloat(
        initialValue = 0.7f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "glow",
    )
    Canvas(modifier.fillMaxSize()) {
        val stroke = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
        // The stroke is centred on the arc path, so the diameter is shrunk by one stroke width to
        // keep it inside the canvas. In a 216 dp box with a 10 dp stroke the diameter is 206 dp,
        // leaving 5 dp on each side.
        val d = size.minDimension - stroke.width
        // Centres the square arc bounds when the canvas is not square.
        val topLeft = Offset((size.width - d) / 2, (size.height - d) / 2)
        val arcSize = Size(d, d)
        // The full-circle track is drawn first so both progress arcs paint over it.
        drawArc(
            color = surfaceSunken,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = stroke,
        )
        // Soft glow under the progress arc, pulsing while the timer runs.
        drawArc(
            color = limeStrong.copy(alpha = if (running) 0.32f * breathe else 0.18f),
            startAngle = -90f,
            sweepAngle = 360f * progress,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = stroke,
        )
        // Starts at -90°, the top of the circle, and sweeps clockwise. Progress 0.5 sweeps 180°.
        // Progress is not clamped here, so the caller must keep it within 0..1 for the arc to stay
        // within one turn.
        drawArc(
            color = limeStrong,
            startAngle = -90f,
            sweepAngle = 360f * progress,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = stroke,
        )
    }
}

/**
 * Both parts are zero-padded to at least two digits: 5 min 7 s gives 05:07. Minutes above 99 widen
 * instead of wrapping, so 125 gives 125:00.
 */
private fun formatTimer(m: Int, s: Int): String =
    "${m.toString().padStart(2, '0')}:${s.toString().padStart(2, '0')}"

@Composable
fun QuickEditDialog(item: Pomodoro_item, onClose: () -> Unit, onSave: (String, Long?) -> Unit) {
    // Keyed on item.id so the drafts reset when the dialog opens for a different item. A null
    // custom_title starts the field empty.
    var title by remember(item.id) { mutableStateOf(item.custom_title ?: "") }
    // A null estimate starts the field empty, which shows the dash placeholder.
    var minutes by remember(item.id) { mutableStateOf(item.estimated_minutes?.toString() ?: "") }
    // The title is trimmed. Minutes that are empty or not a whole number, such as "abc" or "12.5",
    // are passed as null, while " 30 " becomes 30.
    val save = { onSave(title.trim(), minutes.trim().toLongOrNull()) }
    // Backdrop closes the dialog; the card swallows clicks so they don't reach it.
    val backdropInteraction = remember { MutableInteractionSource() }
    val cardInteraction = remember { MutableInteractionSource() }
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.42f)).clickable(
            interactionSource = backdropInteraction,
            indication = null,
            onClick = onClose,
        ),
        contentAlignment = Alignment.Center,
    ) {
        // The no-op clickable sits before padding so taps on the padded area are also consumed and
        // don't close the dialog.
        Column(
            Modifier
                .widthIn(max = 420.dp)
                .fillMaxWidth(0.92f)
                .clip(RoundedCornerShape(TeddTokens.rMd))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rMd))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rMd))
                .clickable(interactionSource = cardInteraction, indication = null, onClick = {})
                .padding(22.dp),
        ) {
            Text("Modifier la tâche rapide", color = TeddTokens.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(14.dp))
            Text("TITRE", color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.5.sp)
            Spacer(Modifier.height(6.dp))
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(38.dp)
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rSm))
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BasicTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { save() }),
                    singleLine = true,
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                )
            }
            Spacer(Modifier.height(12.dp))
            Text("TEMPS PRÉVU", color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.5.sp)
            Spacer(Modifier.height(6.dp))
            Row(
                Modifier
                    .width(120.dp)
                    .height(38.dp)
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rSm))
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                BasicTextField(
                    value = minutes,
                    onValueChange = { minutes = it },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(
                        color = TeddTokens.ink,
                        fontSize = 13.sp,
                        fontFamily = LocalTeddFonts.current.mono,
                        textAlign = TextAlign.End,
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = { save() }),
                    singleLine = true,
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                    decorationBox = { inner ->
                        Box(contentAlignment = Alignment.CenterEnd) {
                            if (minutes.isEmpty()) {
                                Text("—", color = TeddTokens.inkMuted, fontSize = 13.sp)
                            }
                            inner()
                        }
                    },
                )
                Text("min", color = TeddTokens.inkMuted, fontSize = 12.sp)
            }
            Spacer(Modifier.height(16.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Spacer(Modifier.weight(1f))
                TeddButton("Annuler", onClose, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm)
                TeddButton(
                    "Enregistrer",
                    save,
                    kind = TeddButtonKind.Primary,
                    size = TeddButtonSize.Sm,
                    enabled = title.trim().isNotEmpty(),
                )
            }
        }
    }
}
