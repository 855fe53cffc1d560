/*
 * Turns database rows (pieces, competence links, families, competences and criteria) into
 * PortfolioDoc values, which are ordered lists of DocBlock items such as headings, paragraphs,
 * key-value rows and tags. buildPortfolio and buildRecueil each build one document from scratch,
 * using lookup maps keyed by id. buildAll takes two documents that are already built and nests
 * them under new level-1 headings, so it needs the results of the other two builders first. No
 * state is shared between calls. fmtHours and isoFromMillis format the hours and dates shown in
 * the competence collection.
 */
package org.dortador.project.portfolio.export

import com.valriza.db.Competence
import com.valriza.db.Competence_criterion
import com.valriza.db.Competence_family
import com.valriza.db.Portfolio_piece
import com.valriza.db.Portfolio_piece_competence
import org.dortador.project.db.civilFromDays
import org.dortador.project.portfolio.CompetenceLevel
import org.dortador.project.portfolio.PortfolioCodecs
import org.dortador.project.portfolio.aggregateLevel
import org.dortador.project.portfolio.levelDistribution
import kotlin.math.roundToInt

/**
 * Construit les [PortfolioDoc] du portfolio et du recueil de compétences.
 */
object PortfolioDocumentBuilder {

  /**
   * Export complet « portfolio & recueil de compétences » : les blocs du
   * portfolio PUIS ceux du recueil, chacun sous son propre titre de niveau 1.
   * Les titres des deux documents descendent d'UN niveau pour l'imbrication
   * (plafonné à 4). `title` final : « Portfolio & recueil de compétences ».
   */
  fun buildAll(recueil: PortfolioDoc, portfolio: PortfolioDoc, generatedAt: String): PortfolioDoc {
    val out = mutableListOf<DocBlock>()
    // H1 du portfolio.
    out += DocBlock.Heading(1, portfolio.title)
    // Décalé d'UN niveau pour l'imbrication (Heading(1) → Heading(2)).
    portfolio.blocks.forEach {
      // Levels are capped at 4, so headings at level 3 and level 4 both end up at level 4, and the
      // order of the blocks is kept.
      out += when (it) {
        is DocBlock.Heading -> it.copy(level = minOf(it.level + 1, 4))
        else -> it
      }
    }
    // Saut ENTRE les deux blocs + H1 du recueil.
    out += DocBlock.PageBreak
    out += DocBlock.Heading(1, recueil.title)
    recueil.blocks.forEach {
      out += when (it) {
        is DocBlock.Heading -> it.copy(level = minOf(it.level + 1, 4))
        else -> it
      }
    }
    // Only the date passed here is kept; the generatedAt values of the two input documents are
    // dropped.
    return PortfolioDoc("Portfolio & recueil de compétences", null, generatedAt, out)
  }

  fun buildPortfolio(
    pieces: List<Portfolio_piece>,
    links: List<Portfolio_piece_competence>,
    competences: List<Competence>,
    criteria: List<Competence_criterion>,
    projectNames: Map<String, String>,
    stepTitles: Map<String, String>,
    includeDrafts: Boolean,
    generatedAt: String,
  ): PortfolioDoc {
    val out = mutableListOf<DocBlock>()
    val compById = competences.associateBy { it.id }
    val critById = criteria.associateBy { it.id }
    val linksByPiece = links.groupBy { it.piece_id }

    // Pinned pieces come first, then ascending order_index, then the most recently updated. Drafts
    // are dropped unless includeDrafts is true.
    val items = pieces
      .filter { includeDrafts || it.status == "published" }
      .sortedWith(compareByDescending<Portfolio_piece> { it.pinned }.thenBy { it.order_index }.thenByDescending { it.updated_at })

    // The empty message still produces a one-block document, so an export with no pieces is never
    // an empty list.
    if (items.isEmpty()) {
      out += DocBlock.Paragraph(if (includeDrafts) "Aucune pièce." else "Aucune pièce publiée.")
    }

    items.forEachIndexed { idx, p ->
      if (idx > 0) out += DocBlock.Divider
      out += DocBlock.Heading(1, p.title)
      p.subtitle?.takeIf { it.isNotBlank() }?.let { out += DocBlock.Paragraph(it) }

      // The period wording depends on which dates are present: both give "start → end", only a
      // start gives "depuis", only an end gives "jusqu'au", and none adds no row. Project and step
      // rows appear only when the id is found in the given map.
      buildList {
        val start = p.date_start
        val end = p.date_end
        when {
          !start.isNullOrBlank() && !end.isNullOrBlank() -> add("Période" to "$start → $end")
          !start.isNullOrBlank() -> add("Période" to "depuis $start")
          !end.isNullOrBlank() -> add("Période" to "jusqu'au $end")
        }
        p.project_id?.let { projectNames[it] }?.let { add("Projet" to it) }
        p.step_id?.let { stepTitles[it] }?.let { add("Étape de parcours" to it) }
        if (p.status != "published") add("Statut" to "Brouillon")
      }.takeIf { it.isNotEmpty() }?.let { out += DocBlock.KeyValues(it) }

      if (p.body.isNotBlank()) out += DocBlock.Markdown(p.body)

      // A link with a blank label falls back to showing its URL as the label.
      PortfolioCodecs.decodeLinks(p.links).takeIf { it.isNotEmpty() }?.let { list ->
        out += DocBlock.Links(list.map { it.label.ifBlank { it.url } to it.url })
      }
      PortfolioCodecs.decodeImages(p.images).takeIf { it.isNotEmpty() }?.let { list ->
        out += DocBlock.Images(list.map { it.url to it.caption })
      }

      val pieceLinks = linksByPiece[p.id].orEmpty()
      // Dédup sur la clé (pièce, compétence, critère).
      val seen = mutableSetOf<Triple<String, String, String?>>()
      // Set.add returns false for a repeat, so only the first link for each competence and
      // criterion pair is kept, and this happens before sorting.
      val uniq = pieceLinks.filter { seen.add(Triple(it.piece_id, it.competence_id, it.criterion_id)) }
      val labels = uniq
        .sortedBy { it.order_index }
        .mapNotNull { pl ->
          val comp = compById[pl.competence_id] ?: return@mapNotNull null
          val crit = pl.criterion_id?.let { critById[it] }
          buildString {
            append(comp.name)
            crit?.let { append(" · ").append(it.label) }
            pl.note?.takeIf { it.isNotBlank() }?.let { append(" (").append(it).append(")") }
          }
        }
      if (labels.isNotEmpty()) {
        out += DocBlock.Paragraph("Compétences démontrées")
        out += DocBlock.Tags(labels)
      }
    }
    return PortfolioDoc("Portfolio", null, generatedAt, out)
  }

  fun buildRecueil(
    families: List<Competence_family>,
    competences: List<Competence>,
    criteria: List<Competence_criterion>,
    skillInfo: (String) -> SkillDocInfo?,
    generatedAt: String,
  ): PortfolioDoc {
    val out = mutableListOf<DocBlock>()
    // Competences are grouped by family_id here. A family with no match gets the "no competence"
    // paragraph.
    val famById = competences.groupBy { it.family_id }
    val critByComp = criteria.groupBy { it.competence_id }

    val famsSorted = families.sortedWith(compareBy({ it.order_index }, { it.name }))
    if (famsSorted.isEmpty()) out += DocBlock.Paragraph("Aucune famille de compétences pour l'instant.")

    famsSorted.forEach { fam ->
      out += DocBlock.Heading(1, fam.name)
      fam.description?.takeIf { it.isNotBlank() }?.let { out += DocBlock.Paragraph(it) }

      val comps = (famById[fam.id].orEmpty()).sortedWith(compareBy({ it.order_index }, { it.name }))
      if (comps.isEmpty()) out += DocBlock.Paragraph("Aucune compétence dans cette famille.")

      comps.forEach { c ->
        out += DocBlock.Heading(2, c.name)
        c.description?.takeIf { it.isNotBlank() }?.let { out += DocBlock.Paragraph(it) }

        val si = c.skill_id?.let { skillInfo(it) }
        // The key-value block is shown when the skill has hours, a tier label or both. A missing
        // skill_id or a null lookup adds nothing.
        if (si != null && si.hours != null || si?.tierLabel != null) {
          out += DocBlock.KeyValues(buildList {
            si?.hours?.let { add("Temps de focus" to fmtHours(it.toDouble())) }
            si?.tierLabel?.let { add("Palier" to it) }
          })
        }

        val crits = (critByComp[c.id].orEmpty()).sortedBy { it.order_index }
        if (crits.isEmpty()) {
          out += DocBlock.Paragraph("Aucun critère défini.")
        } else {
          val values = crits.map { it.level }
          // When aggregateLevel gives null, the bar receives no aggregate value and only the
          // distribution.
          out += DocBlock.LevelBar(levelDistribution(values), aggregateLevel(values)?.value)
          out += DocBlock.Bullets(crits.map { crit ->
            buildString {
              append(CompetenceLevel.of(crit.level).label)
              append(" · ").append(crit.label)
              crit.description?.takeIf { it.isNotBlank() }?.let { append(" — ").append(it) }
              // evaluated_at is taken as epoch milliseconds and shown as a year-month-day string.
              crit.evaluated_at?.let { append(" (évalué le ").append(isoFromMillis(it)).append(")") }
              crit.evaluation_note?.takeIf { it.isNotBlank() }?.let { append(" · ").append(it) }
            }
          })
        }
      }
    }
    return PortfolioDoc("Recueil de compétences", null, generatedAt, out)
  }

  /**
   * Example: 3.04 becomes 30.4, which rounds to 30 and gives "3.0 h", then "3 h". 2.46 gives "2.5
   * h", and 12.6 gives "13 h".
   */
  internal fun fmtHours(hours: Double): String {
    // Entier à partir de 10 h, sinon une décimale sans « .0 » final.
    return if (hours >= 10.0) "${hours.roundToInt()} h"
    else "${(hours * 10).roundToInt() / 10.0} h".replace(".0 h", " h")
  }

  /**
   * Divides by the number of milliseconds in a day to get a day count and passes it to
   * civilFromDays. The year is padded to four digits and the month and day to two, so year 987
   * gives "0987".
   */
  internal fun isoFromMillis(millis: Long): String = civilFromDays((millis / 86_400_000L).toInt()).let { (y, m, d) ->
    "${y.toString().padStart(4, '0')}-${m.toString().padStart(2, '0')}-${d.toString().padStart(2, '0')}"
  }
}
