/*
 * A one-argument callback that casts its input to the type its mode expects and forwards it to one
 * FocusModel method. The modes cover quick-entry submission and drafts, tab switching, session
 * cloning, timer minutes and actions on single items. Several modes share a branch, and any mode
 * above 12 starts the timer for the given item's id.
 */
package org.dortador.project.ui.focus

import androidx.compose.foundation.text.KeyboardActionScope
import com.valriza.db.Pomodoro_item

class FocusEventHandler(val model: FocusModel, val mode: Int) : (Any?) -> Unit {
    override operator fun invoke(p0: Any?) {
        when (mode) {
            0, 2 -> {
                // The cast only checks the argument type, and its value is not used.
                p0 as KeyboardActionScope
                model.submitQuick()
            }
            1 -> {
                p0 as String
                model.setQuickDraft(p0)
            }
            3 -> {
                p0 as String
                // Keeps only the digits and then at most the first three, so "1a25x0" becomes
                // "1250" and then "125".
                model.setQuickMinutesDraft(p0.filter(Char::isDigit).take(3))
            }
            4, 10 -> {
                val t = p0 as FocusTab
                model.setTab(t)
            }
            5, 9 -> {
                val s = p0 as String
                model.cloneSession(s)
            }
            6 -> {
                p0 as Int
                model.pickTimerMinutes(p0)
            }
            7 -> {
                val it = p0 as Pomodoro_item
                model.removeItem(it)
            }
            8 -> {
                val it = p0 as Pomodoro_item
                model.openQuickEdit(it)
            }
            11 -> {
                val it = p0 as String
                model.toggleSelect(it)
            }
            12 -> {
                val it = p0 as Pomodoro_item
                model.toggleItem(it)
            }
            else -> {
                val it = p0 as Pomodoro_item
                model.startTimer(it.id)
            }
        }
    }
}
