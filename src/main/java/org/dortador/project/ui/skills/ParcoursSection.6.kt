package org.dortador.project.ui.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddTokenStyles
import org.dortador.project.ui.TeddType
import com.valriza.db.RuntimeHelpers

@Composable
private fun renderPasteDialog(
  pasteModel: FocusRequester,
  pasteJson: MutableState<String>,
  skillsModel: SkillsModel,
) {
  // The width is 94% of the available space, capped at 560dp. For example, 400dp gives 376dp.
  Column(
    modifier = Modifier
      .widthIn(max = 560.dp)
      .fillMaxWidth(0.94f)
      .clip(RoundedCornerShape(TeddTokens.rXl))
      .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rXl))
      .padding(24.dp),
    verticalArrangement = Arrangement.spacedBy(12.dp),
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      "Coller le parcours",
      color = TeddTokens.ink,
      style = TeddType.title2
    )
    Text(
      "Le contenu du fichier JSON, tel quel.",
      color = TeddTokens.inkMuted,
      fontSize = 13.sp,
      style = TeddType.bodyLg
    )

    val labelSmall = RuntimeHelpers.twoBottomSubdivisions(
      TeddTokens,
      TeddTokenStyles.clipToSmallRadius(
        TeddTokens,
        Modifier
          .fillMaxWidth()
          .heightIn(160.dp, 320.dp)
      ),
      TeddTokens.surfaceSunken
    )
    // remember keeps one source across recompositions. Together with indication = null, a tap on
    // the box shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Tapping anywhere in the box focuses the text field
    Box(
      modifier = labelSmall
        .clickable(
          interactionSource = interactionSource,
          indication = null,
          onClick = { pasteModel.requestFocus() }
        )
        .padding(12.dp)
    ) {
      // The field is bound to the caller's pasteJson state, so the text survives recomposition and
      // is read as is by the import button. Past 18 lines it scrolls inside the box.
      BasicTextField(
        value = pasteJson.value,
        onValueChange = {
          pasteJson.value = it
        },
        modifier = Modifier.fillMaxWidth().focusRequester(pasteModel),
        textStyle = TeddType.mono.copy(
          color = TeddTokens.ink,
          fontSize = 12.sp
        ),
        maxLines = 18,
        cursorBrush = SolidColor(TeddTokens.limeStrong),
        decorationBox = { inner: @Composable () -> Unit ->
          if (pasteJson.value.isEmpty()) {
            // This hint shows only while the text is empty. inner() is still called afterwards,
            // because without it the field and its cursor would not be drawn.
            Text(
              "{ \"meta\": { \"competence\": \u2026 }, \"ordre\": [\u2026], \"items\": { \u2026 } }",
              color = TeddTokens.inkSubtle,
              fontSize = 12.sp
            )
          }
          inner()
        }
      )
    }

    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top
    ) {
      // Disabled while the text is empty or only whitespace. When enabled, the raw text goes to
      // the import untrimmed.
      TeddButton(
        "Lire",
        { skillsModel.importParcoursJson(pasteJson.value) },
        kind = TeddButtonKind.Primary,
        enabled = pasteJson.value.isNotBlank()
      )

      // This does not clear pasteJson.
      TeddButton(
        "Annuler",
        { skillsModel.dismissParcoursPaste() },
        kind = TeddButtonKind.Ghost
      )
    }
  }
}
