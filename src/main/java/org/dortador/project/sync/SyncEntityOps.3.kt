package org.dortador.project.sync

import app.cash.sqldelight.Query
import com.valriza.db.TeddDatabase

/**
 * Holds no state, so one instance can be shared by every caller.
 */
class SyncEntityOps {
    /**
     * The count is the size of the list that selectAllForExport returns for this kind, so it costs
     * a full export read rather than a single count query.
     */
    fun countAll(entity: EntityKind, db: TeddDatabase): Int =
        selectAllForExport(entity, db).size

    /**
     * Each table has its own row type, so the result is star-projected and callers need the kind
     * to read typed rows. This is a when expression with no else branch, so a new EntityKind fails
     * to compile until it gets a branch here.
     */
    fun dirtyQuery(entity: EntityKind, db: TeddDatabase): Query<*> = when (entity) {
        EntityKind.Organization -> db.organizationQueries.selectDirty()
        EntityKind.ProjectStatus -> db.projectStatusQueries.selectDirty()
        EntityKind.FinanceCategory -> db.financeCategoryQueries.selectDirty()
        EntityKind.PomodoroItem -> db.pomodoroItemQueries.selectDirty()
        EntityKind.Project -> db.projectQueries.selectDirty()
        EntityKind.Task -> db.taskQueries.selectDirty()
        EntityKind.FinanceAccount -> db.financeAccountQueries.selectDirty()
        EntityKind.FinanceTransaction -> db.financeTransactionQueries.selectDirty()
        EntityKind.PomodoroSession -> db.pomodoroSessionQueries.selectDirty()
        EntityKind.PomodoroCheck -> db.pomodoroCheckQueries.selectDirty()
        EntityKind.FocusSession -> db.focusSessionQueries.selectDirty()
        EntityKind.Notebook -> db.notebookQueries.selectDirty()
        EntityKind.Note -> db.noteQueries.selectDirty()
        // Mind map kinds are handled by their own sync helper.
        EntityKind.MindMap -> MindMapSyncOps.dirtyQuery(entity, db)
        // The kind itself is passed on so the helper can pick the matching mind map table.
        EntityKind.MindMapNode -> MindMapSyncOps.dirtyQuery(entity, db)
        EntityKind.MindMapNodeNote -> MindMapSyncOps.dirtyQuery(entity, db)
        EntityKind.TimerState -> db.timerStateQueries.selectDirty()
        EntityKind.UserProfile -> db.userProfileQueries.selectDirty()
        EntityKind.Skill -> db.skillQueries.selectDirty()
        EntityKind.Objective -> db.objectiveQueries.selectDirty()
        EntityKind.Milestone -> db.milestoneQueries.selectDirty()
        EntityKind.Competence -> db.competenceQueries.selectDirty()
        EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.selectDirty()
        EntityKind.CompetenceFamily -> db.competenceFamilyQueries.selectDirty()
        EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.selectDirty()
        EntityKind.PortfolioPiece -> db.portfolioPieceQueries.selectDirty()
        EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.selectDirty()
        EntityKind.ExpenseList -> db.expenseListQueries.selectDirty()
        EntityKind.ExpenseListItem -> db.expenseListItemQueries.selectDirty()
        EntityKind.Category -> db.categoryQueries.selectDirty()
        EntityKind.AssetValuation -> db.assetValuationQueries.selectDirty()
        EntityKind.Asset -> db.assetQueries.selectDirty()
        EntityKind.Flashcard -> db.flashcardQueries.selectDirty()
        EntityKind.CravingObservation -> db.cravingObservationQueries.selectDirty()
        EntityKind.ParcoursStep -> db.parcoursStepQueries.selectDirty()
    }

    /**
     * Every generated query takes syncedAt first, then id and updatedAt, while this method and the
     * mind map helper take id, updatedAt, syncedAt. updatedAt and syncedAt are both Long, so
     * swapping them still compiles. Keep this order when adding a branch.
     */
    fun markSynced(entity: EntityKind, db: TeddDatabase, id: String, updatedAt: Long, syncedAt: Long) {
        when (entity) {
            EntityKind.Organization -> db.organizationQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.ProjectStatus -> db.projectStatusQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.FinanceCategory -> db.financeCategoryQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.PomodoroItem -> db.pomodoroItemQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Project -> db.projectQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Task -> db.taskQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.FinanceAccount -> db.financeAccountQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.FinanceTransaction -> db.financeTransactionQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.PomodoroSession -> db.pomodoroSessionQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.PomodoroCheck -> db.pomodoroCheckQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.FocusSession -> db.focusSessionQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Notebook -> db.notebookQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Note -> db.noteQueries.markSynced(syncedAt, id, updatedAt)
            // Mind map kinds are handled by their own sync helper.
            EntityKind.MindMap -> MindMapSyncOps.markSynced(entity, db, id, updatedAt, syncedAt)
            EntityKind.MindMapNode -> MindMapSyncOps.markSynced(entity, db, id, updatedAt, syncedAt)
            EntityKind.MindMapNodeNote -> MindMapSyncOps.markSynced(entity, db, id, updatedAt, syncedAt)
            EntityKind.TimerState -> db.timerStateQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.UserProfile -> db.userProfileQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Skill -> db.skillQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Objective -> db.objectiveQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Milestone -> db.milestoneQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Competence -> db.competenceQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.CompetenceFamily -> db.competenceFamilyQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.PortfolioPiece -> db.portfolioPieceQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.ExpenseList -> db.expenseListQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.ExpenseListItem -> db.expenseListItemQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Category -> db.categoryQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.AssetValuation -> db.assetValuationQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Asset -> db.assetQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.Flashcard -> db.flashcardQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.CravingObservation -> db.cravingObservationQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.ParcoursStep -> db.parcoursStepQueries.markSynced(syncedAt, id, updatedAt)
        }
    }

}
