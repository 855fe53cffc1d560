/*
 * Writes the captured text into the captured MutableState when invoked. The write and the returned
 * value are the same in all three index branches.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.MutableState;

import java.util.List;

import org.dortador.project.ui.skills.SkillsViewKt;

import z3.z;

public final class PortfolioStateSetter implements p4.a_2 {
    public final int index;
    public final String text;
    public final MutableState state;

    public PortfolioStateSetter(String text, MutableState state, int index) {
        this.index = index;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int kind = index;
        z unit = z.a;
        MutableState state = this.state;
        String text = this.text;
        // The index never changes the outcome; every branch stores the same text in the same
        // state.
        switch (kind) {
            case 0:
                state.setValue(text);
                return unit;
            case 1:
                {
                    List keywords = SkillsViewKt.languageKeywords;
                    state.setValue(text);
                    return unit;
                }
            default:
                {
                    List keywords = SkillsViewKt.languageKeywords;
                    state.setValue(text);
                    return unit;
                }
        }
    }
}
