/*
 * Draws the backup screen's content from one BackupData: a header with totals, then the selected
 * tab. Overview shows the gap banner, the last success, the exports and the automatic backup
 * settings. Modules lists per-domain counts, History lists sync runs, and Sync shows the Supabase
 * form and the per-table board. Settings changes go back through data.applySettings as a copied
 * BackupSettings, so the tabs keep no state of their own apart from the banner dismissal and the
 * last export message. toBackupEntry presents a sync run as a cloud JSON backup, estimating size
 * at 0.2 Ko per pushed row (50 rows give 10 Ko) and converting milliseconds to seconds.
 */
package org.dortador.project.ui.backup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.dortador.project.db.nowMillis
import org.dortador.project.sync.SyncRunEntry
import org.dortador.project.sync.SyncTrigger
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddScreenHeader
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/** Marges d'un onglet. */
val tabPadding: Modifier = Modifier.padding(horizontal = TeddSpace.s4, vertical = TeddSpace.s4)

/** L'en-tête puis l'onglet [tab]. */
@Composable
internal fun BackupBody(tab: BackupTab, data: BackupData, exports: BackupExports, compact: Boolean, modifier: Modifier) {
    Column(modifier) {
        // The subtitle shows total rows with grouped thousands, total kilobytes, and how many
        // syncs succeeded this month.
        TeddScreenHeader(
            "Sauvegarde",
            tabPadding,
            subtitle = "${groupThousands(data.totalRows.toLong())} lignes · ${data.totalKb} Ko · ${data.monthCount} synchro(s) réussie(s) ce mois-ci",
        )
        // History builds its own scrolling column with the same padding, so it stays out of the
        // shared scroll that wraps every other tab; both take the height left under the header.
        if (tab == BackupTab.History) HistoryTab(data.history, Modifier.weight(1f)) else Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).then(tabPadding),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
        ) {
            // History never reaches this when, so the else branch covers only Sync.
            when (tab) {
                BackupTab.Overview -> OverviewTab(data, exports)
                BackupTab.Modules -> ModulesTab(data.modules)
                else -> SyncTab(data, compact)
            }
        }
    }
}

/** Écart, exports et sauvegarde automatique. */
@Composable
internal fun OverviewTab(data: BackupData, exports: BackupExports) {
    // The dismissal lasts only while this tab stays composed, so leaving the tab and coming back
    // brings the banner back.
    var dismissed by remember { mutableStateOf(false) }
    // Holds the text the last export returned; null shows nothing below the buttons.
    var exportMessage by remember { mutableStateOf<String?>(null) }
    // The banner needs cloud sync to be available and must not have been dismissed.
    if (!dismissed && data.cloudAvailable) {
        GapBanner(data.gap, onDismiss = { dismissed = true }, onRunNow = data::runCloudSync)
    }
    // With no successful run on record, lastOk is null and the line reads « aucune ».
    Text(
        "Dernière synchro réussie : ${data.lastOk?.let { "${fmtDayLabel(it.dayIso)} à ${it.hhmm}" } ?: "aucune"}",
        color = TeddTokens.inkMuted,
        style = TeddType.caption,
    )
    // Each click stores whatever exports.run returns for that format, which replaces the previous
    // message.
    ExportGrid(
        onJson = { exportMessage = exports.run(BackupFormat.Json) },
        onSql = { exportMessage = exports.run(BackupFormat.Sql) },
        jsonAvailable = exports.jsonAvailable,
        sqlAvailable = exports.sqlAvailable,
    )
    exportMessage?.let { Text(it, color = TeddTokens.ink, style = TeddType.monoSm) }
    val settings = data.settings
    TeddCard(modifier = Modifier.fillMaxWidth(), title = "Sauvegarde automatique", iconName = "clock") {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            Text("Automatique", Modifier.weight(1f), color = TeddTokens.ink, style = TeddType.body)
            // The switch sends a copy with autoBackup flipped and every other setting as it was
            // read when this card was composed.
            ToggleSwitch(settings.autoBackup, { data.applySettings(settings.copy(autoBackup = !settings.autoBackup)) })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
            for (f in BackupFrequency.entries) {
                // Tapping any chip, including the one already selected, applies a copy with that
                // frequency; only the chip equal to settings.frequency shows as selected.
                TeddFilterChip(f.label, settings.frequency == f, { data.applySettings(settings.copy(frequency = f)) })
            }
        }
        // nowMillis is read at composition, so the label refreshes only when something else
        // recomposes this card.
        Text(
            "Prochaine : " + nextScheduledLabel(
                data.cloudAvailable, data.syncState.enabled, settings.autoBackup, settings.frequency,
                data.syncState.lastSyncAt, nowMillis(),
            ),
            color = TeddTokens.inkMuted,
            style = TeddType.caption,
        )
    }
}

/** Lignes et taille par domaine. */
@Composable
fun ModulesTab(modules: List<BackupModule>) {
    // An empty module list means the count has not arrived yet; the early return shows the
    // counting message instead of rows.
    if (modules.isEmpty()) {
        Text("Comptage en cours…", color = TeddTokens.inkMuted, style = TeddType.caption)
        return
    }
    for (m in modules) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            Box(Modifier.size(8.dp).background(m.color, CircleShape))
            // A disabled module still shows its counts, but its name is muted.
            Text(m.name, Modifier.weight(1f), color = if (m.enabled) TeddTokens.ink else TeddTokens.inkMuted, style = TeddType.body)
            // Row counts are grouped by thousands after widening to Long.
            Text("${groupThousands(m.rowCount.toLong())} lignes · ${m.sizeKb} Ko", color = TeddTokens.inkMuted, style = TeddType.monoSm)
        }
    }
}

/** Les cycles de synchro, du plus récent au plus ancien. */
@Composable
fun HistoryTab(entries: List<BackupEntry>, modifier: Modifier = Modifier) {
    Column(modifier.verticalScroll(rememberScrollState()).then(tabPadding), verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
        // The empty state sits above the loop, which then draws nothing.
        if (entries.isEmpty()) {
            TeddEmptyState("Aucun cycle enregistré", description = "L'historique se remplit à la première synchronisation.", icon = "clock")
        }
        for (e in entries) {
            // Any status other than Success is shown as a failure, in red.
            val ok = e.status == BackupStatus.Success
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    "${fmtDayLabel(e.dayIso)} · ${e.hhmm} · ${if (ok) "Réussie" else "Échec"}",
                    color = if (ok) TeddTokens.ink else TeddTokens.danger,
                    style = TeddType.bodyStrong,
                )
                // Any trigger other than Manual is labelled automatic.
                Text(
                    "${if (e.trigger == BackupTrigger.Manual) "Manuelle" else "Automatique"} · ${e.sizeKb} Ko · ${e.durationSec} s",
                    color = TeddTokens.inkMuted,
                    style = TeddType.monoSm,
                )
                // For entries built by toBackupEntry, the note is the run's error message, shown
                // in red under the entry.
                e.note?.let { Text(it, color = TeddTokens.danger, style = TeddType.caption) }
            }
        }
    }
}

/** Lien Supabase, interrupteur de synchro et tableau par table. */
@Composable
fun SyncTab(data: BackupData, compact: Boolean) {
    // The Supabase form appears only when a connector is present.
    data.connector?.let { SupabaseConnectForm(it) }
    val state = data.syncState
    // Only the compact layout shows the live card; the wide layout already has it in the sidebar.
    if (compact) {
        SyncLiveCard(data.bindings != null, state.enabled, state.pendingChanges, data.syncing, { data.bindings?.onToggle(it) })
    }
    // The board is enabled only when live bindings exist and sync is switched on; without
    // bindings, the check callback does nothing.
    SyncTablesDashboard(
        state,
        enabled = data.bindings != null && state.enabled,
        onCheck = { data.bindings?.onCheckRemote() },
        onSyncNow = data::runCloudSync,
    )
}

/** Un cycle de synchro vu comme une sauvegarde vers le nuage. */
fun SyncRunEntry.toBackupEntry(): BackupEntry = BackupEntry(
    id = id,
    date = epochToIsoMinutes(startedAt),
    trigger = if (trigger == SyncTrigger.Manual) BackupTrigger.Manual else BackupTrigger.Auto,
    format = BackupFormat.Json,
    sizeKb = (pushedCount * 0.2).toInt(),
    status = if (success) BackupStatus.Success else BackupStatus.Failed,
    destination = BackupDestination.Cloud,
    durationSec = durationMs / 1000.0,
    modulesCount = BACKUP_DOMAINS.size,
    note = errorMessage,
)
