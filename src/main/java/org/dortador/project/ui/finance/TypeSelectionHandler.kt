/*
 * Acts as a no-argument click handler whose behavior depends on which constructor built it. The
 * first constructor records a transaction type and resets the category to the first category of
 * that type. The second reads four form states and forwards them to a callback. Both constructors
 * store their arguments in the same five untyped slots plus a mode flag, and invoke casts the
 * slots back according to that flag.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState
import com.valriza.db.Finance_category

// Click handler with two modes: mode 0 selects a type and resets the category, mode 1 passes the
// trimmed first text and the other three states to a save callback.
class TypeSelectionHandler : () -> Unit {
    // Mode 0: stores the type and selects the first category of that type.
    constructor(
        type: String,
        incomeCategories: List<Finance_category>,
        expenseCategories: List<Finance_category>,
        typeState: MutableState<String>,
        categoryState: MutableState<String?>,
    ) {
        // The slot order here is type, income list, expense list, type state, category state, and
        // the mode 0 branch of invoke casts them in exactly this order.
        mode = 0
        subject = type
        firstArg = incomeCategories
        secondArg = expenseCategories
        thirdArg = typeState
        fourthArg = categoryState
    }

    // Mode 1: hands the current values to inputPan.
    constructor(
        inputPan: (String, String?, String, String) -> Unit,
        typeState: MutableState<String>,
        categoryState: MutableState<String?>,
        titleState: MutableState<String>,
        noteState: MutableState<String>,
    ) {
        mode = 1
        subject = inputPan
        firstArg = typeState
        secondArg = categoryState
        thirdArg = titleState
        fourthArg = noteState
    }

    private val mode: Int
    private val subject: Any?
    private val firstArg: Any?
    private val secondArg: Any?
    private val thirdArg: Any?
    private val fourthArg: Any?

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (mode == 0) {
            val type = subject as String
            val incomeCategories = firstArg as List<Finance_category>
            val expenseCategories = secondArg as List<Finance_category>
            val typeState = thirdArg as MutableState<String>
            val categoryState = fourthArg as MutableState<String?>
            typeState.value = type
            // Only "income" and "expense" change the category. Any other type, such as "transfer",
            // leaves the previous category as it was, and an empty category list sets it to null.
            if (type == "income") {
                categoryState.value = incomeCategories.firstOrNull()?.id
            } else if (type == "expense") {
                categoryState.value = expenseCategories.firstOrNull()?.id
            }
        } else {
            val inputPan = subject as (String, String?, String, String) -> Unit
            val typeState = firstArg as MutableState<String>
            val categoryState = secondArg as MutableState<String?>
            val titleState = thirdArg as MutableState<String>
            val noteState = fourthArg as MutableState<String>
            inputPan.invoke(typeState.value.trim(), categoryState.value, titleState.value, noteState.value)
        }
    }
}
