/*
 * Draws the bottom navigation bar and two dialogs it can open: an overflow "Plus" sheet and a
 * full-screen settings screen. TeddBottomNav holds two remembered flags, moreOpen and
 * settingsOpen. The last bar item toggles moreOpen, and the sheet's settings row clears moreOpen
 * and sets settingsOpen, which hands control from one dialog to the other. Section changes leave
 * through onNavigate. The overflow list is built the same way in TeddBottomNav and TeddMoreSheet,
 * with Admin added only when the current session's isSupra() returns true.
 */
package org.dortador.project.ui.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import org.dortador.project.server.LocalServerSession
import org.dortador.project.sync.SyncUiState
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.settings.LocalSyncBindings
import org.dortador.project.ui.settings.SettingsScreen
import org.dortador.project.ui.teddClickable

/**
 * The caller owns the current section and applies onNavigate; this function only keeps the open or
 * closed state of its two dialogs, and that state is lost when it leaves composition.
 */
@Composable
fun TeddBottomNav(
    active: Section,
    onNavigate: (Section) -> Unit,
    enabledSections: Set<Section> = Section.entries.toSet(),
    modifier: Modifier = Modifier,
) {
    var moreOpen by remember { mutableStateOf(false) }
    var settingsOpen by remember { mutableStateOf(false) }
    val session = LocalServerSession.current
    // Only used to decide whether "Plus" looks selected, so with active = Vault the Plus item is
    // highlighted even while the sheet is closed.
    val moreSections = buildList {
        add(Section.Portfolio)
        add(Section.MindMaps)
        add(Section.Vault)
        add(Section.Card)
        add(Section.Backup)
        if (session?.isSupra() == true) add(Section.Admin)
    }
    // The bar is hidden while the keyboard is shown
    val keyboardVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    if (!keyboardVisible) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(TeddTokens.surface)
                .border(1.dp, TeddTokens.line, RoundedCornerShape(0))
                .padding(horizontal = 4.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Selection compares against active.navHome, not active, so the lit item is whichever
            // bar section active.navHome names; sections not in enabledSections are still drawn
            // but cannot be tapped.
            BOTTOM_NAV_SECTIONS.forEach { section ->
                val enabled = section in enabledSections
                BottomNavItem(
                    modifier = Modifier.weight(1f),
                    icon = section.icon,
                    label = section.label,
                    selected = section == active.navHome,
                    enabled = enabled,
                ) {
                    // This check uses active itself, so tapping the lit item while on a section
                    // whose navHome is that item still navigates to it.
                    if (section != active) onNavigate(section)
                }
            }
            // The weight of 0.8 against 1 for each section makes Plus narrower; with four bar
            // sections it would get 0.8 / 4.8 of the row width.
            BottomNavItem(
                modifier = Modifier.weight(0.8f),
                icon = "more",
                label = "Plus",
                selected = active in moreSections || moreOpen,
                enabled = true,
            ) {
                moreOpen = !moreOpen
            }
        }
    }

    // Dismissal by back press, by the scrim and by any sheet row all reset moreOpen, so the sheet
    // never stays open after a choice.
    if (moreOpen) {
        Dialog(
            onDismissRequest = { moreOpen = false },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // The full-screen box acts as a dimmed scrim; a tap outside the sheet closes it, with
            // no ripple because indication is null, and BottomCenter pins the sheet to the bottom
            // edge.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.32f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { moreOpen = false },
                contentAlignment = Alignment.BottomCenter,
            ) {
                // Each callback clears moreOpen first, so the sheet closes even when the target is
                // already active and onNavigate is skipped.
                TeddMoreSheet(
                    active = active,
                    onNavigate = { target ->
                        moreOpen = false
                        if (target != active) onNavigate(target)
                    },
                    onOpenSettings = {
                        moreOpen = false
                        settingsOpen = true
                    },
                )
            }
        }
    }

    if (settingsOpen) {
        Dialog(
            onDismissRequest = { settingsOpen = false },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            val sync = LocalSyncBindings.current
            // Without sync bindings, a remembered state that always holds null is used instead.
            // SettingsScreen then gets a null state and null toggle and sync-now callbacks.
            val syncState: State<SyncUiState?> =
                sync?.state?.collectAsState() ?: remember { mutableStateOf<SyncUiState?>(null) }
            // onBackup closes settings and calls onNavigate(Section.Backup) with no active-section
            // check, unlike the bar and sheet rows.
            SettingsScreen(
                onBack = { settingsOpen = false },
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .imePadding(),
                onBackup = {
                    settingsOpen = false
                    onNavigate(Section.Backup)
                },
                sync = syncState.value,
                onSyncToggle = sync?.let { it::onToggle },
                onSyncNow = sync?.let { it::onSyncNow },
            )
        }
    }
}

/**
 * When an item is selected, the selected colours apply even if it is disabled; inkSubtle is used
 * only for items that are neither selected nor enabled.
 */
@Composable
private fun BottomNavItem(
    modifier: Modifier,
    icon: String,
    label: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(TeddTokens.rLg))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The pill keeps a fixed 36 by 26 size whether or not it is selected, so selection changes
        // only colour and stroke, never layout.
        Box(
            modifier = Modifier
                .size(width = 36.dp, height = 26.dp)
                .clip(RoundedCornerShape(TeddTokens.rMd))
                .then(
                    if (selected) {
                        Modifier.background(TeddTokens.limeSoft, RoundedCornerShape(TeddTokens.rMd))
                    } else {
                        // The plain Modifier adds nothing, so unselected items get no background.
                        Modifier
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            TeddIcon(
                icon,
                size = 18.dp,
                color = if (selected) TeddTokens.limeStrong else if (enabled) TeddTokens.inkMuted else TeddTokens.inkSubtle,
                strokeWidth = if (selected) 2.dp else 1.7.dp,
            )
        }
        Text(
            text = label,
            fontSize = 10.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            color = if (selected) TeddTokens.limeStrong else if (enabled) TeddTokens.inkMuted else TeddTokens.inkSubtle,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/**
 * Public and self-contained: it builds its own section list from the session instead of taking
 * TeddBottomNav's, so the Admin rule must be kept in step in both places.
 */
@Composable
fun TeddMoreSheet(
    active: Section,
    onNavigate: (Section) -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
        val session = LocalServerSession.current
        val items = buildList {
            add(Section.Portfolio)
            add(Section.MindMaps)
            add(Section.Vault)
            add(Section.Card)
            add(Section.Backup)
            if (session?.isSupra() == true) add(Section.Admin)
        }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(TeddTokens.surfaceOverlay, RoundedCornerShape(topStart = TeddTokens.rLg, topEnd = TeddTokens.rLg))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(topStart = TeddTokens.rLg, topEnd = TeddTokens.rLg))
            // Swallows taps so they don't reach the scrim behind the sheet
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {}
            .navigationBarsPadding()
            .padding(TeddSpace.s3),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "PLUS",
            modifier = Modifier.padding(start = TeddSpace.s3, top = TeddSpace.s2, bottom = TeddSpace.s2),
            style = TeddType.overline,
            color = TeddTokens.inkMuted,
        )
        // Only Backup gets a longer label here; a row is marked selected only on an exact match
        // with active, with no navHome mapping.
        items.forEach { section ->
            val label = if (section == Section.Backup) "Sauvegarde et synchro" else section.label
            MoreRow(section.icon, label, section.moduleColor, section == active) { onNavigate(section) }
        }
        // The settings row is never shown as selected and does not navigate; it only calls
        // onOpenSettings.
        MoreRow("settings", "Réglages", TeddTokens.inkMuted, false, onOpenSettings)
    }
}

/**
 * The tint colours only the leading icon; the label always uses TeddTokens.ink, and the selected
 * state appears only as a row background.
 */
@Composable
private fun MoreRow(
    icon: String,
    label: String,
    tint: Color,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // teddClickable comes before height and padding, so the whole 48 dp row, including its
    // horizontal padding, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .teddClickable(
                onClick = onClick,
                background = if (selected) TeddTokens.surfaceSunken else Color.Transparent,
            )
            .height(48.dp)
            .padding(horizontal = TeddSpace.s3),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddIcon(icon, size = 20.dp, color = tint)
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = TeddType.label.copy(fontSize = 15.sp),
            color = TeddTokens.ink,
        )
        TeddIcon("chevron-right", size = 16.dp, color = TeddTokens.inkSubtle)
    }
}
