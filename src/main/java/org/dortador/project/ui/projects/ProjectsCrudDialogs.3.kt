package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddTokens

// Required name field with a red asterisk; an error message turns the border red and is shown below.
@Composable
fun EntityNameField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    error: String? = null,
) {
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = "Nom",
                color = TeddTokens.inkMuted,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = " *",
                color = TeddTokens.danger,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        // Clip, background and border share one shape so the corners match; padding comes after
        // the border, so the text sits 12dp inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .clip(RoundedCornerShape(TeddTokens.radiusMd))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.radiusMd))
                .border(
                    1.dp,
                    if (error != null) TeddTokens.danger.copy(alpha = 0.5f) else TeddTokens.line,
                    RoundedCornerShape(TeddTokens.radiusMd),
                )
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // BasicTextField has no placeholder of its own, so decorationBox draws one; inner()
            // must still be called, or the typed text and cursor never render.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp),
                cursorBrush = SolidColor(TeddTokens.limeStrong),
                decorationBox = { inner ->
                    if (value.isEmpty()) {
                        // Drawn before inner(), so it sits under the cursor, and only while the
                        // value is empty.
                        Text(placeholder, color = TeddTokens.inkSubtle, fontSize = 13.sp)
                    }
                    inner()
                },
            )
        }
        // Any non-null error, even an empty string, turns the border red and adds this line with
        // its 4dp top gap.
        if (error != null) {
            Text(
                text = error,
                color = TeddTokens.danger,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}

/**
 * Cancel is always clickable; only the submit button follows enabled, and create picks its label.
 */
@Composable
private fun FormFooter(
    enabled: Boolean,
    create: Boolean,
    onCancel: () -> Unit,
    onSubmit: () -> Unit
) {
    // spacedBy with Alignment.End pushes both buttons to the right with 8dp between them; the
    // border wraps the whole row before the 16dp padding.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, TeddTokens.line)
            .padding(16.dp),
    ) {
        TeddButton(
            label = "Annuler",
            onClick = onCancel,
            kind = TeddButtonKind.Secondary,
            size = TeddButtonSize.Md,
        )
        // The icon has no content description because the label already names the action.
        TeddButton(
            label = if (create) "Créer" else "Enregistrer",
            onClick = onSubmit,
            kind = TeddButtonKind.Primary,
            size = TeddButtonSize.Md,
            enabled = enabled,
            leadingIcon = { Icon(Icons.Default.Check, contentDescription = null) },
        )
    }
}
