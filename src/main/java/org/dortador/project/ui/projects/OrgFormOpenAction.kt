/*
 * Callback that, by kind, opens the model's new-organization form or starts a new project, then
 * sets the Boolean state false.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.MutableState

internal class OrgFormOpenAction(
    private val model: ProjectsModel,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override operator fun invoke() {
        // Only kind 1 differs; every other value, such as 0 or 7, takes the New-form path.
        when (kind) {
            0 -> {
                model.orgFormMode = OrgFormMode.New; state.value = false
            }
            1 -> {
                model.newProject(); state.value = false
            }
            else -> {
                model.orgFormMode = OrgFormMode.New; state.value = false
            }
        }
    }
}
