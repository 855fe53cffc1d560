package org.dortador.project.core

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * État du noyau : comptage rejoué, journal, instantané de projection,
 * situations apprises de l'agent. Chaque chiffre lit l'état du noyau.
 */
@Composable
fun CoreDiagnosticsPanel(modifier: Modifier = Modifier) {
    val session = LocalCoreSession.current
    val bridge = session?.bridge
    // These values survive recomposition and hold zero or empty until the first load completes.
    var eventCount by remember { mutableStateOf(0L) }
    var replayed by remember { mutableStateOf(0L) }
    var snapshotJson by remember { mutableStateOf("") }
    var recentEvents by remember { mutableStateOf<List<String>>(emptyList()) }
    // A missing session or an empty lastSync gives a null report.
    val syncReport = session?.lastSync?.collectAsState()?.value
    var agentKnownStates by remember { mutableStateOf(0L) }
    var coreVersion by remember { mutableStateOf("") }
    var refreshTick by remember { mutableStateOf(0) }

    // The effect restarts whenever the bridge changes or refreshTick is bumped by the refresh
    // button. Each run reloads every value below.
    LaunchedEffect(bridge, refreshTick) {
        if (bridge == null) return@LaunchedEffect
        withContext(Dispatchers.IO) {
            // A throw at any call ends the run silently. Values assigned before it keep their new
            // contents, and the rest keep what they held before.
            runCatching {
                // Rejeu du journal.
                replayed = bridge.catchUp().toLong()
                eventCount = bridge.eventCount()
                // Instantané de la projection, en JSON.
                snapshotJson = bridge.snapshotJson()
                // Les cinq derniers faits.
                recentEvents = bridge.eventsAfter(maxOf(0L, eventCount - 5))
                agentKnownStates = bridge.agentKnownStates().toLong()
                coreVersion = bridge.coreVersion()
            }
        }
    }

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(9.dp).clip(CircleShape).background(
                    if (bridge != null) TeddTokens.success else TeddTokens.inkSubtle, CircleShape
                )
            )
            Text(
                text = when {
                    bridge == null -> "Noyau absent, mode local"
                    // coreVersion stays blank until a load succeeds past the coreVersion() call.
                    coreVersion.isBlank() -> "Noyau Rust chargé"
                    // When the core reports exactly "2.6.0", only that version is shown. Any other
                    // non-blank value is shown next to "2.6.0".
                    coreVersion == "2.6.0" -> "Noyau Rust $coreVersion"
                    else -> "Noyau $coreVersion · application 2.6.0"
                },
                style = TeddType.heading,
                color = TeddTokens.ink,
                modifier = Modifier.weight(1f),
            )
            if (bridge != null) {
                TeddButton(
                    "Rafraîchir",
                    onClick = { refreshTick += 1 },
                    kind = TeddButtonKind.Secondary,
                    size = TeddButtonSize.Sm,
                )
            }
        }

        if (bridge == null) {
            Text(
                "La bibliothèque native n'a pas été trouvée. Tout fonctionne en local : aucune donnée n'est perdue, seuls le fil des réactions et la recommandation de l'agent restent silencieux.",
                style = TeddType.bodyLg,
                color = TeddTokens.inkMuted,
            )
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(26.dp), verticalAlignment = Alignment.Top) {
                CoreNumber(label = "faits écrits", value = eventCount.toString())
                CoreNumber(label = "rejoués", value = replayed.toString())
                // Shows "—" until lastSync holds a report.
                CoreNumber(label = "publiés", value = syncReport?.pushedLocalOffset?.toString() ?: "—")
                CoreNumber(label = "reçus", value = syncReport?.lastGlobalOffset?.toString() ?: "—")
                CoreNumber(label = "situations apprises", value = agentKnownStates.toString())
                // session cannot be null here: bridge is read through session, so a non-null
                // bridge implies a non-null session.
                CoreNumber(label = "réactions", value = session.reactions.value.size.toString())
            }
            // La recommandation courante de l'agent.
            session.recommendation.value?.let { rec ->
                TeddCard(modifier = Modifier.fillMaxWidth(), padding = PaddingValues(14.dp)) {
                    Text("CE QUE L'AGENT RECOMMANDE", style = TeddType.overline, color = TeddTokens.inkMuted)
                    Text(
                        rec.label,
                        style = TeddType.bodyLg,
                        color = TeddTokens.ink,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                    Text(
                        "${rec.action} · ${rec.minutes} min",
                        style = TeddType.mono,
                        fontSize = 12.sp,
                        color = TeddTokens.inkMuted,
                    )
                }
            }

            // The card stays hidden until a non-blank snapshot has been read.
            if (snapshotJson.isNotBlank()) {
                CoreJsonCard(
                    title = "INSTANTANÉ DE PROJECTION",
                    json = snapshotJson,
                )
            }

            if (recentEvents.isNotEmpty()) {
                Text("DERNIERS FAITS", style = TeddType.overline, color = TeddTokens.inkMuted)
                // takeLast(5) caps the cards at five even if more lines come back. reversed()
                // shows the last line received first.
                recentEvents.takeLast(5).reversed().forEach { line ->
                    CoreJsonCard(title = null, json = line)
                }
            } else {
                Text(
                    "Aucun fait pour l'instant. Lance une course de focus, observe une envie, ou crée un objectif : chaque geste écrit une ligne ici.",
                    style = TeddType.bodyLg,
                    color = TeddTokens.inkMuted,
                )
            }
        }
    }
}

@Composable
private fun CoreJsonCard(title: String?, json: String) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(TeddTokens.surfaceSunken, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        if (title != null) {
            Text(text = title, style = TeddType.overline, color = TeddTokens.inkMuted)
        }
        // Height is capped at 120 dp, and only horizontal scrolling is provided for long lines.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 120.dp)
                .horizontalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = json,
                style = TeddType.mono,
                fontSize = 11.5.sp,
                color = TeddTokens.inkMuted,
            )
        }
    }
}

@Composable
private fun CoreNumber(label: String, value: String) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = value,
            style = TeddType.numeral.copy(fontSize = 22.sp, lineHeight = 26.sp),
            color = TeddTokens.ink,
        )
        Text(text = label.uppercase(), style = TeddType.overline, color = TeddTokens.inkMuted)
    }
}
