package org.dortador.project.sync

/** Runs a full two-way sync on the engine. */
internal class SyncNowTask(
    private val manager: SyncManager,
) {
    /**
     * Unlike DirtyPushCollector, nothing here checks settings or running status first.
     */
    suspend operator fun invoke(): SyncResult =
        manager.engine.sync()
}
