/*
 * Stores an edited form field in state5, then submits all five current field values with the
 * edited value placed at the position selected by `arity`.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.MutableState

class ProjectFormUpdateLambda(
    val arity: Int,
    val state5: MutableState<String?>,
    val state2: MutableState<String?>,
    val state3: MutableState<String?>,
    val state4: MutableState<String?>,
    val state1: MutableState<String?>,
    val onSubmit: (String?, String?, String?, String?, String?) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        state5.value = value
        // The other four fields, in order; the edited value is placed among them per variant.
        val first = state2.value
        val second = state3.value
        val third = state4.value
        val fourth = state1.value
        when (arity) {
            0 -> onSubmit(value, first, second, third, fourth)
            1 -> onSubmit(first, value, second, third, fourth)
            2 -> onSubmit(first, second, third, fourth, value)
            // For example, code 3 with value "x" and fields A, B, C, D submits A, B, C, x, D.
            // Codes 0 and 5 give the same order, as do 1 and 4, and 2 and the default.
            3 -> onSubmit(first, second, third, value, fourth)
            4 -> onSubmit(first, value, second, third, fourth)
            5 -> onSubmit(value, first, second, third, fourth)
            else -> onSubmit(first, second, third, fourth, value)
        }
    }
}
