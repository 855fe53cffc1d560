/*
 * Adapts a HabitsModel to a one-argument function: kind selects which field to set or which model
 * call receives the cast argument.
 */
package org.dortador.project.ui.habits

class HabitsModelCallback(private val model: HabitsModel, private val kind: Int) : Function1<Any?, Any?> {
    /**
     * Kinds 0 to 3 return Unit; any other kind returns validatedToday's Boolean. A wrongly typed
     * argument throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { model.sensations = p1 as String }
        1 -> { model.intensity = p1 as Int }
        2 -> { model.habit = p1 as String }
        3 -> { model.validate(p1 as String) }
        else -> { model.validatedToday(p1 as String) }
    }
}
