package org.dortador.project.sync

import com.valriza.db.TeddDatabase

/**
 * Maps a RemoteRow onto the matching local table, one insert per EntityKind.
 */
object SyncEntityOps {

    /**
     * Insère une ligne locale reconstruite depuis une ligne distante, routée par kind.
     * NB : OutboxEnqueuer N'EST PAS appelé ici.
     */
    @JvmStatic
    fun insertRemoteRow(kind: EntityKind, db: TeddDatabase, row: RemoteRow) {
        // Every branch below follows the same rules. Missing payload fields fall back to defaults.
        // created_at falls back to row.updatedAt, so a row with no creation time of its own gets
        // the sync timestamp. updated_at is always row.updatedAt and is never read from the
        // payload.
        val p = row.payload
        // Each EntityKind has its own branch. A new kind needs one here, or this method writes
        // none of its remote rows.
        when (kind) {
            EntityKind.Category          -> db.categoryQueries.insert(
                id = row.id, name = p.str("name") ?: "", color = p.str("color") ?: "",
                icon = p.str("icon") ?: "",
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )

            // Unlike Category, a Skill without colour or icon gets "#22508A" and "book", and
            // target_hours falls back to 1000.
            EntityKind.Skill             -> db.skillQueries.insert(
                id = row.id, name = p.str("name") ?: "", color = p.str("color") ?: "#22508A",
                icon = p.str("icon") ?: "book", intention = p.str("intention"),
                target_hours = p.long("target_hours") ?: 1000L, tags = p.str("tags"),
                pinned = p.long("pinned") ?: 0L,
                archived = p.long("archived") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )

            EntityKind.Project           -> {
                // insert must run first. setSkill below updates the row by row.id, so run before
                // the insert it would find no row. A missing skill_id is passed on as null.
                db.projectQueries.insert(
                    id = row.id, organization_id = p.str("organization_id") ?: "",
                    objective_id = p.str("objective_id"), name = p.str("name") ?: "",
                    description = p.str("description"), objectives = p.str("objectives"),
                    color = p.str("color") ?: "", icon = p.str("icon") ?: "",
                    order_index = p.long("order_index") ?: 0L,
                    created_at = p.long("created_at") ?: row.updatedAt,
                    updated_at = row.updatedAt,
                )
                // skill_id n'est pas pris par insert : posé à part.
                db.projectQueries.setSkill(p.str("skill_id"), row.id)
            }
            // A missing project_id becomes "", so the status is still inserted, with an empty
            // reference rather than being rejected. The same holds for the other required parent
            // ids in this method (objective_id, asset_id, list_id, item_id, session_id, family_id,
            // competence_id, piece_id, account_id).
            EntityKind.ProjectStatus     -> db.projectStatusQueries.insert(
                id = row.id, project_id = p.str("project_id") ?: "",
                name = p.str("name") ?: "", color = p.str("color") ?: "",
                order_index = p.long("order_index") ?: 0L,
                is_terminal = p.long("is_terminal") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Nullable columns such as due_date, effort and completed_at keep null when absent.
            // Only title, status, parent_kind and order_index get fallbacks.
            EntityKind.Task              -> {
                // The payload key "kind" read for setParcoursFields below is a task field. It is
                // not the EntityKind this method routes on. setParcoursFields targets row.id, so
                // it must follow the insert.
                db.taskQueries.insert(
                    id = row.id, parent_kind = p.str("parent_kind") ?: "",
                    parent_id = p.str("parent_id"), status_id = p.str("status_id"),
                    title = p.str("title") ?: "", description = p.str("description"),
                    status = p.str("status") ?: "", priority = p.str("priority"),
                    effort = p.long("effort"), due_date = p.str("due_date"),
                    estimated_minutes = p.long("estimated_minutes"),
                    real_minutes = p.long("real_minutes"),
                    recurrence = p.str("recurrence"),
                    pomodoro_pool_date = p.str("pomodoro_pool_date"),
                    order_index = p.long("order_index") ?: 0L,
                    completed_at = p.long("completed_at"),
                    created_at = p.long("created_at") ?: row.updatedAt,
                    updated_at = row.updatedAt,
                )
                // kind/deliverable/acceptance parcours : posés à part, hors insert.
                db.taskQueries.setParcoursFields(
                    p.str("kind"), p.str("deliverable"), p.str("acceptance"), row.id
                )
            }
            // A step without kind is stored as "module". planned_min falls back to 0.
            EntityKind.ParcoursStep      -> db.parcoursStepQueries.insert(
                id = row.id, skill_id = p.str("skill_id") ?: "",
                code = p.str("code") ?: "", kind = p.str("kind") ?: "module",
                position = p.long("position") ?: 0L, title = p.str("title") ?: "",
                summary = p.str("summary"),
                planned_min = p.long("planned_min") ?: 0L,
                level_name = p.str("level_name"), level_desc = p.str("level_desc"),
                project_id = p.str("project_id"),
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // A missing timer state comes back stopped (running 0) with no pause accumulated and a
            // 25-minute plan. started_at and paused_at stay null.
            EntityKind.TimerState        -> db.timerStateQueries.insert(
                id = row.id, running = p.long("running") ?: 0L,
                started_at = p.long("started_at"),
                planned_minutes = p.long("planned_minutes") ?: 25L,
                item_id = p.str("item_id"), skill_id = p.str("skill_id"),
                paused_at = p.long("paused_at"),
                paused_accum_ms = p.long("paused_accum_ms") ?: 0L,
                device = p.str("device"),
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            EntityKind.Organization      -> db.organizationQueries.insert(
                id = row.id, name = p.str("name") ?: "", description = p.str("description"),
                color = p.str("color") ?: "", icon = p.str("icon") ?: "",
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            EntityKind.Objective         -> {
                // setSkillAndStep below updates by row.id, so it only reaches the row once this
                // insert has run. Missing skill_id or step_id are written as null.
                db.objectiveQueries.insert(
                    id = row.id, category_id = p.str("category_id"),
                    title = p.str("title") ?: "", description = p.str("description"),
                    motivation = p.str("motivation"), deadline = p.str("deadline"),
                    year = p.long("year"), status = p.str("status") ?: "",
                    progress = p.long("progress") ?: 0L,
                    created_at = p.long("created_at") ?: row.updatedAt,
                    updated_at = row.updatedAt,
                )
                // skill_id / step_id : posés à part, hors insert.
                db.objectiveQueries.setSkillAndStep(
                    p.str("skill_id"), p.str("step_id"), row.id
                )
            }
            EntityKind.Milestone         -> db.milestoneQueries.insert(
                id = row.id, objective_id = p.str("objective_id") ?: "",
                title = p.str("title") ?: "", description = p.str("description"),
                deadline = p.str("deadline"), progress = p.long("progress") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // attempt falls back to 1, not 0.
            EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.insert(
                id = row.id, objective_id = p.str("objective_id") ?: "",
                attempt = p.long("attempt") ?: 1L, text = p.str("text") ?: "",
                missed_deadline = p.str("missed_deadline"),
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            EntityKind.FinanceCategory   -> db.financeCategoryQueries.insert(
                id = row.id, name = p.str("name") ?: "", type = p.str("type") ?: "",
                icon = p.str("icon") ?: "", color = p.str("color") ?: "",
                is_default = p.long("is_default") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Missing kind and currency become "other" and "XOF". value and purchase_price stay
            // null when absent.
            EntityKind.Asset             -> db.assetQueries.insert(
                id = row.id, name = p.str("name") ?: "", kind = p.str("kind") ?: "other",
                currency = p.str("currency") ?: "XOF",
                value = p.long("value"),
                purchase_price = p.long("purchase_price"),
                acquired_date = p.str("acquired_date"),
                valued_at = p.str("valued_at"), note = p.str("note"),
                archived = p.long("archived") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            EntityKind.AssetValuation    -> db.assetValuationQueries.insert(
                id = row.id, asset_id = p.str("asset_id") ?: "",
                date = p.str("date") ?: "", value = p.long("value") ?: 0L,
                note = p.str("note"), created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // A card without box starts at 1. A missing due_date becomes "", not null, since the
            // column takes a non-null string.
            EntityKind.Flashcard         -> db.flashcardQueries.insert(
                id = row.id, skill_id = p.str("skill_id"), front = p.str("front") ?: "",
                back = p.str("back") ?: "", note = p.str("note"),
                box = p.long("box") ?: 1L, due_date = p.str("due_date") ?: "",
                last_review = p.str("last_review"), reviews = p.long("reviews") ?: 0L,
                lapses = p.long("lapses") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            EntityKind.Competence               -> db.competenceQueries.insert(
                id = row.id, family_id = p.str("family_id") ?: "",
                skill_id = p.str("skill_id"), name = p.str("name") ?: "",
                description = p.str("description"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Same colour and icon fallbacks as Skill ("#22508A", "book").
            EntityKind.CompetenceFamily         -> db.competenceFamilyQueries.insert(
                id = row.id, name = p.str("name") ?: "", description = p.str("description"),
                color = p.str("color") ?: "#22508A", icon = p.str("icon") ?: "book",
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // evaluated_at stays null when absent while level falls back to 0.
            EntityKind.CompetenceCriterion      -> db.competenceCriterionQueries.insert(
                id = row.id, competence_id = p.str("competence_id") ?: "",
                label = p.str("label") ?: "", description = p.str("description"),
                level = p.long("level") ?: 0L,
                evaluated_at = p.long("evaluated_at"),
                evaluation_note = p.str("evaluation_note"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // A piece without status is stored as "draft".
            EntityKind.PortfolioPiece           -> db.portfolioPieceQueries.insert(
                id = row.id, title = p.str("title") ?: "", subtitle = p.str("subtitle"),
                body = p.str("body") ?: "", links = p.str("links"), images = p.str("images"),
                date_start = p.str("date_start"), date_end = p.str("date_end"),
                project_id = p.str("project_id"), step_id = p.str("step_id"),
                status = p.str("status") ?: "draft",
                pinned = p.long("pinned") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.insert(
                id = row.id, piece_id = p.str("piece_id") ?: "",
                competence_id = p.str("competence_id") ?: "",
                criterion_id = p.str("criterion_id"), note = p.str("note"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Missing recurrence and reset_mode become "once" and "reset". The reset dates stay
            // null.
            EntityKind.ExpenseList       -> db.expenseListQueries.insert(
                id = row.id, name = p.str("name") ?: "", description = p.str("description"),
                status = p.str("status") ?: "", date = p.str("date"),
                recurrence = p.str("recurrence") ?: "once",
                next_reset_date = p.str("next_reset_date"),
                last_reset_date = p.str("last_reset_date"),
                reset_mode = p.str("reset_mode") ?: "reset",
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // planned falls back to 0 but actual stays null when absent, so an item with no actual
            // amount is kept distinct from one at 0.
            EntityKind.ExpenseListItem   -> db.expenseListItemQueries.insert(
                id = row.id, list_id = p.str("list_id") ?: "", name = p.str("name") ?: "",
                planned = p.long("planned") ?: 0L,
                actual = p.long("actual"),
                cat_id = p.str("cat_id"),
                is_done = p.long("is_done") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Thresholds stay null when absent, while balance falls back to 0.
            EntityKind.FinanceAccount    -> db.financeAccountQueries.insert(
                id = row.id, name = p.str("name") ?: "", type = p.str("type") ?: "",
                currency = p.str("currency") ?: "", balance = p.long("balance") ?: 0L,
                icon = p.str("icon") ?: "", color = p.str("color") ?: "",
                bank = p.str("bank"), last4 = p.str("last4"),
                low_threshold = p.long("low_threshold"),
                high_threshold = p.long("high_threshold"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // amount falls back to 0 and account_id to "". to_account_id, cat_id and fund_id stay
            // null when absent.
            EntityKind.FinanceTransaction -> db.financeTransactionQueries.insert(
                id = row.id, date = p.str("date") ?: "", account_id = p.str("account_id") ?: "",
                to_account_id = p.str("to_account_id"), cat_id = p.str("cat_id"),
                type = p.str("type") ?: "", amount = p.long("amount") ?: 0L,
                description = p.str("description"), fund_id = p.str("fund_id"),
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            EntityKind.Notebook          -> db.notebookQueries.insert(
                id = row.id, name = p.str("name") ?: "", icon = p.str("icon") ?: "",
                color = p.str("color") ?: "", parent_id = p.str("parent_id"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // title and color stay null when absent. body falls back to "".
            EntityKind.Note              -> db.noteQueries.insert(
                id = row.id, parent_kind = p.str("parent_kind") ?: "",
                parent_id = p.str("parent_id"), title = p.str("title"),
                body = p.str("body") ?: "", color = p.str("color"),
                is_pinned = p.long("is_pinned") ?: 0L,
                is_favorite = p.long("is_favorite") ?: 0L,
                tags = p.str("tags"), attachments = p.str("attachments"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Mind maps : délégué à MindMapSyncOps.
            EntityKind.MindMap, EntityKind.MindMapNode, EntityKind.MindMapNodeNote ->
                MindMapSyncOps.insertFromRemote(kind, db, row)
            // Here started_at and ended_at fall back to 0, not to row.updatedAt. A session with
            // missing times is stored at the epoch origin with zero minutes.
            EntityKind.FocusSession      -> db.focusSessionQueries.insert(
                id = row.id, started_at = p.long("started_at") ?: 0L,
                ended_at = p.long("ended_at") ?: 0L,
                focus_minutes = p.long("focus_minutes") ?: 0L,
                break_minutes = p.long("break_minutes") ?: 0L,
                pomodoros = p.long("pomodoros") ?: 0L,
                task_id = p.str("task_id"), created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // started_at falls back to 0 but ended_at stays null when absent, so an unfinished
            // session is kept open.
            EntityKind.PomodoroSession   -> db.pomodoroSessionQueries.insert(
                id = row.id, date_start = p.str("date_start") ?: "", date_end = p.str("date_end"),
                status = p.str("status") ?: "", timer_minutes = p.long("timer_minutes") ?: 0L,
                started_at = p.long("started_at") ?: 0L, ended_at = p.long("ended_at"),
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // source_type and source_id fall back to "". completed_at and estimated_minutes stay
            // null.
            EntityKind.PomodoroItem      -> db.pomodoroItemQueries.insert(
                id = row.id, session_id = p.str("session_id") ?: "",
                source_type = p.str("source_type") ?: "", source_id = p.str("source_id") ?: "",
                custom_title = p.str("custom_title"), priority = p.long("priority") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                completed = p.long("completed") ?: 0L, completed_at = p.long("completed_at"),
                estimated_minutes = p.long("estimated_minutes"),
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            EntityKind.PomodoroCheck     -> db.pomodoroCheckQueries.insert(
                id = row.id, item_id = p.str("item_id") ?: "", label = p.str("label") ?: "",
                note = p.str("note"), checked = p.long("checked") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // The notify_* flags default to 1 when absent, whereas the other 0/1 flags in this
            // method (pinned, archived, is_done, checked...) default to 0. The pomodoro durations
            // fall back to 25, 5 and 15 minutes, and the currency to the ISO 4217 code XOF.
            EntityKind.UserProfile       -> db.userProfileQueries.insert(
                id = row.id, fullname = p.str("fullname") ?: "", email = p.str("email") ?: "",
                avatar_url = p.str("avatar_url") ?: "", bio = p.str("bio") ?: "",
                language = p.str("language") ?: "fr", theme_mode = p.str("theme_mode") ?: "System",
                finance_default_period = p.str("finance_default_period") ?: "all",
                finance_default_currency = p.str("finance_default_currency") ?: "XOF",
                pomodoro_focus_min = p.long("pomodoro_focus_min") ?: 25L,
                pomodoro_short_break_min = p.long("pomodoro_short_break_min") ?: 5L,
                pomodoro_long_break_min = p.long("pomodoro_long_break_min") ?: 15L,
                notify_habits = p.long("notify_habits") ?: 1L,
                notify_deadlines = p.long("notify_deadlines") ?: 1L,
                notify_pomodoro_end = p.long("notify_pomodoro_end") ?: 1L,
                notify_budget_alerts = p.long("notify_budget_alerts") ?: 1L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Missing intensity and outcome become 5 and "crossed". The text fields fall back to
            // "".
            EntityKind.CravingObservation -> db.cravingObservationQueries.insert(
                id = row.id, habit = p.str("habit") ?: "", date = p.str("date") ?: "",
                sensations = p.str("sensations") ?: "", zones = p.str("zones") ?: "",
                intensity = p.long("intensity") ?: 5L,
                outcome = p.str("outcome") ?: "crossed",
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
        }
    }
}
