/*
 * Zero-argument action that binds a one-argument callback to a string value. Variants 0 to 9 each
 * pass the value itself to the callback. Variant 10 and any other value first hand the value to
 * NavIntent.INSTANCE.openProject, then pass Section.Projects to the callback instead of the value.
 */
package org.dortador.project.ui.mindmap;

import java.util.List;

import org.dortador.project.ui.nav.NavIntent;
import org.dortador.project.ui.nav.Section;
import org.dortador.project.ui.objectives.CategoryManagerDialogKt;
import org.dortador.project.ui.objectives.ObjectiveEditorKt;
import org.dortador.project.ui.objectives.ObjectivesHelpersKt;
import org.dortador.project.ui.portfolio.PortfolioCommonKt;

import z3.z;

public final class ValueCallback implements p4.a_2 {
    // Selects which call invoke() performs.
    public final int variant;
    /**
     * For variants 10 and above, and for negatives, this callback must accept a Section rather
     * than the string.
     */
    public final p4.l_2 callback;
    public final String value;

    /**
     * Both constructors store the same three fields and differ only in argument order, so either
     * may be used with any variant.
     */
    public ValueCallback(p4.l_2 callback, String value, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Passes the stored string unchanged. Cases 1 through 9 make this same call.
                this.callback.invoke(this.value);
                return z.a;
            case 1:
                List list = CategoryManagerDialogKt.colorPalette;
                this.callback.invoke(this.value);
                return z.a;
            case 2:
                List list2 = CategoryManagerDialogKt.colorPalette;
                this.callback.invoke(this.value);
                return z.a;
            case 3:
                List list3 = ObjectiveEditorKt.defaultMicroTasks;
                this.callback.invoke(this.value);
                return z.a;
            case 4:
                this.callback.invoke(this.value);
                return z.a;
            case 5:
                List list4 = ObjectivesHelpersKt.MONTHS_FR;
                this.callback.invoke(this.value);
                return z.a;
            case 6:
                List list5 = PortfolioCommonKt.familyPalette;
                this.callback.invoke(this.value);
                return z.a;
            case 7:
                this.callback.invoke(this.value);
                return z.a;
            case 8:
                this.callback.invoke(this.value);
                return z.a;
            case 9:
                this.callback.invoke(this.value);
                return z.a;
            case 10:
                // openProject receives the value before the callback receives Section.Projects.
                NavIntent.INSTANCE.openProject(this.value);
                this.callback.invoke(Section.Projects);
                return z.a;
            default:
                // Same two calls as case 10, reached by every variant above 10 and by negatives.
                NavIntent.INSTANCE.openProject(this.value);
                this.callback.invoke(Section.Projects);
                return z.a;
        }
    }

    /**
     * Same fields as the first constructor, with value taken before callback.
     */
    public ValueCallback(String value, p4.l_2 callback, int variant) {
        this.variant = variant;
        this.value = value;
        this.callback = callback;
    }
}
