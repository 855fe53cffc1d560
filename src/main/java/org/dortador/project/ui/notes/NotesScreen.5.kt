package org.dortador.project.ui.notes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.rememberSettingsDrawer

@Composable
private fun NotesEmpty(onAction: () -> Unit) {
    // État vide : aucune note ouverte, centré dans le panneau.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        TeddEmptyState(
            title = "Aucune note ouverte",
            body = "Choisis une note dans la liste, ou commence à écrire.",
            icon = "notes",
            actionLabel = "Écrire une note",
            onAction = onAction,
        )
    }
}

@Composable
private fun NotesEmptyLine() {
    // Inline message for an empty list, unlike the full-panel NotesEmpty state.
    Text(
        "Aucune note ici. Écris la première.",
        color = TeddTokens.inkMuted,
        style = TeddType.body,
        modifier = Modifier.padding(TeddSpace.s3),
    )
}

@Composable
private fun NotesExpanded(model: NotesModel, resultEmitter: (Any?) -> Unit) {
    // Hôte des réglages posé à la racine de l'agencement « Notes ».
    val settings = rememberSettingsDrawer()
    // The drawer and the notes content report their results to the same resultEmitter.
    SettingsDrawerHost(state = settings, onResult = resultEmitter) {
        // Remembered per drawer state so onAction stays the same object across recompositions; an
        // inline settings::open would make a new reference each time.
        NotesExpandedContent(model, resultEmitter, onAction = remember(settings) { settings::open })
    }
}
