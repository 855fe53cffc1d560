/*
 * Renders one cell of a lazy grid as an ObjectiveHeroCard, passing the objective, its category,
 * the repositories and four callbacks. The skip rule matches the other item renderers: the scope
 * and index change bits are filled in when unset, and the body is skipped when the masked bits
 * equal 146. The edit, duplicate and delete callbacks are cached per model and objective, and the
 * toggle callback only per model. All four sit in one replace group, so their remembered slots
 * must be read in this fixed order.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.valriza.db.Objective
import org.dortador.project.db.TeddRepositories

/**
 * Carries the list, model and repositories, since invoke receives only the scope and index.
 */
class ObjectivesItems13Content(
    val items: List<Objective>,
    val model: ObjectivesModel,
    val repositories: TeddRepositories,
): (LazyGridItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // 4 or 32 marks the scope or index as changed, and 2 or 16 marks it as the same. They are
        // set only where the caller left those bits at zero.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // With changed = 0 and equal inputs, dirty is 18, which does not equal 146 once masked, so
        // the body runs.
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
            composer.startReplaceGroup(876412031)
            val model = model
            val category = model.categoryOf(objective)
            // A new callback is created on the first run, when the slot is Empty, or when the
            // model or objective differs from the value stored last time.
            val editInvalid = composer.changed(model) or composer.changed(objective)
            var editValue = composer.rememberedValue()
            if (editInvalid || editValue === Composer.Companion.Empty) {
                editValue = HeroCardAction1(model, objective)
                composer.updateRememberedValue(editValue)
            }
            val onEdit = editValue as () -> Unit
            val duplicateInvalid = composer.changed(model) or composer.changed(objective)
            var duplicateValue = composer.rememberedValue()
            if (duplicateInvalid || duplicateValue === Composer.Companion.Empty) {
                duplicateValue = HeroCardAction2(model, objective)
                composer.updateRememberedValue(duplicateValue)
            }
            val onDuplicate = duplicateValue as () -> Unit
            val deleteInvalid = composer.changed(model) or composer.changed(objective)
            var deleteValue = composer.rememberedValue()
            if (deleteInvalid || deleteValue === Composer.Companion.Empty) {
                deleteValue = HeroCardAction3(model, objective)
                composer.updateRememberedValue(deleteValue)
            }
            val onDelete = deleteValue as () -> Unit
            // The toggle callback captures only the model, so it survives a different objective at
            // this index.
            val toggleInvalid = composer.changed(model)
            var toggleValue = composer.rememberedValue()
            if (toggleInvalid || toggleValue === Composer.Companion.Empty) {
                toggleValue = HeroCardCallback(model)
                composer.updateRememberedValue(toggleValue)
            }
            val onToggle = toggleValue as (Any?) -> Unit
            ObjectiveHeroCard(
                objective = objective,
                category = category,
                repositories = repositories,
                onEdit = onEdit,
                onDuplicate = onDuplicate,
                onDelete = onDelete,
                onToggle = onToggle,
                composer,
                0
            )
            // Closes the group before the trace ends, in reverse order of opening.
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
