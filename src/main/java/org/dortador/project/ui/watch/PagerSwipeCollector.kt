/*
 * Moves a three-page pager one page per emitted rotation value, clamped to pages 0 to 2.
 */
package org.dortador.project.ui.watch

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.FlowCollector

internal class PagerSwipeCollector(private val state: PagerState) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        // Rotation positive → page suivante ; sinon → précédente.
        val target = (state.targetPage + (if (value > 0f) 1 else -1)).coerceIn(0, 2)
        // For example, on page 2 a positive value gives 3, which is clamped back to 2, so no
        // scroll starts.
        if (target != state.targetPage) state.animateScrollToPage(target)
    }
}
