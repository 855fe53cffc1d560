/*
 * A one-argument action with three behaviours chosen by kind: 0 saves a changed objective progress
 * in a coroutine, 1 fills a LazyGridScope with one item per objective, and the rest save an
 * ObjectiveDraft together with skill ids read from a State. The fields owner, store and subject
 * are typed Any? and are recast to different types in each branch, so the constructor used must
 * match the kind. The first constructor takes an explicit kind with a TeddRepositories subject;
 * the second fixes kind at 2.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import com.valriza.db.Objective
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.focus.FocusMapper

class ObjectivesActionHandler : (Any?) -> Any {
    val owner: Any?
    val store: Any?
    val subject: Any?
    val kind: Int

    /**
     * Used for kinds 0 and 1; for kind 0 owner is the Objective and store the CoroutineScope, for
     * kind 1 owner is the objective list and store the ObjectivesModel.
     */
    constructor(
        owner: Any?,
        store: Any?,
        subject: TeddRepositories,
        kind: Int
    ) {
        this.owner = owner
        this.store = store
        this.subject = subject
        this.kind = kind
    }

    /**
     * Sets the argument layout that the else branch of invoke expects.
     */
    constructor(
        store: ObjectivesModel,
        owner: Objective,
        subject: State<*>
    ) {
        this.store = store
        this.owner = owner
        this.subject = subject
        kind = 2
    }

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val objective = owner as Objective
                val context = store as CoroutineScope
                val obj = subject as TeddRepositories
                val value = (p1 as Int)
                // A value equal to the current progress, for example 40 against 40, launches
                // nothing.
                if (value != objective.progress) {
                    val block: suspend CoroutineScope.() -> Unit = ObjectiveProgressUpdate(
                        objective = objective,
                        repositories = obj,
                        value = value
                    )
                    context.launch(block = block)
                }
                return Unit
            }
            1 -> {
                val objectives = owner as List<*>
                val model = store as ObjectivesModel
                val repositories = subject as TeddRepositories
                val scope = p1 as LazyGridScope
                val mapper = FocusMapper(26)
                // Declares objectives.size items whose keys, content types and item content are
                // all built from the same objectives list, and each item gets the model and
                // repositories.
                scope.items(
                    objectives.size,
                    ObjectivesExpandedLayoutKey(mapper, objectives),
                    null,
                    ObjectivesExpandedLayoutContentType(ObjectivesExpandedLayoutContentTypeFallback, objectives),
                    composableLambdaInstance(
                        -1117249557,
                        true,
                        ObjectivesExpandedLayoutItem(
                            savers = objectives,
                            model = model,
                            repositories = repositories
                        )
                    )
                )
                return Unit
            }
            else -> {
                val model = store as ObjectivesModel
                val objective = owner as Objective
                val state = subject as State<*>
                val draft = p1 as ObjectiveDraft
                // The state is read when the draft is submitted, so the latest skill selection is
                // saved; it must hold a List or the cast throws.
                val value = state.value
                model.saveObjective(
                    objective = objective,
                    skillIds = value as List<*>,
                    draft = draft
                )
                return Unit
            }
        }
    }
}
