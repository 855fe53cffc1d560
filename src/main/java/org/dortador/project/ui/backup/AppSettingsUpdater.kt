/*
 * Writes one callback value into AppSettings, with `kind`, fixed at construction, choosing the
 * setting: 0 backup options, 1 theme, 2 balance hiding, any other the full name.
 */
package org.dortador.project.ui.backup

import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ThemeMode

internal class AppSettingsUpdater(
    private val settings: AppSettings,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> p1.let {
                (it as BackupSettings).let {
                    // Each backup field is applied only when it differs from the stored value.
                    if (it.autoBackup != settings.backupAuto) settings.applyBackupAuto(it.autoBackup)
                    if (it.frequency.key != settings.backupFrequency) settings.applyBackupFrequency(it.frequency.key)
                }
            }
            // ThemeMode.valueOf throws IllegalArgumentException for a string that names no
            // constant.
            1 -> (p1 as String).let { settings.applyThemeMode(ThemeMode.valueOf(it)) }
            2 -> p1.let { settings.applyHideBalance(it as Boolean) }
            else -> (p1 as String).let { settings.applyFullname(it) }
        }
        return Unit
    }

}
