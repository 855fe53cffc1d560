/*
 * Groups core state into one serializable snapshot, with maps keyed by string.
 */
package org.dortador.project.core

import kotlinx.serialization.Serializable

/**
 * Defaults let JSON missing any of these keys still decode.
 */
@Serializable
data class CoreSnapshot(
    val competences: Map<String, CoreCompetence> = emptyMap(),
    val finance: CoreFinance = CoreFinance(),
    val revisions: Map<String, CoreCarte> = emptyMap(),
    val parcours: Map<String, CoreParcours> = emptyMap(),
    val coherence: List<CoreCoherence> = emptyList(),
)
