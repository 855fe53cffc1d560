/*
 * Handles one backup event per `kind`: 0 passes a Boolean toggle to backupData.bindings, skipped
 * when bindings is null; any other kind ignores its argument and runs runCloudSync.
 */
package org.dortador.project.ui.backup

internal class BackupEventHandler(
    private val backupData: BackupData,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> run {
            val enabled = p1 as Boolean
            backupData.bindings?.onToggle(enabled)
            Unit
        }
        else -> run {
            backupData.runCloudSync()
            Unit
        }
    }

}
