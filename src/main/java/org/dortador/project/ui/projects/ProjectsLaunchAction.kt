/*
 * No-argument callback that either launches kanbanColumnMove in the captured coroutine scope or
 * passes an id to a captured callback.
 */
package org.dortador.project.ui.projects

import com.valriza.db.ProjectStatus
import com.valriza.db.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

internal class ProjectsLaunchAction(
    private val action: Any,
    private val value: Any?,
    private val item: Any,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> (action as CoroutineScope).launch {
                kanbanColumnMove(value as TeddRepositories, item as Task)
            }
            // takeUnless sends null when the id matches value: id "a" with value "a" gives null,
            // with value "b" gives "a".
            1 -> (action as (Any?) -> Any?).invoke((item as ProjectStatus).id.takeUnless { it == value as String? })
            else -> (action as (Any?) -> Any?).invoke((item as String).takeUnless { it == value as String? })
        }
    }
}
