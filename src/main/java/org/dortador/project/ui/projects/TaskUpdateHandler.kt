/*
 * Five-argument callback that forwards its arguments, cast to String, String, String?, String? and
 * String, to model.updateTask together with the captured task.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task

internal class TaskUpdateHandler(
    private val model: ProjectsModel,
    private val task: Task,
    private val kind: Int,
) : (Any?, Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
    ) {
        // Both branches make the same call, so kind has no effect; a null first, second or fifth
        // argument throws on its cast.
        when (kind) {
            0 -> model.updateTask(
                task,
                p1 as String,
                p2 as String,
                p3 as String?,
                p4 as String?,
                p5 as String,
            )
            else -> model.updateTask(
                task,
                p1 as String,
                p2 as String,
                p3 as String?,
                p4 as String?,
                p5 as String,
            )
        }
    }
}
