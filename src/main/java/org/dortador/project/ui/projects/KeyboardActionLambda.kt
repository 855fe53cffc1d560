/*
 * Adapts a no-argument action to a one-argument callback. The argument is cast to a Boolean for
 * code 0 or to a KeyboardActionScope otherwise, then discarded before the action runs.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.text.KeyboardActionScope

class KeyboardActionLambda(val arity: Int, val action: () -> Unit) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (arity) {
            0 -> {
                val hasFocus = value as Boolean
                action()
            }

            else -> {
                val keyboardActionScope = value as KeyboardActionScope
                action()
            }
        }
    }
}
