/*
 * Runs one change on a PortfolioModel for a single Competence_family, with index picking which
 * one. The branches request deletion (index 0 also closes the editor first), select the family by
 * id, or open the family's edit form.
 */
package org.dortador.project.ui.portfolio;

import com.valriza.db.Competence_family;

import z3.z;

public final class PortfolioFamilyActions implements p4.a_2 {
    public final int index;
    public final PortfolioModel model;
    public final Competence_family family;

    public PortfolioFamilyActions(PortfolioModel model, Competence_family competence_family, int index) {
        this.index = index;
        this.model = model;
        this.family = competence_family;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    PortfolioModel portfolio = model;
                    // Clearing the editor first means this path ends with no editor; the default
                    // branch sets the same target and leaves the editor alone.
                    portfolio.setEditor(null);
                    portfolio.setConfirmDelete(new DeleteTarget.Family(family));
                    break;
                }
            case 1:
                {
                    // Indices 1 and 2 do the same thing; both select the family by its id.
                    String id = family.getId();
                    model.setSelectedFamilyId(id);
                    break;
                }
            case 2:
                {
                    String id = family.getId();
                    model.setSelectedFamilyId(id);
                    break;
                }
            case 3:
                {
                    PortfolioEditor.Family editor = new PortfolioEditor.Family(family);
                    model.setEditor(editor);
                    break;
                }
            default:
                {
                    DeleteTarget.Family target = new DeleteTarget.Family(family);
                    model.setConfirmDelete(target);
                    break;
                }
        }
        return z.a;
    }
}
