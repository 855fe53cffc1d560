package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * The order here sets the tile order when this list is passed as the palette.
 */
val iconNames = listOf("target", "users", "book", "spark", "heart", "flame", "wallet", "calendar")

@Composable
private fun EntityDescriptionField(
    value: String,
    onChange: (String) -> Unit,
    label: String = "Description",
    placeholder: String = "Brève description (optionnel)…",
) {
    Column {
        Text(label, color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        // A minimum height of 56.dp keeps an empty field at about two lines tall, and it grows as
        // text wraps.
        Box(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clip(TeddTokens.RadiusSmallShape)
                .background(TeddTokens.surface, TeddTokens.RadiusSmallShape)
                .border(1.dp, TeddTokens.line, TeddTokens.RadiusSmallShape)
                .padding(horizontal = 12.dp, vertical = 10.dp),
        ) {
            // Controlled field: typed text only shows if the caller feeds the new string back as
            // value. The real text and cursor are drawn after the placeholder, so they sit on top
            // of it.
            BasicTextField(
                value = value,
                onValueChange = onChange,
                textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp, lineHeight = 18.sp),
                cursorBrush = SolidColor(TeddTokens.limeStrong),
                decorationBox = { inner ->
                    // Placeholder shown only while the field is empty
                    if (value.isEmpty()) Text(placeholder, color = TeddTokens.inkSubtle, fontSize = 13.sp)
                    inner()
                },
            )
        }
    }
}

/**
 * The selection is an exact string match against palette entries. If value is not in the palette,
 * nothing is highlighted. A name listed twice highlights both tiles.
 */
@Composable
fun EntityIconPicker(palette: List<String>, value: String, color: String, onChange: (String) -> Unit) {
    Column {
        Text("Icône", color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        // Falls back to the accent colour when the hex value can't be parsed
        val colorValue: Color = runCatching { Color(parseHexCrud(color)) }.getOrElse { TeddTokens.limeStrong }
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Tiles follow palette order. An empty palette leaves only the label.
            palette.forEach { name ->
                val sel = value == name
                // With indication null there is no ripple, so the tinted background and border are
                // the only sign of which icon is selected.
                Box(
                    Modifier
                        .size(36.dp)
                        .clip(TeddTokens.RadiusSmallShape)
                        .background(
                            if (sel) colorValue.copy(alpha = 0.18f) else TeddTokens.surfaceSunken,
                            TeddTokens.RadiusSmallShape,
                        )
                        .border(1.dp, if (sel) colorValue else TeddTokens.line, TeddTokens.RadiusSmallShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onChange(name) },
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    TeddIcon(name = name, size = 16.dp, color = if (sel) colorValue else TeddTokens.inkMuted, strokeWidth = 1.8.dp)
                }
            }
        }
    }
}
