/*
 * Applies one text-field edit to the captured MutableState, using the rule chosen by context. Most
 * contexts store the new String as it is. A few contexts filter the input or reject it, one stores
 * a TextFieldValue and one stores a Boolean. The cast for each context must match the state the
 * caller supplied, or the cast throws.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class FieldValueHandler(
    @JvmField val value: MutableState<*>,
    @JvmField val context: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? {
        // The context is fixed at construction. Any value not listed, including negatives, falls
        // to the else branch, which stores the string unchanged.
        when (context) {
            0 -> (value as MutableState<String>).value = p1 as String

            1 -> (value as MutableState<String>).value = p1 as String

            2 -> (value as MutableState<String>).value = p1 as String

            // Rejects the whole edit unless every character is a digit, '.' or ','. On rejection
            // the state keeps its old value, so "12,5" is stored but "12a" is dropped.
            3 -> (p1 as String).takeIf { it.all { c -> c.isDigit() || c == '.' || c == ',' } }?.let { (value as MutableState<String>).value = it }

            4 -> (value as MutableState<String>).value = p1 as String

            5 -> (value as MutableState<String>).value = p1 as String

            // Strips non-digits instead of rejecting the edit, so "1a2" is stored as "12".
            6 -> (value as MutableState<String>).value = (p1 as String).filter { it.isDigit() }

            7 -> (value as MutableState<String>).value = p1 as String

            8 -> (value as MutableState<String>).value = p1 as String

            9 -> (value as MutableState<String>).value = (p1 as String).filter { it.isDigit() }

            10 -> (value as MutableState<String>).value = (p1 as String).filter { it.isDigit() }

            11 -> (value as MutableState<String>).value = p1 as String

            12 -> (value as MutableState<String>).value = p1 as String

            13 -> (value as MutableState<String>).value = p1 as String

            14 -> (value as MutableState<String>).value = p1 as String

            15 -> (value as MutableState<String>).value = p1 as String

            // Keeps only the first three digits, so "12345" becomes "123" and "a7" becomes "7".
            16 -> (value as MutableState<String>).value = (p1 as String).filter { it.isDigit() }.take(3)

            17 -> (value as MutableState<String?>).value = p1 as String

            18 -> (value as MutableState<String>).value = p1 as String

            19 -> (value as MutableState<String?>).value = p1 as String

            // Accepts the edit only if it has at most 10 characters, all digits or hyphens.
            // "12-34" is stored, while "12/34" or an 11-digit string leaves the state unchanged.
            20 -> (p1 as String).takeIf { title -> title.length <= 10 && title.all { ch -> ch.isDigit() || ch == '-' } }?.let { d1 -> (value as MutableState<String>).value = d1 }

            // This context expects a TextFieldValue, not a String, both in the state and as p1.
            21 -> (value as MutableState<TextFieldValue>).value = p1 as TextFieldValue

            22 -> (value as MutableState<String>).value = p1 as String

            23 -> (value as MutableState<String>).value = p1 as String

            24 -> (value as MutableState<String>).value = p1 as String

            25 -> (value as MutableState<String>).value = p1 as String

            // Stores true only when the input is exactly "write" and false for any other string.
            26 -> (value as MutableState<Boolean>).value = (p1 as String) == "write"

            27 -> (value as MutableState<String?>).value = p1 as String

            28 -> (value as MutableState<String?>).value = p1 as String

            else -> (value as MutableState<String?>).value = p1 as String
        }
        // Unit is returned so the class fits the (Any?) -> Any? type.
        return Unit
    }
}
