/*
 * Shows one ListCard per expense list in a spaced lazy column, or a hint when there are none. For
 * each list it looks up that list's items by id and orders them. It marks the card selected when
 * its id matches selectedListId. It also wraps the card's callbacks so that each one carries the
 * list or its id back to the caller.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.valriza.db.Expense_list
import com.valriza.db.Expense_list_item
import com.valriza.db.Finance_category

/** Expandable cards per list. */
@Composable
private fun ListsTab(
    expenseLists: List<Expense_list>,
    itemsByList: Map<String, List<Expense_list_item>>,
    categories: List<Finance_category>,
    selectedListId: String?,
    onListClick: (String?) -> Unit,
    query: String,
    onListRename: (Expense_list) -> Unit,
    onListEdit: (Expense_list) -> Unit,
    onListOpen: (Expense_list) -> Unit,
    onItemUpdate: (listId: String, itemName: String, actual: Long, categoryId: String?, maxOrder: Int) -> Unit,
    onItemRemove: (String) -> Unit,
    itemContent: @Composable ItemTabItemScope.() -> Unit,
    onItemMore: (Expense_list) -> Unit,
    onFooter: (Expense_list) -> Unit,
) {
    // Returning early means the LazyColumn is never built for an empty input.
    if (expenseLists.isEmpty()) {
        return EmptyHint("Aucune liste. Crée-en une pour démarrer ta liste de courses.")
    }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A list that is absent from itemsByList gets no items, and items are sorted ascending by
        // order_index.
        items(expenseLists) { list ->
            val items = (itemsByList[list.id] ?: emptyList()).sortedBy { it.order_index }
            val isSelected = selectedListId == list.id
            // ListCard's item update takes three arguments, and the list id and maxOrder are added
            // here. maxOrder is the item count, not the largest order_index: three items indexed
            // 0, 2 and 5 still pass 3.
            ListCard(
                list = list,
                items = items,
                categories = categories,
                isSelected = isSelected,
                onClick = { onListClick(list.id) },
                searchQuery = query,
                onRename = onListRename,
                onEdit = onListEdit,
                onOpenDetail = { onListOpen(list) },
                onItemUpdate = { itemName, actual, categoryId ->
                    onItemUpdate(list.id, itemName, actual, categoryId, items.size)
                },
                onItemRemove = onItemRemove,
                itemContent = itemContent,
                onItemMore = { onItemMore(list) },
                onFooter = onFooter,
            )
        }
    }
}
