package org.dortador.project.sync

import com.valriza.db.Timer_state
import kotlinx.coroutines.flow.FlowCollector

/** Timer state changed → runs a live cycle whenever any timer state exists. */
internal class TimerPushCollector(
    private val manager: SyncManager,
) : FlowCollector<List<Timer_state>> {
    override suspend fun emit(value: List<Timer_state>) {
        // An empty list skips; any non-empty list triggers one live cycle, whatever the timers
        // hold.
        if (value.isNotEmpty()) {
            manager.liveCycle()
        }
    }
}
