/*
 * Replaces the item at index in the list held by state with a copy that has one field set to the
 * received string, and the variant picks the item type and field. Each call assigns a newly built
 * list to state.value.
 */
package org.dortador.project.ui.portfolio

import androidx.compose.runtime.MutableState
import org.dortador.project.db.repo.PieceCompetenceRef
import org.dortador.project.portfolio.PieceImage
import org.dortador.project.portfolio.PieceLink

/**
 * Met à jour un champ de l'item [index] d'une liste reconstruite, selon [variant].
 * La variante 1 accepte une valeur nulle.
 */
class PieceFieldUpdater(
    private val state: MutableState<List<Any>>,
    private val index: Int,
    private val variant: Int,
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        // An index outside the list matches no element, so the same items come back in a new list.
        // The element at index must have the variant's type, or the cast throws
        // ClassCastException.
        when (variant) {
            // Every variant except 1 forces the value with !!, so passing null throws.
            0 -> state.value = state.value.mapIndexed { i, e -> if (i == index) (e as PieceImage).copy(caption = value!!) else e }
            // Variant 1 alone passes null through, which clears criterionId.
            1 -> state.value = state.value.mapIndexed { i, e -> if (i == index) (e as PieceCompetenceRef).copy(criterionId = value) else e }
            2 -> state.value = state.value.mapIndexed { i, e -> if (i == index) (e as PieceCompetenceRef).copy(note = value!!) else e }
            3 -> state.value = state.value.mapIndexed { i, e -> if (i == index) (e as PieceLink).copy(label = value!!) else e }
            4 -> state.value = state.value.mapIndexed { i, e -> if (i == index) (e as PieceLink).copy(url = value!!) else e }
            else -> state.value = state.value.mapIndexed { i, e -> if (i == index) (e as PieceImage).copy(url = value!!) else e }
        }
    }
}
