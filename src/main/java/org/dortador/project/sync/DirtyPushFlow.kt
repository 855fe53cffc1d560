package org.dortador.project.sync

import app.cash.sqldelight.Query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each query change to [Unit], so [DirtyPushCollector] only learns that something changed.
 */
internal class DirtyPushFlow(private val upstream: Flow<Query<*>>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // One Unit per upstream emission; bursts are not merged, so each change reaches the
        // collector.
        upstream.collect { collector.emit(Unit) }
    }
}
