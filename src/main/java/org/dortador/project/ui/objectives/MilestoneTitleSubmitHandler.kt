/*
 * Handles a keyboard submit on a milestone title field: a non-empty trimmed text is saved in a
 * coroutine launched in scope, the field is then cleared, and editing ends whether or not anything
 * was saved.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import com.valriza.db.Milestone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

class MilestoneTitleSubmitHandler(
    val scope: CoroutineScope,
    val textState: MutableState<String>,
    val repositories: TeddRepositories,
    val milestone: Milestone,
    val pendingState: MutableState<Boolean>,
    val editingState: MutableState<Boolean>
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        value as KeyboardActionScope
        val text = textState.value.trim()
        if (text.isNotEmpty()) {
            val block: suspend CoroutineScope.() -> Unit = SaveMilestoneTitleEdit(
                milestone = milestone,
                repositories = repositories,
                text = text,
                pendingState = pendingState
            )
            scope.launch(block = block)
            // The text was already captured in a local, so clearing the field does not change what
            // the launched save writes.
            textState.value = ""
        }
        // Blank input still ends editing, without a save and without clearing the field.
        editingState.value = false
        return Unit
    }
}
