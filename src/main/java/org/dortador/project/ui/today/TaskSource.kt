/*
 * Gives each task source its French label and a theme color; the color getter is @Composable, so
 * it can only be read inside composable code.
 */
package org.dortador.project.ui.today

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import org.dortador.project.ui.TeddTokens

/** Provenance d'une tâche : objectif, projet ou tâche libre. */
enum class TaskSource(val label: String) {
    Obj("Objectif"),
    Prj("Projet"),
    Lib("Tâche libre");

    val color: Color
        @Composable get() = when (this) {
            Obj -> TeddTokens.modGoals
            Prj -> TeddTokens.modNotes
            Lib -> TeddTokens.inkMuted
        }
}
