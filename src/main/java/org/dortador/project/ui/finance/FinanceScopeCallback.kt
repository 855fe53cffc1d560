/*
 * Routes a three-argument call to one of three behaviours chosen by context. Context 0 renders a
 * lazy list item through typeAndCategoryFiltersItem, and context 1 renders column content through
 * cartesianFilterContent. Any other context saves an edited expense item. The three fields hold
 * whatever the chosen branch needs. For context 0 that is a list and two string states, and for
 * context 1 it is three no-argument callbacks.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.valriza.db.Expense_list_item

class FinanceScopeCallback : (Any?, Any?, Any?) -> Any? {
    @JvmField val context: Int
    @JvmField val delete: Any?
    @JvmField val editing: Any?
    @JvmField val deleting: Any?

    constructor(delete: Any?, editing: Any?, deleting: Any?, context: Int) {
        this.context = context
        this.delete = delete
        this.editing = editing
        this.deleting = deleting
    }

    /**
     * This constructor always sets context 2, so invoke takes the save branch.
     */
    constructor(
        delete: (Expense_list_item, String, Long, String?) -> Unit,
        deleting: Expense_list_item,
        editing: MutableState<*>,
    ) {
        context = 2
        this.delete = delete
        this.deleting = deleting
        this.editing = editing
    }

    /**
     * For contexts 0 and 1, p1 to p3 are the scope, the Composer and an Int from the composable
     * caller. Otherwise they are a String, a Long and a nullable String. These go to delete along
     * with the captured item, and then editing is set to null so the edit state closes.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (context) {
        0 -> typeAndCategoryFiltersItem(
            delete as List<*>,
            editing as MutableState<String?>,
            deleting as MutableState<String?>,
            p1 as LazyItemScope,
            p2 as Composer,
            p3 as Int,
        )

        1 -> cartesianFilterContent(
            delete as () -> Unit,
            editing as () -> Unit,
            deleting as () -> Unit,
            p1 as ColumnScope,
            p2 as Composer,
            p3 as Int,
        )

        else -> {
            (delete as (Expense_list_item, String, Long, String?) -> Any?).invoke(
                deleting as Expense_list_item,
                p1 as String,
                p2 as Long,
                p3 as String?,
            )
            (editing as MutableState<Any?>).value = null
            Unit
        }
    }
}
