/*
 * Runs one change on a PortfolioModel for a single Portfolio_piece, with index picking which one.
 * The branches request deletion (index 0 also closes the editor), toggle pinned or published, open
 * the piece's edit form, or open the piece by id.
 */
package org.dortador.project.ui.portfolio;

import com.valriza.db.Portfolio_piece;

import z3.z;

public final class PortfolioPieceActions implements p4.a_2 {
    public final int index;
    public final PortfolioModel model;
    public final Portfolio_piece piece;

    public PortfolioPieceActions(PortfolioModel model, Portfolio_piece portfolio_piece, int index) {
        this.index = index;
        this.model = model;
        this.piece = portfolio_piece;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    PortfolioModel portfolio = this.model;
                    // The editor is closed before the delete target is set; index 4 sets the same
                    // target with the editor left open.
                    portfolio.setEditor(null);
                    portfolio.setConfirmDelete(new DeleteTarget.Piece(piece));
                    break;
                }
            case 1:
                // The piece object is handed to the model; the toggles read nothing from it here.
                this.model.togglePinned(piece);
                break;
            case 2:
                this.model.togglePublished(piece);
                break;
            case 3:
                {
                    PortfolioEditor.Piece editor = new PortfolioEditor.Piece(piece);
                    this.model.setEditor(editor);
                    break;
                }
            case 4:
                {
                    DeleteTarget.Piece target = new DeleteTarget.Piece(piece);
                    this.model.setConfirmDelete(target);
                    break;
                }
            // Index 5 and any other value not listed above open the piece by id, which throws
            // NullPointerException if the piece is null.
            default:
                {
                    String id = piece.getId();
                    this.model.openPiece(id);
                    break;
                }
        }
        return z.a;
    }
}
