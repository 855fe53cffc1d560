package org.dortador.project.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Carte SRS sérialisée (snake_case → camelCase). */
@Serializable
data class CoreCarte(
    val id: String = "",
    @SerialName("competence_id") val competenceId: String = "",
    val case: Int = 1,
    @SerialName("intervalle_jours") val intervalleJours: Int = 1,
    @SerialName("derniere_revision_ms") val derniereRevisionMs: Long = 0,
    @SerialName("prochaine_revision_ms") val prochaineRevisionMs: Long = 0,
    val revisions: Long = 0,
    val oublis: Long = 0,
)
