/*
 * Writes a callback value into one shared MutableState, converting or toggling it according to
 * `arity`.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.MutableState

class StateUpdateLambda(val state: MutableState<Any?>, val arity: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (arity) {
            // A name that matches no ListScope entry leaves the state unchanged.
            0 -> (value as String).let { name -> ListScope.entries.firstOrNull { it.name == name }?.let { state.value = it } }
            1, 2 -> state.value = value as String?
            19 -> state.value = value as Boolean
            // Toggles a selection: passing the string already stored clears it to null, and any
            // other string replaces it.
            10  -> state.value  = if (state.value == value as String) null else value as String
            else -> state.value = value as String
        }
    }
}
