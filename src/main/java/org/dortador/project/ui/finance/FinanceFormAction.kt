/*
 * Builds a no-argument submit action that reads the captured MutableStates only when invoked, so
 * it saves the latest edits. The three constructors fill the same fields with different meanings.
 * The first always sets context 1 and stores a PortfolioModel, a criterion and a competence id.
 * The other two take context from the caller and put an extra state in subject, with target and
 * argument holding raw values, callbacks or states. The invoke branch for each context casts the
 * fields to the shapes its constructor supplied, and a mismatch throws a ClassCastException.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState
import com.valriza.db.Competence_criterion
import org.dortador.project.portfolio.CompetenceLevel
import org.dortador.project.ui.portfolio.PortfolioModel
import org.dortador.project.ui.skills.joinTags
import org.dortador.project.ui.skills.parseTags

/** Form submit action; [context] selects which of the captured forms is saved. */
class FinanceFormAction : () -> Any? {
    @JvmField val context: Int
    @JvmField val target: Any?
    @JvmField val subject: Any?
    @JvmField val argument: Any?
    @JvmField val first: MutableState<*>
    @JvmField val second: MutableState<*>
    @JvmField val third: MutableState<*>
    @JvmField val fourth: MutableState<*>

    constructor(
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        criterion: Competence_criterion?,
        competenceId: String,
        model: PortfolioModel,
    ) {
        context = 1
        target = model
        subject = criterion
        argument = competenceId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(
        target: Any?,
        argument: Any?,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        extra: MutableState<*>,
        context: Int,
    ) {
        this.context = context
        this.target = target
        this.argument = argument
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        // In this constructor the extra state goes into subject, and argument keeps whatever the
        // caller passed.
        subject = extra
    }

    constructor(
        callback: Function<*>,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        extra: MutableState<*>,
        last: MutableState<*>,
        context: Int,
    ) {
        this.context = context
        target = callback
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        subject = extra
        // Here target holds the callback, subject the extra state and argument the last state.
        argument = last
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        // Contexts 0 to 3 have their own branches. Any other value calls a six-argument target,
        // converting the Number in subject to Long and normalising argument's tag text through
        // parseTags and then joinTags.
        when (context) {
            // Trims the first and fourth states and turns blank second or fourth text into null.
            // The third state is passed untrimmed.
            0 -> (target as (ListDraft) -> Any?)(
                ListDraft(
                    (first.value as String).trim(),
                    (second.value as String).trim().takeIf { it.isNotBlank() },
                    third.value as String,
                    (fourth.value as String).trim().takeIf { it.isNotBlank() },
                    (subject as MutableState<*>).value as String,
                    (argument as MutableState<*>).value as String?,
                )
            )

            // Saves the criterion first. Only an existing criterion, one that is not null, can
            // then have its note updated separately.
            1 -> {
                val model = target as PortfolioModel
                val criterion = subject as Competence_criterion?
                model.saveCriterion(
                    criterion,
                    argument as String,
                    first.value as String,
                    second.value as String,
                    (third.value as CompetenceLevel).value,
                )
                if (criterion != null) {
                    val note = (fourth.value as String).trim()
                    // A null evaluation_note counts as empty, so a blank note on a criterion
                    // without a note makes no setLevelNote call.
                    if (note != (criterion.evaluation_note ?: "")) {
                        model.setLevelNote(criterion, note)
                    }
                }
            }

            // The target string is written into the first state, then passed as the fourth
            // callback argument, between the third state's value and the subject state's value.
            2 -> {
                val value = target as String
                (first as MutableState<Any?>).value = value
                (argument as (String?, String?, String?, String?, String?) -> Any?)(
                    second.value as String?,
                    third.value as String?,
                    fourth.value as String?,
                    value,
                    (subject as MutableState<*>).value as String?,
                )
            }

            // Argument is passed raw as the first parameter. The third and fourth states are
            // trimmed, but the first two are not.
            3 -> (target as (String?, String?, String?, String?, String?, String?) -> Any?)(
                argument as String?,
                first.value as String?,
                second.value as String?,
                (third.value as String).trim(),
                (fourth.value as String).trim(),
                (subject as MutableState<*>).value as String?,
            )

            else -> (target as (String?, String?, String?, String?, Long, String?) -> Any?)(
                first.value as String?,
                second.value as String?,
                third.value as String?,
                fourth.value as String?,
                ((subject as MutableState<*>).value as Number).toLong(),
                joinTags(parseTags((argument as MutableState<*>).value as String)),
            )
        }
        // Unit is returned whichever branch runs.
        return Unit
    }
}
