/*
 * Declares the app's SQLDelight database as one interface that is also a Transacter, with one
 * query object per table and a companion that supplies the schema and builds instances from a
 * driver. Callers get an instance from a SqlDriver and reach each table through its query
 * property. Because the interface extends Transacter, calls to different query properties can be
 * wrapped in one transaction block. The schema and the concrete implementation both come from the
 * getSchema and newInstance extensions on the interface's KClass, not from code in this file.
 */
package com.valriza.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.valriza.db.shared.getSchema
import com.valriza.db.shared.newInstance

/**
 * Each property is abstract and returns the query object for one table; the object that implements
 * them is the one newInstance returns.
 */
interface TeddDatabase : Transacter {
  val accountQueries: AccountQueries

  val appPreferenceQueries: AppPreferenceQueries

  val assetQueries: AssetQueries

  val assetValuationQueries: AssetValuationQueries

  val categoryQueries: CategoryQueries

  val competenceCriterionQueries: CompetenceCriterionQueries

  val competenceFamilyQueries: CompetenceFamilyQueries

  val competenceQueries: CompetenceQueries

  val cravingObservationQueries: CravingObservationQueries

  val expenseListItemQueries: ExpenseListItemQueries

  val expenseListQueries: ExpenseListQueries

  val financeAccountQueries: FinanceAccountQueries

  val financeCategoryQueries: FinanceCategoryQueries

  val financeTransactionQueries: FinanceTransactionQueries

  val flashcardQueries: FlashcardQueries

  val focusSessionQueries: FocusSessionQueries

  val keychainItemQueries: KeychainItemQueries

  val keychainQueries: KeychainQueries

  val milestoneQueries: MilestoneQueries

  val mindMapNodeNoteQueries: MindMapNodeNoteQueries

  val mindMapNodeQueries: MindMapNodeQueries

  val mindMapQueries: MindMapQueries

  val noteQueries: NoteQueries

  val notebookQueries: NotebookQueries

  val objectiveProgressHistoryQueries: ObjectiveProgressHistoryQueries

  val objectiveQueries: ObjectiveQueries

  val objectiveReflectionQueries: ObjectiveReflectionQueries

  val organizationQueries: OrganizationQueries

  val parcoursStepQueries: ParcoursStepQueries

  val pomodoroCheckQueries: PomodoroCheckQueries

  val pomodoroItemQueries: PomodoroItemQueries

  val pomodoroSessionQueries: PomodoroSessionQueries

  val portfolioPieceCompetenceQueries: PortfolioPieceCompetenceQueries

  val portfolioPieceQueries: PortfolioPieceQueries

  val projectQueries: ProjectQueries

  val projectStatusQueries: ProjectStatusQueries

  val serverIdMapQueries: ServerIdMapQueries

  val skillQueries: SkillQueries

  val syncCursorQueries: SyncCursorQueries

  val syncResetQueries: SyncResetQueries

  val taskQueries: TaskQueries

  val timerStateQueries: TimerStateQueries

  val userProfileQueries: UserProfileQueries

  companion object {
    /**
     * This is a getter, not a stored value, so getSchema runs again on every read of Schema.
     */
    val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = TeddDatabase::class.getSchema()

    /**
     * As an invoke operator this lets callers write TeddDatabase(driver) as if it were a
     * constructor, handing the driver to newInstance.
     */
    operator fun invoke(driver: SqlDriver): TeddDatabase =
        TeddDatabase::class.newInstance(driver)
  }
}
