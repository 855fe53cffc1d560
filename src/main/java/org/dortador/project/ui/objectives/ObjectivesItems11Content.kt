/*
 * Renders one row of a lazy list of objectives. It looks up the objective at the given index and
 * gets its category, expanded flag and skill from the model. It passes these, with a set of
 * callbacks, to ObjectiveListRow. Change bits for the scope and index decide whether the body runs
 * or the previous output is kept. Each callback is cached in the composer's remembered slots and
 * rebuilt only when the model, objective or onSelect it captures changes, so the row gets the same
 * lambda instances across recompositions.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.valriza.db.Objective
import org.dortador.project.db.TeddRepositories

/**
 * Carries the list, model, repositories and selection handler, since invoke receives only the
 * scope and index.
 */
class ObjectivesItems11Content(
    val items: List<Objective>,
    val model: ObjectivesModel,
    val repositories: TeddRepositories,
    val onSelect: (Any?) -> Unit,
): (LazyItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // The scope's change bits are filled in only when the caller left them unset: 4 means it
        // changed since the last composition and 2 means it is the same.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // The index uses the same scheme one field higher: 32 means changed and 16 means the same.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when the masked bits equal 146. Example: with changed = 0 and
        // both inputs equal, dirty is 2 or 16 = 18, and 18 and 147 is 18, not 146, so the body
        // still runs.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            // Start and end markers are emitted only while tracing is active, and always in pairs.
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Throws if index is outside items.
            val objective = items[index]
            // The group keeps the remembered slots below together. Each changed and
            // rememberedValue call reads the next slot, so these blocks must run in the same order
            // every time, or a callback would be read from the wrong slot.
            composer.startReplaceGroup(-1713134132)
            val model = model
            val category = model.categoryOf(objective)
            // The row is expanded only when the model's expanded collection holds this objective's
            // id.
            val expanded = model.expanded.contains(objective.id)
            // The edit, duplicate and delete callbacks capture both model and objective, so a
            // change to either replaces the cached lambda. The first pass sees Empty and always
            // creates one.
            val editInvalid = composer.changed(model) or composer.changed(objective)
            var editValue = composer.rememberedValue()
            if (editInvalid || editValue === Composer.Companion.Empty) {
                editValue = ListRowAction1(model, objective)
                composer.updateRememberedValue(editValue)
            }
            val onEdit = editValue as () -> Unit
            val duplicateInvalid = composer.changed(model) or composer.changed(objective)
            var duplicateValue = composer.rememberedValue()
            if (duplicateInvalid || duplicateValue === Composer.Companion.Empty) {
                duplicateValue = ListRowAction2(model, objective)
                composer.updateRememberedValue(duplicateValue)
            }
            val onDuplicate = duplicateValue as () -> Unit
            val deleteInvalid = composer.changed(model) or composer.changed(objective)
            var deleteValue = composer.rememberedValue()
            if (deleteInvalid || deleteValue === Composer.Companion.Empty) {
                deleteValue = ListRowAction3(model, objective)
                composer.updateRememberedValue(deleteValue)
            }
            val onRequestDelete = deleteValue as () -> Unit
            // The toggle callbacks capture only the model, so a different objective at this index
            // keeps the same instance.
            val toggleInvalid = composer.changed(model)
            var toggleValue = composer.rememberedValue()
            if (toggleInvalid || toggleValue === Composer.Companion.Empty) {
                toggleValue = ListRowCallback4(model)
                composer.updateRememberedValue(toggleValue)
            }
            val onToggle = toggleValue as (Any?) -> Unit
            val toggleDateInvalid = composer.changed(model)
            var toggleDateValue = composer.rememberedValue()
            if (toggleDateInvalid || toggleDateValue === Composer.Companion.Empty) {
                toggleDateValue = ListRowCallback5(model)
                composer.updateRememberedValue(toggleDateValue)
            }
            val onToggleDate = toggleDateValue as (Any?) -> Unit
            // The skill this objective belongs to, if any
            val skill = model.skills.firstOrNull { it.id == objective.skill_id }
            val onSelect = onSelect
            // The selection wrapper is rebuilt only when a different onSelect is passed in.
            val selectInvalid = composer.changed(onSelect)
            var selectValue = composer.rememberedValue()
            if (selectInvalid || selectValue === Composer.Companion.Empty) {
                selectValue = ListRowCallback6(onSelect)
                composer.updateRememberedValue(selectValue)
            }
            val onSkill = selectValue as (Any?) -> Unit
            ObjectiveListRow(
                objective = objective,
                category = category,
                expanded = expanded,
                repositories = repositories,
                onEdit = onEdit,
                onDuplicate = onDuplicate,
                onRequestDelete = onRequestDelete,
                onToggle = onToggle,
                onToggleDate = onToggleDate,
                skill = skill,
                onSkill = onSkill,
                composer,
                0,
                0,
                0
            )
            // Closes the group opened above before the trace ends, matching the start order.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the output from the last run when the inputs are unchanged.
            composer.skipToGroupEnd()
        }
    }
}
