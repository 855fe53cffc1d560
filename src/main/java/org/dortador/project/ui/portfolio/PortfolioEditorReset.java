/*
 * Makes one change to the PortfolioModel's state, chosen by index, when invoked. Indices 0 to 7
 * close the editor, 8 and 9 start a new piece, and 10 to 12 open, toggle drafts for, or close the
 * export. Indices 13 to 16 and 18 clear a selection or the pending delete, and 17, 19 and 20 start
 * a new family. Any other index starts a new competence. Several indices share one behaviour, so
 * they can be told apart only by where the caller uses them.
 */
package org.dortador.project.ui.portfolio;

import app.util.x;

import com.valriza.db.Competence_family;

import z3.z;

public final class PortfolioEditorReset implements p4.a_2 {
    public final int index;
    public final PortfolioModel model;

    public PortfolioEditorReset(PortfolioModel model, int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                this.model.setEditor(null);
                break;
            case 1:
                this.model.setEditor(null);
                break;
            case 2:
                this.model.setEditor(null);
                break;
            case 3:
                this.model.setEditor(null);
                break;
            case 4:
                this.model.setEditor(null);
                break;
            case 5:
                this.model.setEditor(null);
                break;
            case 6:
                this.model.setEditor(null);
                break;
            case 7:
                this.model.setEditor(null);
                break;
            case 8:
                {
                    PortfolioEditor.Piece piece = new PortfolioEditor.Piece(null);
                    this.model.setEditor(piece);
                    break;
                }
            case 9:
                {
                    PortfolioEditor.Piece piece = new PortfolioEditor.Piece(null);
                    this.model.setEditor(piece);
                    break;
                }
            case 10:
                this.model.setExportOpen(true);
                break;
            case 11:
                {
                    PortfolioModel portfolio = this.model;
                    // Reads the current flag and writes back its negation, so false becomes true
                    // and a second call restores false.
                    portfolio.setExportDrafts(!portfolio.getExportDrafts());
                    break;
                }
            case 12:
                this.model.setExportOpen(false);
                break;
            case 13:
                this.model.setSelectedCompetenceId(null);
                break;
            case 14:
                this.model.setSelectedPieceId(null);
                break;
            case 15:
                this.model.setConfirmDelete(null);
                break;
            case 16:
                this.model.setSelectedFamilyId(null);
                break;
            case 17:
                {
                    PortfolioEditor.Family family = new PortfolioEditor.Family(null);
                    this.model.setEditor(family);
                    break;
                }
            case 18:
                this.model.setSelectedFamilyId(null);
                break;
            case 19:
                {
                    PortfolioEditor.Family family = new PortfolioEditor.Family(null);
                    this.model.setEditor(family);
                    break;
                }
            case 20:
                {
                    PortfolioEditor.Family family = new PortfolioEditor.Family(null);
                    this.model.setEditor(family);
                    break;
                }
            // Index 21 and any value not listed above start a new competence.
            default:
                {
                    PortfolioModel portfolio = this.model;
                    String selectedFamilyId = portfolio.getSelectedFamilyId();
                    // With no family selected, the first fallback is the family x.t1 gives for the
                    // family list. If that is null, the id stays null, so a competence editor can
                    // be created with a null family id. In contrast, PortfolioCompetenceActions
                    // index 2 checks for an empty list and makes a family editor instead.
                    if (selectedFamilyId == null) {
                        Competence_family competence_family = (Competence_family) x.t1(portfolio.getFamilies());
                        if (competence_family != null) {
                            selectedFamilyId = competence_family.getId();
                        } else {
                            selectedFamilyId = null;
                        }
                    }
                    portfolio.setEditor(new PortfolioEditor.Competence(null, selectedFamilyId));
                    break;
                }
        }
        return z.a;
    }
}
