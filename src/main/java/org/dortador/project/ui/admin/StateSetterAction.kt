/*
 * Writes a value and its companion slug state together, with the integer field deciding how. Field
 * 0 takes a LocalSource and derives the slug from its title. Field 3 stores a slugified string and
 * sets the slug state to true. Every other field stores the string and clears the slug state to
 * null.
 */
package org.dortador.project.ui.admin

import androidx.compose.runtime.MutableState

private class StateSetterAction(
    private val valueState: MutableState<Any?>,
    private val slugState: MutableState<Any?>,
    private val field: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (field) {
            0 -> {
                val source = value as LocalSource
                valueState.value = source
                slugState.value = slugify(source.title)
            }
            1 -> {
                valueState.value = value as String
                slugState.value = null
            }
            2 -> {
                valueState.value = value as String
                slugState.value = null
            }
            3 -> {
                // Only this branch passes true as slugify's second argument.
                valueState.value = slugify(value as String, true)
                slugState.value = true
            }
            else -> {
                valueState.value = value as String
                slugState.value = null
            }
        }
    }
}
