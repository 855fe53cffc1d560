/*
 * Suspending action that animates the given pager state to a fixed page when it is launched in a
 * coroutine.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

private class ProjectsCompactPageScroll(private val pagerState: PagerState, private val page: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(`$this$launch`: CoroutineScope) {
        pagerState.animateScrollToPage(page)
    }
}
