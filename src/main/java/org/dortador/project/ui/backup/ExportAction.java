/*
 * Export button handler: it runs the exports object for one format and stores the returned string
 * in exportResult, replacing any earlier value.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.MutableState;

public final class ExportAction implements p4.a_2 {
    /**
     * 0 selects JSON, and every other value selects SQL.
     */
    public final int kind;
    public final BackupExports exports;
    public final MutableState exportResult;

    public ExportAction(BackupExports backupExports, MutableState mutableState, int kind) {
        this.kind = kind;
        this.exports = backupExports;
        this.exportResult = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                BackupFormat backupFormat = BackupFormat.Json;
                // run's return value is stored as it is, null included.
                String result = this.exports.run(backupFormat);
                this.exportResult.setValue(result);
                break;
            }
            // Any kind other than 0, including negative values, exports SQL.
            default: {
                BackupFormat backupFormat = BackupFormat.Sql;
                String result = this.exports.run(backupFormat);
                this.exportResult.setValue(result);
                break;
            }
        }
        return z3.z.a;
    }
}
