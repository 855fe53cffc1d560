/*
 * Converts rows between the local SQLDelight tables and the generic RemoteRow shape used for sync,
 * one EntityKind at a time. Inbound, applyRemote checks for an existing row with
 * selectByIdAnyState, then either updates it or falls back to insertRemoteRow, and finally
 * soft-deletes or restores it from the envelope's deletion flag. Outbound, dirtyQuery and
 * selectDirty expose rows waiting to be pushed, markSynced records a finished push, and
 * selectAllForExport rebuilds every row of a table as a RemoteRow. Payload keys written on the way
 * out match the keys read on the way in, so an exported row can be inserted again; the str and
 * long extensions at the bottom do the typed reads.
 */
package org.dortador.project.sync

import app.cash.sqldelight.Query
import com.valriza.db.TeddDatabase

/**
 * Holds no state: every method receives the TeddDatabase to act on, so transaction scope is
 * whatever the caller wraps around the calls. The kind-to-table routing is repeated in
 * insertRemoteRow, applyRemote, dirtyQuery, markSynced, selectAllForExport, selectByIdAnyState and
 * selectDirty, so a new kind or column has to be added to each of them, and the payload keys must
 * stay the same in the read and write paths.
 */
object SyncEntityOps {

    /**
     * Insère une ligne locale reconstruite depuis une ligne distante, routée par kind.
     * NB : OutboxEnqueuer N'EST PAS appelé ici.
     */
    @JvmStatic
    fun insertRemoteRow(kind: EntityKind, db: TeddDatabase, row: RemoteRow) {
        // Every field is read through str or long, so a missing key, a null value or text that
        // does not parse as a number yields null, and the elvis default after it applies. For
        // example, an order_index of "7" becomes 7L, a Boolean true becomes 1L, a Double 3.9
        // becomes 3L and "x" falls to 0L.
        val p = row.payload
        // Each branch runs one insert built from row.id and the payload. Outside the mind-map
        // delegation, updated_at is always the envelope's updatedAt and never a payload value, and
        // created_at falls back to that same timestamp. A row with updatedAt 1700 and no
        // created_at key is therefore stored with both columns set to 1700.
        when (kind) {
            // Non-null text columns fall back to the empty string. Only order_index and the two
            // timestamps are numeric, so a payload that holds nothing but a name still produces a
            // complete row.
            EntityKind.Category          -> db.categoryQueries.insert(
                id = row.id, name = p.str("name") ?: "", color = p.str("color") ?: "",
                icon = p.str("icon") ?: "",
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )

            // Skill has non-empty fallbacks: color "#22508A", icon "book" and target_hours 1000.
            // pinned and archived are 0/1 flags, so a Boolean true in the payload is stored as 1.
            // The same fallbacks are repeated in applyRemote's Skill update, so a default changed
            // here has to be changed there too.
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

            // There are two statements, in a required order. The row is inserted first, and
            // setSkill then writes skill_id for that id. Run the other way round, setSkill would
            // target a row that does not exist yet. A missing skill_id passes null to setSkill.
            EntityKind.Project           -> {
                // organization_id is non-null here, so an absent value is stored as an empty
                // string rather than null. objective_id, description and objectives stay nullable
                // and keep null when they are absent.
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
            // project_id is written only by this insert. applyRemote's ProjectStatus update does
            // not pass it, so an existing status keeps its local project. is_terminal is a 0/1
            // flag that defaults to 0.
            EntityKind.ProjectStatus     -> db.projectStatusQueries.insert(
                id = row.id, project_id = p.str("project_id") ?: "",
                name = p.str("name") ?: "", color = p.str("color") ?: "",
                order_index = p.long("order_index") ?: 0L,
                is_terminal = p.long("is_terminal") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Insert and setParcoursFields must run in this order on the same id, because the
            // second call writes into the row the first one creates. Only parent_kind, title,
            // status and order_index get fallbacks; every other Task column keeps null when its
            // key is absent.
            EntityKind.Task              -> {
                // effort, estimated_minutes, real_minutes and completed_at go through long with no
                // default. A non-numeric text value therefore becomes null, not 0; for example,
                // effort "high" is stored as null.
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
            // kind falls back to "module" and position to 0, so two steps that both lack a
            // position are stored with the same position 0. planned_min also defaults to 0, and
            // project_id stays null when absent.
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
            // running is a 0/1 flag and planned_minutes falls back to 25. started_at and paused_at
            // stay null when absent, while paused_accum_ms, the accumulated pause in milliseconds,
            // falls back to 0.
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
            // Same shape as Category plus a nullable description, which is the only column here
            // left null when the payload omits it.
            EntityKind.Organization      -> db.organizationQueries.insert(
                id = row.id, name = p.str("name") ?: "", description = p.str("description"),
                color = p.str("color") ?: "", icon = p.str("icon") ?: "",
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Insert first, then setSkillAndStep writes skill_id and step_id, in that argument
            // order, for the same id; either may be null. year is nullable with no fallback,
            // unlike progress, which defaults to 0.
            EntityKind.Objective         -> {
                // category_id is nullable here, so an objective without that key is stored with no
                // category rather than an empty string.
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
            // objective_id is written only on insert. applyRemote's Milestone update leaves it as
            // stored locally, so a milestone cannot change objective through a remote update.
            EntityKind.Milestone         -> db.milestoneQueries.insert(
                id = row.id, objective_id = p.str("objective_id") ?: "",
                title = p.str("title") ?: "", description = p.str("description"),
                deadline = p.str("deadline"), progress = p.long("progress") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // attempt falls back to 1, not 0, so a reflection without that key is stored with
            // attempt 1. text falls back to the empty string and missed_deadline keeps null.
            EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.insert(
                id = row.id, objective_id = p.str("objective_id") ?: "",
                attempt = p.long("attempt") ?: 1L, text = p.str("text") ?: "",
                missed_deadline = p.str("missed_deadline"),
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // is_default is written only on insert. The FinanceCategory update in applyRemote does
            // not pass it, so a later remote change to that flag is not applied to an existing
            // category.
            EntityKind.FinanceCategory   -> db.financeCategoryQueries.insert(
                id = row.id, name = p.str("name") ?: "", type = p.str("type") ?: "",
                icon = p.str("icon") ?: "", color = p.str("color") ?: "",
                is_default = p.long("is_default") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // The payload key "value" maps to the column value_, which is the key
            // selectAllForExport and selectDirty write. value_ and purchase_price stay null when
            // absent, while currency falls back to "XOF" and kind to "other".
            EntityKind.Asset             -> db.assetQueries.insert(
                id = row.id, name = p.str("name") ?: "", kind = p.str("kind") ?: "other",
                currency = p.str("currency") ?: "XOF",
                value_ = p.long("value"),
                purchase_price = p.long("purchase_price"),
                acquired_date = p.str("acquired_date"),
                valued_at = p.str("valued_at"), note = p.str("note"),
                archived = p.long("archived") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Here value_ is non-null and falls back to 0, unlike Asset, where the same "value"
            // key may stay null. date falls back to the empty string.
            EntityKind.AssetValuation    -> db.assetValuationQueries.insert(
                id = row.id, asset_id = p.str("asset_id") ?: "",
                date = p.str("date") ?: "", value_ = p.long("value") ?: 0L,
                note = p.str("note"), created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // box starts at 1 and due_date at the empty string when absent. reviews and lapses
            // default to 0, so a card that arrives without review history is stored with zero
            // counts.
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
            // family_id is required text and becomes an empty string when absent, while skill_id
            // is optional and may be null.
            EntityKind.Competence               -> db.competenceQueries.insert(
                id = row.id, family_id = p.str("family_id") ?: "",
                skill_id = p.str("skill_id"), name = p.str("name") ?: "",
                description = p.str("description"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Uses the same color and icon fallbacks as Skill, "#22508A" and "book", and the same
            // values recur in the update branch.
            EntityKind.CompetenceFamily         -> db.competenceFamilyQueries.insert(
                id = row.id, name = p.str("name") ?: "", description = p.str("description"),
                color = p.str("color") ?: "#22508A", icon = p.str("icon") ?: "book",
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // level defaults to 0. evaluated_at is a nullable number and evaluation_note nullable
            // text, and both stay null when absent.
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
            // status falls back to "draft". links and images are read with str, so a non-string
            // payload value is stored in its toString form; a Kotlin List of a and b, for
            // instance, becomes "[a, b]".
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
            // piece_id and competence_id are non-null and become empty strings when absent.
            // criterion_id and note may be null.
            EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.insert(
                id = row.id, piece_id = p.str("piece_id") ?: "",
                competence_id = p.str("competence_id") ?: "",
                criterion_id = p.str("criterion_id"), note = p.str("note"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // recurrence falls back to "once" and reset_mode to "reset". date, next_reset_date and
            // last_reset_date stay null when absent.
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
            // The payload key "actual" maps to actual_ and stays null when absent, while planned
            // falls back to 0. list_id is written only here; the update branch does not pass it.
            EntityKind.ExpenseListItem   -> db.expenseListItemQueries.insert(
                id = row.id, list_id = p.str("list_id") ?: "", name = p.str("name") ?: "",
                planned = p.long("planned") ?: 0L,
                actual_ = p.long("actual"),
                cat_id = p.str("cat_id"),
                is_done = p.long("is_done") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // balance falls back to 0, and both thresholds stay null when absent. last4 is read as
            // text, so a numeric payload value of 42 arrives as "42".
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
            // amount falls back to 0 and account_id to the empty string. to_account_id, cat_id and
            // fund_id stay null when absent.
            EntityKind.FinanceTransaction -> db.financeTransactionQueries.insert(
                id = row.id, date = p.str("date") ?: "", account_id = p.str("account_id") ?: "",
                to_account_id = p.str("to_account_id"), cat_id = p.str("cat_id"),
                type = p.str("type") ?: "", amount = p.long("amount") ?: 0L,
                description = p.str("description"), fund_id = p.str("fund_id"),
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // parent_id is nullable, so a notebook whose payload lacks it is stored with no
            // parent.
            EntityKind.Notebook          -> db.notebookQueries.insert(
                id = row.id, name = p.str("name") ?: "", icon = p.str("icon") ?: "",
                color = p.str("color") ?: "", parent_id = p.str("parent_id"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // title and color may be null, while body falls back to the empty string. tags and
            // attachments are stored as whatever text str yields for their payload values.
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
            // Every numeric field defaults to 0, including ended_at, which is non-null here. In
            // PomodoroSession, by contrast, ended_at may stay null.
            EntityKind.FocusSession      -> db.focusSessionQueries.insert(
                id = row.id, started_at = p.long("started_at") ?: 0L,
                ended_at = p.long("ended_at") ?: 0L,
                focus_minutes = p.long("focus_minutes") ?: 0L,
                break_minutes = p.long("break_minutes") ?: 0L,
                pomodoros = p.long("pomodoros") ?: 0L,
                task_id = p.str("task_id"), created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // date_start, status and timer_minutes get fallbacks, and started_at defaults to 0.
            // ended_at and date_end stay null when absent.
            EntityKind.PomodoroSession   -> db.pomodoroSessionQueries.insert(
                id = row.id, date_start = p.str("date_start") ?: "", date_end = p.str("date_end"),
                status = p.str("status") ?: "", timer_minutes = p.long("timer_minutes") ?: 0L,
                started_at = p.long("started_at") ?: 0L, ended_at = p.long("ended_at"),
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // source_type and source_id fall back to empty strings and priority to 0. completed is
            // a 0/1 flag, and completed_at and estimated_minutes are nullable.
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
            // checked is a 0/1 flag that defaults to 0, and item_id and label fall back to empty
            // strings.
            EntityKind.PomodoroCheck     -> db.pomodoroCheckQueries.insert(
                id = row.id, item_id = p.str("item_id") ?: "", label = p.str("label") ?: "",
                note = p.str("note"), checked = p.long("checked") ?: 0L,
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )
            // Every preference has a fallback: language "fr", theme_mode "System", finance period
            // "all", currency "XOF", pomodoro lengths of 25, 5 and 15 minutes, and each notify
            // flag 1. applyRemote's UserProfile update repeats these values, so changing one only
            // here makes inserted and updated profiles differ.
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
            // intensity falls back to 5 and outcome to "crossed". habit, date, sensations and
            // zones default to empty strings.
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


    // ---- Apply a remote row onto the local database ----

    fun applyRemote(entity: EntityKind, db: TeddDatabase, row: RemoteRow) {
        // Existence is checked with the lookup that ignores soft-delete state, so a row that is
        // soft-deleted locally is updated in place instead of being inserted again under the same
        // id. Only the null check is used; the snapshot's updated_at is not compared with
        // row.updatedAt, so the row is written as given.
        val existing = selectByIdAnyState(entity, db, row.id) != null
        // Update path. Each branch rewrites the columns it lists, using the same fallbacks as
        // insertRemoteRow, and sets updated_at to the envelope timestamp. Nullable columns whose
        // keys are absent are written as null, so a partial payload clears them instead of leaving
        // the local values. Most branches pass no created_at at all.
        if (existing) {
            // Same lenient reads as insertRemoteRow: an absent key or an unparsable value falls to
            // the per-field default, or to null where there is none.
            val p = row.payload
            // Branches here are in a different order from insertRemoteRow's, so match them by kind
            // name, not by position, when editing both.
            when (entity) {
                // Fallbacks match insertRemoteRow's Skill branch: "#22508A", "book", 1000 hours,
                // and 0 for the flags and order.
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
                // family_id and skill_id are both passed, so a remote edit can move a competence
                // to another family or skill; an absent skill_id clears the link.
                EntityKind.Competence -> db.competenceQueries.update(
                    family_id = p.str("family_id") ?: "",
                    skill_id = p.str("skill_id"),
                    name = p.str("name") ?: "",
                    description = p.str("description"),
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // competence_id is rewritten here, so the parent link follows the remote value,
                // unlike the ProjectStatus and Milestone updates, which leave their parents alone.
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
                // Same color and icon fallbacks as the insert path.
                EntityKind.CompetenceFamily -> db.competenceFamilyQueries.update(
                    name = p.str("name") ?: "",
                    description = p.str("description"),
                    color = p.str("color") ?: "#22508A",
                    icon = p.str("icon") ?: "book",
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // Every column the insert sets except created_at is rewritten. project_id and
                // step_id become null when the remote payload omits them.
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
                // piece_id and competence_id fall back to empty strings even on update, so a
                // payload missing them overwrites the stored links with "".
                EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.update(
                    piece_id = p.str("piece_id") ?: "",
                    competence_id = p.str("competence_id") ?: "",
                    criterion_id = p.str("criterion_id"),
                    note = p.str("note"),
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // update, then setParcoursFields for the same id. A payload without kind,
                // deliverable or acceptance writes null into those columns, just as the insert
                // path does.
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
                    // Named arguments here correspond to the positional call in insertRemoteRow:
                    // kind, deliverable, acceptance, then id.
                    db.taskQueries.setParcoursFields(
                        kind = p.str("kind"),
                        deliverable = p.str("deliverable"),
                        acceptance = p.str("acceptance"),
                        id = row.id,
                    )
                }
                // update, then setSkillAndStep. Both follow the payload, so an objective whose
                // payload lacks skill_id or step_id loses those links locally.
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
                    // Same argument order as the positional call on insert: skill_id, step_id, id.
                    db.objectiveQueries.setSkillAndStep(
                        skill_id = p.str("skill_id"),
                        step_id = p.str("step_id"),
                        id = row.id,
                    )
                }
                // Mirrors the Organization insert minus created_at; description is cleared when
                // absent.
                EntityKind.Organization -> db.organizationQueries.update(
                    name = p.str("name") ?: "",
                    description = p.str("description"),
                    color = p.str("color") ?: "",
                    icon = p.str("icon") ?: "",
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // update, then setSkill, the same two-step shape as the insert path, because
                // skill_id is outside the main update.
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
                    // An absent skill_id clears the local link, because null is passed through
                    // unchanged.
                    db.projectQueries.setSkill(
                        skill_id = p.str("skill_id"),
                        id = row.id,
                    )
                }
                // project_id is not an argument here, so a status stays attached to its locally
                // stored project whatever the payload says.
                EntityKind.ProjectStatus -> db.projectStatusQueries.update(
                    name = p.str("name") ?: "",
                    color = p.str("color") ?: "",
                    order_index = p.long("order_index") ?: 0L,
                    is_terminal = p.long("is_terminal") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // Category updates rewrite name, color, icon and order only.
                EntityKind.Category -> db.categoryQueries.update(
                    name = p.str("name") ?: "",
                    color = p.str("color") ?: "",
                    icon = p.str("icon") ?: "",
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // Same fallbacks as the insert path: "other" for kind and "XOF" for currency.
                // value_ and purchase_price become null when absent.
                EntityKind.Asset -> db.assetQueries.update(
                    name = p.str("name") ?: "",
                    kind = p.str("kind") ?: "other",
                    currency = p.str("currency") ?: "XOF",
                    value_ = p.long("value"),
                    purchase_price = p.long("purchase_price"),
                    acquired_date = p.str("acquired_date"),
                    valued_at = p.str("valued_at"),
                    note = p.str("note"),
                    archived = p.long("archived") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // asset_id is rewritten here, unlike the parent links of ProjectStatus, Milestone
                // and ExpenseListItem. value_ falls back to 0.
                EntityKind.AssetValuation -> db.assetValuationQueries.update(
                    asset_id = p.str("asset_id") ?: "",
                    date = p.str("date") ?: "",
                    value_ = p.long("value") ?: 0L,
                    note = p.str("note"),
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // This branch passes created_at, and its fallback is 0, not row.updatedAt as on
                // insert. An existing session whose payload lacks created_at therefore gets 0
                // stored there.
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
                // Also passes created_at with a 0 fallback. session_id may be rewritten, so an
                // item can move between sessions.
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
                // Also passes created_at with a 0 fallback; checked defaults to 0.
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
                // objective_id is not passed, so the milestone keeps its local objective.
                EntityKind.Milestone -> db.milestoneQueries.update(
                    title = p.str("title") ?: "",
                    description = p.str("description"),
                    deadline = p.str("deadline"),
                    progress = p.long("progress") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // Calls updateFromRemote rather than update, a separately named query on this
                // table. Its arguments cover the insert columns except created_at, with the same
                // "once" and "reset" fallbacks.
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
                // list_id is not passed, so an item keeps its local list. The "actual" key maps to
                // actual_.
                EntityKind.ExpenseListItem -> db.expenseListItemQueries.update(
                    name = p.str("name") ?: "",
                    planned = p.long("planned") ?: 0L,
                    actual_ = p.long("actual"),
                    cat_id = p.str("cat_id"),
                    is_done = p.long("is_done") ?: 0L,
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // Calls updateFromRemote, a separately named query. balance is taken from the
                // payload and falls back to 0, so an existing balance becomes 0 when the key is
                // missing.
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
                // parent_id follows the payload, so a missing key detaches the notebook from its
                // parent.
                EntityKind.Notebook -> db.notebookQueries.update(
                    name = p.str("name") ?: "",
                    icon = p.str("icon") ?: "",
                    color = p.str("color") ?: "",
                    parent_id = p.str("parent_id"),
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // tags, attachments, title and color are cleared when absent; body falls back to
                // the empty string.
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
                // Mind-map kinds are passed with the kind itself, so a single helper entry point
                // picks the table.
                EntityKind.MindMap,
                EntityKind.MindMapNode,
                EntityKind.MindMapNodeNote -> MindMapSyncOps.updateFromRemote(entity, db, row)
                // Same preference fallbacks as insertRemoteRow's UserProfile branch; created_at is
                // not passed.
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
                // A single update inside braces. device, item_id, skill_id, started_at and
                // paused_at are nullable and are overwritten with null when absent.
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
                // is_default is not passed here, so only the insert sets it.
                EntityKind.FinanceCategory -> db.financeCategoryQueries.update(
                    name = p.str("name") ?: "",
                    type = p.str("type") ?: "",
                    icon = p.str("icon") ?: "",
                    color = p.str("color") ?: "",
                    order_index = p.long("order_index") ?: 0L,
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // account_id falls back to the empty string and amount to 0; fund_id and
                // to_account_id are cleared when absent.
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
                // Passes created_at with a 0 fallback, like the pomodoro branches; ended_at also
                // falls back to 0.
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
                // Calls syncUpdate, a separately named query on this table. Its arguments mirror
                // the Flashcard insert except created_at, with box falling back to 1.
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
                // objective_id is rewritten, and attempt falls back to 1 as on insert.
                EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.update(
                    objective_id = p.str("objective_id") ?: "",
                    attempt = p.long("attempt") ?: 1L,
                    text = p.str("text") ?: "",
                    missed_deadline = p.str("missed_deadline"),
                    updated_at = row.updatedAt,
                    id = row.id,
                )
                // skill_id is required text here and falls back to the empty string; kind falls
                // back to "module".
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
                // Same fallbacks as the insert path: intensity 5 and outcome "crossed".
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
            // The deletion time prefers the envelope's deletedAt and falls back to updatedAt: with
            // deletedAt null and updatedAt 1700 it is 1700. Each softDelete call then receives
            // deleted_at, updated_at and id, in that order.
            val delAt = row.deletedAt ?: row.updatedAt
            // Runs after the update or insert above, so it also covers a row created a moment ago:
            // a remote row first seen already deleted is inserted and then soft-deleted.
            when (entity) {
                // The profile takes the same soft-delete path as the content tables.
                EntityKind.UserProfile -> db.userProfileQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Notebook -> db.notebookQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Note -> db.noteQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Skill -> db.skillQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.Competence -> db.competenceQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.CompetenceFamily -> db.competenceFamilyQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.PortfolioPiece -> db.portfolioPieceQueries.softDelete(delAt, row.updatedAt, row.id)
                EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.softDelete(delAt, row.updatedAt, row.id)
                // Task soft-delete is applied to the row alone; this branch makes no change to
                // related rows.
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
                // The mind-map helper receives delAt as computed above, so it uses the same
                // deletedAt-or-updatedAt fallback.
                EntityKind.MindMap,
                EntityKind.MindMapNode,
                EntityKind.MindMapNodeNote -> MindMapSyncOps.softDeleteFromRemote(entity, db, row, delAt)
            }
        } else if (existing) {
            // Ligne existante et non supprimée -> s'assurer que deleted_at est bien effacé
            // (restauration venue d'un autre appareil).
            when (entity) {
                // restore receives updated_at and id. This branch is reached only for rows that
                // existed before the call and arrive not deleted, so a row just inserted by
                // insertRemoteRow never goes through restore.
                EntityKind.UserProfile -> db.userProfileQueries.restore(row.updatedAt, row.id)
                EntityKind.Notebook -> db.notebookQueries.restore(row.updatedAt, row.id)
                EntityKind.Note -> db.noteQueries.restore(row.updatedAt, row.id)
                EntityKind.Skill -> db.skillQueries.restore(row.updatedAt, row.id)
                EntityKind.Competence -> db.competenceQueries.restore(row.updatedAt, row.id)
                EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.restore(row.updatedAt, row.id)
                EntityKind.CompetenceFamily -> db.competenceFamilyQueries.restore(row.updatedAt, row.id)
                EntityKind.PortfolioPiece -> db.portfolioPieceQueries.restore(row.updatedAt, row.id)
                EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.restore(row.updatedAt, row.id)
                // A task that is not deleted remotely has its local soft-delete cleared here, even
                // if it was deleted locally.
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
                // The mind-map helper receives the whole row and decides for itself whether a
                // restore is needed.
                EntityKind.MindMap,
                EntityKind.MindMapNode,
                EntityKind.MindMapNodeNote -> MindMapSyncOps.restoreIfDeleted(entity, db, row)
            }
        }
    }

    /**
     * Counts by building the full export list, mapping every row into a RemoteRow with its payload
     * map just to take the size. Cost grows with table size, and the result counts whatever
     * selectAll returns, with no filtering on isDeleted.
     */
    fun countAll(entity: EntityKind, db: TeddDatabase): Int =
        selectAllForExport(entity, db).size

    /**
     * Returns the unexecuted SQLDelight Query for a kind's dirty rows, typed Query<*> because each
     * table has its own row type. Callers can execute it or attach listeners. The when is an
     * expression with no else branch, so a new EntityKind stops this from compiling until a branch
     * is added.
     */
    fun dirtyQuery(entity: EntityKind, db: TeddDatabase): Query<*> = when (entity) {
        // The same table query backs selectDirty, which executes it and maps the rows; dirtyQuery
        // only hands out the query object.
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
        // Each mind-map kind passes itself through, so MindMapSyncOps chooses the table.
        EntityKind.MindMapNode -> MindMapSyncOps.dirtyQuery(entity, db)
        EntityKind.MindMapNodeNote -> MindMapSyncOps.dirtyQuery(entity, db)
        // TimerState is routed like the other single-table kinds, through its own selectDirty.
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
     * The argument order changes at the query boundary: this method takes id, updatedAt, syncedAt,
     * while each table's markSynced receives syncedAt, id, updatedAt. markSyncedIfUnchanged below
     * forwards here, mapping its own syncedAt-then-updatedAt parameters back into this order.
     */
    fun markSynced(entity: EntityKind, db: TeddDatabase, id: String, updatedAt: Long, syncedAt: Long) {
        // updatedAt is passed along with id to every table query, so the value given must be the
        // updated_at that was pushed, not the current time.
        when (entity) {
            // syncedAt is the first argument to the query, ahead of the id.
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
            // MindMapSyncOps.markSynced takes this method's order (id, updatedAt, syncedAt), not
            // the table-query order used by the other branches.
            EntityKind.MindMapNode -> MindMapSyncOps.markSynced(entity, db, id, updatedAt, syncedAt)
            EntityKind.MindMapNodeNote -> MindMapSyncOps.markSynced(entity, db, id, updatedAt, syncedAt)
            // Same table-query order as the branches above: syncedAt, id, updatedAt.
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


    /**
     * Reads each table through selectAll and wraps every row as a RemoteRow. id and updated_at go
     * to the envelope, and is_deleted becomes a Boolean by comparison with 1, so 0 or any other
     * value reads as not deleted. deleted_at passes through, and the remaining columns go into the
     * payload under the keys insertRemoteRow reads. created_at travels in the payload; updated_at
     * does not.
     */
    fun selectAllForExport(entity: EntityKind, db: TeddDatabase): List<RemoteRow> = when (entity) {
        // Exports every profile preference with its stored value, so the fallbacks in
        // insertRemoteRow apply only to keys that are null here.
        EntityKind.UserProfile -> db.userProfileQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "fullname" to it.fullname,
                "email" to it.email,
                "avatar_url" to it.avatar_url,
                "bio" to it.bio,
                "language" to it.language,
                "theme_mode" to it.theme_mode,
                "finance_default_period" to it.finance_default_period,
                "finance_default_currency" to it.finance_default_currency,
                "pomodoro_focus_min" to it.pomodoro_focus_min,
                "pomodoro_short_break_min" to it.pomodoro_short_break_min,
                "pomodoro_long_break_min" to it.pomodoro_long_break_min,
                "notify_habits" to it.notify_habits,
                "notify_deadlines" to it.notify_deadlines,
                "notify_pomodoro_end" to it.notify_pomodoro_end,
                "notify_budget_alerts" to it.notify_budget_alerts,
                "created_at" to it.created_at,
            )) }
        // Category payload keys: name, color, icon, order_index and created_at, matching the
        // Category insert.
        EntityKind.Category -> db.categoryQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "name" to it.name,
                "color" to it.color,
                "icon" to it.icon,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // description may be null in the map; insertRemoteRow reads it back as null.
        EntityKind.Organization -> db.organizationQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "name" to it.name,
                "description" to it.description,
                "color" to it.color,
                "icon" to it.icon,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // skill_id is exported with the other columns even though the insert path writes it in a
        // separate setSkill call, so a round trip restores it.
        EntityKind.Project -> db.projectQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "organization_id" to it.organization_id,
                "objective_id" to it.objective_id,
                "name" to it.name,
                "description" to it.description,
                "objectives" to it.objectives,
                "skill_id" to it.skill_id,
                "color" to it.color,
                "icon" to it.icon,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // project_id is exported even though applyRemote's update ignores it; it only matters when
        // the row is inserted.
        EntityKind.ProjectStatus -> db.projectStatusQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "project_id" to it.project_id,
                "name" to it.name,
                "color" to it.color,
                "order_index" to it.order_index,
                "is_terminal" to it.is_terminal,
                "created_at" to it.created_at,
            )) }
        // kind, deliverable and acceptance are included, so setParcoursFields receives them on
        // import; the nullable columns keep their nulls in the map.
        EntityKind.Task -> db.taskQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "parent_kind" to it.parent_kind,
                "parent_id" to it.parent_id,
                "status_id" to it.status_id,
                "title" to it.title,
                "description" to it.description,
                "status" to it.status,
                "priority" to it.priority,
                "effort" to it.effort,
                "due_date" to it.due_date,
                "estimated_minutes" to it.estimated_minutes,
                "real_minutes" to it.real_minutes,
                "recurrence" to it.recurrence,
                "pomodoro_pool_date" to it.pomodoro_pool_date,
                "kind" to it.kind,
                "deliverable" to it.deliverable,
                "acceptance" to it.acceptance,
                "order_index" to it.order_index,
                "completed_at" to it.completed_at,
                "created_at" to it.created_at,
            )) }
        // objective_id is exported for the insert path, which is the only place it is read back.
        EntityKind.Milestone -> db.milestoneQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "objective_id" to it.objective_id,
                "title" to it.title,
                "description" to it.description,
                "deadline" to it.deadline,
                "progress" to it.progress,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // skill_id and step_id are exported here and read back by setSkillAndStep on the receiving
        // side.
        EntityKind.Objective -> db.objectiveQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "category_id" to it.category_id,
                "title" to it.title,
                "description" to it.description,
                "motivation" to it.motivation,
                "skill_id" to it.skill_id,
                "step_id" to it.step_id,
                "deadline" to it.deadline,
                "year" to it.year,
                "status" to it.status,
                "progress" to it.progress,
                "created_at" to it.created_at,
            )) }
        // pinned and archived travel as the stored numbers, which long reads back directly.
        EntityKind.Skill -> db.skillQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "name" to it.name,
                "color" to it.color,
                "icon" to it.icon,
                "intention" to it.intention,
                "target_hours" to it.target_hours,
                "tags" to it.tags,
                "pinned" to it.pinned,
                "archived" to it.archived,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // Every ParcoursStep column, including project_id, is exported so the insert and update
        // branches can read it back.
        EntityKind.ParcoursStep -> db.parcoursStepQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "skill_id" to it.skill_id,
                "code" to it.code,
                "kind" to it.kind,
                "position" to it.position,
                "title" to it.title,
                "summary" to it.summary,
                "planned_min" to it.planned_min,
                "level_name" to it.level_name,
                "level_desc" to it.level_desc,
                "project_id" to it.project_id,
                "created_at" to it.created_at,
            )) }
        // Every FocusSession column is exported, including ended_at, which the insert treats as
        // non-null with a 0 fallback.
        EntityKind.FocusSession -> db.focusSessionQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "started_at" to it.started_at,
                "ended_at" to it.ended_at,
                "focus_minutes" to it.focus_minutes,
                "break_minutes" to it.break_minutes,
                "pomodoros" to it.pomodoros,
                "task_id" to it.task_id,
                "created_at" to it.created_at,
            )) }
        // box, reviews and lapses are exported as numbers so a re-import keeps the review history
        // instead of falling back to 1 and 0.
        EntityKind.Flashcard -> db.flashcardQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "skill_id" to it.skill_id,
                "front" to it.front,
                "back" to it.back,
                "note" to it.note,
                "box" to it.box,
                "due_date" to it.due_date,
                "last_review" to it.last_review,
                "reviews" to it.reviews,
                "lapses" to it.lapses,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // tags and attachments are exported as stored; on import str turns them back into text.
        EntityKind.Note -> db.noteQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "parent_kind" to it.parent_kind,
                "parent_id" to it.parent_id,
                "title" to it.title,
                "body" to it.body,
                "color" to it.color,
                "is_pinned" to it.is_pinned,
                "is_favorite" to it.is_favorite,
                "tags" to it.tags,
                "attachments" to it.attachments,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // parent_id keeps the notebook hierarchy across export and import.
        EntityKind.Notebook -> db.notebookQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "name" to it.name,
                "icon" to it.icon,
                "color" to it.color,
                "parent_id" to it.parent_id,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // family_id and skill_id are both exported and both rewritten on update.
        EntityKind.Competence -> db.competenceQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "family_id" to it.family_id,
                "skill_id" to it.skill_id,
                "name" to it.name,
                "description" to it.description,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // color and icon are exported as stored, so the "#22508A" and "book" fallbacks apply only
        // when they are null.
        EntityKind.CompetenceFamily -> db.competenceFamilyQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "name" to it.name,
                "description" to it.description,
                "color" to it.color,
                "icon" to it.icon,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // Every PortfolioPiece column is exported, so the update branch, which clears absent
        // nullable columns, gets all of them back.
        EntityKind.PortfolioPiece -> db.portfolioPieceQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "title" to it.title,
                "subtitle" to it.subtitle,
                "body" to it.body,
                "links" to it.links,
                "images" to it.images,
                "date_start" to it.date_start,
                "date_end" to it.date_end,
                "project_id" to it.project_id,
                "step_id" to it.step_id,
                "status" to it.status,
                "pinned" to it.pinned,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // The reset fields are exported so the "once" and "reset" fallbacks apply only to
        // genuinely missing values.
        EntityKind.ExpenseList -> db.expenseListQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "name" to it.name,
                "description" to it.description,
                "status" to it.status,
                "date" to it.date,
                "recurrence" to it.recurrence,
                "next_reset_date" to it.next_reset_date,
                "last_reset_date" to it.last_reset_date,
                "reset_mode" to it.reset_mode,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // The column actual_ is exported under the key "actual", the key insertRemoteRow and the
        // update branch read.
        EntityKind.ExpenseListItem -> db.expenseListItemQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "list_id" to it.list_id,
                "name" to it.name,
                "planned" to it.planned,
                "actual" to it.actual_,
                "cat_id" to it.cat_id,
                "is_done" to it.is_done,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // balance and both thresholds are exported, so a re-import does not fall back to a balance
        // of 0.
        EntityKind.FinanceAccount -> db.financeAccountQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "name" to it.name,
                "type" to it.type,
                "currency" to it.currency,
                "balance" to it.balance,
                "icon" to it.icon,
                "color" to it.color,
                "bank" to it.bank,
                "last4" to it.last4,
                "low_threshold" to it.low_threshold,
                "high_threshold" to it.high_threshold,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // is_default is exported even though only the insert path reads it back.
        EntityKind.FinanceCategory -> db.financeCategoryQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "name" to it.name,
                "type" to it.type,
                "icon" to it.icon,
                "color" to it.color,
                "is_default" to it.is_default,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // Every FinanceTransaction column is exported; amount and account_id fall back to 0 and
        // the empty string only when they are null here.
        EntityKind.FinanceTransaction -> db.financeTransactionQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "date" to it.date,
                "account_id" to it.account_id,
                "to_account_id" to it.to_account_id,
                "cat_id" to it.cat_id,
                "type" to it.type,
                "amount" to it.amount,
                "description" to it.description,
                "fund_id" to it.fund_id,
                "created_at" to it.created_at,
            )) }
        // value_ is exported under "value"; the same key mapping is used in selectDirty and both
        // import paths.
        EntityKind.Asset -> db.assetQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "name" to it.name,
                "kind" to it.kind,
                "currency" to it.currency,
                "value" to it.value_,
                "purchase_price" to it.purchase_price,
                "acquired_date" to it.acquired_date,
                "valued_at" to it.valued_at,
                "note" to it.note,
                "archived" to it.archived,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // Also exported under "value", which AssetValuation's insert reads with a 0 fallback.
        EntityKind.AssetValuation -> db.assetValuationQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "asset_id" to it.asset_id,
                "date" to it.date,
                "value" to it.value_,
                "note" to it.note,
                "created_at" to it.created_at,
            )) }
        // evaluated_at and evaluation_note may be null in the map and stay null on import.
        EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "competence_id" to it.competence_id,
                "label" to it.label,
                "description" to it.description,
                "level" to it.level,
                "evaluated_at" to it.evaluated_at,
                "evaluation_note" to it.evaluation_note,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // Every CravingObservation column is exported, so the 5 and "crossed" fallbacks apply only
        // to missing values.
        EntityKind.CravingObservation -> db.cravingObservationQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "habit" to it.habit,
                "date" to it.date,
                "sensations" to it.sensations,
                "zones" to it.zones,
                "intensity" to it.intensity,
                "outcome" to it.outcome,
                "created_at" to it.created_at,
            )) }
        // ended_at and date_end may be null and are read back as null.
        EntityKind.PomodoroSession -> db.pomodoroSessionQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "date_start" to it.date_start,
                "date_end" to it.date_end,
                "status" to it.status,
                "timer_minutes" to it.timer_minutes,
                "started_at" to it.started_at,
                "ended_at" to it.ended_at,
                "created_at" to it.created_at,
            )) }
        // completed and completed_at are exported together, so import keeps both the flag and its
        // timestamp.
        EntityKind.PomodoroItem -> db.pomodoroItemQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "session_id" to it.session_id,
                "source_type" to it.source_type,
                "source_id" to it.source_id,
                "custom_title" to it.custom_title,
                "priority" to it.priority,
                "order_index" to it.order_index,
                "completed" to it.completed,
                "completed_at" to it.completed_at,
                "estimated_minutes" to it.estimated_minutes,
                "created_at" to it.created_at,
            )) }
        // Every PomodoroCheck column is exported, including item_id.
        EntityKind.PomodoroCheck -> db.pomodoroCheckQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "item_id" to it.item_id,
                "label" to it.label,
                "note" to it.note,
                "checked" to it.checked,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // attempt is exported, so the fallback of 1 applies only when it is null.
        EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "objective_id" to it.objective_id,
                "attempt" to it.attempt,
                "text" to it.text,
                "missed_deadline" to it.missed_deadline,
                "created_at" to it.created_at,
            )) }
        // device and the pause fields are exported so another database receives the same timer
        // snapshot.
        EntityKind.TimerState -> db.timerStateQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "running" to it.running,
                "started_at" to it.started_at,
                "planned_minutes" to it.planned_minutes,
                "item_id" to it.item_id,
                "skill_id" to it.skill_id,
                "paused_at" to it.paused_at,
                "paused_accum_ms" to it.paused_accum_ms,
                "device" to it.device,
                "created_at" to it.created_at,
            )) }
        // criterion_id may be null in the map and is read back as null.
        EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.selectAll().executeAsList().map { RemoteRow(
            id = it.id,
            updatedAt = it.updated_at,
            isDeleted = it.is_deleted == 1L,
            deletedAt = it.deleted_at,
            payload = mapOf(
                "piece_id" to it.piece_id,
                "competence_id" to it.competence_id,
                "criterion_id" to it.criterion_id,
                "note" to it.note,
                "order_index" to it.order_index,
                "created_at" to it.created_at,
            )) }
        // Mind-map kinds are built by their helper, which returns RemoteRow values directly.
        EntityKind.MindMap, EntityKind.MindMapNode, EntityKind.MindMapNodeNote ->
            MindMapSyncOps.selectAll(entity, db)
    }


    /** Look up the local row regardless of soft-delete state. */
    fun selectByIdAnyState(entity: EntityKind, db: TeddDatabase, id: String): LocalSnapshot? =
        when (entity) {
            // Each branch runs the table's selectByIdAnyState and keeps only updated_at and the
            // deleted flag, as a LocalSnapshot; a missing row gives null. SQLDelight's
            // executeAsOneOrNull throws if the query returns more than one row. applyRemote uses
            // only whether the result is null.
            EntityKind.Asset -> db.assetQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            // The deleted flag uses the same comparison with 1 as the export path.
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
            // Soft-deleted notes are found here too, which lets applyRemote update them instead of
            // inserting a duplicate id.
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
            // The mind-map branch sits between the portfolio branches; order does not matter in
            // this when.
            EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Project -> db.projectQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.ProjectStatus -> db.projectStatusQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.Skill -> db.skillQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            // A soft-deleted task is returned with deleted true rather than as null.
            EntityKind.Task -> db.taskQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            EntityKind.TimerState -> db.timerStateQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
            // UserProfile is looked up by id like every other kind.
            EntityKind.UserProfile -> db.userProfileQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let { LocalSnapshot(it.updated_at, it.is_deleted == 1L) }
        }


    /**
     * Reads the dirty rows of the given entity kind from the database and turns each one into a
     * [RemoteRow] carrying its column values.
     */
    fun selectDirty(entity: EntityKind, db: TeddDatabase): List<RemoteRow> = when (entity) {
        // Same mapping as selectAllForExport, but driven by each table's selectDirty query and
        // with RemoteRow built from positional arguments: id, updatedAt, isDeleted, deletedAt,
        // payload. Payload keys must match the export path so pushed rows and exported rows look
        // the same.
        EntityKind.Asset -> db.assetQueries.selectDirty().executeAsList().map {
            // Asset exports value_ under "value", as in the export path.
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "kind" to it.kind, "currency" to it.currency, "value" to it.value_,
                    "purchase_price" to it.purchase_price, "acquired_date" to it.acquired_date,
                    "valued_at" to it.valued_at, "note" to it.note, "archived" to it.archived,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // value_ is again exported under "value".
        EntityKind.AssetValuation -> db.assetValuationQueries.selectDirty().executeAsList().map {
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "asset_id" to it.asset_id, "date" to it.date, "value" to it.value_,
                    "note" to it.note, "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the Category export.
        EntityKind.Category -> db.categoryQueries.selectDirty().executeAsList().map {
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "color" to it.color, "icon" to it.icon,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // The explicit it parameter means the same as the implicit one used in the Asset branch.
        EntityKind.Competence -> db.competenceQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "family_id" to it.family_id, "skill_id" to it.skill_id, "name" to it.name,
                    "description" to it.description, "order_index" to it.order_index,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the CompetenceCriterion export, including the nullable evaluation fields.
        EntityKind.CompetenceCriterion -> db.competenceCriterionQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "competence_id" to it.competence_id, "label" to it.label,
                    "description" to it.description, "level" to it.level,
                    "evaluated_at" to it.evaluated_at, "evaluation_note" to it.evaluation_note,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the CompetenceFamily export.
        EntityKind.CompetenceFamily -> db.competenceFamilyQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "description" to it.description, "color" to it.color,
                    "icon" to it.icon, "order_index" to it.order_index,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the CravingObservation export.
        EntityKind.CravingObservation -> db.cravingObservationQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "habit" to it.habit, "date" to it.date, "sensations" to it.sensations,
                    "zones" to it.zones, "intensity" to it.intensity, "outcome" to it.outcome,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the ExpenseList export, including the reset fields.
        EntityKind.ExpenseList -> db.expenseListQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "description" to it.description, "status" to it.status,
                    "date" to it.date, "recurrence" to it.recurrence,
                    "next_reset_date" to it.next_reset_date, "last_reset_date" to it.last_reset_date,
                    "reset_mode" to it.reset_mode, "order_index" to it.order_index,
                    "created_at" to it.created_at,
                ),
            )
        }
        // actual_ is exported under "actual", as in the export path.
        EntityKind.ExpenseListItem -> db.expenseListItemQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "list_id" to it.list_id, "name" to it.name, "planned" to it.planned,
                    "actual" to it.actual_, "cat_id" to it.cat_id, "is_done" to it.is_done,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // balance and both thresholds travel with every pushed account.
        EntityKind.FinanceAccount -> db.financeAccountQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "type" to it.type, "currency" to it.currency,
                    "balance" to it.balance, "icon" to it.icon, "color" to it.color,
                    "bank" to it.bank, "last4" to it.last4,
                    "low_threshold" to it.low_threshold, "high_threshold" to it.high_threshold,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // is_default is pushed even though only the insert path reads it back.
        EntityKind.FinanceCategory -> db.financeCategoryQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "type" to it.type, "icon" to it.icon,
                    "color" to it.color, "is_default" to it.is_default,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the FinanceTransaction export.
        EntityKind.FinanceTransaction -> db.financeTransactionQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "date" to it.date, "account_id" to it.account_id,
                    "to_account_id" to it.to_account_id, "cat_id" to it.cat_id,
                    "type" to it.type, "amount" to it.amount,
                    "description" to it.description, "fund_id" to it.fund_id,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Review counters and box are pushed with the card.
        EntityKind.Flashcard -> db.flashcardQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "skill_id" to it.skill_id, "front" to it.front, "back" to it.back,
                    "note" to it.note, "box" to it.box, "due_date" to it.due_date,
                    "last_review" to it.last_review, "reviews" to it.reviews,
                    "lapses" to it.lapses, "order_index" to it.order_index,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the FocusSession export.
        EntityKind.FocusSession -> db.focusSessionQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "started_at" to it.started_at, "ended_at" to it.ended_at,
                    "focus_minutes" to it.focus_minutes, "break_minutes" to it.break_minutes,
                    "pomodoros" to it.pomodoros, "task_id" to it.task_id,
                    "created_at" to it.created_at,
                ),
            )
        }
        // objective_id is pushed, though on the receiving side only the insert path reads it.
        EntityKind.Milestone -> db.milestoneQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "objective_id" to it.objective_id, "title" to it.title,
                    "description" to it.description, "deadline" to it.deadline,
                    "progress" to it.progress, "order_index" to it.order_index,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the Note export.
        EntityKind.Note -> db.noteQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "parent_kind" to it.parent_kind, "parent_id" to it.parent_id,
                    "title" to it.title, "body" to it.body, "color" to it.color,
                    "is_pinned" to it.is_pinned, "is_favorite" to it.is_favorite,
                    "tags" to it.tags, "attachments" to it.attachments,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // parent_id is pushed so the hierarchy is kept.
        EntityKind.Notebook -> db.notebookQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "icon" to it.icon, "color" to it.color,
                    "parent_id" to it.parent_id, "order_index" to it.order_index,
                    "created_at" to it.created_at,
                ),
            )
        }
        // skill_id and step_id are pushed with the main columns and applied on the receiving side
        // through setSkillAndStep.
        EntityKind.Objective -> db.objectiveQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "category_id" to it.category_id, "title" to it.title,
                    "description" to it.description, "motivation" to it.motivation,
                    "skill_id" to it.skill_id, "step_id" to it.step_id,
                    "deadline" to it.deadline, "year" to it.year,
                    "status" to it.status, "progress" to it.progress,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the ObjectiveReflection export.
        EntityKind.ObjectiveReflection -> db.objectiveReflectionQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "objective_id" to it.objective_id, "attempt" to it.attempt,
                    "text" to it.text, "missed_deadline" to it.missed_deadline,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the Organization export.
        EntityKind.Organization -> db.organizationQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "description" to it.description, "color" to it.color,
                    "icon" to it.icon, "order_index" to it.order_index,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the ParcoursStep export.
        EntityKind.ParcoursStep -> db.parcoursStepQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "skill_id" to it.skill_id, "code" to it.code, "kind" to it.kind,
                    "position" to it.position, "title" to it.title, "summary" to it.summary,
                    "planned_min" to it.planned_min, "level_name" to it.level_name,
                    "level_desc" to it.level_desc, "project_id" to it.project_id,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the PomodoroCheck export.
        EntityKind.PomodoroCheck -> db.pomodoroCheckQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "item_id" to it.item_id, "label" to it.label, "note" to it.note,
                    "checked" to it.checked, "order_index" to it.order_index,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the PomodoroItem export.
        EntityKind.PomodoroItem -> db.pomodoroItemQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "session_id" to it.session_id, "source_type" to it.source_type,
                    "source_id" to it.source_id, "custom_title" to it.custom_title,
                    "priority" to it.priority, "order_index" to it.order_index,
                    "completed" to it.completed, "completed_at" to it.completed_at,
                    "estimated_minutes" to it.estimated_minutes, "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the PomodoroSession export.
        EntityKind.PomodoroSession -> db.pomodoroSessionQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "date_start" to it.date_start, "date_end" to it.date_end,
                    "status" to it.status, "timer_minutes" to it.timer_minutes,
                    "started_at" to it.started_at, "ended_at" to it.ended_at,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Every PortfolioPiece column is pushed, which the receiving update needs because it
        // clears absent nullable columns.
        EntityKind.PortfolioPiece -> db.portfolioPieceQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "title" to it.title, "subtitle" to it.subtitle, "body" to it.body,
                    "links" to it.links, "images" to it.images, "date_start" to it.date_start,
                    "date_end" to it.date_end, "project_id" to it.project_id,
                    "step_id" to it.step_id, "status" to it.status, "pinned" to it.pinned,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // Dirty mind-map rows come from the helper, already shaped as RemoteRow.
        EntityKind.MindMap, EntityKind.MindMapNode, EntityKind.MindMapNodeNote ->
            MindMapSyncOps.selectDirty(entity, db)
        // Same keys as the PortfolioPieceCompetence export.
        EntityKind.PortfolioPieceCompetence -> db.portfolioPieceCompetenceQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "piece_id" to it.piece_id, "competence_id" to it.competence_id,
                    "criterion_id" to it.criterion_id, "note" to it.note,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // skill_id is pushed with the other columns even though it is applied on the receiving
        // side through setSkill.
        EntityKind.Project -> db.projectQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "organization_id" to it.organization_id, "objective_id" to it.objective_id,
                    "name" to it.name, "description" to it.description,
                    "objectives" to it.objectives, "skill_id" to it.skill_id,
                    "color" to it.color, "icon" to it.icon,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // project_id is pushed, though an update on the receiving side ignores it.
        EntityKind.ProjectStatus -> db.projectStatusQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "project_id" to it.project_id, "name" to it.name, "color" to it.color,
                    "order_index" to it.order_index, "is_terminal" to it.is_terminal,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the Skill export.
        EntityKind.Skill -> db.skillQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "color" to it.color, "icon" to it.icon,
                    "intention" to it.intention, "target_hours" to it.target_hours,
                    "tags" to it.tags, "pinned" to it.pinned, "archived" to it.archived,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
        // The parcours fields kind, deliverable and acceptance are included so setParcoursFields
        // receives them on the other side.
        EntityKind.Task -> db.taskQueries.selectDirty().executeAsList().map {
            // Positional constructor order: id, updatedAt, isDeleted, deletedAt, payload.
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "parent_kind" to it.parent_kind, "parent_id" to it.parent_id,
                    "status_id" to it.status_id, "title" to it.title,
                    "description" to it.description, "status" to it.status,
                    "priority" to it.priority, "effort" to it.effort,
                    "due_date" to it.due_date, "estimated_minutes" to it.estimated_minutes,
                    "real_minutes" to it.real_minutes, "recurrence" to it.recurrence,
                    "pomodoro_pool_date" to it.pomodoro_pool_date,
                    "kind" to it.kind, "deliverable" to it.deliverable,
                    "acceptance" to it.acceptance, "order_index" to it.order_index,
                    "completed_at" to it.completed_at, "created_at" to it.created_at,
                ),
            )
        }
        // Same keys as the TimerState export, including device and the pause fields.
        EntityKind.TimerState -> db.timerStateQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "running" to it.running, "started_at" to it.started_at,
                    "planned_minutes" to it.planned_minutes, "item_id" to it.item_id,
                    "skill_id" to it.skill_id, "paused_at" to it.paused_at,
                    "paused_accum_ms" to it.paused_accum_ms, "device" to it.device,
                    "created_at" to it.created_at,
                ),
            )
        }
        // Every preference column is pushed, so the import fallbacks apply only to null values.
        EntityKind.UserProfile -> db.userProfileQueries.selectDirty().executeAsList().map { it ->
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "fullname" to it.fullname, "email" to it.email, "avatar_url" to it.avatar_url,
                    "bio" to it.bio, "language" to it.language, "theme_mode" to it.theme_mode,
                    "finance_default_period" to it.finance_default_period,
                    "finance_default_currency" to it.finance_default_currency,
                    "pomodoro_focus_min" to it.pomodoro_focus_min,
                    "pomodoro_short_break_min" to it.pomodoro_short_break_min,
                    "pomodoro_long_break_min" to it.pomodoro_long_break_min,
                    "notify_habits" to it.notify_habits, "notify_deadlines" to it.notify_deadlines,
                    "notify_pomodoro_end" to it.notify_pomodoro_end,
                    "notify_budget_alerts" to it.notify_budget_alerts,
                    "created_at" to it.created_at,
                ),
            )
        }
    }

    /**
     * Marks a pushed row synced. markSynced's updated_at guard leaves it dirty when it was edited
     * after the snapshot that went out.
     */
    fun markSyncedIfUnchanged(
        entity: EntityKind,
        db: TeddDatabase,
        id: String,
        payload: Map<String, Any?>,
        syncedAt: Long,
        updatedAt: Long,
    ) = markSynced(entity, db, id, updatedAt, syncedAt)
}

/** Payload text value, or null when absent. */
internal fun Map<String, Any?>.str(key: String): String? = this[key]?.toString()

/** Payload integer value (numbers, booleans as 0/1, numeric text), or null when absent. */
internal fun Map<String, Any?>.long(key: String): Long? = when (val v = this[key]) {
    is Number -> v.toLong()
    is Boolean -> if (v) 1L else 0L
    else -> v?.toString()?.toLongOrNull()
}
