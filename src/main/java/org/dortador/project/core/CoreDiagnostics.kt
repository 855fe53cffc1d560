/*
 * Renders a Compose diagnostics panel for the core session taken from LocalCoreSession. It shows a
 * status dot, a title and, when a bridge is present, a refresh button. With a bridge, a
 * LaunchedEffect keyed on the bridge and a refresh counter runs rows.load on the IO dispatcher.
 * The panel then draws the rows' figures, the agent's current recommendation, a snapshot JSON card
 * and up to five recent event lines. Without a bridge it shows only a message saying local
 * features keep working. CoreJsonCard and CoreNumber are private helpers for the monospace text
 * boxes and the value-over-label figures.
 */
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

/** Panneau de l'état du noyau, lu par [CoreDiagnosticsRows]. */
@Composable
fun CoreDiagnosticsPanel(modifier: Modifier = Modifier) {
    // When no session is provided, session is null and so is bridge, which selects the fallback
    // branch throughout the panel.
    val session = LocalCoreSession.current
    val bridge = session?.bridge
    // These values survive recomposition.
    val rows = remember { CoreDiagnosticsRows() }
    // collectAsState makes the panel recompose whenever lastSync emits a new value; the value is
    // null when there is no session.
    val syncReport = session?.lastSync?.collectAsState()?.value
    // refreshTick is used only as an effect key: each press of Rafraîchir bumps it, for example
    // from 0 to 1, which restarts the LaunchedEffect and reloads rows.
    var refreshTick by remember { mutableStateOf(0) }

    // Because both values are keys, a change to either cancels the running effect coroutine and
    // starts a new one.
    LaunchedEffect(bridge, refreshTick) {
        // With no bridge there is nothing to load, and the UI shows the fallback text instead.
        if (bridge == null) return@LaunchedEffect
        // Running load on Dispatchers.IO keeps its work off the main thread.
        withContext(Dispatchers.IO) { rows.load(bridge) }
    }

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The 9 dp dot uses the success colour when a bridge exists and inkSubtle otherwise.
            Box(
                modifier = Modifier.size(9.dp).clip(CircleShape).background(
                    if (bridge != null) TeddTokens.success else TeddTokens.inkSubtle, CircleShape
                )
            )
            Text(
                text = rows.title(bridge),
                style = TeddType.heading,
                color = TeddTokens.ink,
                modifier = Modifier.weight(1f),
            )
            // The button appears only with a bridge, because the effect returns early without one,
            // so a refresh would do nothing.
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
                // Each pair from numbers is destructured into a label and a value, giving one
                // CoreNumber per pair, spaced 26 dp apart.
                rows.numbers(session, syncReport).forEach { (label, value) -> CoreNumber(label = label, value = value) }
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

            // An empty or whitespace-only snapshot hides this card.
            if (rows.snapshotJson.isNotBlank()) {
                CoreJsonCard(
                    title = "INSTANTANÉ DE PROJECTION",
                    json = rows.snapshotJson,
                )
            }

            if (rows.recentEvents.isNotEmpty()) {
                Text("DERNIERS FAITS", style = TeddType.overline, color = TeddTokens.inkMuted)
                // With events e1 to e8, takeLast(5).reversed() displays e8, e7, e6, e5, e4.
                rows.recentEvents.takeLast(5).reversed().forEach { line ->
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

/**
 * A null title omits the overline, which lets the event list show bare lines.
 */
@Composable
private fun CoreJsonCard(title: String?, json: String) {
    // The clip and the background share the same 12 dp rounded shape, so the fill follows the
    // corners.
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
        // Height is capped at 120 dp, and only horizontal scrolling is provided, so long JSON
        // lines stay unwrapped and scroll sideways.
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
    // The value sits above its label, and the label is uppercased, so "sync" is shown as "SYNC".
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = value,
            style = TeddType.numeral.copy(fontSize = 22.sp, lineHeight = 26.sp),
            color = TeddTokens.ink,
        )
        Text(text = label.uppercase(), style = TeddType.overline, color = TeddTokens.inkMuted)
    }
}
