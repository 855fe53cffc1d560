package org.dortador.project.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Local data changed → push only, no full sync. Skips when sync is disabled, a sync is
 * running, uploads are held back, or nothing is pending. A failed push is swallowed; the
 * pending count is refreshed either way. */
internal class DirtyPushCollector(
    private val manager: SyncManager,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val m = manager
        // Cheap flag checks come first, so the pending count is only queried when a push could
        // actually run.
        if (!m.settings.syncEnabled || m._state.value.status == SyncStatus.Syncing ||
            m.holdingBack() || m.dirtyCount() == 0
        ) return
        // Any failure is dropped so the count refresh below still runs.
        runCatching { withContext(Dispatchers.IO) { m.engine.pushOnly() } }
        // Recounted after every attempt, so the published count shows what is still pending.
        m._state.update { it.copy(dirtyCount = m.dirtyCount()) }
    }
}
