/*
 * Creates a finance category when editing is null and otherwise updates the edited one with the
 * given fields. The categories list is used only to position new rows.
 */
package org.dortador.project.ui.finance

import com.valriza.db.Finance_category
import org.dortador.project.db.TeddRepositories

suspend fun saveFinanceCategory(
    editing: Finance_category?,
    repositories: TeddRepositories,
    name: String,
    type: String,
    icon: String,
    color: String,
    categories: List<Finance_category>
) {
    // The order counts existing categories of the chosen type, so with three of that type a new
    // one gets order 3.
    if (editing == null) {
        // New categories go to the end of their type's list.
        repositories.financeCategories.create(
            name = name,
            type = type,
            icon = icon,
            color = color,
            order = categories.count { it.type == type }.toLong()
        )
    } else {
        // An update keeps the stored order_index even when the type changes, so a moved category
        // keeps its old position value.
        repositories.financeCategories.update(
            id = editing.id,
            name = name,
            type = type,
            icon = icon,
            color = color,
            order = editing.order_index
        )
    }
}
