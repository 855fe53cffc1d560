/*
 * Fills a lazy list with one leading item, which shows the header only when showHeader is set,
 * followed by one AutoViewRow for each expense list whose is_deleted is 0. Every row gets the same
 * category maps, query, title and callbacks, and only the item itself changes from row to row.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.lazy.LazyListScope
import com.valriza.db.Expense_list
import org.dortador.project.core.FactLambda

// Content of the lists tab: a header item followed by one row for each list that is not deleted.
class LazyListContent(
    private val expenses: List<Expense_list>,
    private val header: () -> Unit,
    private val showHeader: Boolean,
    private val categoryNames: Map<String, String?>,
    private val categories: List<String>,
    private val query: String,
    private val onRowClick: (Expense_list) -> Unit,
    private val title: String,
    private val onEdit: (Expense_list) -> Unit,
    private val onDelete: (Expense_list) -> Unit,
    private val onToggle: (Expense_list) -> Unit,
    private val rowContent: (Any?, Any?, Any?, Any?, Any?) -> Unit,
    private val onSelect: (Expense_list) -> Unit,
    private val onAction: (Any?, Any?, Any?, Any?) -> Unit,
    private val footer: (Expense_list) -> Unit,
    private val emptyContent: (Expense_list) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // The leading item is added even when showHeader is false, so it is always present and the
        // expense rows always start after it.
        scope.item {
            if (showHeader) {
                header.invoke()
            }
        }

        // Filtering runs on each invocation. The key lambda and the row content both index into
        // this same filtered list, so their positions stay aligned.
        val filtered = expenses.filter { it.is_deleted == 0L }
        val getKey = FactLambda(27)

        scope.items(
            count = filtered.size,
            key = { index -> getKey.invoke(filtered[index]) },
        ) { index ->
            val item = filtered[index]
            AutoViewRow(
                item,
                categoryNames,
                categories,
                query,
                onRowClick,
                title,
                onEdit,
                onDelete,
                onToggle,
                rowContent,
                onSelect,
                onAction,
                footer,
                emptyContent,
            )
        }
    }
}
