/*
 * Packs four behaviours into one three-argument function type, selected by an integer kind fixed
 * at construction. target and payload are untyped and cast inside each branch, so pairing a kind
 * with the wrong argument types throws ClassCastException only when the action is invoked.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import com.valriza.db.Asset

class FinanceSwitchAction(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : (Any?, Any?, Any?) -> Any {
    /**
     * Generic casts check only the raw type, so a wrong parameter type fails later, where the
     * value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        first: Any?,
        second: Any?,
        third: Any?,
    ): Any = when (kind) {
        // Kind 0 records a valuation for the payload asset; the trailing Unit gives the branch a
        // value, since the when returns Any.
        0 -> {
            (target as FinanceModel).recordValuation(
                payload as Asset,
                first as Long,
                second as String,
                third as String?,
            )
            Unit
        }

        // Kind 1 calls target as a callback first, then sets the payload flag to false.
        1 -> {
            (target as (String, Long, String?) -> Unit)(
                first as String,
                second as Long,
                third as String?,
            )
            (payload as MutableState<Boolean>).value = false
            Unit
        }

        // Kind 2 renders a list item, and any kind other than 0, 1 or 2 falls through to
        // lastValuedCardContent.
        2 -> transactionsTabListItem(
            target as List<Any>,
            payload as () -> Unit,
            first as LazyItemScope,
            second as Composer,
            third as Int,
        )

        else -> lastValuedCardContent(
            target as Long?,
            payload as String,
            first as ColumnScope,
            second as Composer,
            third as Int,
        )
    }
}
