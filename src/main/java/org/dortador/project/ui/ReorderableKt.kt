/*
 * Shows items in a vertical column where a long press on an item's handle starts a drag, moves
 * that row on screen and, on release, reports a from/to index pair through onReorder. The column
 * never reorders items itself, so the caller must apply the move. One ReorderableState is shared
 * by all rows. Rows record their measured heights in it, drag deltas turn into a target index, and
 * endDrag returns the move.
 */
@file:JvmName("ReorderableKt")

package org.dortador.project.ui

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Simple vertical "press-and-drag" reorder list.
 *
 * Usage: wrap your items in [ReorderableColumn] and pass each item
 * [Modifier] to the composable you want to be the drag handle.
 */
@Composable
fun <T> ReorderableColumn(
    items: List<T>,
    keyOf: (T) -> Any,
    state: ReorderableState,
    onReorder: (fromIndex: Int, toIndex: Int) -> Unit,
    modifier: Modifier = Modifier,
    itemContent: @Composable (index: Int, item: T, handleModifier: Modifier) -> Unit,
) {
    val scope = rememberCoroutineScope()
    Column(modifier = modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        items.forEachIndexed { index, item ->
            val key = keyOf(item)
            // Keys from keyOf must be distinct, or several rows would move together and share one
            // height entry.
            val isDragging = state.draggingKey == key

            // The detector restarts when the key or the list size changes, so updateDrag gets the
            // current count. For example, with a 50 px dragged row, a start index of 1 and 120 px
            // of travel, the target is 1 + 2 = 3, clamped to the last index.
            val handleModifier = Modifier.pointerInput(key, items.size) {
                detectDragGesturesAfterLongPress(
                    onDragStart = { state.startDrag(key, index) },
                    onDrag = { change, delta ->
                        change.consume()
                        state.updateDrag(delta.y, items.size)
                    },
                    onDragEnd = {
                        val move = state.endDrag()
                        move?.let { (from, to) -> onReorder(from, to) }
                        // Flag stays set for a short moment after the drag ends
                        state.recentlyDropped = true
                        scope.launch {
                            // recentlyDropped stays true for 100 ms after any drop or cancel, so
                            // callers can read it during that time.
                            delay(100)
                            state.recentlyDropped = false
                        }
                    },
                    onDragCancel = {
                        state.cancelDrag()
                        state.recentlyDropped = true
                        scope.launch {
                            delay(100)
                            state.recentlyDropped = false
                        }
                    },
                )
            }

            val rowModifier = Modifier
                .onGloballyPositioned { coords ->
                    val h = coords.size.height
                    // Zero heights are skipped, so updateDrag never divides by zero.
                    if (h > 0) state.itemHeights[key] = h
                }
                .let {
                    // The translation only changes drawing; other rows keep their places until
                    // onReorder changes items. zIndex draws the dragged row above its neighbours.
                    if (isDragging) it
                        .graphicsLayer { translationY = state.dragOffsetY }
                        .zIndex(1f)
                    else it
                }

            Box(modifier = rowModifier, contentAlignment = Alignment.TopStart) {
                itemContent(index, item, handleModifier)
            }
        }
    }
}

/**
 * remember keeps one state across recompositions, but it is lost on configuration change.
 */
@Composable
fun rememberReorderableState(): ReorderableState = remember { ReorderableState() }
