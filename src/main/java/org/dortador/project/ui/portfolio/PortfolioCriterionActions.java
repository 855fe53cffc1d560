/*
 * Runs one change on a PortfolioModel for a single Competence_criterion. Index 0 closes any open
 * editor and then asks to confirm deletion. Index 1 opens the edit form for the criterion under
 * its own competence. Any other index asks for confirmation and leaves the editor as it is.
 */
package org.dortador.project.ui.portfolio;

import com.valriza.db.Competence_criterion;

import z3.z;

public final class PortfolioCriterionActions implements p4.a_2 {
    public final int index;
    public final PortfolioModel model;
    public final Competence_criterion criterion;

    public PortfolioCriterionActions(PortfolioModel model, Competence_criterion competence_criterion, int index) {
        this.index = index;
        this.model = model;
        this.criterion = competence_criterion;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    PortfolioModel portfolio = this.model;
                    // The editor is cleared before the delete target is set, so this path ends
                    // with no editor and a pending confirmation.
                    portfolio.setEditor(null);
                    portfolio.setConfirmDelete(new DeleteTarget.Criterion(this.criterion));
                    break;
                }
            case 1:
                {
                    Competence_criterion selected;
                    PortfolioEditor.Criterion editor = new PortfolioEditor.Criterion(selected = this.criterion,
                            selected.getCompetence_id());
                    this.model.setEditor(editor);
                    break;
                }
            default:
                {
                    DeleteTarget.Criterion target = new DeleteTarget.Criterion(this.criterion);
                    this.model.setConfirmDelete(target);
                    break;
                }
        }
        return z.a;
    }
}
