/*
 * Confirms the category editor: it captures the selected category, launches saveCategory in the
 * given scope, then closes the dialog and clears the selection without waiting for the save.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState
import com.valriza.db.Finance_category
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

/** Validation de l'éditeur de catégorie. */
class CategorySaveAction(
    private val scope: CoroutineScope,
    private val selectedCategory: MutableState<Finance_category?>,
    private val repositories: TeddRepositories,
    private val categories: List<Finance_category>,
    private val showDialog: MutableState<Boolean>,
) : (String, String, String, String) -> Unit {
    override fun invoke(name: String, catType: String, icon: String, color: String) {
        val cat = colorHexes
        // Read before launching: the selection is cleared below, possibly before the coroutine
        // runs, so reading it inside the coroutine could see null.
        val existing = selectedCategory.value
        scope.launch {
            saveCategory(
                existing,
                repositories,
                name,
                catType,
                icon,
                color,
                categories,
            )
        }
        // These steps run as soon as launch returns, so the dialog may close while the save is
        // still pending.
        showDialog.value = false
        selectedCategory.value = null
    }
}
