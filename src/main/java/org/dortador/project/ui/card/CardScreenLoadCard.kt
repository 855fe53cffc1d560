package org.dortador.project.ui.card

import androidx.compose.runtime.MutableState
import org.dortador.project.card.BusinessCard
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.AppSettings

/**
 * Si la carte courante est vide, charge l'ancienne carte depuis les préférences :
 * si elle est vide aussi, ouvre la saisie avec le nom complet des réglages ;
 * sinon elle est portée dans la bio des réglages.
 */
private suspend fun cardScreenLoadCard(
    current: BusinessCard,
    repositories: TeddRepositories,
    settings: AppSettings,
    state: MutableState<BusinessCard?>,
) {
    // Only an empty card triggers the legacy load, so a card already being edited is never
    // replaced.
    if (!current.isEmpty()) return
    val loaded = BusinessCard.loadLegacy(repositories.preferences)
    if (loaded.isEmpty()) {
        // With no legacy card either, editing starts prefilled with the settings full name.
        state.value = BusinessCard(name = settings.fullname)
    } else {
        // A legacy card goes straight into the bio, and the edit state stays untouched.
        settings.applyBio(BusinessCard.encode(loaded))
    }
}
