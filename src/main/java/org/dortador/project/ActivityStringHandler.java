/*
 * Turns a one-argument callback into a backup export on the captured activity and repositories,
 * using the callback argument as the String input of the export.
 */
package org.dortador.project;

import org.dortador.project.db.TeddRepositories;

import p4.l_2;

/**
 * Gestionnaires String -> MainActivity avec l'activite et les repositories captures :
 *   - MainActivity.exportJsonBackup(activity, repos, it) (kind=0)
 *   - MainActivity.exportSqlBackup(activity, repos, it)  (autres)
 */
public final class ActivityStringHandler implements l_2 {
    public final int kind;
    public final MainActivity activity;
    public final TeddRepositories repositories;

    public ActivityStringHandler(MainActivity activity, TeddRepositories repositories, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.repositories = repositories;
    }

    @Override
    public Object invoke(Object callbackArg) {
        // A non-String argument fails here with ClassCastException before any export starts, while
        // null passes through to the export method.
        String it = (String) callbackArg;
        switch (kind) {
            case 0:
                // The export method's result is returned as is.
                return MainActivity.exportJsonBackup(activity, repositories, it);
            default:
                return MainActivity.exportSqlBackup(activity, repositories, it);
        }
    }
}
