/*
 * Holds one competence's accumulated study time as serializable data, mapping snake_case JSON keys
 * onto shorter property names and deriving hours from the stored seconds.
 */
package org.dortador.project.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing a key still decodes, with palier falling back to
 * DEBUTANT.
 */
@Serializable
data class CoreCompetence(
    val id: String = "",
    val nom: String = "",
    val categorie: String = "",
    @SerialName("temps_cumule_secondes") val secondes: Long = 0L,
    val sessions: Long = 0L,
    val palier: String = "DEBUTANT",
    @SerialName("palier_suivant") val palierSuivant: String? = null,
    @SerialName("heures_avant_palier_suivant") val heuresAvantSuivant: Long? = null,
    @SerialName("auto_explications") val explications: List<String> = emptyList()
) {
    /**
     * Recomputed on each read and not serialized, since it has no backing field; 5400 seconds
     * gives 1.5 hours.
     */
    val heures: Double get() = secondes / 3600.0
}
