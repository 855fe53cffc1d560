package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Écran centré présentant une consigne : un micro-label facultatif en
 * MAJUSCULES, le texte de consigne en style `quote`, puis le contenu
 * (actions) empilé en dessous.
 *
 * Sur écran large (≥ 600 dp) le tout est posé dans une carte de 560 dp
 * sur un voile sombre ; sinon il occupe tout l'écran sur le fond
 * [TeddTokens.bg]. Dans les deux cas le contenu défile si besoin.
 */
@Composable
fun TeddConsigne(
    label: String?,
    text: String,
    modifier: Modifier = Modifier,
    centered: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // maxWidth and maxHeight come from the incoming constraints, so the 600 dp breakpoint follows
    // the space this screen is given, not the physical display.
    BoxWithConstraints(modifier.fillMaxSize()) {
        val wide = maxWidth >= 600.dp
        // Sur desktop la carte garde une hauteur naturelle (le scroll ne
        // se déclenche que si la fenêtre est vraiment trop courte).
        val cardMaxHeight = maxHeight - 64.dp
        val shape = RoundedCornerShape(TeddTokens.rLg)
        // On wide screens the backdrop is black at alpha 0x66 (about 40 %), so the screen behind
        // stays visible. On narrow screens it is opaque.
        val bg = if (wide) Color(0x66000000) else TeddTokens.bg
        // One flag drives both the column alignment and the consigne's TextAlign, so the two never
        // disagree.
        val horizontal = if (centered) Alignment.CenterHorizontally else Alignment.Start
        Box(modifier = Modifier.fillMaxSize().background(bg), contentAlignment = Alignment.Center) {
            Column(
                modifier = (if (wide) {
                        // Order matters here. heightIn comes before verticalScroll so the scroll
                        // gets a bounded height. Background and border come before it so they stay
                        // fixed on the card. Padding comes after it so the padding scrolls with
                        // the content.
                        Modifier.width(560.dp).heightIn(max = cardMaxHeight).teddOverlayShadow(shape)
                            .background(TeddTokens.surfaceOverlay, shape)
                            .border(1.dp, TeddTokens.line, shape)
                            .verticalScroll(rememberScrollState()).padding(TeddSpace.s8)
                    } else {
                        // Mobile : plein écran défilant.
                        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 28.dp, vertical = 40.dp)
                    }),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = horizontal,
            ) {
                // The spacer lives inside the let, so a null label leaves no gap above the text.
                label?.let {
                    Text(text = it.uppercase(), style = TeddType.overline, color = TeddTokens.inkMuted)
                    Spacer(Modifier.height(TeddSpace.s3))
                }
                Text(text = text, style = TeddType.quote, color = TeddTokens.ink, textAlign = if (centered) TextAlign.Center else TextAlign.Start, modifier = Modifier.widthIn(max = 520.dp))
                Spacer(Modifier.height(TeddSpace.s6))
                // The actions share the text's 520 dp cap, so buttons never grow wider than the
                // consigne above them.
                Column(modifier = Modifier.widthIn(max = 520.dp), horizontalAlignment = horizontal, verticalArrangement = Arrangement.spacedBy(TeddSpace.s3), content = content)
            }
        }
    }
}
