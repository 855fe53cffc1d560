package org.dortador.project.ui.portfolio

import org.dortador.project.portfolio.export.PortfolioDoc
import org.dortador.project.portfolio.export.PortfolioExporters
import org.dortador.project.portfolio.export.PortfolioMarkdown

/** Exporte le document en PDF ou en Markdown sous le nom [name]. Sans
 *  exportateur PDF, le signale ; sans exportateur Markdown, copie le texte via
 *  [copyMarkdown]. Toute erreur est affichée dans le snackbar. */
suspend fun PortfolioModel.exportDocument(
    pdf: Boolean, name: String, doc: PortfolioDoc, copyMarkdown: (String) -> Unit,
) {
    // The flag is set before any work, and the finally block always clears it, even when an
    // exporter throws.
    exporting = true
    try {
        if (pdf) {
            // A null exporter means none is available here. A null result from a present exporter
            // shows no message.
            val s = PortfolioExporters.savePdf
            if (s == null) snackbar.show("Le PDF n'est pas disponible sur cet appareil")
            else s(name, doc)?.let { snackbar.show("PDF écrit : $it", 4000) }
        } else {
            val md = PortfolioMarkdown.render(doc)
            val s = PortfolioExporters.saveMarkdown
            if (s == null) {
                copyMarkdown(md); snackbar.show("Markdown copié dans le presse-papiers")
            } else s(name, md)?.let { snackbar.show("Markdown écrit : $it", 4000) }
        }
    } catch (e: Throwable) {
        // Falls back to the exception's class name when it has no message.
        snackbar.show("Export impossible : ${e.message ?: e::class.simpleName}", 4000)
    } finally {
        exporting = false
    }
}
