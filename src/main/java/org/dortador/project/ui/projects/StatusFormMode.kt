/*
 * Tells the status form whether it creates a new status or edits the given one.
 */
package org.dortador.project.ui.projects

import com.valriza.db.ProjectStatus

sealed interface StatusFormMode {
    data object New : StatusFormMode
    data class Edit(val status: ProjectStatus) : StatusFormMode
}
