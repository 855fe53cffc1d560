/*
 * A form is either the content form, or a page form editing an existing publication (null for a
 * new page).
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerPublication

sealed interface PublicationForm {
    data object Content : PublicationForm
    data class Page(val existing: ServerPublication?) : PublicationForm
}
