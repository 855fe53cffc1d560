/*
 * Builds the side column and status widgets of the backup screen in Compose, keeping no state of
 * its own: every value arrives as a parameter and every user action goes back through a callback.
 * BackupSidebar stacks one row per tab above two status cards. Both cards render through the
 * private StatusCard, which lays out an icon, a title, a subtitle, an optional caption and an
 * action slot. SyncLiveCard puts a ToggleSwitch in that slot, and only when the live link is up.
 * GapBanner and PulseDot are not used by the sidebar and stand on their own.
 */
package org.dortador.project.ui.backup

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddFilterRow
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddClickable

@Composable
fun BackupSidebar(
    tab: BackupTab,
    onTabChange: (BackupTab) -> Unit,
    historyCount: Int,
    connected: Boolean,
    serverUrl: String?,
    syncActive: Boolean,
    onToggleSync: (Boolean) -> Unit,
    liveConnected: Boolean,
    pendingCount: Int,
    syncing: Boolean,
) {
    // The width is fixed at 248dp. The scroll modifier comes before the padding, so the padding
    // scrolls with the content and is not clipped around it.
    Column(
        Modifier.width(248.dp).fillMaxHeight().verticalScroll(rememberScrollState()).padding(TeddSpace.s4),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text("SAUVEGARDE", color = TeddTokens.inkMuted, style = TeddType.overline, modifier = Modifier.padding(start = 10.dp, bottom = 6.dp))
        // Rows follow the declaration order of BackupTab. Only the History row receives
        // historyCount, and every other row passes null as its count.
        for (item in BackupTab.entries) {
            SidebarTabRow(
                tab = item,
                selected = tab == item,
                count = if (item == BackupTab.History) historyCount else null,
                onClick = { onTabChange(item) },
            )
        }
        Spacer(Modifier.height(TeddSpace.s4))
        // This card reads the server flag `connected`, while the card below gets `liveConnected`.
        // The two flags are separate, so a linked server can still show sync as unavailable.
        SupabaseCard(connected = connected, serverUrl = serverUrl)
        Spacer(Modifier.height(TeddSpace.s2))
        SyncLiveCard(
            connected = liveConnected,
            active = syncActive,
            pending = pendingCount,
            syncing = syncing,
            onToggle = onToggleSync,
        )
    }
}

@Composable
fun GapBanner(gap: BackupGap, onDismiss: () -> Unit, onRunNow: () -> Unit) {
    // Both whens are expressions, so they must cover every BackupGapLevel, and a new level has to
    // be added to each. Danger and Warning share the "alert" icon and differ only in colours.
    val (fg, bg, ico) = when (gap.level) {
        BackupGapLevel.Danger -> Triple(TeddTokens.danger, TeddTokens.dangerSoft, "alert")
        BackupGapLevel.Warning -> Triple(TeddTokens.warning, TeddTokens.warningSoft, "alert")
        BackupGapLevel.Info -> Triple(TeddTokens.inkMuted, TeddTokens.surfaceSunken, "clock")
        BackupGapLevel.Ok -> Triple(TeddTokens.success, TeddTokens.successSoft, "check")
    }
    val title = when (gap.level) {
        BackupGapLevel.Danger -> "Alerte"
        BackupGapLevel.Warning -> "Avertissement"
        BackupGapLevel.Info -> "Information"
        BackupGapLevel.Ok -> "À jour"
    }
    Row(
        Modifier.fillMaxWidth().background(bg, RoundedCornerShape(TeddTokens.rMd)).padding(start = TeddSpace.s4, top = TeddSpace.s2, end = TeddSpace.s2, bottom = TeddSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddIcon(ico, size = 18.dp, tint = fg)
        // The weight makes the text take the leftover width, which keeps the sync button and the
        // dismiss icon pinned at the end of the banner.
        Column(Modifier.weight(1f)) {
            Text(title, color = fg, style = TeddType.label)
            Text(gap.message, color = TeddTokens.ink, style = TeddType.caption)
        }
        TeddButton(
            text = "Synchroniser",
            onClick = onRunNow,
            kind = TeddButtonKind.Secondary,
            size = TeddButtonSize.Sm,
            icon = "repeat",
        )
        TeddIconButton(onClick = onDismiss) {
            TeddIcon("x", size = 16.dp, tint = TeddTokens.inkMuted)
        }
    }
}

@Composable
fun PulseDot(color: Color, size: Dp = 6.dp, pulsing: Boolean = true) {
    // The early return skips creating the infinite transition, so a static dot runs no animation
    // at all.
    if (!pulsing) {
        Box(Modifier.size(size).background(color, CircleShape))
        return
    }
    val transition = rememberInfiniteTransition(label = "pulse")
    // Alpha moves linearly from 1 to 0.35 in 1600ms and then reverses, so one full fade out and
    // back takes 3200ms.
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0.35f,
        animationSpec = infiniteRepeatable(tween(1600, easing = LinearEasing), RepeatMode.Reverse),
        label = "pulse-alpha",
    )
    Box(Modifier.size(size).alpha(alpha).background(color, CircleShape))
}

@Composable
fun SidebarTabRow(tab: BackupTab, selected: Boolean, count: Int?, onClick: () -> Unit) {
    TeddFilterRow(label = tab.label, selected = selected, onClick = onClick, count = count) {
        // Only the icon tint reacts to selection here; the label and count are handed to
        // TeddFilterRow as they are.
        TeddIcon(tab.icon, size = 16.dp, tint = if (selected) TeddTokens.ink else TeddTokens.inkMuted)
    }
}

@Composable
private fun StatusCard(
    icon: String,
    tint: Color,
    title: String,
    subtitle: String,
    caption: String? = null,
    action: @Composable () -> Unit = {},
) {
    TeddCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(TeddTokens.rMd),
        padding = PaddingValues(TeddSpace.s3),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            TeddIcon(icon, size = 18.dp, tint = tint)
            // The weighted column truncates the title and subtitle to one line with an ellipsis,
            // so long text never pushes the action slot off the card.
            Column(Modifier.weight(1f)) {
                Text(title, color = TeddTokens.ink, maxLines = 1, overflow = TextOverflow.Ellipsis, style = TeddType.label)
                Text(subtitle, color = TeddTokens.inkMuted, maxLines = 1, overflow = TextOverflow.Ellipsis, style = TeddType.monoSm.copy(fontSize = 11.sp))
            }
            action()
        }
        // When the caption is null, nothing is added under the row and no extra top padding
        // appears.
        if (caption != null) {
            Text(caption, color = TeddTokens.inkMuted, style = TeddType.caption, modifier = Modifier.padding(top = TeddSpace.s2))
        }
    }
}

@Composable
fun SupabaseCard(connected: Boolean, serverUrl: String?) {
    // When serverUrl is null, the subtitle falls back to "non configuré", and the caption below
    // then chooses the local-only text.
    StatusCard(
        icon = if (connected) "check" else "globe",
        tint = if (connected) TeddTokens.success else TeddTokens.inkMuted,
        title = if (connected) "Serveur relié" else "Aucun serveur",
        subtitle = serverUrl ?: "non configuré",
        caption = when {
            // The cases are checked in order. A connected server ignores serverUrl, a disconnected
            // one with a stored URL gets the hint to switch sync on, and only with no URL does the
            // local-only text appear.
            connected -> "Synchronisation active, à la demande ou selon la fréquence choisie."
            serverUrl != null -> "Serveur enregistré, synchronisation coupée. Active-la ci-dessous."
            else -> "Tout fonctionne en local. Connecte-toi au serveur dortaDor dans les Réglages pour synchroniser."
        },
    )
}

@Composable
fun SyncLiveCard(
    connected: Boolean,
    active: Boolean,
    pending: Int,
    syncing: Boolean,
    onToggle: (Boolean) -> Unit,
) {
    StatusCard(
        icon = when {
            // The precedence is no link, then syncing, then active. Green appears only when the
            // link is up, sync is active and nothing is running, so a sync in progress stays muted
            // even while active.
            !connected -> "lock"
            syncing -> "repeat"
            active -> "check"
            else -> "pause"
        },
        tint = if (connected && active && !syncing) TeddTokens.success else TeddTokens.inkMuted,
        title = when {
            !connected -> "Synchro indisponible"
            syncing -> "Synchro en cours…"
            active -> "Synchro active"
            else -> "Synchro coupée"
        },
        subtitle = when {
            !connected -> "connecte-toi d'abord au serveur"
            // The subtitle ignores syncing and active. For example, pending 1 gives "1 changement
            // en attente" and pending 3 gives "3 changements en attente".
            pending == 0 -> "rien en attente"
            else -> "$pending changement${if (pending > 1) "s" else ""} en attente"
        },
        action = {
            if (connected) {
                // The switch passes no value, so the card sends the inverse of active to onToggle.
                // Without a link, the action slot stays empty.
                ToggleSwitch(checked = active, onChange = { onToggle(!active) }, small = true)
            }
        },
    )
}

// [small] selects the compact 32x18 track instead of 36x20.
@Composable
fun ToggleSwitch(checked: Boolean, onChange: () -> Unit, small: Boolean = false) {
    val width = if (small) 32.dp else 36.dp
    val height = if (small) 18.dp else 20.dp
    // The 2dp inset on each side makes the thumb diameter equal to height minus 4dp, which is 14dp
    // for the small track and 16dp for the normal one.
    val pad = 2.dp
    val shape = RoundedCornerShape(TeddTokens.rFull)
    // Role.Switch gives the clickable box switch semantics. Both colour arguments change together
    // with checked, so on and off differ in track colour.
    Box(
        Modifier
            .size(width, height)
            .teddClickable(
                onChange,
                shape,
                if (checked) TeddTokens.lime else TeddTokens.lineStrong,
                if (checked) TeddTokens.lime else TeddTokens.lineStrong,
                role = Role.Switch,
            )
            .padding(pad),
    ) {
        // The thumb slides by switching its alignment. On the small track it moves 32 − 4 − 14 =
        // 14dp from start to end, and on the normal track 36 − 4 − 16 = 16dp.
        Box(
            Modifier.size(height - pad * 2)
                .align(if (checked) Alignment.CenterEnd else Alignment.CenterStart)
                .background(if (checked) TeddTokens.onLime else TeddTokens.surface, CircleShape),
        )
    }
}
