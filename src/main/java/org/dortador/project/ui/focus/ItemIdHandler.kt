/*
 * A one-string callback that launches a coroutine on the given scope to update item ids. Mode 0
 * uses the compact function and any other mode uses the right-panel one, and both functions make
 * the same repository call.
 */
package org.dortador.project.ui.focus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

class ItemIdHandler(
    val scope: CoroutineScope,
    val repositories: TeddRepositories,
    val mode: Int
) : (Any?) -> Unit {
    override operator fun invoke(p0: Any?) {
        val idAdopted = p0 as String
        when (mode) {
            0 -> scope.launch { compactItemIdSelect(repositories, idAdopted) }
            else -> scope.launch { rightPanelItemIdSelect(repositories, idAdopted) }
        }
    }
}
suspend fun compactItemIdSelect(repositories: TeddRepositories, idAdopted: String) {
    // Passes the id as the only element of the first list, with an empty second list.
    repositories.itemRepository.updateItemIds(listOf(idAdopted), emptyList())
}
suspend fun rightPanelItemIdSelect(repositories: TeddRepositories, idAdopted: String) {
    repositories.itemRepository.updateItemIds(listOf(idAdopted), emptyList())
}
