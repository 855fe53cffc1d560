/*
 * Holds three captured values and, when called with a scope, a Composer and an int, forwards
 * everything to one of two functions picked by the variant. The captured values are stored as
 * Object and only cast inside invoke, so what they must hold depends on that variant.
 */
package org.dortador.project.ui.skills;

import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.List;

import org.dortador.project.ui.adaptive.WindowClass;

import functions.ComposableFunction3;
import functions.ComposeFunction2;
import functions.ResultEmitter;

public final class SkillsBodyContent implements ComposableFunction3 {
    public final int variant;
    public final Object $onNavigate;
    public final Object $model;
    public final Object $content;

    /**
     * The caller must match argument types to the variant. For 0 they are (ResultEmitter,
     * SkillsModel, ComposeFunction2), otherwise (List, List, MutableState); a mismatch only
     * surfaces as a ClassCastException when invoke runs.
     */
    public SkillsBodyContent(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.$onNavigate = first;
        this.$model = second;
        this.$content = third;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int variant = this.variant;
        // Variant 0 expects p1 to be a WindowClass, other variants a FlowRowScope.
        switch (variant) {
            case 0:
                return SkillsScreenKt.windowContent((ResultEmitter) this.$onNavigate, (SkillsModel) this.$model, (ComposeFunction2) this.$content, (WindowClass) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return SkillsViewKt.showSkillEditorTags((List) this.$onNavigate, (List) this.$model, (MutableState) this.$content, (FlowRowScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
