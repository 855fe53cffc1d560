/*
 * Three-argument callback whose captured value and kind pick one of several composable content
 * functions or an organization create call. Kinds 0 to 5 pass the captured MutableState, content
 * lambda, Composer and Int straight through, and the when yields their result; any other kind
 * treats the captured object as the model.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class ProjectsActionAdapter(
    private val captured: Any,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> taskDetailContent(this.captured as MutableState<Boolean>, p1 as (Composer, Int) -> Unit, p2 as Composer, p3 as Int)
        1 -> quickAddTitleContent(this.captured as MutableState<String>, p1 as (Composer, Int) -> Unit, p2 as Composer, p3 as Int)
        2 -> sidebarItem(this.captured as MutableState<Boolean>, p1 as (Composer, Int) -> Unit, p2 as Composer, p3 as Int)
        3 -> descriptionPlaceholder(this.captured as MutableState<Boolean>, p1 as (Composer, Int) -> Unit, p2 as Composer, p3 as Int)
        4 -> kanbanColumnInput(this.captured as MutableState<Int>, p1 as (Composer, Int) -> Unit, p2 as Composer, p3 as Int)
        5 -> taskDetailTitleField(this.captured as MutableState<Boolean>, p1 as (Composer, Int) -> Unit, p2 as Composer, p3 as Int)
        else -> {
            // Here the three arguments are the new organization's name, color and icon, and Unit
            // is returned to fit the function type.
            val model = this.captured as ProjectsModel
            val name = p1 as String
            val color = p2 as String
            val icon = p3 as String
            model.createOrganization(name, color, icon)
            Unit
        }
    }
}
