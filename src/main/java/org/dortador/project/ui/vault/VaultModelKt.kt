/*
 * Keeps one VaultModel per repository set fed with the observed keychains and the selected
 * keychain's items, writing both into the model on every recomposition.
 */
package org.dortador.project.ui.vault

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import org.dortador.project.db.TeddRepositories

/**
 * Remembers a [VaultModel] for [repos] and keeps its keychains and the
 * selected keychain's items up to date.
 */
@Composable
fun rememberVaultModel(repos: TeddRepositories): VaultModel {
    val scope = rememberCoroutineScope()
    val model = remember(repos) { VaultModel(repos, scope) }
    val keychainsFlow = remember(repos) { repos.keychains.observeKeychains() }
    // Null until the first emission, so loaded stays false while the list is still empty.
    val keychains by keychainsFlow.collectAsState(initial = null)
    model.keychains = keychains.orEmpty()
    model.loaded = keychains != null

    val selectedId = model.selectedKeychain?.id
    // Keyed on the selected id, so switching keychains subscribes to that keychain's items; with
    // no selection an empty-list flow is used instead.
    val itemsFlow = remember(repos, selectedId) {
        selectedId?.let { repos.keychains.observeItems(it) }
            ?: kotlinx.coroutines.flow.flowOf(emptyList())
    }
    val items by itemsFlow.collectAsState(initial = emptyList())
    model.items = items
    return model
}
