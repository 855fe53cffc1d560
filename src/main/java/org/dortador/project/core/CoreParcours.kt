package org.dortador.project.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Modèle d'un parcours de compétence : étapes, progression et temps passé. */
@Serializable
data class CoreParcours(
    @SerialName("competence_id") val competenceId: String = "",
    val titre: String = "",
    val etapes: List<CoreParcoursEtape> = emptyList(),
    @SerialName("etape_courante") val etapeCourante: String? = null,
    @SerialName("prochaine_feuille") val prochaineFeuille: String? = null,
    @SerialName("palier_atteint") val palierAtteint: String? = null,
    @SerialName("minutes_prevues") val minutesPrevues: Long = 0,
    @SerialName("minutes_faites") val minutesFaites: Long = 0,
    @SerialName("secondes_focus") val secondesFocus: Long = 0,
    val pourcentage: Int = 0,
)
