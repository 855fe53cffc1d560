/*
 * Draws a labelled single-line text input whose shell changes with keyboard focus. One interaction
 * source is handed to BasicTextField, and the focus state collected from it drives both the
 * soft-lime outer ring and the border colour. The shell modifiers run in a fixed order: sizing,
 * ring or matching padding, surface background, border, then horizontal padding. The placeholder
 * is layered under the real text inside the decoration box. A helper returns password masking for
 * callers to pass in as the visual transformation.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Labelled single-line text field. While focused, a soft-lime ring is drawn
 * around the bordered shell; the placeholder shows only while the value is empty.
 */
@Composable
fun TeddField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leading: @Composable (() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null,
    placeholder: String? = null,
) {
    // remember keeps one source across recompositions, so the focus events BasicTextField reports
    // into it reach the state read on the next line.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(TeddTokens.rSm)
    val labelGap = 6.dp
    val borderWidth = 1.dp
    val ringWidth = 3.dp

    Column(modifier = modifier) {
        Text(
            text = label,
            modifier = Modifier.padding(bottom = labelGap),
            color = TeddTokens.ink,
            style = TeddType.label,
        )

        // The shell is taller than a bare control so the focus ring fits inside it.
        val sizedModifier = Modifier
            .fillMaxWidth()
            .height(labelGap + TeddSize.controlMd)

        // Focused, the ring border is drawn on the outer edge and the same width of padding insets
        // everything after it. Unfocused, only that padding is applied, so content does not move
        // when focus changes. The ring's radius is rSm plus 3dp, which keeps its curve around the
        // inner corner.
        val ringModifier = if (focused) {
            Modifier
                .border(ringWidth, TeddTokens.limeSoft, RoundedCornerShape(ringWidth + TeddTokens.rSm))
                .padding(ringWidth)
        } else {
            Modifier.padding(ringWidth)
        }

        val shellModifier = sizedModifier
            .then(ringModifier)
            .background(TeddTokens.surface, shape)

        // Focus also darkens the 1dp inner border from lineStrong to ink.
        val borderColor = if (focused) TeddTokens.ink else TeddTokens.lineStrong

        Row(
            modifier = shellModifier
                .border(borderWidth, borderColor, shape)
                .padding(horizontal = TeddSpace.s3),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no leading slot, no child is emitted, so spacedBy adds no 8dp gap before the
            // text.
            if (leading != null) {
                Box(
                    modifier = Modifier.size(14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    leading()
                }
            }

            val textStyle = TeddType.body.copy(color = TeddTokens.ink)
            // weight(1f) gives the text field all the width left after the leading box and the
            // trailing content.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                textStyle = textStyle,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(TeddTokens.ink),
                decorationBox = { innerTextField ->
                    if (value.isEmpty() && placeholder != null) {
                        // The placeholder is drawn before innerTextField in the same box, so it
                        // sits beneath the cursor. It vanishes as soon as the value has one
                        // character.
                        Text(
                            text = placeholder,
                            color = TeddTokens.inkSubtle,
                            maxLines = 1,
                            style = TeddType.body,
                        )
                    }
                    innerTextField()
                },
            )

            // The trailing content is not wrapped in a sized box, so it keeps its own size.
            trailing?.invoke()
        }
    }
}

/**
 * Returns a new PasswordVisualTransformation for TeddField's visualTransformation parameter; only
 * the display is masked, and onValueChange still receives the plain text.
 */
fun teddPasswordTransformation(): VisualTransformation =
    PasswordVisualTransformation()
