/*
 * Emits one lazy-list item per element of `items`, keyed by its index, and renders each through
 * LazyItemComposable with a header flag, passing onClick and indexState through unchanged. Kind 0
 * reads the elements as TeddCommand, and any other kind reads them as TeddMenuEntry.
 */
package org.dortador.project.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer

// invoke() dispatches on `kind` to the right body. Fields hold the captured outer variables.
internal class LazyListBuilder(private val items: List<Any?>, private val onClick: Function0<Unit>, private val indexState: MutableIntState, private val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? { val scope = p1 as LazyListScope
        when (kind) {
            0 -> items.forEachIndexed { index, command ->
                command as TeddCommand
                // A header starts each run of equal groups, so groups A, A, B flag indexes 0 and
                // 2.
                val header = index == 0 || (items[index - 1] as TeddCommand).group != command.group
                scope.item(key = index) {
                    LazyItemComposable(header, command, onClick, index, indexState).invoke(this, currentComposer, 0)
                    Unit
                }
            }
            else -> items.forEachIndexed { index, entry ->
                entry as TeddMenuEntry
                // A null section never sets the flag, so entries without a section get no header.
                val sectionHeader = entry.section != null && (index == 0 || (items[index - 1] as TeddMenuEntry).section != entry.section)
                scope.item(key = index) {
                    LazyItemComposable(sectionHeader, entry, index, onClick, indexState).invoke(this, currentComposer, 0)
                    Unit
                }
            }
        }
        return Unit
     }
}
