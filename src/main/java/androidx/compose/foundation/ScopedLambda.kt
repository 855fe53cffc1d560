/*
 * Packs one of six call shapes into a single ResultEmitter: the caller stores two object slots, an
 * Int and a case number, and invoke later receives the one runtime argument. invoke switches on
 * the case number, casts the stored slots and the argument to the types that case expects, and
 * forwards them to a static helper or, in the last case, to a drag start. The slots are typed
 * Any?, so a case number paired with mismatched slot contents fails with a ClassCastException when
 * invoke runs, not at construction.
 */
package androidx.compose.foundation

import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.`LazyListState$prefetchScope$1`
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt
import androidx.compose.foundation.text.modifiers.TextStyleProviderNodeKt
import androidx.compose.runtime.Composition
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.text.TextStyle
import org.dortador.project.ui.ReorderableState
import functions.ResultEmitter
import state.ScopeState
import core.UnitResult

/** Single-argument callback; [caseIndex] selects which captured call it performs. */
class ScopedLambda private constructor(

    private val caseIndex: Int,

    private val first: Any?,
    private val intArg: Int,
    private val second: Any?,
) : ResultEmitter<Any?, Any?> {
    /**
     * Both secondary constructors only reorder their parameters into the private primary one, so
     * callers can pass the Int and the second slot in either order while caseIndex stays last.
     */
    constructor(first: Any?, intArg: Int, second: Any?, caseIndex: Int) : this(caseIndex, first, intArg, second)
    constructor(first: Any?, second: Any?, intArg: Int, caseIndex: Int) : this(caseIndex, first, intArg, second)

    /**
     * Cases 0 to 4 return whatever their helper returns. Any other caseIndex, including negatives,
     * falls to the drag branch, which returns UnitResult.INSTANCE.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {

            0 -> {
                val self = first as ScrollNode
                val max = second as Placeable
                val scope = value as Placeable.PlacementScope

                ScrollNode.a(self, intArg, max, scope)
            }

            1 -> {
                val self = first as ResultEmitter<*, *>
                val composeFunction = second as LazyListMeasureResult
                val scope = value as LazyLayoutPrefetchState.PrefetchResultScope

                `LazyListState$prefetchScope$1`.a(self, intArg, composeFunction, scope)
            }

            2 -> {
                val newText = first as String
                val startIndexInNew = second as List<*>
                val startIndexInOld = intArg
                val buffer = value as TextFieldBuffer

                ImeEditCommand_androidKt.c(newText, startIndexInNew, startIndexInOld, buffer)
            }

            3 -> {
                val ref = first as kotlin.jvm.internal.g0
                val style = second as TextStyle
                val node = value as TraversableNode

                TextStyleProviderNodeKt.a(ref, intArg, style, node)
            }

            4 -> {
                val self = first as RecomposeScopeImpl
                val composition = second as ScopeState<*>
                val ctx = value as Composition

                RecomposeScopeImpl.a(self, intArg, composition, ctx)
            }

            else -> {
                val self = first as ReorderableState
                val key = second
                val extra = intArg
                val relativeOffset = value as Offset
                // startDrag gets the stored key and Int. second is passed without a cast, so any
                // value, including null, is accepted here.
                self.startDrag(key, extra)
                UnitResult.INSTANCE
            }
        }
    }
}
