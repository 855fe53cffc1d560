/*
 * Rewrites an existing portfolio piece row and then reapplies its competence links, as the body of
 * a SQLDelight transaction. The id field goes through m_2.i1 and the title through the
 * repository's clean. Location, notes, tags and extra also go through clean, and links and images
 * are encoded by PortfolioCodecs. All of these are passed positionally to
 * PortfolioPieceQueries.update. The pinned flag and order index come from the stored piece
 * snapshot, not from new input. updatedAt stamps both the row and the competence step, and pieceId
 * is the last update argument and the key for applyCompetences.
 */
package org.dortador.project.db.repo;

import app.cash.sqldelight.TransactionWithoutReturn;

import com.valriza.db.PortfolioPieceQueries;
import com.valriza.db.Portfolio_piece;

import h7.m_2;

import java.util.List;

import org.dortador.project.portfolio.PortfolioCodecs;

import p4.l_2;

import z3.z;

public final class UpdatePieceTransaction
implements l_2 {
    public final PortfolioRepository repository;
    public final String id;
    public final String title;
    public final String source;
    public final List links;
    public final List images;
    public final String location;
    public final String notes;
    public final String tags;
    public final String extra;
    public final String kind;
    /**
     * Snapshot of the row before the edit; only its pinned and order_index values are read.
     */
    public final Portfolio_piece piece;
    public final long updatedAt;
    /**
     * Kept separate from the id field: id is sent as the first column value, while pieceId is the
     * final update argument and the piece passed to applyCompetences.
     */
    public final String pieceId;
    public final List competenceIds;

    public UpdatePieceTransaction(PortfolioRepository portfolioRepository, String string, String string2, String string3, List list, List list2, String string4, String string5, String string6, String string7, String string8, Portfolio_piece portfolio_piece, long l, String string9, List list3) {
        this.repository = portfolioRepository;
        this.id = string;
        this.title = string2;
        this.source = string3;
        this.links = list;
        this.images = list2;
        this.location = string4;
        this.notes = string5;
        this.tags = string6;
        this.extra = string7;
        this.kind = string8;
        this.piece = portfolio_piece;
        this.updatedAt = l;
        this.pieceId = string9;
        this.competenceIds = list3;
    }

    @Override
    public Object invoke(Object transaction) {
        TransactionWithoutReturn $this$transaction = (TransactionWithoutReturn)transaction;
        PortfolioRepository portfolioRepository = this.repository;
        PortfolioPieceQueries portfolioPieceQueries = portfolioRepository.database.getPortfolioPieceQueries();
        String string = m_2.i1(this.id).toString();
        String string2 = portfolioRepository.clean(this.title);
        PortfolioCodecs portfolioCodecs = PortfolioCodecs.INSTANCE;
        String string3 = portfolioCodecs.encodeLinks(this.links);
        String string4 = portfolioCodecs.encodeImages(this.images);
        String string5 = portfolioRepository.clean(this.location);
        String string6 = portfolioRepository.clean(this.notes);
        String string7 = portfolioRepository.clean(this.tags);
        String string8 = portfolioRepository.clean(this.extra);
        // Reusing the snapshot values means an edit leaves pinned and order_index as they were
        // when the snapshot was read.
        long l = this.piece.getPinned();
        long l2 = this.piece.getOrder_index();
        String string9 = this.source;
        String string10 = this.kind;
        long l3 = this.updatedAt;
        String string11 = this.pieceId;
        portfolioPieceQueries.update(string, string2, string9, string3, string4, string5, string6, string7, string8, string10, l, l2, l3, string11);
        portfolioRepository.applyCompetences(this.pieceId, this.competenceIds, this.updatedAt);
        return z.a;
    }
}
