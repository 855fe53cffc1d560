/*
 * Wraps many unrelated one-argument mappings in a single function object, choosing one by the
 * selector fixed at construction. Each call casts the input to the type its branch expects.
 * Depending on the branch, it then returns a field, a formatted string, a constant or Unit, or
 * passes the input on to another function. A wrong type, or null where the cast target is
 * non-null, makes the call throw.
 */
package org.dortador.project.ui.portfolio

import androidx.compose.animation.animateContentSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Placeable

import com.valriza.db.Competence_criterion
import com.valriza.db.Flashcard
import com.valriza.db.Pomodoro_item
import com.valriza.db.ProjectStatus
import com.valriza.db.Task

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.a
import io.ktor.client.request.d
import io.ktor.client.request.m
import io.ktor.client.request.n
import io.ktor.client.request.p

import org.dortador.project.core.CoreDefaultsProvider
import org.dortador.project.ui.nav.Section

/**
 * The selector is read on every call, so one instance always applies the same branch. Values 0
 * through 28 have their own branches, and every other value, negatives included, falls to the last
 * one.
 */
class PortfolioMapper(val selector: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? =
        when (selector) {
            // Branches that return Unit only check the input's type: the cast throws on a
            // mismatch, and the value is otherwise ignored.
            0 -> {
                input as String
                Unit
            }
            1 -> {
                input as Section
                Unit
            }
            // Branches 2 to 5 and 14 return the row's id. Branches 3 and 4 are identical.
            2 -> (input as Competence_criterion).id
            3 -> (input as Task).id
            4 -> (input as Task).id
            5 -> (input as ProjectStatus).id
            6 -> {
                input as Section
                Unit
            }
            7 -> (input as Flashcard).due_date
            8 -> (input as Flashcard).order_index
            9 -> {
                input as Section
                Unit
            }
            10 -> {
                input as Section
                Unit
            }
            11 -> {
                input as Section
                Unit
            }
            12 -> {
                input as Section
                Unit
            }
            13 -> {
                input as Section
                Unit
            }
            14 -> (input as Pomodoro_item).id
            // The input must be null or of the first type, or the cast throws. The second cast is
            // safe and yields null on a mismatch.
            15 -> (input as d4.f_2?) as? p7.x
            16 -> {
                val builder = input as m8.a_2
                // Makes five calls on the same builder in this order, each with a name string, a
                // wrapped value and the same final argument 12.
                m8.a_2.b(builder, "JsonPrimitive", m8.m_2(CoreDefaultsProvider(26)), 12)
                m8.a_2.b(builder, "JsonNull", m8.m_2(CoreDefaultsProvider(27)), 12)
                m8.a_2.b(builder, "JsonLiteral", m8.m_2(CoreDefaultsProvider(28)), 12)
                m8.a_2.b(builder, "JsonObject", m8.m_2(CoreDefaultsProvider(29)), 12)
                m8.a_2.b(builder, "JsonArray", m8.m_2(p8.p_2(0)), 12)
                Unit
            }
            17 -> {
                // A non-String key throws. The result is the builder's text after the key call,
                // then a colon, then the value, with a null value appended as the text null.
                val entry = input as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as p8.n_2?
                val builder = StringBuilder()
                q8.m0_2.a(key, builder)
                builder.append(':').append(value).toString()
            }
            18 -> {
                val builder = input as p8.i_2
                // Sets both flags on the passed-in object and returns Unit; nothing is read back.
                builder.b = true
                builder.a = true
                Unit
            }
            19 -> {
                input as Placeable.PlacementScope?
                Unit
            }
            20 -> "Code block, " + (input as String)
            21 -> "Language: " + (input as String)
            22 -> (input as Modifier).animateContentSize()
            23 -> {
                val match = input as MatchResult
                val groups = match.groups
                // If group 5 exists and matched, returns the first character of its text. If group
                // 4 matched, returns the match unchanged. Otherwise returns an ampersand plus the
                // match without its first character, so "#x" becomes "&x".
                if (groups.size > 5 && groups[5] != null) {
                    groups[5]!!.value[0].toString()
                } else if (groups[4] != null) {
                    match.value
                } else {
                    "&" + match.value.substring(1)
                }
            }
            // Ignores the input and always returns 300 as a Long.
            24 -> 300L
            // Selectors 25 to 28, and any other value, each pass the request builder to a
            // different top-level function and return its result.
            25 -> n(input as HttpRequestBuilder)
            26 -> m(input as HttpRequestBuilder)
            27 -> d(input as HttpRequestBuilder)
            28 -> a(input as HttpRequestBuilder)
            else -> p(input as HttpRequestBuilder)
        }
}
