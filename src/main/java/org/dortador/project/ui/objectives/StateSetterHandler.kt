/*
 * Writes the single argument of invoke into state, with kind only choosing which cast is applied
 * first: String for most kinds, Int? for 4 and 19, Int for 14, List<*> for 6 and 15, and String?
 * for 24 and 25. Kind 13 is the only branch that compares before writing; every other branch
 * overwrites unconditionally. Any kind not listed, including negatives, falls to the else branch
 * and is treated as String.
 */
package org.dortador.project.ui.objectives

import androidx.compose.runtime.MutableState

class StateSetterHandler : (Any?) -> Any {
    /**
     * Typed MutableState<Any?> so one handler class can serve fields of different value types.
     */
    val state: MutableState<Any?>
    /**
     * Chosen at construction; it only decides the cast applied to each argument.
     */
    val kind: Int

    constructor(
        state: MutableState<Any?>,
        kind: Int
    ) {
        this.state = state
        this.kind = kind
    }

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // A non-String argument, or null, makes the String cast throw before the state is
                // touched.
                val value = p1 as String
                state.value = value
                return Unit
            }
            1 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            2 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            3 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            4 -> {
                // The nullable Int cast lets a null argument clear the field.
                val value = p1 as Int?
                state.value = value
                return Unit
            }
            5 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            6 -> {
                val value = p1 as List<*>
                state.value = value
                return Unit
            }
            7 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            8 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            9 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            10 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            11 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            12 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            13 -> {
                val value = p1 as String
                // Choosing the current value again clears it
                state.value = if (state.value as String? == value) null else value
                return Unit
            }
            14 -> {
                // Non-null Int: a null argument throws here, unlike kinds 4 and 19.
                val value = p1 as Int
                state.value = value
                return Unit
            }
            15 -> {
                // Any List is accepted; its element types are not checked.
                val value = p1 as List<*>
                state.value = value
                return Unit
            }
            16 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            17 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            18 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            19 -> {
                val value = p1 as Int?
                state.value = value
                return Unit
            }
            20 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            21 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            22 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            23 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            24 -> {
                // Kinds 24 and 25 accept null, so these fields can be cleared.
                val value = p1 as String?
                state.value = value
                return Unit
            }
            25 -> {
                val value = p1 as String?
                state.value = value
                return Unit
            }
            26 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            27 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            28 -> {
                val value = p1 as String
                state.value = value
                return Unit
            }
            else -> {
                // Every unmatched kind is handled like the plain String kinds.
                val value = p1 as String
                state.value = value
                return Unit
            }
        }
    }
}
