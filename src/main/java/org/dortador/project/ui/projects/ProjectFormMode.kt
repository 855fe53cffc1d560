/*
 * Distinguishes creating a project under an organization id from editing an existing project.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Project

sealed interface ProjectFormMode {
    data class New(val organizationId: String) : ProjectFormMode

    data class Edit(val project: Project) : ProjectFormMode
}
