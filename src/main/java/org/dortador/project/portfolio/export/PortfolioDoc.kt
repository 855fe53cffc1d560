package org.dortador.project.portfolio.export

/**
 * A document with a title, an optional subtitle, the time it was generated and its blocks.
 */
data class PortfolioDoc(
    val title: String,
    val subtitle: String?,
    val generatedAt: String,
    val blocks: List<DocBlock>
)
