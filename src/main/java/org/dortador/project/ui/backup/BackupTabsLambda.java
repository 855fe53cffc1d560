/*
 * Pairs a BackupSettings value with its p4.l_2 callback. On invoke it hands both, plus the
 * composer and the incoming flags, to one of two BackupTabsKt composables chosen by $switch. The
 * result of that call is returned as is.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;

import p4.l_2;

/**
 * Composable lambda that forwards the backup settings and their change
 * callback to {@link BackupTabsKt#autoBackupToggle} (case 0) or
 * {@link BackupTabsKt#frequencyTabsContent} (otherwise).
 */
public final class BackupTabsLambda implements p4.o_2 {
    /**
     * Chosen by the caller: 0 selects autoBackupToggle, and any other value, including negatives,
     * selects frequencyTabsContent.
     */
    public final int $switch;
    public final BackupSettings settings;
    public final l_2 onChange;

    public BackupTabsLambda(BackupSettings settings, l_2 onChange, int $switch) {
        this.$switch = $switch;
        this.settings = settings;
        this.onChange = onChange;
    }

    @Override
    public Object invoke(Object $composerObj, Object changed) {
        switch ($switch) {
            case 0:
                {
                    Composer $composer = (Composer) $composerObj;
                    // The flags passed to invoke are forwarded directly, not a captured copy.
                    int $changed = ((Integer) changed).intValue();
                    return BackupTabsKt.autoBackupToggle(settings, onChange, $composer, $changed);
                }
            default:
                {
                    Composer $composer = (Composer) $composerObj;
                    int $changed = ((Integer) changed).intValue();
                    return BackupTabsKt.frequencyTabsContent(settings, onChange, $composer, $changed);
                }
        }
    }
}
