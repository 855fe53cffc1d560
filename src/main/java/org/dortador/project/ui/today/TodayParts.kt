/*
 * Builds the Today screen's Compose pieces: headers, quick capture, reaction feed, recommendation
 * block, day counters, task and money cards and a sync strip, plus the pure helpers that format
 * amounts, month names, colours and taglines. Every composable only renders its arguments and
 * reports taps through callbacks, except TodayQuickCapture, which reads and writes the draft text
 * on the TodayModel it is given. HomeCard is the shared frame that TasksCard and MoneyCard fill,
 * and GhostLink is the shared borderless text action. Time, user name and due-date text come from
 * helpers called during composition, so they refresh only when the caller recomposes.
 */
package org.dortador.project.ui.today

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Task
import java.util.Locale
import org.dortador.project.core.CoreReaction
import org.dortador.project.ui.InkButton
import org.dortador.project.ui.InkGhostButton
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddInkBlock
import org.dortador.project.ui.TeddLogo
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.backup.BackupGapLevel

@Composable
fun TodayGreeting(openTasks: Int, onQuickCapture: () -> Unit, padH: Dp) {
    // Read during composition so the user name shown below follows the settings provided through
    // LocalAppSettings.
    val settings = LocalAppSettings.current
    Row(
        Modifier.fillMaxWidth().padding(start = padH, end = padH, top = 30.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // weight(1f) gives the text column all width the capture button does not need, so the
        // button keeps its natural size and long greetings wrap instead of pushing it off screen.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                TeddIcon("home", size = 12.dp, tint = TeddTokens.inkMuted)
                Text(shortFriendlyToday() + " · " + fmtTime(), style = TeddType.overline, color = TeddTokens.inkMuted)
            }
            Spacer(Modifier.height(6.dp))
            Text(greetingForUser(settings.userName), style = TeddType.displayLg, color = TeddTokens.ink)
            Spacer(Modifier.height(4.dp))
            // The tagline is capped at 560dp so it stays readable on wide layouts while the row
            // itself fills the width.
            Text(todayTagline(openTasks), style = TeddType.body, color = TeddTokens.inkMuted, modifier = Modifier.widthIn(max = 560.dp))
        }
        TeddButton(
            text = "Capture rapide",
            onClick = onQuickCapture,
            kind = TeddButtonKind.Secondary,
            size = TeddButtonSize.Md,
        ) {
            TeddIcon("plus", size = 14.dp)
        }
    }
}

@Composable
fun TodayQuickCapture(model: TodayModel, padH: Dp) {
    // Modifier order matters: clip, background and border come before the inner padding, so the
    // 12dp by 8dp padding sits inside the rounded outline.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = padH, end = padH, top = 10.dp)
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TeddIcon("plus", size = 14.dp, tint = TeddTokens.limeStrong, strokeWidth = 2.2.dp)
        // The text is held in model.quickDraft, so each keystroke writes back to the model and the
        // field shows whatever the model currently holds.
        BasicTextField(
            value = model.quickDraft,
            onValueChange = { model.quickDraft = it },
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp),
            singleLine = true,
            cursorBrush = SolidColor(TeddTokens.limeStrong),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { model.submitQuick() }),
            decorationBox = { inner ->
                if (model.quickDraft.isEmpty()) {
                    // The placeholder is drawn only while the draft is empty, and inner() is still
                    // called afterwards so the cursor and typed text always render.
                    Text("Une chose à faire aujourd'hui…", color = TeddTokens.inkMuted, fontSize = 13.sp)
                }
                inner()
            },
        )
        // Enabled only when the draft has non-blank text: a draft of three spaces trims to empty
        // and leaves the button disabled.
        TeddButton(
            text = "Ajouter",
            onClick = { model.submitQuick() },
            kind = TeddButtonKind.Primary,
            size = TeddButtonSize.Sm,
            enabled = model.quickDraft.trim().isNotEmpty(),
        )
        // Only clears the draft; the row stays on screen for as long as the caller keeps composing
        // it.
        GhostLink(label = "Fermer", onClick = { model.quickDraft = "" })
    }
}

@Composable
fun TodayReactionFeed(reactions: List<CoreReaction>, onDismiss: (CoreReaction) -> Unit, modifier: Modifier = Modifier) {
    // An empty list renders nothing at all, including the "FIL" heading, so the caller needs no
    // separate empty check.
    if (reactions.isEmpty()) return
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("FIL", style = TeddType.overline, color = TeddTokens.inkMuted)
        reactions.forEach { reaction ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(TeddTokens.rLg))
                    .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Box(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .background(TeddTokens.limeSoft, RoundedCornerShape(TeddTokens.rSm)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Kinds are matched ignoring case, so "somatic" and "SOMATIC" both get the
                    // heart icon; Compassion, Growth, Explanation and unknown kinds all fall
                    // through to the bell.
                    TeddIcon(
                        name = when {
                            reaction.kind.equals("Socratic", true) -> "spark"
                            reaction.kind.equals("Somatic", true) -> "heart"
                            reaction.kind.equals("Coherence", true) -> "wallet"
                            else -> "bell"
                        },
                        size = 12.dp,
                        tint = TeddTokens.limeStrong,
                        strokeWidth = 2.dp,
                    )
                }
                Column(Modifier.weight(1f)) {
                    Text(
                        when {
                            reaction.kind.equals("Socratic", true) -> "Tuteur socratique"
                            reaction.kind.equals("Somatic", true) -> "Pleine conscience"
                            reaction.kind.equals("Coherence", true) -> "Cohérence"
                            reaction.kind.equals("Compassion", true) || reaction.kind.equals("Growth", true) -> "Sans pénalité"
                            reaction.kind.equals("Explanation", true) -> "Auto-explication"
                            else -> "Noyau"
                        },
                        fontSize = 12.5.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = TeddTokens.ink,
                    )
                    Text(reaction.message, style = TeddType.bodyLg, color = TeddTokens.inkMuted, fontSize = 14.sp)
                }
                // Remembered per row position in the loop; with indication null the dismiss tap
                // shows no ripple or press effect.
                val dismissInteraction = remember { MutableInteractionSource() }
                Box(
                    Modifier
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .clickable(interactionSource = dismissInteraction, indication = null) { onDismiss(reaction) }
                        .padding(6.dp)
                        .rotate(45f),
                ) {
                    TeddIcon("plus", size = 13.dp, tint = TeddTokens.inkMuted, strokeWidth = 2.dp)
                }
            }
        }
    }
}

@Composable
fun TodayRecommendation(
    recommendation: Recommendation?,
    onStart: () -> Unit,
    onAlternate: () -> Unit,
    modifier: Modifier = Modifier,
    emptyTitle: String? = null,
) {
    // A null recommendation shows a fixed ink block with no buttons, so onStart and onAlternate
    // are never reachable in that state.
    if (recommendation == null) {
        TeddInkBlock(
            modifier = modifier,
            overline = "Rien d'urgent",
            title = "Rien ne t'attend aujourd'hui.",
            body = "Profite pour avancer sur le profond, ou capture ce qui te vient.",
        )
        return
    }
    TeddInkBlock(
        modifier = modifier,
        overline = emptyTitle?.let { "Recommandé · $it" }
            ?: ("Recommandé · " + recommendation.minutes + " min · " + recommendation.context),
        title = recommendation.task.title,
        body = recommendation.task.due_date?.takeIf { it.isNotBlank() }?.let { "Échéance " + fmtDueShort(it) },
        content = {
            Row(Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                InkButton("Commencer", onStart) {
                    TeddIcon("focus", size = 14.dp)
                }
                InkGhostButton("Autre chose", onAlternate)
            }
        },
    )
}

@Composable
fun TodayThreeNumbers(
    focusMin: Int,
    cardsReviewed: Int,
    coherenceRate: Int?,
    reviewsDue: Int = 0,
    onReview: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.Top) {
            // Zero and negative counts both show "—" instead of a number, so a day with no
            // activity reads as empty rather than "0 min".
            DayNumber("focus", if (focusMin > 0) "$focusMin min" else "—", Modifier.weight(1f))
            DayNumber("traversées", if (cardsReviewed > 0) cardsReviewed.toString() else "—", Modifier.weight(1f))
            // Unlike the two counts, a coherence rate of 0 shows "0 %"; only a null rate shows
            // "—".
            DayNumber("décisions", coherenceRate?.let { "$it %" } ?: "—", Modifier.weight(1f))
        }
        // The review line needs both a positive count and a callback; with reviewsDue 3 but no
        // onReview nothing is shown.
        if (reviewsDue > 0 && onReview != null) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "$reviewsDue carte${if (reviewsDue > 1) "s" else ""} à réviser",
                    fontSize = 13.sp,
                    color = TeddTokens.inkMuted,
                )
                GhostLink("Réviser →", onReview)
            }
        }
    }
}

@Composable
private fun DayNumber(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            value,
            style = TeddType.numeral.copy(fontSize = 22.sp, lineHeight = 26.sp),
            color = TeddTokens.ink,
        )
        Text(
            label.uppercase(Locale.ROOT),
            style = TeddType.overline,
            color = TeddTokens.inkMuted,
        )
    }
}

@Composable
fun GhostLink(label: String, onClick: () -> Unit) {
    // Remembered so the same interaction source survives recomposition; indication null means taps
    // give no visual feedback, only the click.
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(TeddTokens.rXs))
            .clickable(interactionSource = interaction, indication = null, onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 3.dp),
    ) {
        Text(label, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = TeddTokens.limeStrong)
    }
}

@Composable
fun TasksCard(
    tasks: List<Task>,
    onToggle: (Task) -> Unit,
    onOpenPool: () -> Unit,
) {
    HomeCard(
        label = "À faire aujourd'hui",
        icon = "check",
        tint = TeddTokens.limeStrong,
        badge = tasks.size.toString(),
        action = { GhostLink("Pool focus →", onOpenPool) },
    ) {
        if (tasks.isEmpty()) {
            EmptyMini("check", "Tout est validé pour aujourd'hui.")
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(0.dp)) {
                // Only the checkbox inside each row reacts to taps; the rest of the row is not
                // clickable.
                tasks.forEach { task ->
                    HomeTaskRow(task) { onToggle(task) }
                }
            }
        }
    }
}

@Composable
fun MoneyCard(
    courantName: String,
    courantBalance: Long,
    courantColorHex: String,
    income: Long,
    outcome: Long,
    balance30: List<Long>,
    hidden: Boolean,
    onToggleHide: () -> Unit,
    onOpenFinance: () -> Unit,
) {
    val tint = parseTodayHex(courantColorHex)
    // Change over the series is last minus first, ignoring points between: [100, 150, 80] gives
    // −20; fewer than two points gives 0, which then reads as positive.
    val delta30 = if (balance30.size >= 2) balance30.last() - balance30.first() else 0L
    // Zero counts as a gain, so a flat month is shown with "+" in the success colour.
    val deltaColor = if (delta30 >= 0) TeddTokens.success else TeddTokens.danger
    val deltaSign = if (delta30 >= 0) "+" else "−"

    HomeCard(
        label = "Argent — " + currentMonthName(),
        icon = "wallet",
        tint = TeddTokens.limeStrong,
        action = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                val hideInteraction = remember { MutableInteractionSource() }
                Box(
                    Modifier
                        .clip(RoundedCornerShape(TeddTokens.rXs))
                        .clickable(interactionSource = hideInteraction, indication = null, onClick = onToggleHide)
                        .padding(horizontal = 6.dp, vertical = 3.dp),
                ) {
                    TeddIcon(
                        if (hidden) "eye-off" else "eye",
                        size = 14.dp,
                        tint = if (hidden) TeddTokens.limeStrong else TeddTokens.inkMuted,
                    )
                }
                GhostLink("Voir Finance →", onOpenFinance)
            }
        },
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(
                        Brush.linearGradient(
                            listOf(tint.copy(alpha = 0.1f), tint.copy(alpha = 0.02f)),
                            start = Offset.Zero,
                            end = Offset.Infinite,
                        ),
                        RoundedCornerShape(TeddTokens.rSm),
                    )
                    .border(1.dp, tint.copy(alpha = 0.2f), RoundedCornerShape(TeddTokens.rSm))
                    .padding(14.dp),
            ) {
                Text(
                    courantName.uppercase(Locale.ROOT),
                    color = TeddTokens.inkMuted,
                    fontSize = 10.5.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.5.sp,
                )
                Spacer(Modifier.height(2.dp))
                // Worked example: −1234567 takes the "−" prefix, its absolute value 1234567 is
                // reversed to "7654321", chunked into "765","432","1", joined as "765 432 1" and
                // reversed back to "1 234 567", giving "−1 234 567 F".
                Text(
                    text = if (hidden) "•••• F" else (if (courantBalance < 0) "−" else "") +
                        // Digits grouped by thousands, separated by spaces
                        (if (courantBalance < 0) -courantBalance else courantBalance).toString()
                            .reversed().chunked(3).joinToString(" ").reversed() + " F",
                    style = TextStyle(
                        color = TeddTokens.ink,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = (-0.6).sp,
                    ),
                )
                // Hiding amounts also hides the sparkline and the 30-day change, so no trend leaks
                // while values are masked.
                if (balance30.isNotEmpty() && !hidden) {
                    Spacer(Modifier.height(6.dp))
                    BalanceSparkline(
                        balance30,
                        color = tint,
                    )
                    Spacer(Modifier.height(4.dp))
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "30 derniers jours",
                            fontSize = 10.sp,
                            color = TeddTokens.inkMuted,
                            letterSpacing = 0.4.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Spacer(Modifier.weight(1f))
                        Text(
                            deltaSign + formatAmount(if (delta30 < 0) -delta30 else delta30),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = deltaColor,
                        )
                    }
                }
            }
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Income and outcome are shown with fixed "+" and "−" prefixes, whatever the sign
                // of the values passed in.
                MiniFinTile("Entrées", if (hidden) "•••• F" else "+" + formatAmount(income), TeddTokens.success, Modifier.weight(1f))
                MiniFinTile("Sorties", if (hidden) "•••• F" else "−" + formatAmount(outcome), TeddTokens.danger, Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun MiniFinTile(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    Column(
        modifier
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        Text(
            label.uppercase(Locale.ROOT),
            color = TeddTokens.inkMuted,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.4.sp,
        )
        Spacer(Modifier.height(1.dp))
        Text(value, color = color, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun HomeCard(
    label: String,
    icon: String,
    tint: Color,
    badge: String? = null,
    action: @Composable (() -> Unit)? = null,
    body: @Composable () -> Unit,
) {
    // Shared frame for the home cards: outer rounded outline, a header row, then the caller's body
    // below a 1dp separator.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rLg))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg)),
    ) {
        // Read before drawBehind so the draw lambda only captures a plain Color value.
        val lineColor = TeddTokens.line
        Row(
            Modifier
                .fillMaxWidth()
                .drawBehind {
                    // Bottom separator between header and body
                    val stroke = 1.dp.toPx()
                    // The stroke is centred on y, so placing y half a stroke above the bottom
                    // keeps the whole 1dp line inside the header's bounds; drawBehind comes before
                    // padding, so width and height include the padding.
                    val y = size.height - stroke / 2
                    drawLine(lineColor, Offset(0f, y), Offset(size.width, y), stroke)
                }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Box(
                Modifier
                    .size(24.dp)
                    .clip(RoundedCornerShape(TeddTokens.rXs))
                    .background(tint.copy(alpha = 0.1f), RoundedCornerShape(TeddTokens.rXs)),
                contentAlignment = Alignment.Center,
            ) {
                TeddIcon(icon, size = 12.dp, tint = tint, strokeWidth = 2.dp)
            }
            Text(label, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold, color = TeddTokens.ink)
            if (badge != null) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(TeddTokens.rFull))
                        .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rFull))
                        .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rFull))
                        .padding(horizontal = 7.dp, vertical = 1.dp),
                ) {
                    Text(badge, fontSize = 11.sp, fontWeight = FontWeight.Medium, color = TeddTokens.inkMuted)
                }
            }
            // The weighted spacer pushes the optional action to the end of the header, whether or
            // not a badge is shown.
            Spacer(Modifier.weight(1f))
            action?.invoke()
        }
        // The body gets its own 14dp padding, separate from the header's 16dp by 12dp.
        Column(Modifier.padding(14.dp)) { body() }
    }
}

@Composable
private fun HomeTaskRow(task: Task, onToggle: () -> Unit) {
    val kind = task.source()
    val tint = kind.color
    // Only the exact status string "done" counts as completed; any other value renders as open.
    val done = task.status == "done"
    val due = daysLeft(task.due_date)
    // daysLeft gives days until due, or null: −1 is overdue (danger), 0 to 2 is close (warning), 3
    // or more and null stay muted.
    val dueTint = when {
        due == null -> TeddTokens.inkMuted
        due < 0 -> TeddTokens.danger
        due <= 2 -> TeddTokens.warning
        else -> TeddTokens.inkMuted
    }
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A done task gets a filled gradient checkbox with a check mark; an open task gets an
        // empty outlined square.
        val checkBg = if (done)
            Modifier.background(TeddTokens.signatureGradient, RoundedCornerShape(TeddTokens.rXs))
        else Modifier.border(1.5.dp, TeddTokens.inkSubtle, RoundedCornerShape(TeddTokens.rXs))

        val tInt = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(18.dp)
                .clip(RoundedCornerShape(TeddTokens.rXs))
                .then(checkBg)
                .clickable(interactionSource = tInt, indication = null, onClick = onToggle),
            contentAlignment = Alignment.Center,
        ) {
            if (done) TeddIcon("check", size = 11.dp, tint = TeddTokens.onAction, strokeWidth = 3.dp)
        }
        Column(Modifier.weight(1f)) {
            Text(
                task.title,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                color = if (done) TeddTokens.inkMuted else TeddTokens.ink,
                textDecoration = if (done) TextDecoration.LineThrough else TextDecoration.None,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(3.dp))
                        .background(tint.copy(alpha = 0.1f), RoundedCornerShape(3.dp))
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                ) {
                    Text(kind.label, fontSize = 8.5.sp, fontWeight = FontWeight.Bold, color = tint, letterSpacing = 0.3.sp)
                }
                task.estimated_minutes?.let {
                    Text("$it min", fontSize = 10.5.sp, color = TeddTokens.inkMuted, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        // Blank due dates are treated like missing ones, so no date text is drawn at the end of
        // the row.
        task.due_date?.takeIf { it.isNotBlank() }?.let {
            Text(fmtDueShort(it), fontSize = 11.sp, color = dueTint, fontWeight = FontWeight.Medium)
        }
    }
}

@Composable
private fun EmptyMini(iconName: String, text: String) {
    // Centred placeholder used inside card bodies when there is nothing to list.
    Column(
        Modifier.fillMaxWidth().padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TeddIcon(iconName, size = 18.dp, tint = TeddTokens.inkSubtle)
        Text(text, fontSize = 12.sp, color = TeddTokens.inkMuted)
    }
}

@Composable
fun TodayCompactHeader(
    onOpenSettings: () -> Unit,
    onOpenCapture: () -> Unit = {},
) {
    // statusBarsPadding comes first so the header starts below the system status bar, then the
    // fixed 14dp top padding is added on top of it.
    Row(
        Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        TeddLogo(size = 28.dp)
        Column(Modifier.weight(1f)) {
            Text(
                shortFriendlyToday().uppercase(Locale.ROOT),
                color = TeddTokens.inkMuted,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.6.sp,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                greetingForUser(LocalAppSettings.current.userName),
                style = TextStyle(
                    color = TeddTokens.ink,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.3).sp,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // With the default empty onOpenCapture the plus button is still drawn and tappable but
        // does nothing.
        val captureInteraction = remember { MutableInteractionSource() }
        Box(
            Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(TeddTokens.surfaceSunken, CircleShape)
                .clickable(interactionSource = captureInteraction, indication = null, onClick = onOpenCapture),
            contentAlignment = Alignment.Center,
        ) {
            TeddIcon("plus", size = 16.dp, tint = TeddTokens.inkMuted, strokeWidth = 2.2.dp)
        }
        val settingsInteraction = remember { MutableInteractionSource() }
        Box(
            Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(TeddTokens.surfaceSunken, CircleShape)
                .clickable(interactionSource = settingsInteraction, indication = null, onClick = onOpenSettings),
            contentAlignment = Alignment.Center,
        ) {
            TeddIcon("settings", size = 16.dp, tint = TeddTokens.inkMuted, strokeWidth = 2.dp)
        }
    }
}

@Composable
fun GapStrip(level: BackupGapLevel, message: String, padH: Dp, onOpenBackup: () -> Unit) {
    // Danger and Warning get their own colours; any other level uses the lime accent.
    val tint = when (level) {
        BackupGapLevel.Danger -> TeddTokens.danger
        BackupGapLevel.Warning -> TeddTokens.warning
        else -> TeddTokens.limeStrong
    }
    val lineColor = TeddTokens.line
    Row(
        Modifier
            .fillMaxWidth()
            .background(Brush.horizontalGradient(listOf(tint.copy(alpha = 0.1f), Color.Transparent)))
            .drawBehind {
                // Bottom separator under the strip
                val stroke = 1.dp.toPx()
                val y = size.height - stroke / 2
                drawLine(lineColor, Offset(0f, y), Offset(size.width, y), stroke)
            }
            .padding(horizontal = padH, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        TeddIcon("bell", size = 14.dp, tint = tint, strokeWidth = 2.dp)
        Row(Modifier.weight(1f)) {
            Text("Sync : ", fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold, color = tint)
            // The message can wrap to two lines before it is cut with an ellipsis, while the "Sync
            // : " prefix stays on the first line.
            Text(
                message,
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Medium,
                color = TeddTokens.ink,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        GhostLink("Voir Sync →", onOpenBackup)
    }
}

fun currentMonthName(iso: String = TODAY_HOME_ISO): String {
    // Takes the two characters after "yyyy-" as the month; if they are not a number, January is
    // used.
    val month = iso.substring(5, 7).toIntOrNull() ?: 1
    // Months outside 1 to 12 find no name and return an empty string rather than throwing.
    return MONTH_NAMES_FR.getOrNull(month - 1) ?: ""
}

/**
 * Abbreviates the absolute value, so callers add any sign themselves: 1 250 000 gives "1,2 M"
 * (tenth is 250 000 / 100 000 = 2), 2 050 000 gives "2 M" because the tenth is 0, 12 345 gives "12
 * k" and 999 gives "999 F".
 */
fun formatAmount(value: Long): String {
    val amount = if (value < 0) -value else value
    if (amount >= 1_000_000L) {
        val millions = amount / 1_000_000
        // First decimal of the millions
        val tenth = amount % 1_000_000 / 100_000
        if (tenth == 0L) {
            return "$millions M"
        }
        return "$millions,$tenth M"
    }
    // Thousands are truncated, not rounded: 1999 gives "1 k".
    if (amount >= 1000L) {
        return "${amount / 1000} k"
    }
    return "$amount F"
}

/**
 * "#FF8800" and "FF8800" parse the same way, since the leading '#' is stripped before the base-16
 * parse.
 */
fun parseTodayHex(hex: String): Color {
    // Falls back to 0x6366F1 when the hex cannot be parsed; alpha is forced opaque
    val rgb = hex.trimStart('#').toLongOrNull(16) ?: 0x6366F1L
    // OR-ing in 0xFF000000 sets the alpha byte to full whatever the input held, so an eight-digit
    // value cannot make the colour transparent.
    return Color(rgb or 0xFF000000L)
}

/**
 * Zero and negative counts both get the calm fallback line.
 */
fun todayTagline(openTasks: Int): String {
    if (openTasks > 0) {
        // The plural "s" is added only above one: 3 gives "Tu as 3 tâches qui méritent ton
        // attention."
        return "Tu as " + openTasks + " tâche" + (if (openTasks > 1) "s" else "") + " qui méritent ton attention."
    }
    return "Rien d'urgent — profite pour avancer sur le profond."
}
