/*
 * Routes a two-argument invoke to one of ten calls chosen by a final selector. Each call pairs the
 * stored target object and int flags with the Composer passed as the first argument. Cases 0 to 4
 * also forward the second argument, unboxed as an int, and return the callee's result. Cases 5 and
 * up return z.a instead of a callee result.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import org.dortador.project.AppKt;
import org.dortador.project.db.TeddRepositories;
import org.dortador.project.server.ServerSession;
import org.dortador.project.ui.backup.BackupCompactPartsKt;
import org.dortador.project.ui.backup.BackupEntry;
import org.dortador.project.ui.backup.BackupGap;
import org.dortador.project.ui.backup.BackupModule;
import org.dortador.project.ui.backup.BackupTabsKt;
import org.dortador.project.ui.settings.ServerSectionKt;

import z3.z;

public final class e_2 implements p4.o_2 {
    /**
     * Int flags handed to the callee. Depending on the case, they are passed as stored or with
     * their lowest bit set.
     */
    public final int f;
    public final int e;
    /**
     * Target object. Each case casts it to its own type, so whoever constructs the instance must
     * pair the target with a matching selector.
     */
    public final Object g;

    public e_2(Object target, int flags, int selector) {
        this.e = selector;
        this.g = target;
        this.f = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.e;
        // Unlisted selectors, for example 9, 12 or -1, reach the default branch.
        switch (i) {
            case 0:
                return InfiniteTransition.a((InfiniteTransition) this.g, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return BoxKt.a((Modifier) this.g, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return PagerLazyLayoutItemProvider.a((PagerLazyLayoutItemProvider) this.g, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return CoreTextFieldKt.g((TextFieldSelectionManager) this.g, this.f, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return TextLinkScope.m((TextLinkScope) this.g, this.f, (Composer) obj, ((Integer) obj2).intValue());
            // Cases 5, 6, 7 and the default set bit 0 of the stored flags before calling
            // updateChangedFlags. Stored flags of 4 become 5, and flags that are already odd stay
            // unchanged. Case 8 passes the flags untouched.
            case 5:
                AppKt.App((TeddRepositories) this.g, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f | 1));
                return z.a;
            case 6:
                BackupCompactPartsKt.GapAlertCard((BackupGap) this.g, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f | 1));
                return z.a;
            case 7:
                BackupCompactPartsKt.PhoneHistoryRow((BackupEntry) this.g, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f | 1));
                return z.a;
            case 8:
                BackupTabsKt.moduleChipEntry((BackupModule) this.g, (Composer) obj, this.f);
                return z.a;
            default:
                ((Integer) obj2).intValue();
                ServerSectionKt.ServerSection((ServerSession) this.g, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f | 1));
                return z.a;
        }
    }
}
