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
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddTokens

/** "⋯" button opening a menu of [actions]. */
@Composable
fun ProjectMoreMenu(actions: List<MenuAction>, size: Dp = TeddSize.controlSm) {
    var open by remember { mutableStateOf(false) }
    Box {
        TeddIconButton(onClick = { open = true }, size = size) { TeddIcon("more", size = 14.dp, tint = TeddTokens.inkMuted) }
        TeddMenu(open, { open = false }, actions.map { a ->
            TeddMenuEntry(a.label, { open = false; a.onClick() }, icon = a.icon, danger = a.danger)
        })
    }
}
