/*
 * Re-enters one admin tab composable with the AdminModel, an enabled flag and stored changed flags
 * when Compose invokes it with a Composer and a changed Integer. Kinds 0 and 1 both draw
 * PublicationsTab, and kinds 2 and 3 both draw SiteTab. Kind 4 goes to recomposePhotosCardFromTab
 * and any other kind to recomposePhotosCard.
 */
package org.dortador.project.ui.admin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import p4.o_2;
import z3.z;

public final class AdminTabRecompose implements o_2 {
    // Selects which branch invoke() runs.
    public final int kind;
    public final AdminModel model;
    public final boolean enabled;
    public final int changedFlags;

    public AdminTabRecompose(AdminModel adminModel, boolean enabled, int changedFlags, int kind) {
        this.kind = kind;
        this.model = adminModel;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        z unitResult = z.a;
        int changedFlags = this.changedFlags;
        boolean enabled = this.enabled;
        AdminModel adminModel = this.model;
        Composer composer = (Composer) composerArg;
        Integer changed = (Integer) changedArg;
        switch (kind) {
            case 0: {
                // The changed Integer is unboxed only so that a null or wrongly typed argument
                // fails here. Its value is never forwarded.
                changed.intValue();
                String notFound = AdminPublishKt.NOT_FOUND;
                // For kinds 0 to 3, changedFlags | 1 sets bit 0 of the mask, which Compose treats
                // as the force-recompose bit, and then updateChangedFlags adjusts the mask before
                // the tab call. For example, stored flags 6 become 7 before that adjustment.
                AdminPublishKt.PublicationsTab(adminModel, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unitResult;
            }
            case 1: {
                changed.intValue();
                String notFound = AdminPublishKt.NOT_FOUND;
                AdminPublishKt.PublicationsTab(adminModel, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unitResult;
            }
            case 2: {
                changed.intValue();
                List downloads = AdminSiteKt.platformDownloads;
                AdminSiteKt.SiteTab(adminModel, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unitResult;
            }
            case 3: {
                changed.intValue();
                List downloads = AdminSiteKt.platformDownloads;
                AdminSiteKt.SiteTab(adminModel, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unitResult;
            }
            case 4:
                changed.intValue();
                // Kinds 4 and above pass changedFlags exactly as stored, without setting bit 0 and
                // without calling updateChangedFlags.
                AdminSiteKt.recomposePhotosCardFromTab(adminModel, enabled, composer, changedFlags);
                return unitResult;
            default:
                changed.intValue();
                AdminSiteKt.recomposePhotosCard(adminModel, enabled, composer, changedFlags);
                return unitResult;
        }
    }
}
