/*
 * Binds a portfolio model and on invoke returns whatever an export function yields: classId 0
 * calls ExportPrintItemContent, any other value ExportDraftsContent.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.Composer;

public final class PortfolioScreenContent implements p4.o_2 {
    public final int classId;
    public final PortfolioModel $portfolio;

    public PortfolioScreenContent(PortfolioModel portfolio, int classId) {
        this.classId = classId;
        this.$portfolio = portfolio;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Unlike its siblings, p2 is kept and forwarded as is; a null p2 throws
        // NullPointerException on unboxing.
        int changed = (Integer) p2;
        switch (this.classId) {
            case 0:
                return PortfolioScreenKt.ExportPrintItemContent(this.$portfolio, composer, changed);
            default:
                return PortfolioScreenKt.ExportDraftsContent(this.$portfolio, composer, changed);
        }
    }
}
