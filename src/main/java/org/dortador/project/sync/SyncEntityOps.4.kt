package org.dortador.project.sync

import com.valriza.db.TeddDatabase

// Turns each entity kind's stored rows into RemoteRow lists for sync export.
class SyncEntityOps {

    /**
     * The `when` is used as an expression and has no `else` branch, so adding an EntityKind will
     * not compile until it gets a branch here. Each branch loads its whole table into one
     * in-memory list. An empty table yields an empty list, and rows keep the order that selectAll
     * returns them in.
     */
    fun selectAllForExport(entity: EntityKind, db: TeddDatabase): List<RemoteRow> = when (entity) {
        // Every branch follows the same split. id, updated_at, is_deleted and deleted_at go into
        // RemoteRow's own fields and stay out of the payload. The remaining exported columns go
        // into the payload under their snake_case column names. mapOf keeps entries whose value is
        // null, so a null column is still sent as a present key with a null value.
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
        // created_at travels in the payload even though updatedAt has its own field. Dropping it
        // from this map would leave the creation time out of the export.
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
        // Organization exports the same name, color, icon and order_index keys as Category, plus
        // description. Keep the key spelling identical across kinds that share a column.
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
        // organization_id, objective_id and skill_id are exported exactly as stored. Nothing here
        // checks that the referenced rows exist or are not deleted.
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
        // is_terminal goes into the payload in its stored form. Only is_deleted gets the == 1L
        // conversion to Boolean. The same holds for every other flag column in this file, such as
        // pinned, archived, completed, checked and running.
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
        // parent_kind and parent_id form one reference and are exported side by side. Task also
        // carries both status_id and a separate status column, and both are sent. Removing either
        // one changes what the receiving side gets.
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
        // progress and deadline are copied as stored. No progress value is recomputed from related
        // rows during export.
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
        // Objective points at a category, a skill and a step by id. Those ids are exported
        // unchanged, the same as every other reference in this file.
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
        // ParcoursStep exports position and code alongside order_index-free ordering. Position is
        // passed through as stored and is not renumbered here.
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
        // Flashcard review state (box, due_date, last_review, reviews, lapses) is exported raw. No
        // scheduling value is derived at export time.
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
        // Like Task, Note uses the parent_kind and parent_id pair. tags and attachments go out in
        // their stored column form without being parsed or split.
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
        // parent_id here refers to another notebook row by id and is exported unchanged. No check
        // for cycles or missing parents is made here.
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
        // links and images are sent in their stored column form. date_start and date_end are sent
        // independently, with no check on their order.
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
        // The reset bookkeeping columns (recurrence, next_reset_date, last_reset_date, reset_mode)
        // are exported as stored. No reset is applied while exporting.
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
        // The generated property is actual_, but the exported key is "actual". Renaming the key
        // changes the payload that readers of this export expect, even if the column stays the
        // same.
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
        // balance and the low and high thresholds are exported as stored values. No balance is
        // recomputed from transactions here.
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
        // to_account_id is exported as stored alongside account_id. The sign or direction of
        // amount is not adjusted by type here.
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
        // The generated property is value_, but the exported key is "value". Asset and
        // AssetValuation must keep that same key.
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
        // Valuation rows are exported independently of the Asset row they point at through
        // asset_id. The Asset's own value column is not updated from them here.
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
        // sensations and zones are sent in their stored column form, without parsing.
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
        // source_type and source_id together identify the item's source and are exported as a pair
        // next to session_id.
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
        // attempt and missed_deadline are copied as stored. Nothing here numbers attempts or
        // compares deadlines.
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
        // started_at, paused_at and paused_accum_ms are exported raw, and no elapsed time is
        // computed from them. A reader has to combine them itself to know how long the timer has
        // run.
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
        // This is a link row. piece_id, competence_id and criterion_id are exported as stored and
        // are not validated against their tables.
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
        // The three mind map kinds share one delegated export. entity is passed through so
        // MindMapSyncOps can tell which of the three tables to read.
        EntityKind.MindMap, EntityKind.MindMapNode, EntityKind.MindMapNodeNote ->
            MindMapSyncOps.selectAll(entity, db)
    }

}
