/*
 * Two-argument lambda whose kind picks the body. Kinds 0 and 1 pass the composer and int to a
 * content wrapper along with the captured TeddColors and content, and any other kind handles a
 * drag.
 */
package org.dortador.project.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

// invoke() dispatches on `kind` to the right body. Fields hold the captured outer variables.
internal class ReorderDragHandler(private val kind: Int, private val first: Any?, private val second: Any?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> materialThemeContent(first as TeddColors, second as Function2<Composer, Int, Unit>, p1 as Composer, p2 as Int)
        1 -> textStyleContent(first as TeddColors, second as Function2<Composer, Int, Unit>, p1 as Composer, p2 as Int)
        else -> { val change = p1 as PointerInputChange
        // The change is consumed before the drag update, so other pointer handlers see it as used;
        // the update gets the vertical delta and the list size.
        change.consume()
        (first as ReorderableState).updateDrag((p2 as Offset).y, (second as List<Any?>).size); Unit }
    }
}
