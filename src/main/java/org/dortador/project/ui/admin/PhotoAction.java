/*
 * Binds an AdminModel and a photo index so a photo button can act later without arguments. Kind 0
 * removes the photo at that index and any other kind chooses it.
 */
package org.dortador.project.ui.admin;

import java.util.List;

import p4.a_2;
import z3.z;

public final class PhotoAction implements a_2 {
    // Selects which branch invoke() runs.
    public final int kind;
    public final AdminModel model;
    public final int index;

    public PhotoAction(AdminModel model, int index, int kind) {
        this.kind = kind;
        this.model = model;
        // The index is not range-checked here. It goes straight to removePhoto or choosePhoto.
        this.index = index;
    }

    @Override
    public final Object invoke() {
        z result;
        int kind = this.kind;
        z unitResult = z.a;
        int index = this.index;
        AdminModel adminModel = this.model;
        switch (kind) {
            case 0: {
                List downloads = AdminSiteKt.platformDownloads;
                adminModel.removePhoto(index);
                result = unitResult;
                break;
            }
            default: {
                List downloads = AdminSiteKt.platformDownloads;
                adminModel.choosePhoto(index);
                result = unitResult;
                break;
            }
        }
        return result;
    }
}
