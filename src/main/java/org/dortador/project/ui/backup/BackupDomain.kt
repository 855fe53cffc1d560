package org.dortador.project.ui.backup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import org.dortador.project.sync.EntityKind
import org.dortador.project.ui.TeddTokens

/**
 * Un domaine de Tedd et ses entités synchronisées.
 */
data class BackupDomain(
    /** Identifiant `d_<code>`. */
    val id: String,
    /** Nom du domaine. */
    val name: String,
    /** Glyphe du domaine. */
    val icon: String,
    /** Les entités synchronisées du domaine. */
    val entities: List<EntityKind>,
) {
    /** Couleur du domaine, tirée des jetons de module. */
    val color: Color
        /**
         * Composable, so it can only be read from composable code. d_proj and d_obj share the
         * goals colour, and any other id gets inkMuted.
         */
        @Composable
        @ReadOnlyComposable
        get() = when (id) {
            "d_proj" -> TeddTokens.modGoals
            "d_obj" -> TeddTokens.modGoals
            "d_portfolio" -> TeddTokens.modPortfolio
            "d_finance" -> TeddTokens.modFinance
            "d_focus" -> TeddTokens.modFocus
            "d_notes" -> TeddTokens.modNotes
            else -> TeddTokens.inkMuted
        }
}
