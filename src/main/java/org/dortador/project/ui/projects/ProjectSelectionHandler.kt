/*
 * One-argument callback that, by kind, selects a project, starts a new project for a given String,
 * or opens the edit form for an organization. In every branch the Boolean state is set false after
 * the model is updated.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.MutableState
import com.valriza.db.Organization
import com.valriza.db.Project

internal class ProjectSelectionHandler(
    private val model: ProjectsModel,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                model.selectedProjectId = (p1 as Project).id
                state.value = false
            }
            1 -> {
                model.newProject(p1 as String); state.value = false
            }
            else -> {
                model.orgFormMode = OrgFormMode.Edit(p1 as Organization); state.value = false
            }
        }
    }
}
