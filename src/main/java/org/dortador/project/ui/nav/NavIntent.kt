package org.dortador.project.ui.nav

import com.valriza.db.Task

/**
 * Cross-tab navigation intents — small shared holders so one tab can "open" an
 * item in another. consume*() clears the value after reading, so each request
 * is handled exactly once.
 */
object NavIntent {
    /** True when a new mind map should be created on landing. */
    var pendingCreateMindMap: Boolean = false
    fun createMindMap() { pendingCreateMindMap = true }
    /**
     * Returns the flag and resets it in one step, so only the first caller after createMindMap()
     * sees true.
     */
    fun consumeCreateMindMap(): Boolean = pendingCreateMindMap.also { pendingCreateMindMap = false }

    /** A resolved Focus launch: the attached task, the minutes, and the skill to tag. */
    class FocusLaunch(val task: Task, val minutes: Int, val skillId: String?)

    /** A pending Focus launch. */
    var pendingFocusLaunch: FocusLaunch? = null
    /**
     * Only one launch is held: a second call before it is consumed replaces the first.
     */
    fun launchFocus(task: Task, minutes: Int, skillId: String? = null) {
        pendingFocusLaunch = FocusLaunch(task, minutes, skillId)
    }
    /**
     * Yields null when nothing is pending, and null again on every later call until the next
     * launchFocus().
     */
    fun consumeFocusLaunch(): FocusLaunch? = pendingFocusLaunch.also { pendingFocusLaunch = null }

    /** A skill id asked to open. */
    var skill: String? = null
    fun openSkill(id: String) { skill = id }
    fun consumeSkill(): String? = skill.also { skill = null }

    /** An objective id asked to open. */
    var objective: String? = null
    fun openObjective(id: String) { objective = id }
    fun consumeObjective(): String? = objective.also { objective = null }

    /** A mind-map id asked to open. */
    var mindMap: String? = null
    fun openMindMap(id: String) { mindMap = id }
    fun consumeMindMap(): String? = mindMap.also { mindMap = null }

    /** A project id asked to open. */
    var project: String? = null
    fun openProject(id: String) { project = id }
    fun consumeProject(): String? = project.also { project = null }
}
