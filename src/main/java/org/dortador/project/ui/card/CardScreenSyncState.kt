package org.dortador.project.ui.card

import androidx.compose.runtime.MutableState
import org.dortador.project.card.BusinessCard

/**
 * Selon [present] : vide l'état de saisie, ou passe [flag] à vrai.
 */
private suspend fun cardScreenSyncState(
    present: Boolean,
    state: MutableState<BusinessCard?>,
    flag: MutableState<Boolean>,
) {
    // Clearing the state drops any unsaved edit; flag keeps its value in that case.
    if (!present) {
        state.value = null
    } else {
        flag.value = true
    }
}
