/*
 * Routes three untyped arguments by mode: modes 0, 1 and 3 hand them, with the current Composer,
 * to focus slot and panel renderers and return their result, while every other mode passes them to
 * recordBdnf and returns Unit.
 */
package org.dortador.project.ui.focus

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

class FocusDispatchHandler(val model: FocusModel, val mode: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * The function-type cast cannot be checked at run time, so a lambda of the wrong shape fails
     * only when it is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? =
        when (mode) {
            0 -> focusSlotPanel(model, arg1 as (Composer, Int) -> Unit, arg2 as Composer, arg3 as Int)
            1 -> focusSlotBar(model, arg1 as (Composer, Int) -> Unit, arg2 as Composer, arg3 as Int)
            2 -> {
                model.recordBdnf(arg1 as String, arg2 as Int, arg3 as Double)
                Unit
            }
            3 -> rightPanelTimer(model, arg1 as ColumnScope, arg2 as Composer, arg3 as Int)
            else -> {
                model.recordBdnf(arg1 as String, arg2 as Int, arg3 as Double)
                Unit
            }
        }
}
