/*
 * A no-argument callback that acts on a captured navigation emitter, either sending a fixed
 * section or delegating to ParserDslKt.a.
 */
package org.dortador.project.ui.today;

import io.ktor.http.parsing.ParserDslKt;

import org.dortador.project.ui.nav.Section;

import functions.ActionCallback;
import functions.ResultEmitter;

import unit.UnitResult;

public final class TodaySectionAction implements ActionCallback {
    public final int variant;
    public final ResultEmitter $onNavigate;

    public TodaySectionAction(ResultEmitter resultEmitter, int variant) {
        this.variant = variant;
        this.$onNavigate = resultEmitter;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variant 0 always navigates to Section.Focus, and the emitter's return value is
                // discarded in favor of the unit instance.
                this.$onNavigate.invoke(Section.Focus);
                return UnitResult.INSTANCE;
            default:
                return ParserDslKt.a(this.$onNavigate);
        }
    }
}
