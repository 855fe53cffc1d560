package org.dortador.project.ui.pomodoro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import org.dortador.project.ui.TeddTokens

/** Priorité d'un item de session : 1 (urgent) à 4 (par défaut des ajouts). */
enum class PomPriority(val value: Long, val icon: String, val label: String) {
    P1(1, "flag", "Urgente"),
    P2(2, "flag", "Haute"),
    P3(3, "flag", "Moyenne"),
    P4(4, "flag", "Normale");

    val color: Color @Composable @ReadOnlyComposable get() = when (this) {
        P1 -> TeddTokens.danger
        P2 -> TeddTokens.warning
        P3 -> TeddTokens.link
        P4 -> TeddTokens.inkMuted
    }

    companion object {
        /** Une valeur inconnue retombe sur [P4]. */
        fun fromValue(value: Long): PomPriority = entries.firstOrNull { it.value == value } ?: P4
    }
}
