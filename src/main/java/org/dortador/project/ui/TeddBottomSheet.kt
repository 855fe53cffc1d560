/*
 * Shows content in a full-screen dialog, with the panel anchored at the bottom. It uses two nested
 * boxes: the outer one covers the screen and dismisses on a tap, and the inner one is the rounded
 * panel, which swallows taps on itself.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Feuille ancrée en bas de l'écran ; un tap hors de la feuille ou le retour appelle onDismiss. */
@Composable
fun TeddBottomSheet(
    open: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // When the sheet is closed nothing is composed, so any state the content remembers is dropped
    // and starts fresh the next time it opens.
    if (!open) return
    // Turning off the platform default width lets the dialog span the whole screen, so the outer
    // box can catch taps anywhere outside the panel.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().teddClickable(onClick = onDismiss, role = null), contentAlignment = Alignment.BottomCenter) {
            // The empty click handler takes taps on the panel itself, so they never reach the
            // outer box and never dismiss the sheet.
            Box(
                Modifier.fillMaxWidth()
                    .background(TeddTokens.surface, RoundedCornerShape(topStart = TeddTokens.rLg, topEnd = TeddTokens.rLg))
                    .teddClickable(onClick = {}, role = null),
            ) { content() }
        }
    }
}
