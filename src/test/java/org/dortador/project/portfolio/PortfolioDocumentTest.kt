/*
 * Fills a database by hand with one competence family, one competence with three criteria, a
 * published piece and a draft piece. It then builds the recueil and portfolio documents from the
 * stored rows with PortfolioDocumentBuilder. PortfolioMarkdown.render is checked against the full
 * expected Markdown of each, and buildAll is checked to join them into one document. The builders
 * take plain lists and maps, a lookup from skill id to SkillDocInfo and the generation date, so
 * the output depends on neither the clock nor the repositories.
 */
package org.dortador.project.portfolio

import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.portfolio.export.DocBlock
import org.dortador.project.portfolio.export.PortfolioDocumentBuilder
import org.dortador.project.portfolio.export.PortfolioMarkdown
import org.dortador.project.portfolio.export.SkillDocInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PortfolioDocumentTest {

    @Test
    fun recueilPortfolioAndAllRenderFromStoredRows() {
        val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
        val db = repos.db
        db.competenceFamilyQueries.insert("f1", "Technique", "Savoir-faire", "#22508A", "book", 0, 1, 1)
        db.competenceQueries.insert("c1", "f1", "sk1", "Câblage", null, 0, 1, 1)
        // Levels 2, 1 and 3 render as Autonome, Notions and Maîtrise; only k1 has an evaluation
        // time, 365 days after the epoch, which renders as 1971-01-01.
        db.competenceCriterionQueries.insert("k1", "c1", "Lire un schéma", null, 2, 86_400_000L * 365, "Bien", 0, 1, 1)
        db.competenceCriterionQueries.insert("k2", "c1", "Poser un tableau", null, 1, null, null, 1, 1, 1)
        db.competenceCriterionQueries.insert("k3", "c1", "Chiffrer", "Devis", 3, null, null, 2, 1, 1)
        db.portfolioPieceQueries.insert("p1", "Tableau du garage", "Rénovation", "Le **tableau** refait.",
            PortfolioCodecs.encodeLinks(listOf(PieceLink("", "https://example.org"))),
            PortfolioCodecs.encodeImages(listOf(PieceImage("file:///a.png", "Avant"))),
            "2026-01", null, "pj1", null, PieceStatus.PUBLISHED, 0, 0, 1, 1)
        // p2 is a draft and does not appear in the rendered portfolio.
        db.portfolioPieceQueries.insert("p2", "Brouillon", null, "", null, null, null, null, null, null,
            PieceStatus.DRAFT, 0, 1, 1, 1)
        db.portfolioPieceCompetenceQueries.insert("l1", "p1", "c1", "k1", "schéma lu", 0, 1, 1)
        // Two link rows point to the same competence and criterion, yet the portfolio shows a
        // single chip for them, carrying the note schéma lu.
        db.portfolioPieceCompetenceQueries.insert("l2", "p1", "c1", "k1", null, 1, 1, 1)

        val families = db.competenceFamilyQueries.selectAll().executeAsList()
        val competences = db.competenceQueries.selectAll().executeAsList()
        val criteria = db.competenceCriterionQueries.selectAll().executeAsList()
        val recueil = PortfolioDocumentBuilder.buildRecueil(families, competences, criteria,
            { SkillDocInfo(12.6, "Bronze").takeIf { _ -> it == "sk1" } }, "2026-12-15")
        val portfolio = PortfolioDocumentBuilder.buildPortfolio(
            db.portfolioPieceQueries.selectAll().executeAsList(),
            db.portfolioPieceCompetenceQueries.selectAll().executeAsList(),
            competences, criteria, mapOf("pj1" to "Maison"), emptyMap(), false, "2026-12-15")

        // The counts per level, indexed 0 to 3, are 0, 1, 1, 1 for the three criteria, and the
        // recueil's level bar must aggregate like a bar built from those counts.
        assertEquals(DocBlock.LevelBar(intArrayOf(0, 1, 1, 1), 2).aggregate,
            recueil.blocks.filterIsInstance<DocBlock.LevelBar>().single().aggregate)
        assertEquals(
            """
            # Recueil de compétences

            _Généré le 2026-12-15_

            ## Technique

            Savoir-faire

            ### Câblage

            - **Temps de focus** : 13 h
            - **Palier** : Bronze

            **Niveau : Autonome** · 3 critères (1 notions, 1 autonome, 1 maîtrise)

            - Autonome · Lire un schéma (évalué le 1971-01-01) · Bien
            - Notions · Poser un tableau
            - Maîtrise · Chiffrer — Devis
            """.trimIndent() + "\n",
            PortfolioMarkdown.render(recueil),
        )
        // The link has an empty label, so its URL is used as the text; with no end date the period
        // reads depuis plus the start, and the project name comes from the pj1 map entry.
        assertEquals(
            """
            # Portfolio

            _Généré le 2026-12-15_

            ## Tableau du garage

            Rénovation

            - **Période** : depuis 2026-01
            - **Projet** : Maison

            Le **tableau** refait.

            - [https://example.org](https://example.org)

            ![Avant](file:///a.png)

            Compétences démontrées

            `Câblage · Lire un schéma (schéma lu)`
            """.trimIndent() + "\n",
            PortfolioMarkdown.render(portfolio),
        )
        // buildAll puts the portfolio first, then a page break, then the recueil's blocks.
        val all = PortfolioDocumentBuilder.buildAll(recueil, portfolio, "2026-12-15")
        assertEquals("Portfolio & recueil de compétences", all.title)
        assertEquals(
            listOf(DocBlock.Heading(1, "Portfolio"), DocBlock.Heading(2, "Tableau du garage")),
            all.blocks.take(2),
        )
        assertEquals(listOf(DocBlock.PageBreak, DocBlock.Heading(1, "Recueil de compétences"),
            DocBlock.Heading(2, "Technique"), DocBlock.Paragraph("Savoir-faire"), DocBlock.Heading(3, "Câblage")),
            all.blocks.dropWhile { it != DocBlock.PageBreak }.take(5))
    }
}
