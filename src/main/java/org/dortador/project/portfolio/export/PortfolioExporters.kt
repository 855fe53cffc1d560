package org.dortador.project.portfolio.export

/**
 * Exporteurs PDF et Markdown ; null tant qu'aucun n'est enregistré.
 */
object PortfolioExporters {
  /**
   * Both stay null until assigned, so callers must check before exporting. Each takes the file
   * name and returns where it wrote, or null.
   */
  var savePdf: ((String, PortfolioDoc) -> String?)? = null
  var saveMarkdown: ((String, String) -> String?)? = null
}
