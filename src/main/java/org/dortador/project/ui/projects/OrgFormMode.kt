/*
 * Distinguishes creating a new organization from editing an existing one passed in.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Organization

sealed interface OrgFormMode {
    data object New : OrgFormMode

    data class Edit(val org: Organization) : OrgFormMode
}
