package org.dortador.project.core

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * État du noyau lu par [CoreDiagnosticsPanel] : comptage rejoué, journal, instantané de
 * projection, situations apprises de l'agent. Chaque chiffre lit l'état du noyau.
 */
class CoreDiagnosticsRows {
    // These values hold zero or empty until the first load completes.
    var eventCount by mutableStateOf(0L)
    var replayed by mutableStateOf(0L)
    var snapshotJson by mutableStateOf("")
    var recentEvents by mutableStateOf<List<String>>(emptyList())
    var agentKnownStates by mutableStateOf(0L)
    var coreVersion by mutableStateOf("")

    /** Recharge chaque valeur ; à appeler hors du thread UI. */
    fun load(bridge: TeddCoreBridge) {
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

    fun title(bridge: TeddCoreBridge?): String = when {
        bridge == null -> "Noyau absent, mode local"
        // coreVersion stays blank until a load succeeds past the coreVersion() call.
        coreVersion.isBlank() -> "Noyau Rust chargé"
        // When the core reports exactly "2.6.0", only that version is shown. Any other
        // non-blank value is shown next to "2.6.0".
        coreVersion == "2.6.0" -> "Noyau Rust $coreVersion"
        else -> "Noyau $coreVersion · application 2.6.0"
    }

    /** Les chiffres affichés, libellé puis valeur. */
    fun numbers(session: CoreSession, syncReport: CoreSyncReport?): List<Pair<String, String>> = listOf(
        "faits écrits" to eventCount.toString(),
        "rejoués" to replayed.toString(),
        // Shows "—" until lastSync holds a report.
        "publiés" to (syncReport?.pushedLocalOffset?.toString() ?: "—"),
        "reçus" to (syncReport?.lastGlobalOffset?.toString() ?: "—"),
        "situations apprises" to agentKnownStates.toString(),
        "réactions" to session.reactions.value.size.toString(),
    )
}
