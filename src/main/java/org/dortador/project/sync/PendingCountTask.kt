package org.dortador.project.sync

/** Re-reads the pending count. */
internal class PendingCountTask(private val manager: SyncManager) {
    /**
     * Reads through the manager on every call; nothing is cached here.
     */
    suspend operator fun invoke(): Int = manager.dirtyCount()
}
