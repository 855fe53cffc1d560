/*
 * Positions a popup just beneath its anchor while keeping it inside the window.
 */
package app.markdown2

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/** Centers the popup horizontally under [anchorBounds], 4px below it, clamped to the window. */
private class AnchoredPopupPositionProvider : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val idealX = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
        val maxX = (windowSize.width - popupContentSize.width).coerceAtLeast(0)
        // Example: window width 1000, popup width 300, anchor left 900 width 100 give idealX 800
        // and maxX 700, so x is 700. A popup wider than the window gets maxX 0 and sits at x 0.
        val x = idealX.coerceIn(0, maxX)
        val idealY = anchorBounds.bottom + 4
        val maxY = (windowSize.height - popupContentSize.height).coerceAtLeast(0)
        // Only the lower edge is capped, so near the bottom of the window the popup slides up and
        // can cover the anchor.
        val y = idealY.coerceAtMost(maxY)
        return IntOffset(x, y)
    }
}
