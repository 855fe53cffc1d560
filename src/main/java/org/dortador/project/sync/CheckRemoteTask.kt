package org.dortador.project.sync

/** Reads a single collection's remote record count—a lightweight read-only probe (no sync). */
internal class CheckRemoteTask(
    private val manager: SyncManager,
    private val kind: EntityKind,
) {
    /**
     * Null is passed straight through; callers must handle a missing count.
     */
    suspend operator fun invoke(): Long? = manager.engine.remoteCount(kind)
}
