/*
 * Invokes the bridge's buzz callback for each completed timer run. If no callback is set, nothing
 * happens.
 */
package org.dortador.project.ui.watch

import kotlinx.coroutines.flow.FlowCollector
import org.dortador.project.ui.focus.TimerRun

internal object TimerRunCompletionCollector : FlowCollector<TimerRun> {
    override suspend fun emit(run: TimerRun) {
        if (run.completed) WatchBridge.buzz?.invoke()
    }
}
