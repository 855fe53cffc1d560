/*
 * Holds five captured values and a kind, and on invoke casts them to the parameter types of one of
 * six composables and calls it with the incoming value, composer and changed flags. The first
 * constructor takes kind as an argument and serves kinds 0 to 4, while the second fixes kind 5 for
 * the skill detail view. Every field is an Object, so the kind alone decides the casts, and a kind
 * paired with the wrong values only fails with ClassCastException at invoke.
 */
package app.markdown2;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import com.mikepenz.markdown.compose.elements.MarkdownTextKt;
import com.mikepenz.markdown.model.ImageTransformer;
import com.valriza.db.Competence_criterion;
import com.valriza.db.Project;

import org.dortador.project.ui.focus.BdnfPauseKt;
import org.dortador.project.ui.portfolio.PortfolioEditorsKt;
import org.dortador.project.ui.portfolio.PortfolioModel;
import org.dortador.project.ui.projects.ProjectView;
import org.dortador.project.ui.projects.ProjectsExpandedPartsKt;
import org.dortador.project.ui.skills.SkillsModel;
import org.dortador.project.ui.skills.SkillsViewKt;

/**
 * Three-argument composable lambdas with five captured values; the kind picks the target.
 */
public final class SwitchComposableLambda implements p4.p_2 {
    public final int kind;
    /**
     * What each captured value holds depends on kind: a lambda or model in some branches, a
     * MutableState in others.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public SwitchComposableLambda(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke(Object value, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // Kind 0 treats the incoming value as a String and passes it after the five
                // captured values.
                return MarkdownTextKt.b((n9.a_2) this.first, (ImageTransformer) this.second, (Density) this.third, (p4.o_2) this.fourth, (String) this.fifth, (String) value, (Composer) composer, (Integer) changed);
            case 1:
                return BdnfPauseKt.renderPauseActions((p4.a_2) first, (p4.p_2) second, (MutableState) third, (MutableState) fourth, (MutableState) fifth, (ColumnScope) value, (Composer) composer, (Integer) changed);
            case 2:
                return PortfolioEditorsKt.competenceBody((PortfolioModel) first, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableState) fifth, (ColumnScope) value, (Composer) composer, (Integer) changed);
            case 3:
                return PortfolioEditorsKt.criterionFields((MutableState) first, (MutableState) second, (Competence_criterion) third, (MutableState) fourth, (MutableState) fifth, (ColumnScope) value, (Composer) composer, (Integer) changed);
            case 4:
                return ProjectsExpandedPartsKt.projectMainRow((ProjectView) first, (p4.l_2) second, (p4.a_2) third, (p4.a_2) fourth, (p4.a_2) fifth, (RowScope) value, (Composer) composer, (Integer) changed);
        }
        // Reached by kind 5 and by any kind above 4 or below 0. fifth is passed before fourth,
        // matching the order of the second constructor.
        return SkillsViewKt.showSkillDetailProject((SkillsModel) first, (Project) second, (MutableState) third, (p4.l_2) fifth, (p4.o_2) fourth, (ColumnScope) value, (Composer) composer, (Integer) changed);
    }

    /**
     * Takes its parameters as first, second, third, fifth, fourth, so the p4.l_2 comes before the
     * p4.o_2 and each still lands in the field the default branch casts it from.
     */
    public SwitchComposableLambda(SkillsModel first, Project second, MutableState third, p4.l_2 fifth, p4.o_2 fourth) {
        kind = 5;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
    }
}
