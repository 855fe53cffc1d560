/*
 * A two-argument callback: modes 0 and 2 save a quick edit made of text and an optional minute
 * count, mode 3 sets an item's priority, and any other mode moves an item from one index to
 * another.
 */
package org.dortador.project.ui.focus

import com.valriza.db.Pomodoro_item
import org.dortador.project.ui.pomodoro.PomPriority

class FocusEditHandler(
    val model: FocusModel,
    val mode: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?) {
        when (mode) {
            0, 2 -> {
                val qE = arg1 as String
                val qM = arg2 as Long?
                model.saveQuickEdit(qE, qM)
            }
            3 -> {
                val item = arg1 as Pomodoro_item
                val p = arg2 as PomPriority
                model.setPriority(item, p)
            }
            else -> {
                val from = arg1 as Int
                val to = arg2 as Int
                model.moveItem(from, to)
            }
        }
    }
}
