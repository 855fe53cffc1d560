package org.dortador.project.sync

import androidx.compose.runtime.internal.StabilityInferred
import com.valriza.db.TeddDatabase

/*
 * Applies a remote row to the local database: it updates or inserts the row for each entity
 * kind, then soft-deletes, or restores, it as the row says.
 */
@StabilityInferred(parameters = 1)
object SyncEntityOps {

    // ---- Apply a remote row onto the local database ----

    fun applyRemote(entity: EntityKind, db: TeddDatabase, row: RemoteRow) {
        // The lookup counts rows in any state, soft-deleted ones included, so a row deleted
        // locally is updated in place rather than inserted a second time. The result also gates
        // the restore branch at the end: only rows found here can be restored.
        val existing = selectByIdAnyState(entity, db, row.id) != null
        if (existing) {
            // Each field is looked up by name in the payload. A missing key yields null, and
            // nullable columns are written with that null, so an absent key clears the local value
            // rather than keeping it. Non-null columns fall back to the literal after the elvis
            // operator.
            val p = row.payload
            when (entity) {
                // Every update writes updated_at from the remote row rather than the local clock,
                // so the local timestamp matches the one the remote side holds.
                EntityKind.Skill -> db.skillQueries.update(
                    name = p.str("name") ?: "",
                    color = p.str("color") ?: "#22508A",
                    icon = p.str("icon") ?: "book",
                    intention = p.str("intention"),
                    target_hours = p.long("target_hours") ?: 1000L,
                    tags = p.str("tags"),
                    pinned = p.long("pinned") ?: 0L,
                    archived = p.long("archived") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.Competence -> db.competenceQueries.update(
                    family_id = p.str("family_id") ?: "",
                    skill_id = p.str("skill_id"),
                    name = p.str("name") ?: "",
                    description = p.str("description"),
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.update(
                    competence_id = p.str("competence_id") ?: "",
                    label = p.str("label") ?: "",
                    description = p.str("description"),
                    level = p.long("level") ?: 0L,
                    evaluated_at = p.long("evaluated_at"),
                    evaluation_note = p.str("evaluation_note"),
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // Competence families use the same color and icon fallbacks as skills.
                EntityKind.CompetenceFamily -> db.competenceFamilyQueries.update(
                    name = p.str("name") ?: "",
                    description = p.str("description"),
                    color = p.str("color") ?: "#22508A",
                    icon = p.str("icon") ?: "book",
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.PortfolioPiece -> db.portfolioPieceQueries.update(
                    title = p.str("title") ?: "",
                    subtitle = p.str("subtitle"),
                    body = p.str("body") ?: "",
                    links = p.str("links"),
                    images = p.str("images"),
                    date_start = p.str("date_start"),
                    date_end = p.str("date_end"),
                    project_id = p.str("project_id"),
                    step_id = p.str("step_id"),
                    status = p.str("status") ?: "draft",
                    pinned = p.long("pinned") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.update(
                    piece_id = p.str("piece_id") ?: "",
                    competence_id = p.str("competence_id") ?: "",
                    criterion_id = p.str("criterion_id"),
                    note = p.str("note"),
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.Task -> {
                    db.taskQueries.update(
                        parent_kind = p.str("parent_kind") ?: "",
                        parent_id = p.str("parent_id"),
                        status_id = p.str("status_id"),
                        title = p.str("title") ?: "",
                        description = p.str("description"),
                        status = p.str("status") ?: "",
                        priority = p.str("priority"),
                        effort = p.long("effort"),
                        due_date = p.str("due_date"),
                        estimated_minutes = p.long("estimated_minutes"),
                        real_minutes = p.long("real_minutes"),
                        recurrence = p.str("recurrence"),
                        pomodoro_pool_date = p.str("pomodoro_pool_date"),
                        order_index = p.long("order_index") ?: 0L,
                        completed_at = p.long("completed_at"),
                        updated_at = row.updatedAt,
                        id = row.id,
                    )
                    // The main task update does not carry kind, deliverable or acceptance. This
                    // second write on the same id sets them, and without it those columns keep
                    // their previous local values.
                    db.taskQueries.setParcoursFields(
                        kind = p.str("kind"),
                        deliverable = p.str("deliverable"),
                        acceptance = p.str("acceptance"),
                        id = row.id,
                    )
                }
                EntityKind.Objective -> {
                    db.objectiveQueries.update(
                        category_id = p.str("category_id"),
                        title = p.str("title") ?: "",
                        description = p.str("description"),
                        motivation = p.str("motivation"),
                        deadline = p.str("deadline"),
                        year = p.long("year"),
                        status = p.str("status") ?: "",
                        progress = p.long("progress") ?: 0L,
                        updated_at = row.updatedAt,
                        id = row.id,
                    )
                    // skill_id and step_id are written by a separate query after the main update.
                    // Dropping it leaves both links unchanged locally while the other fields
                    // follow the remote row.
                    db.objectiveQueries.setSkillAndStep(
                        skill_id = p.str("skill_id"),
                        step_id = p.str("step_id"),
                        id = row.id,
                    )
                }
                // Organization, project, status, category and several other kinds fall back to
                // empty strings for color and icon, not to the literals used for skills and
                // competence families.
                EntityKind.Organization -> db.organizationQueries.update(
                    name = p.str("name") ?: "",
                    description = p.str("description"),
                    color = p.str("color") ?: "",
                    icon = p.str("icon") ?: "",
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.Project -> {
                    db.projectQueries.update(
                        organization_id = p.str("organization_id") ?: "",
                        objective_id = p.str("objective_id"),
                        name = p.str("name") ?: "",
                        description = p.str("description"),
                        objectives = p.str("objectives"),
                        color = p.str("color") ?: "",
                        icon = p.str("icon") ?: "",
                        order_index = p.long("order_index") ?: 0L,
                        updated_at = row.updatedAt,
                        id = row.id,
                    )
                    // skill_id is outside the main project update. This call is the only place it
                    // follows the remote row on the update path.
                    db.projectQueries.setSkill(
                        skill_id = p.str("skill_id"),
                        id = row.id,
                    )
                }
                EntityKind.ProjectStatus -> db.projectStatusQueries.update(
                    name = p.str("name") ?: "",
                    color = p.str("color") ?: "",
                    order_index = p.long("order_index") ?: 0L,
                    is_terminal = p.long("is_terminal") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.Category -> db.categoryQueries.update(
                    name = p.str("name") ?: "",
                    color = p.str("color") ?: "",
                    icon = p.str("icon") ?: "",
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // value and purchase_price are nullable and written as received. Only kind,
                // currency, archived and order_index have fallbacks.
                EntityKind.Asset -> db.assetQueries.update(
                    name = p.str("name") ?: "",
                    kind = p.str("kind") ?: "other",
                    currency = p.str("currency") ?: "XOF",
                    value = p.long("value"),
                    purchase_price = p.long("purchase_price"),
                    acquired_date = p.str("acquired_date"),
                    valued_at = p.str("valued_at"),
                    note = p.str("note"),
                    archived = p.long("archived") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // A valuation with no value in the payload is written as 0, because this column is
                // non-null unlike the asset's own value.
                EntityKind.AssetValuation -> db.assetValuationQueries.update(
                    asset_id = p.str("asset_id") ?: "",
                    date = p.str("date") ?: "",
                    value = p.long("value") ?: 0L,
                    note = p.str("note"),
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // created_at, started_at and date_start come from the payload with fallbacks of 0
                // or empty. A payload without them overwrites the local values with those
                // fallbacks.
                EntityKind.PomodoroSession -> db.pomodoroSessionQueries.update(
                    date_start = p.str("date_start") ?: "",
                    date_end = p.str("date_end"),
                    status = p.str("status") ?: "",
                    timer_minutes = p.long("timer_minutes") ?: 0L,
                    started_at = p.long("started_at") ?: 0L,
                    ended_at = p.long("ended_at"),
                    created_at = p.long("created_at") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // session_id, source_type and source_id are non-null here. A missing key writes an
                // empty string rather than leaving the existing link.
                EntityKind.PomodoroItem -> db.pomodoroItemQueries.update(
                    session_id = p.str("session_id") ?: "",
                    source_type = p.str("source_type") ?: "",
                    source_id = p.str("source_id") ?: "",
                    custom_title = p.str("custom_title"),
                    priority = p.long("priority") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    completed = p.long("completed") ?: 0L,
                    completed_at = p.long("completed_at"),
                    estimated_minutes = p.long("estimated_minutes"),
                    created_at = p.long("created_at") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.PomodoroCheck -> db.pomodoroCheckQueries.update(
                    item_id = p.str("item_id") ?: "",
                    label = p.str("label") ?: "",
                    note = p.str("note"),
                    checked = p.long("checked") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    created_at = p.long("created_at") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.Milestone -> db.milestoneQueries.update(
                    title = p.str("title") ?: "",
                    description = p.str("description"),
                    deadline = p.str("deadline"),
                    progress = p.long("progress") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // Expense lists go through updateFromRemote rather than update. The remote path
                // writes its own column set, including next_reset_date, last_reset_date and
                // reset_mode.
                EntityKind.ExpenseList -> db.expenseListQueries.updateFromRemote(
                    name = p.str("name") ?: "",
                    description = p.str("description"),
                    status = p.str("status") ?: "",
                    date = p.str("date"),
                    recurrence = p.str("recurrence") ?: "once",
                    next_reset_date = p.str("next_reset_date"),
                    last_reset_date = p.str("last_reset_date"),
                    reset_mode = p.str("reset_mode") ?: "reset",
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.ExpenseListItem -> db.expenseListItemQueries.update(
                    name = p.str("name") ?: "",
                    planned = p.long("planned") ?: 0L,
                    actual = p.long("actual"),
                    cat_id = p.str("cat_id"),
                    is_done = p.long("is_done") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // Finance accounts also use updateFromRemote, and balance comes straight from the
                // payload with a fallback of 0.
                EntityKind.FinanceAccount -> db.financeAccountQueries.updateFromRemote(
                    name = p.str("name") ?: "",
                    type = p.str("type") ?: "",
                    currency = p.str("currency") ?: "",
                    balance = p.long("balance") ?: 0L,
                    icon = p.str("icon") ?: "",
                    color = p.str("color") ?: "",
                    bank = p.str("bank"),
                    last4 = p.str("last4"),
                    low_threshold = p.long("low_threshold"),
                    high_threshold = p.long("high_threshold"),
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.Notebook -> db.notebookQueries.update(
                    name = p.str("name") ?: "",
                    icon = p.str("icon") ?: "",
                    color = p.str("color") ?: "",
                    parent_id = p.str("parent_id"),
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.Note -> db.noteQueries.update(
                    parent_kind = p.str("parent_kind") ?: "",
                    parent_id = p.str("parent_id"),
                    title = p.str("title"),
                    body = p.str("body") ?: "",
                    color = p.str("color"),
                    is_pinned = p.long("is_pinned") ?: 0L,
                    is_favorite = p.long("is_favorite") ?: 0L,
                    tags = p.str("tags"),
                    attachments = p.str("attachments"),
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // The three mind-map kinds share one helper. The entity is passed through so the
                // helper can tell which of the three it is handling.
                EntityKind.MindMap,
                EntityKind.MindMapNode,
                EntityKind.MindMapNodeNote -> MindMapSyncOps.updateFromRemote(entity, db, row)
                // Profile fallbacks apply to each key on its own. A payload missing only
                // pomodoro_focus_min writes 25 for that field and keeps the remote values for the
                // rest.
                EntityKind.UserProfile -> db.userProfileQueries.update(
                    fullname = p.str("fullname") ?: "",
                    email = p.str("email") ?: "",
                    avatar_url = p.str("avatar_url") ?: "",
                    bio = p.str("bio") ?: "",
                    language = p.str("language") ?: "fr",
                    theme_mode = p.str("theme_mode") ?: "System",
                    finance_default_period = p.str("finance_default_period") ?: "all",
                    finance_default_currency = p.str("finance_default_currency") ?: "XOF",
                    pomodoro_focus_min = p.long("pomodoro_focus_min") ?: 25L,
                    pomodoro_short_break_min = p.long("pomodoro_short_break_min") ?: 5L,
                    pomodoro_long_break_min = p.long("pomodoro_long_break_min") ?: 15L,
                    notify_habits = p.long("notify_habits") ?: 1L,
                    notify_deadlines = p.long("notify_deadlines") ?: 1L,
                    notify_pomodoro_end = p.long("notify_pomodoro_end") ?: 1L,
                    notify_budget_alerts = p.long("notify_budget_alerts") ?: 1L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // A missing planned_minutes falls back to 25, the same value as the focus-length
                // fallback in the user profile branch.
                EntityKind.TimerState -> {
                    db.timerStateQueries.update(
                        running = p.long("running") ?: 0L,
                        started_at = p.long("started_at"),
                        planned_minutes = p.long("planned_minutes") ?: 25L,
                        item_id = p.str("item_id"),
                        skill_id = p.str("skill_id"),
                        paused_at = p.long("paused_at"),
                        paused_accum_ms = p.long("paused_accum_ms") ?: 0L,
                        device = p.str("device"),
                        updated_at = row.updatedAt,
                        id = row.id,
                    )
                }
                EntityKind.FinanceCategory -> db.financeCategoryQueries.update(
                    name = p.str("name") ?: "",
                    type = p.str("type") ?: "",
                    icon = p.str("icon") ?: "",
                    color = p.str("color") ?: "",
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // amount falls back to 0 and type to an empty string. to_account_id is nullable,
                // so a missing key clears it.
                EntityKind.FinanceTransaction -> db.financeTransactionQueries.update(
                    date = p.str("date") ?: "",
                    account_id = p.str("account_id") ?: "",
                    to_account_id = p.str("to_account_id"),
                    cat_id = p.str("cat_id"),
                    type = p.str("type") ?: "",
                    amount = p.long("amount") ?: 0L,
                    description = p.str("description"),
                    fund_id = p.str("fund_id"),
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.FocusSession -> db.focusSessionQueries.update(
                    started_at = p.long("started_at") ?: 0L,
                    ended_at = p.long("ended_at") ?: 0L,
                    focus_minutes = p.long("focus_minutes") ?: 0L,
                    break_minutes = p.long("break_minutes") ?: 0L,
                    pomodoros = p.long("pomodoros") ?: 0L,
                    task_id = p.str("task_id"),
                    created_at = p.long("created_at") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // Flashcards use syncUpdate. A missing box falls back to 1 and a missing due_date
                // to an empty string.
                EntityKind.Flashcard -> db.flashcardQueries.syncUpdate(
                    skill_id = p.str("skill_id"),
                    front = p.str("front") ?: "",
                    back = p.str("back") ?: "",
                    note = p.str("note"),
                    box = p.long("box") ?: 1L,
                    due_date = p.str("due_date") ?: "",
                    last_review = p.str("last_review"),
                    reviews = p.long("reviews") ?: 0L,
                    lapses = p.long("lapses") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // A missing attempt number falls back to 1, not 0.
                EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.update(
                    objective_id = p.str("objective_id") ?: "",
                    attempt = p.long("attempt") ?: 1L,
                    text = p.str("text") ?: "",
                    missed_deadline = p.str("missed_deadline"),
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                EntityKind.ParcoursStep -> db.parcoursStepQueries.update(
                    skill_id = p.str("skill_id") ?: "",
                    code = p.str("code") ?: "",
                    kind = p.str("kind") ?: "module",
                    position = p.long("position") ?: 0L,
                    title = p.str("title") ?: "",
                    summary = p.str("summary"),
                    planned_min = p.long("planned_min") ?: 0L,
                    level_name = p.str("level_name"),
                    level_desc = p.str("level_desc"),
                    project_id = p.str("project_id"),
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // A missing intensity falls back to 5 and a missing outcome to "crossed".
                EntityKind.CravingObservation -> db.cravingObservationQueries
                    .update(
                        habit = p.str("habit") ?: "",
                        date = p.str("date") ?: "",
                        sensations = p.str("sensations") ?: "",
                        zones = p.str("zones") ?: "",
                        intensity = p.long("intensity") ?: 5L,
                        outcome = p.str("outcome") ?: "crossed",
                        updated_at = row.updatedAt,
                        id = row.id,
                    )
            }
        } else {
            // Une ligne encore inconnue (création faite ailleurs) -> insertion.
            insertRemoteRow(entity, db, row)
        }
        // Soft-delete / restore appliqués ensuite selon l'état logique de l'enveloppe.
        if (row.isDeleted) {
            // When the envelope marks the row deleted but carries no deletedAt, updatedAt stands
            // in, so the soft-delete always writes a non-null timestamp. For example, isDeleted
            // with deletedAt = null and updatedAt = 1700 stores deleted_at = 1700.
            val delAt = row.deletedAt ?: row.updatedAt
            // Deletion runs after the update or insert, so a row first seen already deleted is
            // still inserted with its payload and then soft-deleted. It stays as a deleted local
            // row instead of being skipped.
            when (entity) {
                // Every EntityKind handled in the update block needs a branch here and in the
                // restore block too. The three blocks list the same kinds.
                EntityKind.UserProfile -> db.userProfileQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Notebook -> db.notebookQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Note -> db.noteQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Skill -> db.skillQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Competence -> db.competenceQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.CompetenceFamily -> db.competenceFamilyQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.PortfolioPiece -> db.portfolioPieceQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Task -> db.taskQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Objective -> db.objectiveQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Organization -> db.organizationQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Project -> db.projectQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.ProjectStatus -> db.projectStatusQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Category -> db.categoryQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Asset -> db.assetQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.AssetValuation -> db.assetValuationQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.PomodoroSession -> db.pomodoroSessionQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.PomodoroItem -> db.pomodoroItemQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.PomodoroCheck -> db.pomodoroCheckQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Milestone -> db.milestoneQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.ExpenseList -> db.expenseListQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.ExpenseListItem -> db.expenseListItemQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.FinanceAccount -> db.financeAccountQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.FinanceCategory -> db.financeCategoryQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.FinanceTransaction -> db.financeTransactionQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.FocusSession -> db.focusSessionQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Flashcard -> db.flashcardQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.ParcoursStep -> db.parcoursStepQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.TimerState -> db.timerStateQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.CravingObservation -> db.cravingObservationQueries
                    .softDelete(delAt, row.updatedAt, row.id)
                // Mind-map kinds get the resolved delAt, the same fallback value used for every
                // other kind.
                EntityKind.MindMap,
                EntityKind.MindMapNode,
                EntityKind.MindMapNodeNote -> MindMapSyncOps.softDeleteFromRemote(entity, db, row, delAt)
            }
        } else if (existing) {
            // Ligne existante et non supprimée -> s'assurer que deleted_at est bien effacé
            // (restauration venue d'un autre appareil).
            when (entity) {
                // Restore also takes the remote updatedAt, so a restored row carries the same
                // timestamp as the update written above.
                EntityKind.UserProfile -> db.userProfileQueries.restore(row.updatedAt, row.id)
                EntityKind.Notebook -> db.notebookQueries.restore(row.updatedAt, row.id)
                EntityKind.Note -> db.noteQueries.restore(row.updatedAt, row.id)
                EntityKind.Skill -> db.skillQueries.restore(row.updatedAt, row.id)
                EntityKind.Competence -> db.competenceQueries.restore(row.updatedAt, row.id)
                EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.restore(row.updatedAt, row.id)
                EntityKind.CompetenceFamily -> db.competenceFamilyQueries.restore(row.updatedAt, row.id)
                EntityKind.PortfolioPiece -> db.portfolioPieceQueries.restore(row.updatedAt, row.id)
                EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.restore(row.updatedAt, row.id)
                EntityKind.Task -> db.taskQueries.restore(row.updatedAt, row.id)
                EntityKind.Objective -> db.objectiveQueries.restore(row.updatedAt, row.id)
                EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.restore(row.updatedAt, row.id)
                EntityKind.Organization -> db.organizationQueries.restore(row.updatedAt, row.id)
                EntityKind.Project -> db.projectQueries.restore(row.updatedAt, row.id)
                EntityKind.ProjectStatus -> db.projectStatusQueries.restore(row.updatedAt, row.id)
                EntityKind.Category -> db.categoryQueries.restore(row.updatedAt, row.id)
                EntityKind.Asset -> db.assetQueries.restore(row.updatedAt, row.id)
                EntityKind.AssetValuation -> db.assetValuationQueries.restore(row.updatedAt, row.id)
                EntityKind.PomodoroSession -> db.pomodoroSessionQueries.restore(row.updatedAt, row.id)
                EntityKind.PomodoroItem -> db.pomodoroItemQueries.restore(row.updatedAt, row.id)
                EntityKind.PomodoroCheck -> db.pomodoroCheckQueries.restore(row.updatedAt, row.id)
                EntityKind.Milestone -> db.milestoneQueries.restore(row.updatedAt, row.id)
                EntityKind.ExpenseList -> db.expenseListQueries.restore(row.updatedAt, row.id)
                EntityKind.ExpenseListItem -> db.expenseListItemQueries.restore(row.updatedAt, row.id)
                EntityKind.FinanceAccount -> db.financeAccountQueries.restore(row.updatedAt, row.id)
                EntityKind.FinanceCategory -> db.financeCategoryQueries.restore(row.updatedAt, row.id)
                EntityKind.FinanceTransaction -> db.financeTransactionQueries.restore(row.updatedAt, row.id)
                EntityKind.FocusSession -> db.focusSessionQueries.restore(row.updatedAt, row.id)
                EntityKind.Flashcard -> db.flashcardQueries.restore(row.updatedAt, row.id)
                EntityKind.ParcoursStep -> db.parcoursStepQueries.restore(row.updatedAt, row.id)
                EntityKind.TimerState -> db.timerStateQueries.restore(row.updatedAt, row.id)
                EntityKind.CravingObservation -> db.cravingObservationQueries
                    .restore(row.updatedAt, row.id)
                // Mind-map rows go through a helper named restoreIfDeleted, unlike the direct
                // restore queries used for the other kinds.
                EntityKind.MindMap,
                EntityKind.MindMapNode,
                EntityKind.MindMapNodeNote -> MindMapSyncOps.restoreIfDeleted(entity, db, row)
            }
        }
    }

}
