package org.dortador.project.ui.projects

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddMenu
import org.dortador.project.ui.TeddMenuEntry
import org.dortador.project.ui.TeddTokens

/** The "more" button of a row and its menu of [entries]. */
@Composable
fun ProjectMoreMenu(entries: List<MenuAction>, size: Dp = 14.dp) {
    var open by remember { mutableStateOf(false) }
    Box {
        TeddIconButton(onClick = { open = true }) { TeddIcon("more", size = size, tint = TeddTokens.inkMuted) }
        TeddMenu(open, { open = false }, entries.map { TeddMenuEntry(it.label, it.onClick, icon = it.icon, danger = it.danger) }, alignEnd = true)
    }
}
