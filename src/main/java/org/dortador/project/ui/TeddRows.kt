/*
 * Lays out one task as a row: a checkbox, then a column that takes the remaining width with the
 * title and an optional line of metadata, then the optional due text and priority dot at the end.
 * A done task gets a muted, struck-through title. Meta icons and texts use the item's colour, or
 * muted ink when it has none.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** Ligne de tâche : case à cocher, titre, métadonnées, échéance (en rouge si `dueSoon`) et pastille de priorité. */
@Composable
fun TeddTaskItem(
    title: String,
    done: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
    priorityColor: Color? = null,
    dueSoon: Boolean = false,
    due: String? = null,
    meta: List<TeddMeta> = emptyList(),
) {
    Row(
        modifier.fillMaxWidth().padding(horizontal = TeddSpace.s3, vertical = TeddSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checked look comes only from done, so the caller has to update done in onToggle for
        // the box to change.
        TeddCheckbox(done, { onToggle() })
        // Weight 1 gives the title column all the width left after the checkbox, the due text and
        // the dot, so a long title ends in an ellipsis rather than pushing the trailing items off
        // the row.
        Column(Modifier.weight(1f)) {
            Text(
                title,
                style = TeddType.body,
                color = if (done) TeddTokens.inkMuted else TeddTokens.ink,
                textDecoration = if (done) TextDecoration.LineThrough else null,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // With an empty meta list no second line is composed, so tasks without metadata stay
            // one text line tall.
            if (meta.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2), verticalAlignment = Alignment.CenterVertically) {
                    for (m in meta) {
                        // The icon is optional for each item; when it is there, it shares the
                        // item's colour (or muted ink) with the text beside it.
                        m.icon?.let { TeddIcon(it, size = 12.dp, tint = m.color ?: TeddTokens.inkMuted) }
                        Text(m.text, style = TeddType.caption, color = m.color ?: TeddTokens.inkMuted)
                    }
                }
            }
        }
        // The due text turns red only when dueSoon is set; a null due hides it, whatever dueSoon
        // says.
        due?.let { Text(it, style = TeddType.monoSm, color = if (dueSoon) TeddTokens.danger else TeddTokens.inkMuted) }
        // The 8 dp round dot appears only when a priority colour is given.
        priorityColor?.let { Box(Modifier.size(8.dp).background(it, CircleShape)) }
    }
}
