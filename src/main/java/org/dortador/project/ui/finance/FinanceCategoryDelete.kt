/*
 * Removes a finance category through the repository's soft delete, passing only its id.
 */
package org.dortador.project.ui.finance

import com.valriza.db.Finance_category
import org.dortador.project.db.TeddRepositories

suspend fun deleteFinanceCategory(repositories: TeddRepositories, category: Finance_category) {
    repositories.financeCategories.softDelete(category.id)
}
