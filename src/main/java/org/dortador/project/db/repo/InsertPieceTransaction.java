/*
 * Inserts one new portfolio piece row and then applies its competence links, as the body of a
 * SQLDelight transaction (its argument is cast to TransactionWithoutReturn). The constructor
 * captures every input, and invoke prepares them before the insert. The title goes through m_2.i1.
 * Summary, location, notes, tags and extra go through the repository's clean. Links and images are
 * encoded to strings by PortfolioCodecs. The competence step that follows reuses the same id and
 * createdAt as the row.
 */
package org.dortador.project.db.repo;

import app.cash.sqldelight.TransactionWithoutReturn;

import com.valriza.db.PortfolioPieceQueries;

import h7.m_2;

import java.util.List;

import org.dortador.project.portfolio.PortfolioCodecs;

import p4.l_2;

import z3.z;

public final class InsertPieceTransaction
implements l_2 {
    /**
     * Supplies both the database handle used for the insert and the clean method; the same
     * instance then receives applyCompetences.
     */
    public final PortfolioRepository repository;
    public final String id;
    public final String title;
    public final String summary;
    public final String source;
    public final List links;
    public final List images;
    public final String location;
    public final String notes;
    public final String tags;
    public final String extra;
    public final String kind;
    public final long createdAt;
    public final long orderIndex;
    public final List competenceIds;

    /**
     * Parameters map in order onto the fields; nothing is checked here, and the two lists and
     * competenceIds are stored as the references the caller passed.
     */
    public InsertPieceTransaction(PortfolioRepository portfolioRepository, String string, String string2, String string3, String string4, List list, List list2, String string5, String string6, String string7, String string8, String string9, long l, long l2, List list3) {
        this.repository = portfolioRepository;
        this.id = string;
        this.title = string2;
        this.summary = string3;
        this.source = string4;
        this.links = list;
        this.images = list2;
        this.location = string5;
        this.notes = string6;
        this.tags = string7;
        this.extra = string8;
        this.kind = string9;
        this.createdAt = l;
        this.orderIndex = l2;
        this.competenceIds = list3;
    }

    @Override
    public Object invoke(Object transaction) {
        TransactionWithoutReturn $this$transaction = (TransactionWithoutReturn)transaction;
        PortfolioRepository portfolioRepository = this.repository;
        PortfolioPieceQueries portfolioPieceQueries = portfolioRepository.database.getPortfolioPieceQueries();
        String string = this.id;
        // Only the title goes through m_2.i1; id, source and kind reach the insert exactly as
        // received.
        String string2 = m_2.i1(this.title).toString();
        String string3 = portfolioRepository.clean(this.summary);
        PortfolioCodecs portfolioCodecs = PortfolioCodecs.INSTANCE;
        // PortfolioCodecs.INSTANCE is shared, so links and images are encoded by the same object
        // that the update path uses.
        String string4 = portfolioCodecs.encodeLinks(this.links);
        String string5 = portfolioCodecs.encodeImages(this.images);
        String string6 = portfolioRepository.clean(this.location);
        String string7 = portfolioRepository.clean(this.notes);
        String string8 = portfolioRepository.clean(this.tags);
        String string9 = portfolioRepository.clean(this.extra);
        String string10 = this.source;
        String string11 = this.kind;
        long l = this.createdAt;
        long l2 = this.orderIndex;
        // The arguments are positional and do not follow field order. Source sits after summary
        // and before the encoded links. A new piece always gets 0L after kind, then its order
        // index; createdAt is passed twice, so both timestamp columns start equal.
        portfolioPieceQueries.insert(string, string2, string3, string10, string4, string5, string6, string7, string8, string9, string11, 0L, l2, l, l);
        // This runs after the insert within the same transaction, stamped with createdAt.
        portfolioRepository.applyCompetences(this.id, this.competenceIds, this.createdAt);
        return z.a;
    }
}
