/*
 * Saves a category's new name, color and icon, and keeps its id and its current order index;
 * unlike creation, the name is saved without trimming.
 */
package org.dortador.project.ui.objectives

import androidx.compose.runtime.MutableState
import com.valriza.db.Category
import org.dortador.project.db.repo.CategoryRepository

internal suspend fun updateCategory(
    repository: CategoryRepository,
    category: Category,
    name: String,
    color: MutableState<String>,
    icon: MutableState<String>,
) {
    repository.update(category.id, name, color.value, icon.value, category.order_index)
}
