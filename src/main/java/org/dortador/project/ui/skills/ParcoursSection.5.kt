package org.dortador.project.ui.skills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import org.dortador.project.parcours.ParcoursFilePicker
import org.dortador.project.parcours.PARCOURS_KINDS
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.backgroundFullRadius
import org.dortador.project.ui.clipToFullRadius

/** Contenu du FlowRow de l'import : une pastille « type · durée » par entrée. */
@Composable
private fun FlowRowScope.renderImportFlowRow(map: Map<String, Int>) {
    // There is one pill per entry in map order, and an empty map renders nothing.
    map.forEach { (kind, min) ->
        Box(
            modifier = with(TeddTokens) {
                Modifier
                    .clipToFullRadius()
                    .backgroundFullRadius(surfaceSunken)
            }
                .padding(horizontal = 10.dp, vertical = 5.dp),
        ) {
            // A kind missing from PARCOURS_KINDS shows its raw key.
            Text(
                "${PARCOURS_KINDS[kind] ?: kind} · ${formatMinutes(min)}",
                color = TeddTokens.inkMuted,
                fontSize = 11.5.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

@Composable
fun ParcoursLoadButton(model: SkillsModel, size: TeddButtonSize = TeddButtonSize.Sm, kind: TeddButtonKind = TeddButtonKind.Ghost) {
    val scope = rememberCoroutineScope()
    // The picker is null where no file picker exists, and then only the paste button is shown.
    val fp = ParcoursFilePicker.pick
    DisableSelection {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            if (fp != null) TeddButton("Charger un fichier", {
                scope.launch {
                    // A cancelled pick returns null and leaves the error and pending import
                    // untouched.
                    fp()?.let { model.error = null; model.pendingImport = it.path.length }
                }
            }, kind = kind, size = size)
            // The error is cleared before opening, so the dialog never starts with an earlier
            // message.
            TeddButton("Coller un JSON", { model.error = null; model.showPaste = true }, kind = kind, size = size)
        }
    }
}

/** Collage de JSON : TextField multi-lignes + boutons Annuler/Importer. */
@Composable
fun ParcoursPasteDialog(model: SkillsModel) {
    // The text lives only while the dialog is in composition, so reopening it starts empty.
    val text = remember { mutableStateOf("") }
    val focus = remember { FocusRequester() }
    // This runs once per opening, after focusRequester is attached, so the field gets focus
    // straight away.
    LaunchedEffect(Unit) { focus.requestFocus() }
    Dialog(
        onDismissRequest = { model.showPaste = false },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            Modifier.widthIn(max = 600.dp).dialogSurface().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text("Coller un JSON", color = TeddTokens.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text(
                "Arbre structuré, Checkvist ou mind-map · texte brut · rich text (marqueurs <dortador:node ...>)",
                color = TeddTokens.inkMuted, fontSize = 12.sp,
            )
            TextField(
                text = text.value,
                onTextChange = { text.value = it; model.error = null },
                modifier = Modifier.fillMaxWidth().height(240.dp).focusRequester(focus),
                placeholder = "Colle ici ton JSON…",
            )
            model.error?.let { Text(it, color = TeddTokens.fail, fontSize = 12.sp) }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                TeddButton("Annuler", { model.showPaste = false }, kind = TeddButtonKind.Ghost)
                Spacer(Modifier.width(8.dp))
                // This stays disabled while the text is empty or only whitespace.
                TeddButton("Importer", { model.pendingImport = text.value.length }, enabled = text.value.isNotBlank())
            }
        }
    }
}
