/*
 * A callback that takes a new label and launches a coroutine which writes that label for the bound
 * item through the repository and then pushes it into the shared State. Mode 0 uses the compact
 * function and others use the right-panel one, and the two have identical bodies.
 */
package org.dortador.project.ui.focus

import androidx.compose.runtime.State
import com.valriza.db.Pomodoro_item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

class LabelSaveHandler(
    val scope: CoroutineScope,
    val repositories: TeddRepositories,
    val item: Pomodoro_item,
    val state: State<String>,
    val mode: Int
) : (Any?) -> Unit {
    override operator fun invoke(p0: Any?) {
        val labelAdopted = p0 as String
        when (mode) {
            0 -> scope.launch { compactLabelSave(repositories, item, labelAdopted, state) }
            else -> scope.launch { rightPanelLabelSave(repositories, item, labelAdopted, state) }
        }
    }
}
suspend fun compactLabelSave(repositories: TeddRepositories, item: Pomodoro_item, labelAdopted: String, state: State<String>) {
    repositories.itemRepository.updateLabel(item.id, labelAdopted)
    // The State is updated only after updateLabel returns, so a write that throws leaves the shown
    // label unchanged.
    setMutableState(state, labelAdopted)
}
suspend fun rightPanelLabelSave(repositories: TeddRepositories, item: Pomodoro_item, labelAdopted: String, state: State<String>) {
    repositories.itemRepository.updateLabel(item.id, labelAdopted)
    setMutableState(state, labelAdopted)
}
