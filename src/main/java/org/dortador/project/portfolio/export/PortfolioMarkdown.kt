/*
 * Turns a PortfolioDoc into one Markdown string: a title header, an optional italic subtitle and a
 * generation stamp come first. Then each block is rendered according to its kind and followed by a
 * blank line. LevelBar blocks go through levelLine, which condenses the distribution into a single
 * summary line.
 */
package org.dortador.project.portfolio.export

/**
 * Rend un [PortfolioDoc] en Markdown. Les blocs [DocBlock.LevelBar] sont
 * réduits à une ligne de synthèse (niveau agrégé, nombre de critères, répartition).
 */
object PortfolioMarkdown {
    /**
     * The built text is trimmed and then given one newline, so the output always ends with exactly
     * one trailing newline.
     */
    fun render(doc: PortfolioDoc): String = buildString {
        append("# ${doc.title}\n")
        if (!doc.subtitle.isNullOrBlank()) append("\n_${doc.subtitle}_\n")
        append("\n_Généré le ${doc.generatedAt}_\n\n")

        doc.blocks.forEach { block ->
            when (block) {
                is DocBlock.Heading -> {
                    // Levels shift down by one and are clamped to 2..6, so level 1 becomes "##"
                    // and levels 0 or below also become "##". This keeps "#" for the document
                    // title.
                    val prefix = "#".repeat((block.level + 1).coerceIn(2, 6))
                    appendLine("$prefix ${block.text}")
                }
                is DocBlock.Paragraph -> appendLine(block.text)
                is DocBlock.Bullets -> block.items.forEach { appendLine("- $it") }
                is DocBlock.KeyValues -> block.pairs.forEach { (k, v) -> appendLine("- **$k** : $v") }
                is DocBlock.Tags -> appendLine(block.items.joinToString(" · ") { "`$it`" })
                is DocBlock.LevelBar -> appendLine(levelLine(block))
                is DocBlock.Links -> block.items.forEach { (label, url) -> appendLine("- [$label]($url)") }
                is DocBlock.Images -> block.items.forEach { (uri, caption) ->
                    appendLine("![$caption]($uri)")
                }
                is DocBlock.Markdown -> appendLine(block.text.trim())
                DocBlock.Divider -> appendLine("---")
                DocBlock.PageBreak -> appendLine("\n---")
            }
            append('\n')
        }
    }.trim() + "\n"

    internal fun levelLine(block: DocBlock.LevelBar): String {
        val total = block.distribution.sum()
        // A null aggregate, or one outside LEVEL_LABELS, shows as "—".
        val aggregateName = block.aggregate?.let { LEVEL_LABELS.getOrNull(it) } ?: "—"
        // Index i of the distribution pairs with LEVEL_LABELS[i] and zero counts are dropped. For
        // example, counts 0,2,1 give a total of 3 and two breakdown entries.
        val breakdown = block.distribution.toList().mapIndexedNotNull { i, count ->
            if (count > 0) "$count ${LEVEL_LABELS[i].lowercase()}" else null
        }.joinToString(", ")
        // Only totals above 1 take the plural "s", so 0 and 1 stay singular.
        val suffix = if (total > 1) "s" else ""
        val breakdownPart = if (breakdown.isNotEmpty()) " ($breakdown)" else ""
        return "**Niveau : $aggregateName** · $total critère$suffix$breakdownPart"
    }
}
