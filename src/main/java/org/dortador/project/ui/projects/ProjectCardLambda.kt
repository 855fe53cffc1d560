/*
 * One-argument callback whose kind picks between styling a graphics layer with a fixed tilt,
 * shadow and transparency, and counting tasks in a given status.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.valriza.db.Task

internal class ProjectCardLambda(
    private val captured: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val density = captured as Density
            val scope = p1 as GraphicsLayerScope
            scope.rotationZ = -3f
            // The 18 dp shadow is turned into pixels with the captured Density, so its size
            // follows screen density.
            scope.shadowElevation = with(density) { 18.dp.toPx() }
            scope.alpha = 0.95f
            Unit
        }
        // Number of tasks that have the given status id
        else -> (captured as State<List<Task>>).let { tasks -> tasks.value.count { it.status_id == p1 as String } }
    }
}
