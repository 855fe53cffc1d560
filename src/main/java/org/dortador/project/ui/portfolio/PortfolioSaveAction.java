/*
 * Saves either a family or a competence by reading four string states when invoked and passing
 * their current values, with the captured target, to the PortfolioModel. Index 0 casts the target
 * to Competence_family and calls saveFamily. Every other index casts it to Competence and calls
 * saveCompetence. The values are read at call time, so edits made after construction are included.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Competence;
import com.valriza.db.Competence_family;

import z3.z;

public final class PortfolioSaveAction implements p4.a_2 {
    public final int index;
    public final PortfolioModel model;
    /**
     * Holds a Competence_family for index 0 and a Competence otherwise; a wrong type throws
     * ClassCastException, while null passes the cast and reaches the model.
     */
    public final Object target;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    public PortfolioSaveAction(int index, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, Object target, PortfolioModel model) {
        this.index = index;
        this.model = model;
        this.target = target;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    Competence_family target = (Competence_family) this.target;
                    // The four values go to the model in field order, first to fourth, so the
                    // states must be passed to the constructor in that parameter order.
                    String firstValue = (String) firstState.getValue();
                    String secondValue = (String) secondState.getValue();
                    String thirdValue = (String) thirdState.getValue();
                    String fourthValue = (String) fourthState.getValue();
                    model.saveFamily(target, firstValue, secondValue, thirdValue, fourthValue);
                    break;
                }
            default:
                {
                    Competence target = (Competence) this.target;
                    String firstValue = (String) firstState.getValue();
                    String secondValue = (String) secondState.getValue();
                    String thirdValue = (String) thirdState.getValue();
                    String fourthValue = (String) fourthState.getValue();
                    model.saveCompetence(target, firstValue, secondValue, thirdValue, fourthValue);
                    break;
                }
        }
        return z.a;
    }
}
