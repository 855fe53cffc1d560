package org.dortador.project.sync

import androidx.compose.runtime.internal.StabilityInferred
import com.valriza.db.TeddDatabase

/**
 * Per-entity sync plumbing. Each [EntityKind] is dispatched to its own generated SQLDelight queries.
 */
@StabilityInferred(parameters = 1)
class SyncEntityOps {

    /** Look up the local row regardless of soft-delete state. */
    fun selectByIdAnyState(entity: EntityKind, db: TeddDatabase, id: String): LocalSnapshot? =
        when (entity) {
            // This when is an expression with no else branch, so every EntityKind must have a
            // branch; a new kind won't compile until one is added. Null means there is no local
            // row at all, while a soft-deleted row still returns a snapshot with the deleted flag
            // set, so callers can tell the two cases apart. executeAsOneOrNull throws if the query
            // returns more than one row, so each id must match at most one row per table.
            EntityKind.Asset -> db.assetQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            // Only the stored value 1 counts as deleted, so 0 or any other value reads as live.
            // Every branch copies updated_at unchanged and uses this same mapping, so a table that
            // encodes deletion differently would be misread here.
            EntityKind.AssetValuation -> db.assetValuationQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Category -> db.categoryQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Competence -> db.competenceQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.CompetenceFamily -> db.competenceFamilyQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.CravingObservation -> db.cravingObservationQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.ExpenseList -> db.expenseListQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.ExpenseListItem -> db.expenseListItemQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.FinanceAccount -> db.financeAccountQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.FinanceCategory -> db.financeCategoryQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.FinanceTransaction -> db.financeTransactionQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Flashcard -> db.flashcardQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.FocusSession -> db.focusSessionQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Milestone -> db.milestoneQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Note -> db.noteQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Notebook -> db.notebookQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Objective -> db.objectiveQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Organization -> db.organizationQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.ParcoursStep -> db.parcoursStepQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.PomodoroCheck -> db.pomodoroCheckQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.PomodoroItem -> db.pomodoroItemQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.PomodoroSession -> db.pomodoroSessionQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.PortfolioPiece -> db.portfolioPieceQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            // Mind map entities are handled by their own ops object.
            EntityKind.MindMap, EntityKind.MindMapNode, EntityKind.MindMapNodeNote -> MindMapSyncOps.selectByIdAnyState(entity, db, id)
            // Branch order has no effect on the result, because each kind is matched by exactly
            // one branch. These tables use the same shape as those above the mind map branch.
            EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Project -> db.projectQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.ProjectStatus -> db.projectStatusQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Skill -> db.skillQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Task -> db.taskQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.TimerState -> db.timerStateQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.UserProfile -> db.userProfileQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
        }

}
