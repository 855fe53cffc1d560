/*
 * Saves a new category from the form's state, then resets that state so the form is ready for
 * another entry.
 */
package org.dortador.project.ui.objectives

import androidx.compose.runtime.MutableState
import com.valriza.db.Category
import org.dortador.project.db.repo.CategoryRepository

internal suspend fun createCategory(
    repository: CategoryRepository,
    categories: List<Category>,
    name: MutableState<String>,
    color: MutableState<String>,
    icon: MutableState<String>,
) {
    // With three existing categories, the new one gets order index 3.
    repository.create(name.value.trim(), color.value, icon.value, categories.size.toLong())
    // Reset the form to its initial values
    name.value = ""
    color.value = colorPalette[0]
    icon.value = iconNames[0]
}
