package org.dortador.project.ui.notes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

@Composable
private fun BooksRow(model: NotesModel) {
    // Horizontal scroll lets a long list of notebooks overflow sideways instead of squeezing each
    // chip.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        BookChip("Toutes", model.filter is NotesFilter.All,
            { model.setFilter(NotesFilter.All) })
        BookChip("Épinglées", model.filter is NotesFilter.Pinned,
            { model.setFilter(NotesFilter.Pinned) })

        // Only a Book filter yields an id here, so under All or Pinned no notebook chip is
        // highlighted and no sub-notebook chips are listed.
        val active = (model.filter as? NotesFilter.Book)?.id
        model.roots.forEach { root ->
            val n = model.countIn(root.id)
            BookChip("${root.name} · $n", active == root.id,
                { model.selectBook(root.id) })
        }
        // Sub-notebooks of the selected book follow the root chips.
        active?.let { model.childrenOf(it) }?.forEach { child ->
            val n2 = model.countIn(child.id)
            // Sub-notebook chips always render unselected, whatever the current filter.
            BookChip("› ${child.name} · $n2", false,
                { model.selectBook(child.id) })
        }
    }
}

@Composable
private fun InlineField(
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    trailing: String? = null,
) {
    // One shape serves both background and border so the fill and the outline share the same
    // corners.
    val shape = RoundedCornerShape(TeddTokens.rSm)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(TeddSize.controlMd)
            .background(TeddTokens.surface, shape)
            .border(1.dp, TeddTokens.lineStrong, shape)
            .padding(horizontal = TeddSpace.s3),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (trailing != null) TeddIcon(trailing, size = 16.dp, tint = TeddTokens.inkMuted)
        // Weight 1 gives the field all width left after the optional icon.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            textStyle = TeddType.body.copy(color = TeddTokens.ink),
            singleLine = true,
            cursorBrush = SolidColor(TeddTokens.ink),
            decorationBox = { inner ->
                if (value.isEmpty()) {
                    // The placeholder is drawn beneath the inner field and only while the value is
                    // empty, so it disappears with the first typed character.
                    Text(placeholder, color = TeddTokens.inkSubtle, maxLines = 1, style = TeddType.body)
                }
                inner()
            },
        )
    }
}
