/*
 * Turns a session toggle into a launched coroutine, so the repository update runs without blocking
 * the caller. Kind picks the compact-layout or right-panel update function.
 */
package org.dortador.project.ui.focus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

// kind 0 serves the compact layout, any other kind the right panel
class FocusSessionToggle(private val scope: CoroutineScope, private val repositories: TeddRepositories, private val kind: Int) : (String, Boolean) -> Unit {
    override fun invoke(id: String, value: Boolean) {
        when (this.kind) {
            0 -> {
                scope.launch { compactLayoutSessionUpdate(this@FocusSessionToggle.repositories, id, value) }
            }
            else -> {
                scope.launch { rightPanelSessionUpdate(this@FocusSessionToggle.repositories, id, value) }
            }
        }
    }
}
