/*
 * Draws one row of a note picker list, showing the note at idx in filtered with its title and
 * notebook name. A note already in selectedIds gets a sunken background and a check icon, and
 * tapping it does nothing. Tapping any other row calls onPick with the note id, then onDone.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valriza.db.Note
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

@Composable
internal fun LazyItemScope.NotePickerItem(filtered: List<Note>, selectedIds: Set<String>, onPick: (String) -> Unit, onDone: () -> Unit, model: MindMapModel, idx: Int) {
    // idx must lie within filtered; an index out of range throws.
    val n = filtered[idx]
    val already = n.id in selectedIds
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (already) TeddTokens.surfaceSunken else TeddTokens.surface, TeddTokens.radiusSm)
            .clickable(enabled = !already) {
                // onPick runs before onDone, so the picked id is reported before the picker is
                // told to finish.
                onPick(n.id)
                onDone()
            }
            .padding(horizontal = TeddSpace.s3, vertical = TeddSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddIcon(
            if (already) "check" else "notes",
            size = 14.dp,
            tint = if (already) TeddTokens.success else TeddTokens.modNotes,
        )
        // weight(1f) gives the text column the width left after the icon, so a long title is cut
        // with an ellipsis instead of widening the row.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(noteTitle(n),
                style = TeddType.bodyStrong,
                color = TeddTokens.ink, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // When bookName returns null, for example because the note has no notebook, the
            // fallback label "Sans carnet" is shown instead.
            Text(model.bookName(n.parent_id) ?: "Sans carnet",
                style = TeddType.caption,
                color = TeddTokens.inkMuted,
            )
        }
    }
}
