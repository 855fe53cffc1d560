package org.dortador.project.sync

/** Pulls remote changes only, without pushing. */
internal class RemoteChangedTask(
    private val manager: SyncManager,
) {
    /**
     * Local edits stay unpushed; the pullOnly result is returned unchanged.
     */
    suspend operator fun invoke() =
        manager.engine.pullOnly()
}
