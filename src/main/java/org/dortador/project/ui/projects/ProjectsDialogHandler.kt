/*
 * Three-argument callback that serves either as composable content (a tag selector in a flow row,
 * or animated-visibility content) or as the save step for an edited organization. What context and
 * extra hold shifts with kind: a String and callback, a state and callback, or the model and the
 * organization being edited.
 */
package org.dortador.project.ui.projects

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.valriza.db.Organization

internal class ProjectsDialogHandler(
    private val kind: Int,
    private val context: Any,
    private val extra: Any,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * The first parameter is stored as context and the second as extra, the order that kind 1
     * reads them in.
     */
    constructor(context: MutableState<Boolean>, extra: (Any?) -> Unit) : this(1, context, extra)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> tagSelector(
            context as String,
            extra as (Any?) -> Unit,
            p1 as FlowRowScope,
            p2 as Composer,
            p3 as Int,
        )
        1 -> animatedVisibilityContent(
            extra as (Any?) -> Unit,
            context as MutableState<Boolean>,
            p1 as AnimatedVisibilityScope,
            p2 as Composer,
            p3 as Int,
        )
        else -> {
            val model = context as ProjectsModel
            model.saveOrganization(
                initial = extra as Organization,
                name = p1 as String,
                color = p2 as String,
                icon = p3 as String,
            )
            Unit
        }
    }
}
