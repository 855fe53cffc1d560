/*
 * Renders a table-by-table sync dashboard from a read-only SyncUiState. The header shows a status
 * sentence, the retry countdown and the last server check, plus the "Vérifier avec le serveur" and
 * "Envoyer" buttons, which only invoke the onCheck and onSyncNow callbacks. Below it come an
 * optional column header and one TableRow card per table, with unhealthy tables first. The header
 * summary works from two totals built from the tables: the pending count and the summed absolute
 * gap. Both composables format numbers with groupThousands and times with relativeSince.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.db.nowMillis
import org.dortador.project.sync.SyncStatus
import org.dortador.project.sync.SyncTableStatus
import org.dortador.project.sync.SyncUiState
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * Panneau « Synchronisation ». Diagnostic table par table : pour chaque table
 * synchronisée, le nombre de lignes en attente d'envoi, le total LOCAL et, après une
 * vérification explicite (« Vérifier avec le serveur »), le total SERVEUR et l'écart.
 */
@Composable
fun SyncTablesDashboard(
    state: SyncUiState,
    enabled: Boolean,
    onCheck: () -> Unit,
    onSyncNow: () -> Unit,
    modifier: Modifier = Modifier,
    /**
     * Densité réduite : en-tête « TABLES · N », sans en-tête de colonnes, une seule
     * ligne de détail par table et sa dernière erreur.
     */
    compact: Boolean = false,
) {
    val tables = state.tables
    // filter keeps the list order, so both the issues and the healthy tables stay in state order.
    // Since healthy splits the list in two, each table appears exactly once in ordered.
    val issues = tables.filter { !it.healthy }
    val ordered = issues + tables.filter { it.healthy } // problèmes en tête
    val totalPending = tables.sumOf { it.pending }
    // Gaps are summed as absolute values, so tables at +3 and -3 give 6 rather than cancelling to
    // 0. Tables with a null gap (no server count yet) are left out.
    val totalGap = tables.mapNotNull { it.gap }.sumOf { kotlin.math.abs(it) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Column(modifier = Modifier.weight(1f)) {
                if (compact) {
                    Text(
                        "TABLES · ${tables.size}",
                        style = TeddType.overline,
                        color = TeddTokens.inkMuted,
                    )
                } else {
                    Text("Tables", style = TeddType.title1, color = TeddTokens.ink)
                }
                Text(
                    when {
                        !enabled -> "Synchronisation désactivée."
                        state.status == SyncStatus.Syncing -> "Cycle en cours…"
                        totalPending == 0 && issues.isEmpty() -> "Tout est passé. Dernier cycle ${relativeSince(state.lastSyncAt)}."
                        // For example, a totalPending of 1360 reads "1 360 lignes attendent…".
                        totalPending > 0 -> "${groupThousands(totalPending.toLong())} lignes attendent d'être envoyées. Dernier cycle réussi ${relativeSince(state.lastSyncAt)}."
                        else -> "${issues.size} table(s) en difficulté. Dernier cycle réussi ${relativeSince(state.lastSyncAt)}."
                    }, style = TeddType.bodyLg, fontSize = 14.sp,
                    color = if (issues.isEmpty()) TeddTokens.inkMuted else TeddTokens.ink
                )
                // Après une série d'échecs, la relance automatique attend cette échéance ;
                // l'envoi manuel n'attend pas.
                val retryAt = state.nextRetryAt?.takeIf { it > nowMillis() }
                if (retryAt != null) {
                    // Integer division floors the remaining time: 90 s left gives 1 min, and 59 s
                    // gives 0, shown as "moins d'une minute". nowMillis is called again here, so
                    // maxOf keeps a moment that passed in between from going negative.
                    val minutes = maxOf(0L, (retryAt - nowMillis()) / 60_000L)
                    val whenText = if (minutes < 1L) "dans moins d'une minute" else "dans $minutes min"
                    Text(
                        "${state.consecutiveFailures} échec(s) d'affilée · prochaine tentative " +
                                "automatique $whenText. « Envoyer » n'attend pas.",
                        style = TeddType.mono, color = TeddTokens.warning, fontSize = 11.5.sp,
                    )
                }
                // Résultat de la dernière vérification serveur : écart cumulé de toutes les tables.
                state.remoteCheckedAt?.let { checkedAt ->
                    Text(
                        if (totalGap == 0L) "Serveur vérifié ${relativeSince(checkedAt)} : mêmes comptes qu'ici."
                        else "Serveur vérifié ${relativeSince(checkedAt)} : " +
                                "${groupThousands(kotlin.math.abs(totalGap))} lignes d'écart.",
                        style = TeddType.mono,
                        color = if (totalGap == 0L) TeddTokens.success else TeddTokens.warning,
                        fontSize = 11.5.sp,
                    )
                }
            }
            // Vérifier avec le serveur, puis « Envoyer » s'il reste des lignes en attente
            // et qu'aucun cycle n'est en cours.
            if (enabled) {
                // The button stays shown but is disabled while checkingRemote is true, so a second
                // check cannot be started from here while one is running.
                TeddButton(
                    if (state.checkingRemote) "Vérification…" else "Vérifier avec le serveur",
                    onClick = onCheck, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm,
                    enabled = !state.checkingRemote,
                )
                // "Envoyer" appears only when sync is enabled, at least one row is pending and no
                // cycle is running.
                if (totalPending > 0 && state.status != SyncStatus.Syncing)
                    TeddButton(
                        "Envoyer", onClick = onSyncNow, kind = TeddButtonKind.Primary,
                        size = TeddButtonSize.Sm,
                    )
            }
        }

        if (tables.isEmpty()) {
            Text("Comptage en cours…", fontSize = 12.5.sp, color = TeddTokens.inkMuted)
            // Column is inline, so this return leaves SyncTablesDashboard itself. The column
            // header and rows are skipped until the table list is filled.
            return
        }

        // En-tête de colonnes (vue complète)
        if (!compact) Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The fixed widths here (84, 64, 132 and 120 dp) must match the ones TableRow uses, or
            // the values drift out from under their headings.
            Text("TABLE", style = TeddType.overline, color = TeddTokens.inkSubtle,
                modifier = Modifier.weight(1f))
            Text("EN ATTENTE", style = TeddType.overline, color = TeddTokens.inkSubtle,
                modifier = Modifier.width(84.dp))
            Text("ICI", style = TeddType.overline, color = TeddTokens.inkSubtle,
                modifier = Modifier.width(64.dp))
            Text("SERVEUR", style = TeddType.overline, color = TeddTokens.inkSubtle,
                modifier = Modifier.width(132.dp))
            Text("DERNIER PASSAGE", style = TeddType.overline, color = TeddTokens.inkSubtle,
                modifier = Modifier.width(120.dp))
        }
        for (row in ordered) {
            TableRow(row, compact)
        }
    }
}

@Composable
private fun TableRow(row: SyncTableStatus, compact: Boolean) {
    // The dot color is picked by precedence: any lastError means danger, even with pending rows.
    // After that, pending rows or a nonzero gap mean warning. A null gap counts as zero, so an
    // unchecked table with nothing pending is shown as success.
    val statusColor = when {
        row.lastError != null -> TeddTokens.danger
        row.pending > 0 -> TeddTokens.warning
        (row.gap ?: 0L) != 0L -> TeddTokens.warning
        else -> TeddTokens.success
    }
    TeddCard(modifier = Modifier.fillMaxWidth(),
        padding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        enabled = !row.healthy,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(Modifier.size(8.dp).clip(RoundedCornerShape(TeddTokens.rFull))
                    .background(statusColor))
                Text(row.entity.tableName, color = TeddTokens.ink,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium, maxLines = 1,
                    overflow = TextOverflow.Ellipsis)
            }
            if (compact) {
                // Vue compacte : une seule ligne — en attente + écart.
                val gap = row.gap
                val detail = buildString {
                    append(
                        if (row.pending > 0) "${groupThousands(row.pending.toLong())} en attente"
                        else "à jour"
                    )
                    // The gap part is added only when the server count differs. groupThousands
                    // already writes the minus sign, so only "+" is prefixed here. A gap of -5
                    // appends " · -5 ici", and 12 appends " · +12 ici".
                    if (gap != null && gap != 0L) append(" · ${if (gap > 0) "+" else ""}${groupThousands(gap)} ici")
                }
                Text(
                    detail, style = TeddType.mono, fontSize = 11.5.sp,
                    color = statusColor,
                )
            } else {
                val pendColor = if (row.pending > 0) TeddTokens.warning else TeddTokens.inkMuted
                // Pending uses the same 84 dp width as "EN ATTENTE" and is bold only when rows are
                // waiting.
                Text(
                    if (row.pending == 0) "0" else groupThousands(row.pending.toLong()),
                    style = TeddType.mono, fontSize = 12.sp, color = pendColor,
                    fontWeight = if (row.pending > 0) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.width(84.dp),
                )
                Text(groupThousands(row.total.toLong()), style = TeddType.mono, fontSize = 12.sp,
                    color = TeddTokens.inkMuted, modifier = Modifier.width(64.dp))
                val remote = row.remoteCount
                // A null remoteCount means no server check has reached this table, so a dash is
                // shown. Otherwise a remote of 1200 with a gap of 40 reads "1 200 (+40 ici)".
                val remoteText = if (remote == null) "—" else {
                    val gap = row.gap ?: 0L
                    groupThousands(remote) + if (gap == 0L) "" else
                        " (${if (gap > 0) "+" else ""}${groupThousands(gap)} ici)"
                }
                // The remote cell turns to the warning color only for a nonzero gap. A null gap
                // counts as zero here, as it does for the dot.
                Text(remoteText, style = TeddType.mono, fontSize = 12.sp,
                    color = if ((row.gap ?: 0L) == 0L) TeddTokens.inkMuted else TeddTokens.warning,
                    modifier = Modifier.width(132.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(relativeSince(row.lastOkAt), style = TeddType.mono, fontSize = 12.sp,
                    color = TeddTokens.inkMuted, modifier = Modifier.width(120.dp))
            }
        }
        // The last error is shown under the row, clipped to two lines within 720 dp, and it
        // appears in both compact and full views.
        row.lastError?.let {
            Text("Dernière erreur : $it", fontSize = 12.sp,
                color = TeddTokens.danger, maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 6.dp).widthIn(max = 720.dp))
        }
    }
}

/** 1360 → « 1 360 », gère le signe. */
public fun groupThousands(n: Long): String {
    // The digits are grouped without the sign, and the sign is put back at the end.
    val s = kotlin.math.abs(n).toString()
    val grouped = buildString {
        // The digits are reversed so grouping counts from the right, a space goes before every
        // third digit after the first, and the result is reversed back. 1360 becomes "0631", then
        // "063 1", then "1 360".
        s.reversed().forEachIndexed { i, c ->
            if (i > 0 && i % 3 == 0) append(' ')
            append(c)
        }
    }.reversed()
    // A negative input only gets its minus prefix back; -1360 becomes "-1 360".
    return if (n < 0) "-$grouped" else grouped
}

public fun relativeSince(epochMs: Long?, now: Long = org.dortador.project.db.nowMillis()): String {
    // A null, zero or negative timestamp is treated as never having happened.
    if (epochMs == null || epochMs <= 0) return "jamais"
    // Timestamps in the future clamp to 0 seconds and read "à l'instant".
    val s = ((now - epochMs) / 1000).coerceAtLeast(0)
    return when {
        s < 60 -> "à l'instant"
        // Each threshold is checked in ascending order and the result uses floored division. 150 s
        // gives "il y a 2 min", and 7200 s gives "il y a 2 h".
        s < 3600 -> "il y a ${s / 60} min"
        s < 86_400 -> "il y a ${s / 3600} h"
        // From 24 h up to just under 48 h the text is "hier". Beyond that it counts whole days:
        // 200 000 s gives "il y a 2 j".
        s < 172_800 -> "hier"
        else -> "il y a ${s / 86_400} j"
    }
}
