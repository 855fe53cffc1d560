/*
 * Acts as one shared two-argument function object whose behaviour is fixed by the `arity` chosen
 * at construction. Codes 0 to 15 read the arguments as a Composer and an Int and forward them to a
 * composable in one of the singleton holder objects. Codes 16 to 22 do small value operations on
 * coroutine contexts, integers and booleans. Any other code folds a thread context element into a
 * state object. Arguments are cast without checks, so an argument of the wrong type for the chosen
 * code throws ClassCastException.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.Composer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import org.dortador.project.ui.review.`ComposableSingletons$ReviewViewKt`
import org.dortador.project.ui.settings.`ComposableSingletons$SettingsScreenKt`
import org.dortador.project.ui.skills.`ComposableSingletons$ParcoursSectionKt`
import org.dortador.project.ui.skills.`ComposableSingletons$SkillsViewKt`
import org.dortador.project.ui.today.`ComposableSingletons$TodayBentoKt`
import org.dortador.project.ui.today.`ComposableSingletons$TodayPartsKt`
import org.dortador.project.ui.vault.`ComposableSingletons$VaultScreenKt`

class ComposableSingletonsDispatcher(val arity: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (arity) {
            0 -> `ComposableSingletons$ProjectsExpandedPartsKt`.closeIcon(p1 as Composer, p2 as Int)
            1 -> `ComposableSingletons$ProjectsScreenKt`.plusIcon(p1 as Composer, p2 as Int)
            2 -> `ComposableSingletons$ReviewViewKt`.content(p1 as Composer, p2 as Int)
            3 -> `ComposableSingletons$SettingsScreenKt`.closeIconContent(p1 as Composer, p2 as Int)
            4 -> `ComposableSingletons$SettingsScreenKt`.usersIconContent(p1 as Composer, p2 as Int)
            5 -> `ComposableSingletons$SettingsScreenKt`.diagnosticsPanelContent(p1 as Composer, p2 as Int)
            6 -> `ComposableSingletons$SettingsScreenKt`.aboutColumnContent(p1 as Composer, p2 as Int)
            7 -> `ComposableSingletons$ParcoursSectionKt`.renderCheckIcon(p1 as Composer, p2 as Int)
            8 -> `ComposableSingletons$ParcoursSectionKt`.renderPlayIcon(p1 as Composer, p2 as Int)
            9 -> `ComposableSingletons$SkillsViewKt`.renderPlaceholder(p1 as Composer, p2 as Int)
            10 -> `ComposableSingletons$TodayBentoKt`.todayTagContent(p1 as Composer, p2 as Int)
            11 -> `ComposableSingletons$TodayPartsKt`.plusIconContent(p1 as Composer, p2 as Int)
            12 -> `ComposableSingletons$TodayPartsKt`.playIconContent(p1 as Composer, p2 as Int)
            13 -> `ComposableSingletons$VaultScreenKt`.unavailableContent(p1 as Composer, p2 as Int)
            14 -> `ComposableSingletons$VaultScreenKt`.lockIconContent(p1 as Composer, p2 as Int)
            15 -> `ComposableSingletons$VaultScreenKt`.trashIconContent(p1 as Composer, p2 as Int)
            // Passes the first argument through as a Boolean and ignores the second.
            16 -> p1 as Boolean
            // Codes 17 and 18 behave the same way: the element is added to the context and
            // replaces any element with the same key.
            17 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            18 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            19 -> p1 == p2
            20 -> (p1 as Int) + 1
            // Counts thread context elements. With p1 = 0 the element itself is returned, and with
            // p1 = 2 the result is 3. A p1 that is not an Int counts as 1, which gives 2. When p2
            // is not an element, p1 is returned unchanged.
            21 -> if (p2 is ThreadContextElement<*>) {
                (p1 as? Int ?: 1).let { if (it == 0) p2 else it + 1 }
            } else {
                p1
            }
            // Keeps the first non-null element: p1 if it is set, otherwise p2 when it is an
            // element, otherwise null.
            22 -> (p1 as ThreadContextElement<*>?) ?: (p2 as? ThreadContextElement<*>)
            else -> {
                val state = p1 as u7.w
                p2.let { element ->
                    if (element is ThreadContextElement<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val shape = element as ThreadContextElement<Any?>
                        // updateThreadContext installs the element's value for the current thread
                        // and returns the previous value, which is stored beside the element so it
                        // can be restored later.
                        val oldValue = shape.updateThreadContext(state.a)
                        state.b[state.d] = oldValue
                        state.c[state.d] = shape
                        state.d++
                    }
                }
                state
            }
        }
    }
}
