package org.dortador.project.portfolio.export

/**
 * Exporteurs PDF et Markdown ; null tant qu'aucun n'est enregistré.
 */
object PortfolioExporters {
  /**
   * Both stay null until assigned, so callers must check before exporting.
   */
  var savePdf: ((String, PortfolioDoc) -> Unit)? = null
  var saveMarkdown: ((String, PortfolioDoc) -> Unit)? = null
}
