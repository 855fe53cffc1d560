package org.dortador.project.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Dépenses projetées par le noyau, par catégorie. */
@Serializable
data class CoreFinance(
    @SerialName("depenses_par_categorie") val depensesParCategorie: Map<String, Double> = emptyMap(),
)
