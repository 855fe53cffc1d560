package org.dortador.project.ui.portfolio

import com.valriza.db.Competence
import com.valriza.db.Portfolio_piece
import org.dortador.project.portfolio.export.SkillDocInfo
import org.dortador.project.ui.TeddTier

/**
 * Callbacks de [PortfolioModel], choisis par [variant]. La variante 0 calcule les infos
 * d'export d'une compétence (heures et palier), les autres réécrivent une propriété du modèle.
 */
@Suppress("UNCHECKED_CAST")
class PortfolioModelCallback(
    private val model: PortfolioModel,
    private val variant: Int,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (variant) {
            0 -> {
                val id = o as String
                // A Core value of zero hours is still used; only a missing value falls back to
                // sessions.
                val core = model.coreSnapshot?.competences?.get(id)
                // Sans donnée Core, les heures viennent des sessions de focus de la compétence.
                val heures = core?.heures ?: model.sessions
                    .filter { it.skill_id == id }.sumOf { it.focus_minutes }.takeIf { it > 0 }?.let { it / 60.0 }
                return SkillDocInfo(heures, TeddTier.fromCore(core?.palier)?.label)
            }
            // An unknown filter name throws.
            1 -> model.pieceFilter = PieceFilter.valueOf(o as String)
            2 -> model.search = o as String
            3, 9 -> model.tab = o as PortfolioTab
            4, 5 -> model.selectedCompetenceId = (o as Competence).id
            6, 7 -> model.selectedPieceId = (o as Portfolio_piece).id
            8 -> model.exportDrafts = o as Boolean
            else -> model.search = o as String
        }
        // Every variant except 0 returns Unit.
        return Unit
    }
}
