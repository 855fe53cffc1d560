/*
 * Builds the database object that hands out one query class per table, and the schema that creates
 * those tables on a driver. getSchema and newInstance are the entry points; both extend
 * KClass<TeddDatabase>, and they return Schema and a new TeddDatabaseImpl. The impl passes its one
 * driver to every query class, so all of them share that driver's transactions and table
 * listeners. Schema.create runs CREATE TABLE IF NOT EXISTS for each table and then adds partial
 * indexes over live rows, and migrate does nothing.
 */
package com.valriza.db.shared

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.valriza.db.AccountQueries
import com.valriza.db.AppPreferenceQueries
import com.valriza.db.AssetQueries
import com.valriza.db.AssetValuationQueries
import com.valriza.db.CategoryQueries
import com.valriza.db.CompetenceCriterionQueries
import com.valriza.db.CompetenceFamilyQueries
import com.valriza.db.CompetenceQueries
import com.valriza.db.CravingObservationQueries
import com.valriza.db.ExpenseListItemQueries
import com.valriza.db.ExpenseListQueries
import com.valriza.db.FinanceAccountQueries
import com.valriza.db.FinanceCategoryQueries
import com.valriza.db.FinanceTransactionQueries
import com.valriza.db.FlashcardQueries
import com.valriza.db.FocusSessionQueries
import com.valriza.db.KeychainItemQueries
import com.valriza.db.KeychainQueries
import com.valriza.db.MilestoneQueries
import com.valriza.db.MindMapNodeNoteQueries
import com.valriza.db.MindMapNodeQueries
import com.valriza.db.MindMapQueries
import com.valriza.db.NoteQueries
import com.valriza.db.NotebookQueries
import com.valriza.db.ObjectiveProgressHistoryQueries
import com.valriza.db.ObjectiveQueries
import com.valriza.db.ObjectiveReflectionQueries
import com.valriza.db.OrganizationQueries
import com.valriza.db.ParcoursStepQueries
import com.valriza.db.PomodoroCheckQueries
import com.valriza.db.PomodoroItemQueries
import com.valriza.db.PomodoroSessionQueries
import com.valriza.db.PortfolioPieceCompetenceQueries
import com.valriza.db.PortfolioPieceQueries
import com.valriza.db.ProjectQueries
import com.valriza.db.ProjectStatusQueries
import com.valriza.db.ServerIdMapQueries
import com.valriza.db.SkillQueries
import com.valriza.db.SyncCursorQueries
import com.valriza.db.SyncResetQueries
import com.valriza.db.TaskQueries
import com.valriza.db.TimerStateQueries
import com.valriza.db.UserProfileQueries
import com.valriza.db.TeddDatabase
import kotlin.reflect.KClass

/**
 * Returns the single Schema object rather than building a new one; the receiver only serves to
 * reach it through TeddDatabase::class.
 */
internal fun KClass<TeddDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> =
    TeddDatabaseImpl.Schema

/**
 * Each call builds a fresh set of query objects over the given driver. Two instances on the same
 * driver still see each other's writes, because listeners are registered on that driver.
 */
internal fun KClass<TeddDatabase>.newInstance(driver: SqlDriver): TeddDatabase =
    TeddDatabaseImpl(driver)

/**
 * Is itself a TransacterImpl over the same driver, so a transaction opened here covers writes made
 * through any of its query properties.
 */
private class TeddDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), TeddDatabase {
  // Every query property is built eagerly in the constructor, one per table, and each holds this
  // same driver.
  override val accountQueries: AccountQueries = AccountQueries(driver)

  override val appPreferenceQueries: AppPreferenceQueries = AppPreferenceQueries(driver)

  override val assetQueries: AssetQueries = AssetQueries(driver)

  override val assetValuationQueries: AssetValuationQueries = AssetValuationQueries(driver)

  override val categoryQueries: CategoryQueries = CategoryQueries(driver)

  override val competenceCriterionQueries: CompetenceCriterionQueries = CompetenceCriterionQueries(driver)

  override val competenceFamilyQueries: CompetenceFamilyQueries = CompetenceFamilyQueries(driver)

  override val competenceQueries: CompetenceQueries = CompetenceQueries(driver)

  override val cravingObservationQueries: CravingObservationQueries = CravingObservationQueries(driver)

  override val expenseListItemQueries: ExpenseListItemQueries = ExpenseListItemQueries(driver)

  override val expenseListQueries: ExpenseListQueries = ExpenseListQueries(driver)

  override val financeAccountQueries: FinanceAccountQueries = FinanceAccountQueries(driver)

  override val financeCategoryQueries: FinanceCategoryQueries = FinanceCategoryQueries(driver)

  override val financeTransactionQueries: FinanceTransactionQueries = FinanceTransactionQueries(driver)

  override val flashcardQueries: FlashcardQueries = FlashcardQueries(driver)

  override val focusSessionQueries: FocusSessionQueries = FocusSessionQueries(driver)

  override val keychainItemQueries: KeychainItemQueries = KeychainItemQueries(driver)

  override val keychainQueries: KeychainQueries = KeychainQueries(driver)

  override val milestoneQueries: MilestoneQueries = MilestoneQueries(driver)

  override val mindMapNodeNoteQueries: MindMapNodeNoteQueries = MindMapNodeNoteQueries(driver)

  override val mindMapNodeQueries: MindMapNodeQueries = MindMapNodeQueries(driver)

  override val mindMapQueries: MindMapQueries = MindMapQueries(driver)

  override val noteQueries: NoteQueries = NoteQueries(driver)

  override val notebookQueries: NotebookQueries = NotebookQueries(driver)

  override val objectiveProgressHistoryQueries: ObjectiveProgressHistoryQueries = ObjectiveProgressHistoryQueries(driver)

  override val objectiveQueries: ObjectiveQueries = ObjectiveQueries(driver)

  override val objectiveReflectionQueries: ObjectiveReflectionQueries = ObjectiveReflectionQueries(driver)

  override val organizationQueries: OrganizationQueries = OrganizationQueries(driver)

  override val parcoursStepQueries: ParcoursStepQueries = ParcoursStepQueries(driver)

  override val pomodoroCheckQueries: PomodoroCheckQueries = PomodoroCheckQueries(driver)

  override val pomodoroItemQueries: PomodoroItemQueries = PomodoroItemQueries(driver)

  override val pomodoroSessionQueries: PomodoroSessionQueries = PomodoroSessionQueries(driver)

  override val portfolioPieceCompetenceQueries: PortfolioPieceCompetenceQueries = PortfolioPieceCompetenceQueries(driver)

  override val portfolioPieceQueries: PortfolioPieceQueries = PortfolioPieceQueries(driver)

  override val projectQueries: ProjectQueries = ProjectQueries(driver)

  override val projectStatusQueries: ProjectStatusQueries = ProjectStatusQueries(driver)

  override val serverIdMapQueries: ServerIdMapQueries = ServerIdMapQueries(driver)

  override val skillQueries: SkillQueries = SkillQueries(driver)

  override val syncCursorQueries: SyncCursorQueries = SyncCursorQueries(driver)

  override val syncResetQueries: SyncResetQueries = SyncResetQueries(driver)

  override val taskQueries: TaskQueries = TaskQueries(driver)

  override val timerStateQueries: TimerStateQueries = TimerStateQueries(driver)

  override val userProfileQueries: UserProfileQueries = UserProfileQueries(driver)

  /**
   * Version 1 holds every table and index at once. Later columns and tables are added by the
   * statements of createTeddDatabase, which can run again on any version, so migrate has nothing
   * of its own to do.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // A database created from this schema is recorded at version 1. While this stays 1, a driver
    // that compares the stored version with the schema version finds nothing to migrate.
    override val version: Long
      get() = 1

    // Every statement runs with a null identifier, so the driver does not cache it as a prepared
    // statement. IF NOT EXISTS makes the method safe to repeat: a table that already exists is
    // skipped unchanged and does not gain columns added to its definition here.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // Local sign-in record. password_hash and salt are stored as text, and last_login_at stays
      // NULL until it is set. The table has none of the sync columns, so a selectDirty query of
      // the form used in the query classes cannot select it.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS account (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  email TEXT NOT NULL,
          |  password_hash TEXT NOT NULL,
          |  salt TEXT NOT NULL,
          |  biometric_enrolled INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  last_login_at INTEGER
          |)
          """.trimMargin(), 0)
      // Key-value table. The primary key allows one pref_value per key, so a plain INSERT of an
      // existing key fails.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS app_preference (
          |  key TEXT NOT NULL PRIMARY KEY,
          |  pref_value TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // One row per entity name, holding last_pulled_at. The primary key keeps a single cursor per
      // entity.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS sync_cursor (
          |  entity TEXT NOT NULL PRIMARY KEY,
          |  last_pulled_at INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // Links a server_id to a local_id. The key is server_id, so each server id maps to one local
      // id, but nothing stops two server ids from naming the same local id.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS server_id_map (
          |  server_id TEXT NOT NULL PRIMARY KEY,
          |  local_id TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Every settings column is NOT NULL with no default, so each insert must supply all of them.
      // Unlike the tables above, this one carries the sync columns.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS user_profile (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  fullname TEXT NOT NULL,
          |  email TEXT NOT NULL,
          |  avatar_url TEXT NOT NULL,
          |  bio TEXT NOT NULL,
          |  language TEXT NOT NULL,
          |  theme_mode TEXT NOT NULL,
          |  finance_default_period TEXT NOT NULL,
          |  finance_default_currency TEXT NOT NULL,
          |  pomodoro_focus_min INTEGER NOT NULL,
          |  pomodoro_short_break_min INTEGER NOT NULL,
          |  pomodoro_long_break_min INTEGER NOT NULL,
          |  notify_habits INTEGER NOT NULL,
          |  notify_deadlines INTEGER NOT NULL,
          |  notify_pomodoro_end INTEGER NOT NULL,
          |  notify_budget_alerts INTEGER NOT NULL,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // From here on, each table ends with created_at, updated_at, is_deleted (default 0),
      // deleted_at and synced_at. The query classes use these columns for tombstones and for the
      // dirty test synced_at IS NULL OR synced_at < updated_at.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS organization (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  description TEXT,
          |  color TEXT NOT NULL,
          |  icon TEXT NOT NULL,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // order_index defaults to 0, so a row inserted without it sorts ahead of positive values in
      // an ascending order.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS category (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  color TEXT NOT NULL,
          |  icon TEXT NOT NULL,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // category_id, skill_id and step_id are plain TEXT with no FOREIGN KEY clause, so SQLite
      // checks neither that the row they name exists nor that it is live. deadline is TEXT, while
      // year is INTEGER.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS objective (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  category_id TEXT,
          |  title TEXT NOT NULL,
          |  description TEXT,
          |  motivation TEXT,
          |  deadline TEXT,
          |  year INTEGER,
          |  status TEXT NOT NULL,
          |  progress INTEGER NOT NULL DEFAULT 0,
          |  skill_id TEXT,
          |  step_id TEXT,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Has no updated_at, is_deleted or synced_at, so the soft-delete and dirty-row handling of
      // the other tables cannot apply to it.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS objective_progress_history (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  objective_id TEXT NOT NULL,
          |  progress INTEGER NOT NULL,
          |  recorded_at INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // attempt defaults to 1, which applies only to an insert that leaves the column out.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS objective_reflection (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  objective_id TEXT NOT NULL,
          |  attempt INTEGER NOT NULL DEFAULT 1,
          |  text TEXT NOT NULL,
          |  missed_deadline TEXT,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Linked to an objective by the required objective_id. progress and order_index both default
      // to 0.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS milestone (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  objective_id TEXT NOT NULL,
          |  title TEXT NOT NULL,
          |  description TEXT,
          |  deadline TEXT,
          |  progress INTEGER NOT NULL DEFAULT 0,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // organization_id is required, while the link to an objective is optional. objectives is a
      // separate free TEXT column alongside objective_id.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS project (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  organization_id TEXT NOT NULL,
          |  objective_id TEXT,
          |  name TEXT NOT NULL,
          |  description TEXT,
          |  objectives TEXT,
          |  color TEXT NOT NULL,
          |  icon TEXT NOT NULL,
          |  skill_id TEXT,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // is_terminal is an INTEGER flag that defaults to 0. The table name is written in mixed
      // case, and SQLite matches table names without regard to case.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS projectStatus (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  project_id TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  color TEXT NOT NULL,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  is_terminal INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // A task reaches its parent through the pair parent_kind and parent_id, so the same
      // parent_id text can refer to rows of different tables. status_id and a text status exist
      // side by side. completed_at is an INTEGER time, while due_date and pomodoro_pool_date are
      // TEXT.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS task (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  parent_kind TEXT NOT NULL,
          |  parent_id TEXT,
          |  status_id TEXT,
          |  title TEXT NOT NULL,
          |  description TEXT,
          |  status TEXT NOT NULL,
          |  priority TEXT,
          |  effort INTEGER,
          |  due_date TEXT,
          |  estimated_minutes INTEGER,
          |  real_minutes INTEGER,
          |  recurrence TEXT,
          |  pomodoro_pool_date TEXT,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  completed_at INTEGER,
          |  kind TEXT,
          |  deliverable TEXT,
          |  acceptance TEXT,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // parent_id is nullable plain text with no FOREIGN KEY clause, so SQLite does not check what
      // it names.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS notebook (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  icon TEXT NOT NULL,
          |  color TEXT NOT NULL,
          |  parent_id TEXT,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Like task, a note reaches its parent through parent_kind and parent_id. body is required,
      // title may be NULL, and is_pinned and is_favorite are INTEGER flags defaulting to 0.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS note (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  parent_kind TEXT NOT NULL,
          |  parent_id TEXT,
          |  title TEXT,
          |  body TEXT NOT NULL,
          |  color TEXT,
          |  is_pinned INTEGER NOT NULL DEFAULT 0,
          |  is_favorite INTEGER NOT NULL DEFAULT 0,
          |  tags TEXT,
          |  attachments TEXT,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // ended_at and every count column are NOT NULL, so each row must carry them when inserted.
      // task_id and skill_id are optional links.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS focus_session (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  started_at INTEGER NOT NULL,
          |  ended_at INTEGER NOT NULL,
          |  focus_minutes INTEGER NOT NULL,
          |  break_minutes INTEGER NOT NULL,
          |  pomodoros INTEGER NOT NULL,
          |  task_id TEXT,
          |  note TEXT,
          |  skill_id TEXT,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Unlike focus_session, date_end and ended_at may be NULL here. The start is stored twice:
      // date_start as TEXT and started_at as INTEGER.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS pomodoro_session (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  date_start TEXT NOT NULL,
          |  date_end TEXT,
          |  status TEXT NOT NULL,
          |  timer_minutes INTEGER NOT NULL,
          |  started_at INTEGER NOT NULL,
          |  ended_at INTEGER,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // session_id is required, and so are both halves of the source_type and source_id pair that
      // names what the item stands for.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS pomodoro_item (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  session_id TEXT NOT NULL,
          |  source_type TEXT NOT NULL,
          |  source_id TEXT NOT NULL,
          |  custom_title TEXT,
          |  priority INTEGER NOT NULL DEFAULT 0,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  completed INTEGER NOT NULL DEFAULT 0,
          |  completed_at INTEGER,
          |  estimated_minutes INTEGER,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Checklist rows attached to an item by item_id. checked is an INTEGER flag defaulting to 0.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS pomodoro_check (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  item_id TEXT NOT NULL,
          |  label TEXT NOT NULL,
          |  note TEXT,
          |  checked INTEGER NOT NULL DEFAULT 0,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // running, planned_minutes and paused_accum_ms all have defaults and every other column is
      // nullable, so a row can be inserted with only id, created_at and updated_at.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS timer_state (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  running INTEGER NOT NULL DEFAULT 0,
          |  started_at INTEGER,
          |  planned_minutes INTEGER NOT NULL DEFAULT 25,
          |  item_id TEXT,
          |  skill_id TEXT,
          |  paused_at INTEGER,
          |  paused_accum_ms INTEGER NOT NULL DEFAULT 0,
          |  device TEXT,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Matches FinanceAccountQueries.COLUMNS column for column. balance is an INTEGER, so
      // adjustBalance adds whole-number deltas with no rounding.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS finance_account (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  type TEXT NOT NULL,
          |  currency TEXT NOT NULL,
          |  balance INTEGER NOT NULL DEFAULT 0,
          |  icon TEXT NOT NULL,
          |  color TEXT NOT NULL,
          |  bank TEXT,
          |  last4 TEXT,
          |  low_threshold INTEGER,
          |  high_threshold INTEGER,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // type is free TEXT with no CHECK, so the schema does not limit which values it may hold.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS finance_category (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  type TEXT NOT NULL,
          |  icon TEXT NOT NULL,
          |  color TEXT NOT NULL,
          |  is_default INTEGER NOT NULL DEFAULT 0,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // account_id is required, while to_account_id and cat_id may be NULL. No trigger or
      // constraint links these rows to finance_account.balance, so the two are kept in line only
      // by the code that writes them.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS finance_transaction (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  date TEXT NOT NULL,
          |  account_id TEXT NOT NULL,
          |  to_account_id TEXT,
          |  cat_id TEXT,
          |  type TEXT NOT NULL,
          |  amount INTEGER NOT NULL,
          |  description TEXT,
          |  fund_id TEXT,
          |  verdict TEXT,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // recurrence and reset_mode have text defaults, so an insert may leave them out. Both reset
      // dates are nullable TEXT.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS expense_list (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  description TEXT,
          |  status TEXT NOT NULL,
          |  date TEXT,
          |  recurrence TEXT NOT NULL DEFAULT 'once',
          |  next_reset_date TEXT,
          |  last_reset_date TEXT,
          |  reset_mode TEXT NOT NULL DEFAULT 'reset',
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // planned is required and actual may stay NULL; both are INTEGER.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS expense_list_item (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  list_id TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  planned INTEGER NOT NULL,
          |  actual INTEGER,
          |  cat_id TEXT,
          |  is_done INTEGER NOT NULL DEFAULT 0,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // archived is a flag separate from is_deleted, so a query that filters only on is_deleted
      // still returns archived rows. value and purchase_price are nullable INTEGER columns.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS asset (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  kind TEXT NOT NULL,
          |  currency TEXT NOT NULL DEFAULT 'XOF',
          |  value INTEGER,
          |  purchase_price INTEGER,
          |  acquired_date TEXT,
          |  valued_at TEXT,
          |  note TEXT,
          |  archived INTEGER NOT NULL DEFAULT 0,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Nothing makes asset_id and date unique together, so two valuations of one asset can share
      // a date.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS asset_valuation (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  asset_id TEXT NOT NULL,
          |  date TEXT NOT NULL,
          |  value INTEGER NOT NULL,
          |  note TEXT,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Every display column has a default or is nullable, so only id, name, created_at and
      // updated_at are required.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS skill (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  color TEXT NOT NULL DEFAULT '#22508A',
          |  icon TEXT NOT NULL DEFAULT 'book',
          |  intention TEXT,
          |  target_hours INTEGER NOT NULL DEFAULT 1000,
          |  tags TEXT,
          |  pinned INTEGER NOT NULL DEFAULT 0,
          |  archived INTEGER NOT NULL DEFAULT 0,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Columns are in the same order as FlashcardQueries.COLUMNS. box defaults to 1 and reviews
      // and lapses to 0, but due_date has no default and must always be given.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS flashcard (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  skill_id TEXT,
          |  front TEXT NOT NULL,
          |  back TEXT NOT NULL,
          |  note TEXT,
          |  box INTEGER NOT NULL DEFAULT 1,
          |  due_date TEXT NOT NULL,
          |  last_review TEXT,
          |  reviews INTEGER NOT NULL DEFAULT 0,
          |  lapses INTEGER NOT NULL DEFAULT 0,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // habit, date and outcome must be supplied, and intensity defaults to 5.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS craving_observation (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  habit TEXT NOT NULL,
          |  date TEXT NOT NULL,
          |  sensations TEXT NOT NULL DEFAULT '',
          |  zones TEXT NOT NULL DEFAULT '',
          |  intensity INTEGER NOT NULL DEFAULT 5,
          |  outcome TEXT NOT NULL,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // wrapped_key and kdf are required TEXT columns, stored exactly as given. The schema does
      // nothing else with them.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS keychain (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  icon TEXT NOT NULL,
          |  color TEXT NOT NULL,
          |  wrapped_key TEXT NOT NULL,
          |  kdf TEXT NOT NULL,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Each item holds one required payload under a keychain_id. keychain_item_keychain_idx below
      // covers lookups by that id.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS keychain_item (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  keychain_id TEXT NOT NULL,
          |  payload TEXT NOT NULL,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Belongs to a skill through the required skill_id. code, kind and title are required, and
      // position and planned_min default to 0.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS parcours_step (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  skill_id TEXT NOT NULL,
          |  code TEXT NOT NULL,
          |  kind TEXT NOT NULL,
          |  position INTEGER NOT NULL DEFAULT 0,
          |  title TEXT NOT NULL,
          |  summary TEXT,
          |  planned_min INTEGER NOT NULL DEFAULT 0,
          |  level_name TEXT,
          |  level_desc TEXT,
          |  project_id TEXT,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Top of a three-level chain: competence rows point here by family_id, and
      // competence_criterion rows point at competence by competence_id.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS competence_family (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  description TEXT,
          |  color TEXT NOT NULL DEFAULT '#22508A',
          |  icon TEXT NOT NULL DEFAULT 'book',
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // skill_id is optional, so a competence can exist without a skill.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS competence (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  family_id TEXT NOT NULL,
          |  skill_id TEXT,
          |  name TEXT NOT NULL,
          |  description TEXT,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // level defaults to 0, and evaluated_at and evaluation_note stay NULL until an evaluation is
      // stored.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS competence_criterion (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  competence_id TEXT NOT NULL,
          |  label TEXT NOT NULL,
          |  description TEXT,
          |  level INTEGER NOT NULL DEFAULT 0,
          |  evaluated_at INTEGER,
          |  evaluation_note TEXT,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // status defaults to 'draft'. links, images and both date columns are nullable TEXT, and
      // project_id and step_id are optional links.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS portfolio_piece (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  title TEXT NOT NULL,
          |  subtitle TEXT,
          |  body TEXT NOT NULL DEFAULT '',
          |  links TEXT,
          |  images TEXT,
          |  date_start TEXT,
          |  date_end TEXT,
          |  project_id TEXT,
          |  step_id TEXT,
          |  status TEXT NOT NULL DEFAULT 'draft',
          |  pinned INTEGER NOT NULL DEFAULT 0,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Join rows between portfolio_piece and competence, with an optional criterion_id. The
      // primary key is the row's own id, so the same piece and competence pair can appear more
      // than once.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS portfolio_piece_competence (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  piece_id TEXT NOT NULL,
          |  competence_id TEXT NOT NULL,
          |  criterion_id TEXT,
          |  note TEXT,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // A map can be tied to a skill, an objective, both or neither. The two partial indexes below
      // cover only rows where that link is set.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS mind_map (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  title TEXT NOT NULL,
          |  color TEXT,
          |  skill_id TEXT,
          |  objective_id TEXT,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // map_id is required and parent_id may be NULL. text defaults to a fixed value, so an insert
      // may leave it out.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS mind_map_node (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  map_id TEXT NOT NULL,
          |  parent_id TEXT,
          |  text TEXT NOT NULL DEFAULT '',
          |  color TEXT,
          |  source_kind TEXT,
          |  source_id TEXT,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // Join rows that link a node to a note through node_id and note_id, both required.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS mind_map_node_note (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  node_id TEXT NOT NULL,
          |  note_id TEXT NOT NULL,
          |  order_index INTEGER NOT NULL DEFAULT 0,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER NOT NULL,
          |  is_deleted INTEGER NOT NULL DEFAULT 0,
          |  deleted_at INTEGER,
          |  synced_at INTEGER
          |)
          """.trimMargin(), 0)
      // The indexes come after the tables they cover. Each is partial on is_deleted = 0, so
      // tombstones are left out of it and SQLite uses it only for queries whose WHERE clause also
      // requires is_deleted = 0.
      driver.execute(null, "CREATE INDEX IF NOT EXISTS keychain_item_keychain_idx ON keychain_item(keychain_id) WHERE is_deleted = 0", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS competence_family_order_idx ON competence_family(order_index) WHERE is_deleted = 0", 0)
      // Despite its name, this index is built on the competence table, covering lookups by
      // family_id in order_index order.
      driver.execute(null, "CREATE INDEX IF NOT EXISTS competence_family_idx ON competence(family_id, order_index) WHERE is_deleted = 0", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS competence_skill_idx ON competence(skill_id) WHERE is_deleted = 0", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS competence_criterion_competence_idx ON competence_criterion(competence_id, order_index) WHERE is_deleted = 0", 0)
      // pinned comes before order_index, so a query that orders live pieces by pinned and then
      // order_index can read rows straight from the index.
      driver.execute(null, "CREATE INDEX IF NOT EXISTS portfolio_piece_order_idx ON portfolio_piece(pinned, order_index) WHERE is_deleted = 0", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS portfolio_piece_project_idx ON portfolio_piece(project_id) WHERE is_deleted = 0", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS portfolio_piece_competence_piece_idx ON portfolio_piece_competence(piece_id, order_index) WHERE is_deleted = 0", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS portfolio_piece_competence_competence_idx ON portfolio_piece_competence(competence_id) WHERE is_deleted = 0", 0)
      // Covers ordering live maps by order_index, then updated_at.
      driver.execute(null, "CREATE INDEX IF NOT EXISTS mind_map_order_idx ON mind_map(order_index, updated_at) WHERE is_deleted = 0", 0)
      // Also requires skill_id IS NOT NULL. A lookup by skill_id = ? combined with is_deleted = 0
      // still qualifies, because an equality match never selects NULL.
      driver.execute(null, "CREATE INDEX IF NOT EXISTS mind_map_skill_idx ON mind_map(skill_id) WHERE is_deleted = 0 AND skill_id IS NOT NULL", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS mind_map_objective_idx ON mind_map(objective_id) WHERE is_deleted = 0 AND objective_id IS NOT NULL", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS mind_map_node_map_idx ON mind_map_node(map_id, order_index) WHERE is_deleted = 0", 0)
      // Lists a node's children by parent_id in order_index order.
      driver.execute(null, "CREATE INDEX IF NOT EXISTS mind_map_node_parent_idx ON mind_map_node(parent_id, order_index) WHERE is_deleted = 0", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS mind_map_node_note_node_idx ON mind_map_node_note(node_id, order_index) WHERE is_deleted = 0", 0)
      driver.execute(null, "CREATE INDEX IF NOT EXISTS mind_map_node_note_note_idx ON mind_map_node_note(note_id) WHERE is_deleted = 0", 0)
      // Reached only after every table and index statement has run without throwing.
      return QueryResult.Unit
    }

    // Ignores oldVersion and newVersion and never invokes the AfterVersion callbacks passed in.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
