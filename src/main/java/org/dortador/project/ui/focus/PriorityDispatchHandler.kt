/*
 * A priority callback whose untyped target and item are read by mode: mode 0 calls a two-argument
 * lambda with the item and the priority, mode 1 calls setPriority, and any other mode calls a
 * one-argument lambda and then clears a flag.
 */
package org.dortador.project.ui.focus

import androidx.compose.runtime.MutableState
import com.valriza.db.Pomodoro_item
import org.dortador.project.ui.pomodoro.PomPriority

class PriorityDispatchHandler(
    val mode: Int,
    val target: Any?,
    val item: Any?
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p0: Any?) {
        val prio = p0 as PomPriority
        when (mode) {
            0 -> {
                (target as (Any?, Any?) -> Any?).invoke(item as Pomodoro_item, prio)
            }
            1 -> {
                (target as FocusModel).setPriority(item as Pomodoro_item, prio)
            }
            else -> {
                (target as (Any?) -> Any?).invoke(prio)
                setStateFlag(item as MutableState<Boolean>, false)
            }
        }
    }
}
