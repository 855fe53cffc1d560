package org.dortador.project.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Ratio heures d'étude / budget dépensé par compétence. */
@Serializable
data class CoreCoherence(
    @SerialName("competence_id") val competenceId: String = "",
    @SerialName("competence_nom") val competenceNom: String = "",
    @SerialName("temps_heures") val heures: Double = 0.0,
    @SerialName("budget_depense") val budget: Double = 0.0,
    @SerialName("ratio_coherence") val ratio: Double = 0.0,
    @SerialName("alerte_illusion") val alerte: Boolean = false
)
