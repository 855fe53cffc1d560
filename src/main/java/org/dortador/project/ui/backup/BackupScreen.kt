/*
 * Builds the backup screen. It reads settings, sync bindings and the Supabase connector from
 * composition locals, combines them with derived figures into one BackupData, and hands that to
 * BackupBody. Per-domain stats are computed off the main thread and recomputed when the database
 * or the last sync time changes. A compact window gets tabs above the body and a bottom nav. Wider
 * windows get a nav rail, a sidebar that replaces the tabs, and a settings drawer host.
 */
package org.dortador.project.ui.backup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dortador.project.db.nowMillis
import org.dortador.project.sync.SyncStatus
import org.dortador.project.sync.SyncUiState
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.settings.LocalSupabaseConnector
import org.dortador.project.ui.settings.LocalSyncBindings
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.rememberSettingsDrawer

/**
 * Écran Sauvegarde : exports JSON et SQL (par [exportJson] et [exportSql], qui rendent le
 * chemin écrit ou null), lien Supabase, synchro et son historique, mesure par domaine de [db].
 */
@Composable
fun BackupScreen(
    onNavigate: (Section) -> Unit = {},
    exportJson: ((String) -> String?)? = null,
    exportSql: ((String) -> String?)? = null,
    db: TeddDatabase,
    modifier: Modifier = Modifier,
) {
    val settings = LocalAppSettings.current
    // A null bindings value means there is no live sync engine; the screen then falls back to
    // stored settings, and the toggle and check callbacks do nothing.
    val bindings = LocalSyncBindings.current
    val connector = LocalSupabaseConnector.current
    // Without live bindings, the state is rebuilt from stored settings with Idle status, and a
    // stored last sync time of 0 or less is read as no sync at all.
    val syncState = bindings?.state?.collectAsState()?.value
        ?: SyncUiState(settings.syncEnabled, SyncStatus.Idle, settings.syncLastAt.takeIf { it > 0 }, 0, null)
    // Recounted after each completed cycle.
    val domainStats by produceState(emptyList<BackupDomainStats>(), db, syncState.lastSyncAt) {
        // Counting runs on Dispatchers.Default; until the first result arrives, the stats list is
        // the empty initial value.
        value = withContext(Dispatchers.Default) { computeDomainStats(db) }
    }
    // One clock reading feeds the gap, the monthly count and the hours since the last sync, so all
    // three agree.
    val now = nowMillis()
    // hoursSince divides elapsed milliseconds by 3,600,000: a sync 90 minutes ago gives 1.5, and
    // no recorded sync gives 0.0.
    val data = BackupData(
        bindings = bindings,
        connector = connector,
        syncState = syncState,
        history = syncState.history.map { it.toBackupEntry() },
        gap = computeRealGap(bindings != null, syncState.lastSyncAt, now),
        monthCount = successesThisMonth(syncState.history, now),
        hoursSince = syncState.lastSyncAt?.let { (now - it) / 3_600_000.0 } ?: 0.0,
        domainStats = domainStats,
        settings = BackupSettings(settings.backupAuto, BackupFrequency.of(settings.backupFrequency)),
        applySettings = { AppSettingsUpdater(settings, 0)(it) },
    )
    // Remembered by the pair of export callbacks, so a new BackupExports is made only when either
    // lambda changes.
    val exports = remember(exportJson, exportSql) { BackupExports(exportJson, exportSql) }
    // The selected tab lives above the window-class branch, so both layouts read and write the
    // same value and it survives a switch between them.
    var tab by remember { mutableStateOf(BackupTab.Overview) }
    // Only the wide layout uses the drawer, through its host and the nav rail's open action.
    val drawer = rememberSettingsDrawer()
    WithWindowClass(modifier.fillMaxSize()) { wc ->
        if (wc == WindowClass.Compact) {
            Column(Modifier.fillMaxSize().background(TeddTokens.bg).statusBarsPadding()) {
                // Tab keys are the enum names, so valueOf maps a selection back to BackupTab; only
                // History shows a count, the number of history entries.
                TeddTabs(
                    BackupTab.entries.map { TeddTab(it.name, it.label, count = if (it == BackupTab.History) data.history.size else null) },
                    tab.name,
                    { tab = BackupTab.valueOf(it) },
                    Modifier.padding(start = TeddSpace.s4, top = TeddSpace.s4, end = TeddSpace.s4),
                )
                // Weight 1 lets the body fill the height between the tabs and the bottom nav;
                // passing compact as true makes the sync tab show its own live sync card.
                BackupBody(tab, data, exports, true, Modifier.weight(1f).fillMaxWidth())
                // navigationBarsPadding keeps the bottom nav above the system navigation bar,
                // while the column's statusBarsPadding handles the top.
                TeddBottomNav(Section.Backup, onNavigate, modifier = Modifier.navigationBarsPadding())
            }
        } else {
            SettingsDrawerHost(drawer, onNavigate) {
                Row(Modifier.fillMaxSize().background(TeddTokens.bg)) {
                    // The rail gets drawer::open so it can open the settings drawer.
                    TeddNavRail(Section.Backup, onNavigate, drawer::open)
                    // In the wide layout this sidebar takes the place of the tabs. A blank server
                    // URL is passed as null, and liveConnected only says whether sync bindings
                    // exist.
                    BackupSidebar(
                        tab = tab,
                        onTabChange = { tab = it },
                        historyCount = data.history.size,
                        connected = connector.isConnected,
                        serverUrl = connector.currentUrl.ifBlank { null },
                        syncActive = syncState.enabled,
                        onToggleSync = { bindings?.onToggle(it) },
                        liveConnected = bindings != null,
                        pendingCount = syncState.pendingChanges,
                        syncing = data.syncing,
                    )
                    // Passing compact as false leaves the live sync card out of the sync tab,
                    // since the sidebar already shows the sync switch and the pending count.
                    BackupBody(tab, data, exports, false, Modifier.weight(1f).fillMaxSize())
                }
            }
        }
    }
}
