/*
 * Binds a ProjectsModel, the project being edited and its id so that a form submitting six field
 * values can save them with one call. Every argument goes to saveProject unchanged and in the same
 * order.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Project

class SaveProjectAction(
    val model: ProjectsModel,
    val existing: Project,
    val projectId: String,
) : (String, String, String, String, String, String?) -> Unit {
    override fun invoke(
        name: String,
        color: String,
        icon: String,
        description: String,
        objectivesMarkdown: String,
        productsMarkdown: String?
    ) {
        model.saveProject(
            existing,
            projectId,
            name,
            color,
            icon,
            description,
            objectivesMarkdown,
            productsMarkdown
        )
    }
}
