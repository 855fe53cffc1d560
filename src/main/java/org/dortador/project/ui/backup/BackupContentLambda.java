/*
 * Holds the arguments of one of three composable calls so invoke can repeat that call with the
 * Composer it is given. Kind 0 draws the export grid, kind 1 the project CRUD dialogs and kind 2
 * the admin account details. Each constructor fixes the kind and fills the shared fields, and
 * invoke casts first and second back to that constructor's types.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.server.ServerAccount;
import org.dortador.project.ui.admin.AdminModel;
import org.dortador.project.ui.admin.AdminScreenKt;
import org.dortador.project.ui.projects.ProjectsCrudDialogsKt;

public final class BackupContentLambda implements p4.o_2 {
    public final int kind;
    /**
     * This holds an action for kinds 0 and 1 and a ServerAccount for kind 2. The cast in invoke
     * depends on kind matching the constructor that was used.
     */
    public final Object first;
    public final boolean firstFlag;
    public final Object second;
    public final boolean secondFlag;
    /**
     * This is the changed mask from the first call. invoke ORs in 1 before updateChangedFlags, so
     * a stored 6 reaches updateChangedFlags as 7.
     */
    public final int flags;

    public BackupContentLambda(p4.a_2 firstAction, p4.a_2 secondAction, boolean firstFlag, boolean secondFlag, int flags) {
        this.kind = 0;
        this.first = firstAction;
        this.second = secondAction;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.flags = flags;
    }

    public BackupContentLambda(boolean firstFlag, boolean secondFlag, p4.a_2 firstAction, p4.a_2 secondAction, int flags) {
        this.kind = 1;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.first = firstAction;
        this.second = secondAction;
        this.flags = flags;
    }

    public BackupContentLambda(ServerAccount serverAccount, boolean firstFlag, AdminModel adminModel, boolean secondFlag, int flags) {
        this.kind = 2;
        this.first = serverAccount;
        this.firstFlag = firstFlag;
        this.second = adminModel;
        this.secondFlag = secondFlag;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                BackupCompactPartsKt.ExportGrid((p4.a_2) this.first, (p4.a_2) this.second, this.firstFlag, this.secondFlag, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            // The changed argument is only cast to Integer, which throws on any other type. Its
            // value is not used, because the mask comes from flags.
            case 1:
                ((Integer) changedArg).getClass();
                // Kinds 1 and 2, like kind 0, set the low bit.
                ProjectsCrudDialogsKt.showCrudDialogs((p4.a_2) this.first, (p4.a_2) this.second, this.firstFlag, this.secondFlag, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                ((Integer) changedArg).getClass();
                AdminScreenKt.adminAccountDetails((ServerAccount) this.first, this.firstFlag, (AdminModel) this.second, this.secondFlag, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return z3.z.a;
    }
}
