/*
 * Converts a grid index into a span by looking up the objective at that index and passing it, with
 * the same scope, to the stored span function.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.valriza.db.Objective

class ObjectivesItems13Span(
    val span: (LazyGridItemSpanScope, Objective) -> GridItemSpan,
    val items: List<Objective>,
): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span(scope, items[index])
}
