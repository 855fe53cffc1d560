/*
 * Provides a composable lambda for a lazy list item that shows a centred caption in the muted ink
 * colour and caption style.
 */
package org.dortador.project.ui.watch

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * Because this is an object holding a val, every caller gets the same lambda instance rather than
 * a new one.
 */
internal object ComposableSingletons {
    /** Texte d'aide affiché dans la page compte. */
    val serverHint: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Connecte la montre à ton serveur dortaDor : elle suivra tes autres appareils.",
            color = TeddTokens.inkMuted,
            style = TeddType.caption,
            textAlign = TextAlign.Center,
        )
    }
}
