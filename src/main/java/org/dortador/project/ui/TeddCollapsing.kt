/*
 * Lays out a header above scrolling content and slides the header up out of view as the user
 * scrolls, then back down before the content scrolls. A nested-scroll connection takes each
 * vertical delta first and moves a shared offset that stays between minus the header height and
 * zero. Whatever delta is left passes on to the content. The measure policy reads that offset,
 * places the header at it and the content just below, and gives the content the remaining height.
 * The header height is written only when the layout is measured, so scroll events before the first
 * measure see zero and consume nothing.
 */
package org.dortador.project.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

@Composable
fun TeddCollapsingLayout(
    header: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Written by each measure pass; it bounds how far the header can be hidden.
    val headerHeight = remember { mutableIntStateOf(0) }
    // Header offset in pixels, kept in the range from minus the header height to zero; reading it
    // during measure makes the layout rerun whenever scrolling changes it.
    val offsetState = remember { mutableFloatStateOf(0f) }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Consume vertical scroll until the header is fully hidden or fully shown
                val prevOffset = offsetState.floatValue
                val newOffset = (prevOffset + available.y).coerceIn(
                    -headerHeight.intValue.toFloat(),
                    0f
                )
                // Only the part that moved the header is consumed. For example, with a 200px
                // header and offset -150, a delta of -80 clamps to -200, consumes -50 and leaves
                // -30 for the content.
                val consumed = newOffset - prevOffset
                offsetState.floatValue = newOffset
                return Offset(0f, consumed)
            }
        }
    }

    val measurePolicy = remember {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {

                // 1. Measure header to get its TRUE height (May be squeezed)
                val headerPlaceable = measurables[0].measure(
                    constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity)
                )
                // Measured with no height cap, so the header keeps its full height even when the
                // layout is shorter.
                headerHeight.intValue = headerPlaceable.height

                // Clamp the offset in case the header height changes
                if (offsetState.floatValue < -headerPlaceable.height) {
                    offsetState.floatValue = -headerPlaceable.height.toFloat()
                }
                val offsetPx = offsetState.floatValue.roundToInt()

                // 2. Calculate the layout
                // This is the Y-position where the content is *placed*.
                val contentPlacementY = headerPlaceable.height + offsetPx

                // Keeps the content from starting above the layout's top edge.
                val placeY = if (contentPlacementY < 0) 0 else contentPlacementY

                // The content's available height is the total layout height minus
                // the space above its placement.
                val layoutHeight = if (constraints.hasBoundedHeight) {
                    constraints.maxHeight
                } else {
                    // With unbounded height the layout is only as tall as the header, so the
                    // content gets only the height the offset has freed, which is minus the
                    // offset.
                    headerPlaceable.height
                }
                // For example, with a max height of 1000, a 200px header and offset -50, the
                // content sits at 150 and may be up to 850 tall.
                val placeHeight = layoutHeight - placeY

                // 3. Measure the SECOND child. It gets all remaining height.
                val maxH = if (placeHeight < 0) 0 else placeHeight
                val contentPlaceable = measurables[1].measure(
                    constraints.copy(
                        minHeight = 0,
                        maxHeight = maxH
                    )
                )

                return layout(constraints.maxWidth, layoutHeight) {
                    contentPlaceable.place(0, placeY)
                    // Placed after the content so the header draws on top of it.
                    headerPlaceable.place(0, offsetPx)
                }
            }
        }
    }

    // The header must be the first child and the content the second, because the policy measures
    // them by index.
    Layout(
        content = {
            Box { header() }
            Box { content() }
        },
        modifier = modifier
            .clipToBounds()
            .nestedScroll(nestedScrollConnection),
        measurePolicy = measurePolicy
    )
}
