/*
 * Renders one cell of a lazy grid of objectives as an ObjectiveGridCard, with its category from
 * the model and edit, duplicate and delete callbacks. It uses the same skip rule as the list rows:
 * the scope and index change bits are filled in when unset, and the body is skipped only when the
 * masked bits equal 146. The three callbacks are cached in remembered slots inside a replace group
 * and rebuilt when the model or the objective changes.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.valriza.db.Objective

/**
 * Carries the list and model, since invoke receives only the scope and index.
 */
class ObjectivesItems12Content(
    val items: List<Objective>,
    val model: ObjectivesModel,
): (LazyGridItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1117249557,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)"
                )
            }
            // Throws if index is outside items.
            val objective = items[index]
            composer.startReplaceGroup(-705944002)
            val model = model
            val category = model.categoryOf(objective)
            // On the first run rememberedValue is Empty, so each callback is created. Later runs
            // reuse it unless the model or objective differs from the last stored value.
            val editInvalid = composer.changed(model) or composer.changed(objective)
            var editValue = composer.rememberedValue()
            if (editInvalid || editValue === Composer.Companion.Empty) {
                editValue = GridCardAction1(model, objective)
                composer.updateRememberedValue(editValue)
            }
            val onEdit = editValue as () -> Unit
            val duplicateInvalid = composer.changed(model) or composer.changed(objective)
            var duplicateValue = composer.rememberedValue()
            if (duplicateInvalid || duplicateValue === Composer.Companion.Empty) {
                duplicateValue = GridCardAction2(model, objective)
                composer.updateRememberedValue(duplicateValue)
            }
            val onDuplicate = duplicateValue as () -> Unit
            val deleteInvalid = composer.changed(model) or composer.changed(objective)
            var deleteValue = composer.rememberedValue()
            if (deleteInvalid || deleteValue === Composer.Companion.Empty) {
                deleteValue = GridCardAction3(model, objective)
                composer.updateRememberedValue(deleteValue)
            }
            // Unlike the list row, the card gets no expanded state, toggle or skill callbacks.
            ObjectiveGridCard(
                objective = objective,
                category = category,
                onEdit = onEdit,
                onDuplicate = onDuplicate,
                onDelete = deleteValue as () -> Unit,
                composer,
                0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the last output when the inputs are unchanged.
            composer.skipToGroupEnd()
        }
    }
}
