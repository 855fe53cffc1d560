/*
 * Presentation state for the portfolio screen. It holds Compose-observed lists for the competence
 * framework (families, competences, criteria), for portfolio pieces and their competence links,
 * and for the related skills, projects, steps, focus sessions and core snapshot, next to
 * selection, filter, search and dialog state. Derived views such as levels, filtered lists and
 * lookups are recomputed from those lists on every read. Each user action checks its input on the
 * calling thread, then launches the repository write on the given scope. Deletions clear any
 * selection and dialog that pointed at the removed row, then show a snackbar.
 */
package org.dortador.project.ui.portfolio

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.valriza.db.Competence
import com.valriza.db.Competence_criterion
import com.valriza.db.Competence_family
import com.valriza.db.Focus_session
import com.valriza.db.Parcours_step
import com.valriza.db.Portfolio_piece
import com.valriza.db.Portfolio_piece_competence
import com.valriza.db.Project
import com.valriza.db.Skill

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.dortador.project.core.CoreSnapshot
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.repo.PieceCompetenceRef
import org.dortador.project.portfolio.CompetenceLevel
import org.dortador.project.portfolio.PieceImage
import org.dortador.project.portfolio.PieceLink
import org.dortador.project.portfolio.aggregateLevel
import org.dortador.project.portfolio.levelDistribution
import org.dortador.project.portfolio.export.PortfolioDoc
import org.dortador.project.portfolio.export.PortfolioDocumentBuilder
import org.dortador.project.portfolio.export.PortfolioExporters
import org.dortador.project.portfolio.export.SkillDocInfo
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import org.dortador.project.ui.TeddSnackbarState
import org.dortador.project.ui.TeddTier

/**
 * Because every list is held in mutableStateOf, assigning a new list causes composables that read
 * it, or any getter built on it, to recompose.
 */
@Stable
class PortfolioModel(val repos: TeddRepositories, private val scope: CoroutineScope) {

    // ── Données observées ──────────────────────────────────────────────────
    var families by mutableStateOf<List<Competence_family>>(emptyList())
    /**
     * Nothing in this class assigns the observed lists. Every derived view and action below reads
     * whatever they hold at the moment it is called.
     */
    var competences by mutableStateOf<List<Competence>>(emptyList())
    var criteria by mutableStateOf<List<Competence_criterion>>(emptyList())
    var pieces by mutableStateOf<List<Portfolio_piece>>(emptyList())
    var links by mutableStateOf<List<Portfolio_piece_competence>>(emptyList())

    // Pont portfolio → compétences techniques, projets (contexte), étapes du
    // parcours, sessions de focus (heures par compétence), snapshot des paliers.
    var skills by mutableStateOf<List<Skill>>(emptyList())
    var projects by mutableStateOf<List<Project>>(emptyList())
    var steps by mutableStateOf<List<Parcours_step>>(emptyList())
    var sessions by mutableStateOf<List<Focus_session>>(emptyList())
    /**
     * When this is null, or has no entry for a skill, skillInfo and skillLinkOf fall back to
     * summing focus-session minutes, and the tier comes from TeddTier.fromCore(null).
     */
    var coreSnapshot by mutableStateOf<CoreSnapshot?>(null)

    // ── État UI ────────────────────────────────────────────────────────────
    var tab by mutableStateOf(PortfolioTab.Recueil)
    /**
     * openCompetence writes both ids together, so the selected competence is always shown inside
     * its own family.
     */
    var selectedFamilyId by mutableStateOf<String?>(null)
    var selectedCompetenceId by mutableStateOf<String?>(null)
    var selectedPieceId by mutableStateOf<String?>(null)
    var pieceFilter by mutableStateOf(PieceFilter.All)
    /**
     * Raw user text: matchesSearch trims and lowercases it on every call, so this field keeps
     * exactly what was typed.
     */
    var search by mutableStateOf("")

    // Dialogues / menus (null = fermé, sinon entité ciblée)
    var editor by mutableStateOf<PortfolioEditor?>(null)
    /**
     * Set by trash and presumably by other confirmation prompts. Each delete method resets it to
     * null once the repository call returns, which closes the dialog.
     */
    var confirmDelete by mutableStateOf<DeleteTarget?>(null)
    var exportOpen by mutableStateOf(false)
    /**
     * Passed through to PortfolioDocumentBuilder.buildPortfolio, so it only affects the Portfolio
     * and All exports.
     */
    var exportDrafts by mutableStateOf(false)
    var exporting by mutableStateOf(false)

    val snackbar = TeddSnackbarState()

    // ── Vues dérivées ──────────────────────────────────────────────────────
    val familiesById get() = families.associateBy { it.id }
    /**
     * Each access rebuilds the whole map from the current list. Repeated reads inside one loop
     * repeat that work, but a read never returns a stale map.
     */
    val competencesById get() = competences.associateBy { it.id }
    val piecesById get() = pieces.associateBy { it.id }
    /**
     * Linear scan over projects. Yields null both for a null id and for an id with no matching
     * project.
     */
    fun projectName(id: String?) = id?.let { pid -> projects.firstOrNull { it.id == pid }?.name }

    /** Titre de l'étape du parcours (« code · titre »). */
    fun stepTitle(id: String?): String? =
        id?.let { sid -> steps.firstOrNull { it.id == sid }?.let { "${it.code} · ${it.title}" } }

    /**
     * These resolve to null when the stored id no longer matches a loaded row, for example after a
     * reload has removed it.
     */
    val selectedFamily get() = selectedFamilyId?.let { familiesById[it] }
    val selectedCompetence get() = selectedCompetenceId?.let { competencesById[it] }
    val selectedPiece get() = selectedPieceId?.let { piecesById[it] }

    /** Vrai si la recherche est vide ou si l'un des champs la contient (sans casse). */
    fun matchesSearch(vararg fields: String?): Boolean {
        // Trimming first means a search made only of spaces behaves like an empty one. For
        // example, " Kotlin " matches a field "kotlin coroutines".
        val query = search.trim().lowercase()
        if (query.isEmpty()) return true
        // Null fields are skipped, so a piece with no subtitle can still match on its title or
        // body.
        return fields.any { it != null && it.lowercase().contains(query) }
    }

    /**
     * Keeps the order of the criteria list. reorderCriteria computes its indices against this same
     * order.
     */
    fun criteriaOf(competenceId: String) = criteria.filter { it.competence_id == competenceId }

    /** Niveau global d'une compétence, d'après ses critères. */
    fun levelOf(competenceId: String): CompetenceLevel =
        aggregateLevel(criteriaOf(competenceId).map { it.level }) ?: CompetenceLevel.NonAcquis

    /** Niveau global d'une famille, d'après les critères de ses compétences. */
    fun levelOfFamily(familyId: String): CompetenceLevel {
        // All criteria of all the family's competences are pooled into a single aggregateLevel
        // call, rather than combining the per-competence levels. When aggregateLevel returns null,
        // the family falls back to NonAcquis.
        val ids = competences.filter { it.family_id == familyId }.map { it.id }.toSet()
        return aggregateLevel(criteria.filter { it.competence_id in ids }.map { it.level }) ?: CompetenceLevel.NonAcquis
    }

    /**
     * Counts per level come straight from levelDistribution over this competence's criteria, and
     * that function defines the array layout.
     */
    fun distributionOf(competenceId: String): IntArray =
        levelDistribution(criteriaOf(competenceId).map { it.level })

    /**
     * A null familyId means every family. The search filter runs after the family filter, on name
     * and description.
     */
    fun competencesOf(familyId: String?): List<Competence> =
        competences.filter { familyId == null || it.family_id == familyId }
            .let { list -> list.filter { matchesSearch(it.name, it.description) } }

    /** Pièces qui démontrent la compétence, sans doublon. */
    fun piecesDemonstrating(competenceId: String): List<Portfolio_piece> =
        links.filter { it.competence_id == competenceId }
            .mapNotNull { piecesById[it.piece_id] }
            .distinctBy { it.id }

    /**
     * The dedup key includes criterion_id, so one piece linked to the same competence through two
     * different criteria keeps both links.
     */
    fun linksOf(pieceId: String): List<Portfolio_piece_competence> =
        links.filter { it.piece_id == pieceId && competencesById.containsKey(it.competence_id) }
            // Purge défensive : les liens vers une compétence absente sont
            // écartés ci-dessus, les doublons ici.
            .distinctBy { Triple(it.piece_id, it.competence_id, it.criterion_id) }
            // Ordre stable, indépendant de l'ordre de retour de la requête.
            .sortedBy { it.competence_id }

    /**
     * Status filter first, then text search over title, subtitle and body. Callers see pieces in
     * the order of the pieces list.
     */
    val visiblePieces: List<Portfolio_piece>
        get() = pieces.filter {
            when (pieceFilter) {
                PieceFilter.All -> true
                PieceFilter.Published -> it.status == "published"
                // Any status other than exactly "published" counts as a draft, including an empty
                // or unexpected value.
                PieceFilter.Drafts -> it.status != "published"
            }
        }.let { list -> list.filter { matchesSearch(it.title, it.subtitle, it.body) } }

    // ── Modèle d'export ────────────────────────────────────────────────────
    fun buildPortfolio(): PortfolioDoc = PortfolioDocumentBuilder.buildPortfolio(
        pieces, links, competences, criteria,
        projects.associate { it.id to it.name },
        steps.associate { it.id to "${it.code} · ${it.title}" },
        exportDrafts, TODAY_ISO)

    /**
     * The step label format here matches stepTitle ("code · title"). buildPortfolio also receives
     * the exportDrafts flag and TODAY_ISO as the document date.
     */
    fun buildDocument(kind: ExportKind): PortfolioDoc = when (kind) {
        ExportKind.Recueil -> PortfolioDocumentBuilder.buildRecueil(
            families, competences, criteria, this::skillInfo, TODAY_ISO)
        ExportKind.Portfolio -> buildPortfolio()
        // The recueil and the portfolio are built independently, with the same inputs as the
        // single exports, then merged by buildAll.
        ExportKind.All -> PortfolioDocumentBuilder.buildAll(
            PortfolioDocumentBuilder.buildRecueil(families, competences, criteria, this::skillInfo, TODAY_ISO),
            buildPortfolio(), TODAY_ISO)
    }

    /**
     * The guard returns without doing anything while exporting is true.
     */
    fun export(kind: ExportKind, asPdf: Boolean, copy: (String) -> Unit) {
        if (exporting) return
        // The document is built synchronously before the coroutine starts, so it reflects the
        // lists as they stand at the call. Later edits do not change a running export.
        val doc = buildDocument(kind)
        // For example, ExportKind.All yields "portfolio-complet-" followed by TODAY_ISO.
        val fileName = "${kind.fileName}-$TODAY_ISO"
        exportOpen = false
        // A PDF when asked for, otherwise a Markdown file if a saver is registered, otherwise the
        // Markdown handed to `copy`; without a PDF exporter the snackbar says so.
        scope.launch { exportDocument(asPdf, fileName, doc, copy) }
    }

    /**
     * The copy callback puts the Markdown on the system clipboard. export uses it only when no
     * Markdown file saver is registered.
     */
    fun exportMarkdown(kind: ExportKind, clipboard: ClipboardManager) =
        export(kind, false) { clipboard.setText(AnnotatedString(it)) }

    /**
     * A no-op copy callback, since the PDF path has no text to fall back to.
     */
    fun exportPdf(kind: ExportKind) = export(kind, true) {}

    /** Heures et palier d'une compétence technique pour l'export ; sans Core, les heures des sessions. */
    fun skillInfo(skillId: String): SkillDocInfo {
        // Core hours win when the snapshot has them. Otherwise the focus_minutes of this skill's
        // sessions are summed and turned into hours, for example 90 minutes to 1.5.
        val core = coreSnapshot?.competences?.get(skillId)
        val heures = core?.heures ?: sessions.filter { it.skill_id == skillId }.sumOf { it.focus_minutes }
            .takeIf { it > 0 }?.let { it / 60.0 }
        return SkillDocInfo(heures, TeddTier.fromCore(core?.palier).label)
    }

    fun openCompetence(id: String) {
        tab = PortfolioTab.Recueil
        selectedCompetenceId = id
        // An unknown competence id leaves the family selection at null.
        selectedFamilyId = competencesById[id]?.family_id
    }

    fun openPiece(id: String) {
        tab = PortfolioTab.Portfolio
        selectedPieceId = id
    }

    /**
     * Lien compétence ⇄ compétence technique : présente la preuve et la
     * progression (heures de focus, palier).
     */
    fun skillLinkOf(competence: Competence): SkillLink? {
        // Competences without a skill_id have no link, and the result is null.
        val skillId = competence.skill_id ?: return null
        // skill may still be null if the id is not in skills. The link is then returned with only
        // hours and tier.
        val skill = skills.firstOrNull { it.id == skillId }
        val core = coreSnapshot?.competences?.get(skillId)
        // Heures depuis les sessions si le snapshot ne connaît pas la compétence.
        val heures = core?.heures
            ?: (sessions.filter { it.skill_id == skillId }.sumOf { it.focus_minutes } / 60.0)
        return SkillLink(skill, heures, TeddTier.fromCore(core?.palier))
    }

    // ── Enregistrements ────────────────────────────────────────────────────
    fun saveFamily(existingId: String?, name: String, description: String, color: String, icon: String) {
        // Blank names are dropped silently, and no snackbar is shown.
        if (name.isBlank()) return
        scope.launch { repos.recueil.saveFamily(existingId, name, description, color, icon) }
    }

    fun saveCompetence(existingId: String?, familyId: String, name: String, description: String, skillId: String?) {
        // A competence also needs a non-blank family id, since every competence belongs to a
        // family.
        if (name.isBlank() || familyId.isBlank()) return
        scope.launch { repos.recueil.saveCompetence(existingId, familyId, name, description, skillId) }
    }

    fun saveCriterion(existingId: String?, competenceId: String, label: String,
                      description: String, level: CompetenceLevel, evalNote: String) {
        if (label.isBlank()) return
        scope.launch {
            // The level is stored as CompetenceLevel.value, the same number setLevel compares
            // against.
            repos.recueil.saveCriterion(existingId, competenceId, label, description, level.value)
            // The evaluation note is edited only on an existing criterion.
            if (existingId != null) repos.recueil.setLevelNote(existingId, evalNote)
        }
    }

    fun savePiece(existingId: String?, title: String, subtitle: String, bodyMarkdown: String,
                  links: List<PieceLink>, images: List<PieceImage>, dateStart: String, dateEnd: String,
                  projectId: String?, stepId: String?, status: String, refs: List<PieceCompetenceRef>) {
        if (title.isBlank()) return
        scope.launch {
            // Blank dates are stored as null, not as empty strings.
            repos.portfolio.save(existingId, title, subtitle, bodyMarkdown, links, images, dateStart.ifBlank { null },
                dateEnd.ifBlank { null }, projectId, stepId, status, refs)
        }
    }

    // ── Actions des éditeurs ───────────────────────────────────────────────
    fun closeEditor() { editor = null }
    fun newFamily() { editor = PortfolioEditor.Family(null) }
    fun editFamily(row: Competence_family) { editor = PortfolioEditor.Family(row) }
    /**
     * Preselects the currently selected family, which may be null when viewing all families.
     */
    fun newCompetence() { editor = PortfolioEditor.Competence(null, selectedFamilyId) }
    fun editCompetence(row: Competence) { editor = PortfolioEditor.Competence(row, row.family_id) }
    fun addCriterion(row: Competence) { editor = PortfolioEditor.Criterion(null, row.id) }
    fun editCriterion(row: Competence_criterion) { editor = PortfolioEditor.Criterion(row, row.competence_id) }
    fun newDraft() { editor = PortfolioEditor.Piece(null) }
    fun editPiece(row: Portfolio_piece) { editor = PortfolioEditor.Piece(row) }
    fun selectFamily(id: String?) { selectedFamilyId = id }
    /**
     * The archive* helpers delete at once, with no confirmation step. An id with no loaded row
     * does nothing.
     */
    fun archiveFamily(id: String) { familiesById[id]?.let(::deleteFamily) }
    fun archiveCompetence(id: String) { competencesById[id]?.let(::deleteCompetence) }
    fun archiveCriterion(id: String) { criteria.firstOrNull { it.id == id }?.let(::deleteCriterion) }
    /**
     * from and to index criteriaOf(row.id) in its current order.
     */
    fun moveCriterion(row: Competence, from: Int, to: Int) = reorderCriteria(row.id, from, to)
    fun setCriterionLevel(row: Competence_criterion, level: CompetenceLevel) = setLevel(row, level)
    fun togglePin(row: Portfolio_piece) = togglePinned(row)
    fun togglePublish(row: Portfolio_piece) = togglePublished(row)

    /** Demande confirmation avant de supprimer la pièce. */
    fun trash(row: Portfolio_piece) { confirmDelete = DeleteTarget.Piece(row) }

    /** Supprime la cible confirmée. */
    fun commitDelete(target: DeleteTarget) = when (target) {
        is DeleteTarget.Family -> deleteFamily(target.row)
        is DeleteTarget.Competence -> deleteCompetence(target.row)
        is DeleteTarget.Criterion -> deleteCriterion(target.row)
        is DeleteTarget.Piece -> deletePiece(target.row)
    }

    // ── Suppressions ───────────────────────────────────────────────────────
    fun deleteFamily(row: Competence_family) {
        scope.launch {
            // The selection is cleared only after the repository call returns, so the UI keeps
            // showing the row until the delete completes.
            repos.recueil.deleteFamily(row.id)
            if (selectedFamilyId == row.id) selectedFamilyId = null
            // Also drops a selected competence that belonged to the deleted family.
            if (selectedCompetence?.family_id == row.id) selectedCompetenceId = null
            confirmDelete = null
            snackbar.show("Famille supprimée")
        }
    }

    fun deleteCompetence(row: Competence) {
        scope.launch {
            repos.recueil.deleteCompetence(row.id)
            if (selectedCompetenceId == row.id) selectedCompetenceId = null
            confirmDelete = null
            snackbar.show("Compétence supprimée")
        }
    }

    /**
     * Unlike the other deletes, this shows no snackbar and touches no selection.
     */
    fun deleteCriterion(row: Competence_criterion) {
        scope.launch {
            repos.recueil.deleteCriterion(row.id)
            confirmDelete = null
        }
    }

    fun deletePiece(row: Portfolio_piece) {
        scope.launch {
            // softDelete is used for pieces, whereas families, competences and criteria go through
            // deleteFamily, deleteCompetence and deleteCriterion.
            repos.portfolio.softDelete(row.id)
            if (selectedPieceId == row.id) selectedPieceId = null
            confirmDelete = null
            snackbar.show("Pièce supprimée")
        }
    }

    fun unlinkSkill(row: Competence) {
        scope.launch {
            repos.recueil.unlinkSkill(row.id)
            snackbar.show("Compétence déliée")
        }
    }

    // ── Pièces ─────────────────────────────────────────────────────────────
    fun togglePinned(row: Portfolio_piece) {
        // pinned is stored as a Long. Passing true when it is currently 0 flips it, so any
        // non-zero value counts as pinned.
        scope.launch { repos.portfolio.setPinned(row.id, row.pinned == 0L) }
    }

    fun togglePublished(row: Portfolio_piece) {
        // Every status other than "published" becomes "published". Only a published piece goes
        // back to "draft".
        val status = if (row.status == "published") "draft" else "published"
        scope.launch { repos.portfolio.setStatus(row.id, status) }
    }

    // ── Mutations critères ─────────────────────────────────────────────────
    fun setLevel(criterion: Competence_criterion, level: CompetenceLevel) {
        // Skips the write when the level is unchanged. The existing evaluation note is passed
        // along so the repository call keeps it.
        if (criterion.level.toInt() == level.value) return
        scope.launch { repos.recueil.setLevel(criterion.id, level.value, criterion.evaluation_note) }
    }

    fun setLevelNote(criterion: Competence_criterion, note: String) {
        scope.launch { repos.recueil.setLevelNote(criterion.id, note) }
    }

    // ── Réordonnancement ───────────────────────────────────────────────────
    fun reorderFamilies(from: Int, to: Int) {
        // Indices refer to families sorted by order_index, then by name, which must be the order
        // the UI shows.
        val ids = families.sortedWith(compareBy({ it.order_index }, { it.name })).map { it.id }.toMutableList()
        if (from in ids.indices && to in ids.indices) {
            // A move of one item, shown with from = 0 and to = 2 on [a, b, c]: removeAt gives [b,
            // c], then add(2, a) gives [b, c, a]. Out-of-range indices cancel the move, and the
            // full id list is sent so every position is rewritten.
            ids.add(to, ids.removeAt(from))
            scope.launch { repos.recueil.reorderFamilies(ids) }
        }
    }

    fun reorderCompetences(familyId: String, from: Int, to: Int) {
        // Competences keep their order in the competences list; no sort is applied, unlike
        // families.
        val ids = competences.filter { it.family_id == familyId }.map { it.id }.toMutableList()
        if (from in ids.indices && to in ids.indices) {
            ids.add(to, ids.removeAt(from))
            scope.launch { repos.recueil.reorderCompetences(ids) }
        }
    }

    fun reorderCriteria(competenceId: String, from: Int, to: Int) {
        val ids = criteriaOf(competenceId).map { it.id }.toMutableList()
        if (from in ids.indices && to in ids.indices) {
            ids.add(to, ids.removeAt(from))
            scope.launch { repos.recueil.reorderCriteria(ids) }
        }
    }

    fun reorderPieces(from: Int, to: Int) {
        // from and to index the full pieces list as loaded, not visiblePieces.
        val ids = pieces.map { it.id }.toMutableList()
        if (from in ids.indices && to in ids.indices) {
            ids.add(to, ids.removeAt(from))
            scope.launch { repos.portfolio.reorder(ids) }
        }
    }

    /**
     * These read the exporter registry on each access, so the UI reflects whichever savers are
     * registered at that moment.
     */
    val pdfAvailable: Boolean get() = PortfolioExporters.savePdf != null
    val markdownToFile: Boolean get() = PortfolioExporters.saveMarkdown != null
    /**
     * Counts only exact "published" statuses, matching the Published filter.
     */
    val publishedCount: Int get() = pieces.count { it.status == "published" }
}

/** Onglets du portfolio. */
enum class PortfolioTab(val label: String) { Recueil("Recueil"), Portfolio("Portfolio") }

/** Filtre des pièces par statut. */
enum class PieceFilter(val label: String) { All("Toutes"), Published("Publiées"), Drafts("Brouillons") }

/** Documents exportables, avec le début de leur nom de fichier. */
enum class ExportKind(val label: String, val fileName: String) {
    /**
     * fileName is the prefix that export joins to TODAY_ISO with a dash.
     */
    Recueil("Recueil", "recueil"), Portfolio("Portfolio", "portfolio"), All("Tout", "portfolio-complet"),
}
