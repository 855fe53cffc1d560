/*
 * Runs one change on a PortfolioModel for a single Competence, with index picking which change.
 * The branches open the delete confirmation, open the competence by id, or unlink it from the
 * model. Others install a PortfolioEditor: an edit form for this competence, a new criterion under
 * it, or, for index 2, an editor chosen from the model's current tab. Each branch makes one or two
 * model calls and returns z.a.
 */
package org.dortador.project.ui.portfolio;

import app.util.x;

import com.valriza.db.Competence;
import com.valriza.db.Competence_family;

import z3.z;

public final class PortfolioCompetenceActions implements p4.a_2 {
    public final int index;
    public final PortfolioModel model;
    /**
     * May be null only where a branch tolerates it: branches 1, 4 and the default dereference it
     * and would throw NullPointerException, while index 2 checks for null.
     */
    public final Competence competence;

    public PortfolioCompetenceActions(PortfolioModel model, Competence competence, int index) {
        this.index = index;
        this.model = model;
        this.competence = competence;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    PortfolioModel portfolio = this.model;
                    // The editor is cleared before the delete target is set, so this branch leaves
                    // no editor open; index 5 sets the same target without touching the editor.
                    portfolio.setEditor(null);
                    portfolio.setConfirmDelete(new DeleteTarget.Competence(this.competence));
                    break;
                }
            case 1:
                {
                    String id = this.competence.getId();
                    this.model.openCompetence(id);
                    break;
                }
            case 2:
                {
                    PortfolioModel portfolio = this.model;
                    PortfolioTab tab = portfolio.getTab();
                    PortfolioEditor editor;
                    // Only the Recueil and Portfolio tabs produce an editor; any other tab value
                    // reaches the default and throws before setEditor runs.
                    switch (tab) {
                        case Recueil:
                            {
                                Competence competence = this.competence;
                                String selectedFamilyId;
                                // A present competence gets a new criterion editor under its id.
                                // With no competence and no families, a new family editor is made.
                                // Otherwise a new competence editor takes the selected family id,
                                // or, when none is selected, the id of the family x.r1 gives for
                                // the list. Example: competence null, families [A, B], selected
                                // "B" gives Competence(null, "B").
                                editor = competence != null ? new PortfolioEditor.Criterion(null, competence.getId())
                                        : portfolio.getFamilies().isEmpty() ? new PortfolioEditor.Family(null)
                                        : new PortfolioEditor.Competence(null,
                                        (selectedFamilyId = portfolio.getSelectedFamilyId()) == null
                                        ? ((Competence_family) x.r1(portfolio.getFamilies())).getId() : selectedFamilyId);
                                break;
                            }
                        case Portfolio:
                            editor = new PortfolioEditor.Piece(null);
                            break;
                        default:
                            throw new a8.a_2();
                    }
                    portfolio.setEditor(editor);
                    break;
                }
            case 3:
                // The competence object itself is handed to the model, not its id.
                this.model.unlinkSkill(this.competence);
                break;
            case 4:
                {
                    Competence selected;
                    PortfolioEditor.Competence editor = new PortfolioEditor.Competence(selected = this.competence,
                            selected.getFamily_id());
                    this.model.setEditor(editor);
                    break;
                }
            case 5:
                {
                    DeleteTarget.Competence target = new DeleteTarget.Competence(this.competence);
                    this.model.setConfirmDelete(target);
                    break;
                }
            default:
                {
                    // Any index above 5 lands here and starts a new criterion under this
                    // competence.
                    PortfolioEditor.Criterion criterion = new PortfolioEditor.Criterion(null, this.competence.getId());
                    this.model.setEditor(criterion);
                    break;
                }
        }
        return z.a;
    }
}
