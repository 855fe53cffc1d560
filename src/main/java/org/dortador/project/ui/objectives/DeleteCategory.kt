/*
 * Soft-deletes a category through the repository, identifying it only by its id.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Category
import org.dortador.project.db.repo.CategoryRepository

internal suspend fun deleteCategory(
    repository: CategoryRepository,
    category: Category,
) {
    repository.softDelete(category.id)
}
