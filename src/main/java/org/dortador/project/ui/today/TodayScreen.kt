/*
 * Builds the Today dashboard from a TodayModel made from the repositories, the shared core
 * session's recommendation and reaction flows, and a backup-gap status derived from sync state.
 * TodayScreen starts the session, then picks a compact or a rail-based layout by window class.
 * Both layouts read the same model and session and send every navigation through onNavigate. The
 * compact layout keeps its own settings dialog flag, while the wider one uses a settings drawer.
 * When no session or sync bindings are provided, locally remembered flows with empty or idle
 * values let the layouts still render.
 */
package org.dortador.project.ui.today

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.flow.MutableStateFlow
import org.dortador.project.core.CoreReaction
import org.dortador.project.core.CoreRecommendation
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.core.currentTimeOfDay
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.nowMillis
import org.dortador.project.sync.SyncStatus
import org.dortador.project.sync.SyncUiState
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddSnackbarHost
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.backup.BackupGap
import org.dortador.project.ui.backup.BackupGapLevel
import org.dortador.project.ui.backup.computeRealGap
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.settings.LocalSyncBindings
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.SettingsScreen
import org.dortador.project.ui.settings.rememberSettingsDrawer

/**
 * Today screen. Starts the shared [org.dortador.project.core.CoreSession] in an
 * effect, then shows a single-column layout on compact windows and a nav rail
 * with settings drawer and [TodayBento] on wider ones.
 */
@Composable
fun TodayScreen(repos: TeddRepositories, onNavigate: (Section) -> Unit = {}, modifier: Modifier = Modifier) {
    // The same model feeds whichever layout is chosen and is also a key of the start effect below.
    val model = rememberTodayModel(repos)

    val session = LocalCoreSession.current
    // Keyed on session and model, so start runs again only when one of them changes identity. The
    // arguments are read once at launch, so later focus minutes do not reach the session until a
    // key changes.
    LaunchedEffect(session, model) {
        // With no session in the composition nothing is started. focusStreak divides today's focus
        // minutes by 25, so 50 minutes gives 2.
        session?.start(
            timeOfDay = currentTimeOfDay(nowMillis()),
            fatigue = "moderate",
            focusStreak = (model.focusMinutesToday / 25),
            physicalReady = true,
        )
    }

    WithWindowClass(modifier) { wc ->
        when (wc) {
            // Only Compact gets the single column; every other window class gets the rail, drawer
            // and bento layout.
            WindowClass.Compact -> TodayCompactLayout(model, onNavigate)
            else -> TodayExpandedLayout(model, onNavigate)
        }
    }
}

@Composable
private fun rememberBackupGap(): BackupGap {
    val bindings = LocalSyncBindings.current
    // Without sync bindings, fall back to an idle default state.
    val syncState = (bindings?.state ?: remember {
        // Remembered so that collectAsState keeps collecting the same flow across recompositions
        // instead of a new one each time.
        MutableStateFlow(SyncUiState(false, SyncStatus.Idle, null, 0, null))
    }).collectAsState()
    val lastSyncAt = syncState.value.lastSyncAt
    // Recomputed only when the bindings or lastSyncAt change. nowMillis is read at that moment, so
    // the gap does not grow while the screen stays composed without a new sync.
    return remember(bindings, lastSyncAt) {
        computeRealGap(
            cloudAvailable = bindings != null,
            lastSyncAt = lastSyncAt,
            now = nowMillis(),
        )
    }
}

// ---------- compact layout ----------
@Composable
private fun TodayCompactLayout(model: TodayModel, onNavigate: (Section) -> Unit) {
    val settings = LocalAppSettings.current
    val session = LocalCoreSession.current
    // Without a session, fall back to empty flows.
    val rec by (session?.recommendation ?: remember { MutableStateFlow<CoreRecommendation?>(null) }).collectAsState()
    val reactions by (session?.reactions ?: remember { MutableStateFlow(emptyList<CoreReaction>()) })
        .collectAsState()
    val gap = rememberBackupGap()
    // Local to this layout, so an open dialog is dropped if the window class switches to the wider
    // layout.
    var settingsOpen by remember { mutableStateOf(false) }
    val pad = 16.dp

    // The Box lets the snackbar host declared after the column draw over it.
    Box(Modifier.fillMaxSize().background(TeddTokens.bg), contentAlignment = Alignment.TopStart) {
    Column(Modifier.fillMaxSize()) {
        TodayCompactHeader(onOpenSettings = { settingsOpen = true }, onOpenCapture = { model.toggleQuick() })
        // weight(1f) gives the scrolling middle all the remaining height, which keeps the header
        // at the top and the bottom nav at the bottom.
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Toggled by the header's capture action and shown above everything else in the scroll
            // area.
            if (model.quickOpen) TodayQuickCapture(model, pad)

            Column(Modifier.padding(horizontal = pad), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // emptyTitle is the session recommendation's label, or null when there is no
                // session or no recommendation yet. onAlternate navigates to Today, the section
                // already shown.
                TodayRecommendation(
                    model.recommendation,
                    onStart = { onNavigate(Section.Focus) },
                    onAlternate = { onNavigate(Section.Today) },
                    emptyTitle = rec?.label,
                )
                TodayThreeNumbers(
                    model.focusMinutesToday, model.crossingsToday, model.rationalRateMonth, model.cardsDue,
                    onReview = { onNavigate(Section.Focus) },
                )
                // The spacer adds 18dp on top of the column's 14dp spacing, so the feed sits
                // visibly apart from the numbers.
                if (reactions.isNotEmpty()) {
                    Spacer(Modifier.height(18.dp))
                    TodayReactionFeed(reactions, onDismiss = { session?.dismiss(it) })
                }
            }

            // The strip appears for every gap level except Ok and leads to the Backup section.
            if (gap.level != BackupGapLevel.Ok) {
                GapStrip(gap.level, gap.message, pad) { onNavigate(Section.Backup) }
            }

            Column(Modifier.padding(horizontal = pad), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                TasksCard(model.pool, onToggle = { model.toggleTask(it) }, onOpenPool = { onNavigate(Section.Focus) })
                // The toggle writes the inverted hideBalance back to the app settings, and the new
                // value then flows back into this card on recomposition.
                TodayMoneyCard(model, settings.hideBalance, onToggle = { settings.applyHideBalance(!settings.hideBalance) }, onDetails = { onNavigate(Section.Finance) })
                SectionLabel("Tendance")
                InsightsRow(model.focusMin7, model.weekLabels)
                Spacer(Modifier.height(12.dp))
            }
        }
        TeddBottomNav(
            active = Section.Today,
            onNavigate = onNavigate,
            modifier = Modifier.navigationBarsPadding(),
        )
    }

    if (settingsOpen) {
        // Clicks outside do not dismiss it, and usePlatformDefaultWidth = false lets the settings
        // fill the screen. The backup and portfolio actions close the dialog before navigating.
        Dialog(
            onDismissRequest = { settingsOpen = false },
            properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
        ) {
            SettingsScreen(
                onBack = { settingsOpen = false },
                modifier = Modifier.fillMaxSize(),
                onBackup = { settingsOpen = false; onNavigate(Section.Backup) },
                onPortfolio = { settingsOpen = false; onNavigate(Section.Portfolio) },
            )
        }
    }
    TeddSnackbarHost(model.snackbar)
    } // outer Box content
}

// ---------- expanded / medium: nav rail + settings drawer + bento ----------
@Composable
private fun TodayExpandedLayout(model: TodayModel, onNavigate: (Section) -> Unit) {
    val settings = LocalAppSettings.current
    val session = LocalCoreSession.current
    val rec by (session?.recommendation ?: remember { MutableStateFlow<CoreRecommendation?>(null) }).collectAsState()
    val reactions by (session?.reactions ?: remember { MutableStateFlow(emptyList<CoreReaction>()) }).collectAsState()
    val gap = rememberBackupGap()

    // The rail's settings button opens this drawer, and SettingsDrawerHost wraps the whole row so
    // the drawer can slide over it.
    val drawer = rememberSettingsDrawer()
    val railWidth = 36.dp

    SettingsDrawerHost(state = drawer, onNavigate = onNavigate) {
        Row(
            Modifier.fillMaxSize().background(TeddTokens.bg),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            TeddNavRail(active = Section.Today, onNavigate = onNavigate, onSettingsClick = { drawer.open() })
            Column(
                Modifier.weight(1f).fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .padding(start = TeddSpace.s8, top = TeddSpace.s8, end = TeddSpace.s8, bottom = TeddSpace.s12),
                verticalArrangement = Arrangement.spacedBy(TeddSpace.s6),
            ) {
                if (gap.level != BackupGapLevel.Ok) {
                    // padH is 0 here because the enclosing column already applies horizontal
                    // padding.
                    GapStrip(gap.level, gap.message, padH = 0.dp) { onNavigate(Section.Backup) }
                }
                // The bento gets the same recommendation label and reactions as the compact
                // layout. Its navigation target is mapped through its section property before
                // reaching onNavigate.
                TodayBento(model, rec?.label, reactions, onDismissReaction = { session?.dismiss(it) }, onNavigate = { onNavigate(it.section) })
            }
        }
    }
    // Declared after the drawer host, so it is composed outside the row and drawer content.
    TeddSnackbarHost(model.snackbar)
}

@Composable
private fun TodayMoneyCard(model: TodayModel, hideBalance: Boolean, onToggle: () -> Unit, onDetails: () -> Unit) {
    // Without an account, the card shows a default name, a zero balance and a fixed color.
    // monthStats is read as a pair, with first passed as income and second as outcome.
    val acct = model.courant
    val ms = model.monthStats
    MoneyCard(
        courantName = acct?.name ?: "Compte courant",
        courantBalance = acct?.balance ?: 0L,
        courantColorHex = acct?.color ?: "#6366F1",
        income = ms.first, outcome = ms.second,
        balance30 = model.balance30,
        hidden = hideBalance, onToggleHide = onToggle, onOpenFinance = onDetails,
    )
}

@Composable
private fun SectionLabel(s: String) {
    // Labels are uppercased and drawn small, bold and muted with extra letter spacing, as for the
    // Tendance heading.
    Text(
        s.uppercase(),
        color = TeddTokens.inkMuted,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.7.sp,
    )
}
