package org.dortador.project.sync

import com.valriza.db.TeddDatabase

object SyncEntityOps {

    /**
     * Reads the dirty rows of the given entity kind from the database and turns each one into a
     * [RemoteRow] carrying its column values.
     */
    fun selectDirty(entity: EntityKind, db: TeddDatabase): List<RemoteRow> = when (entity) {
        EntityKind.Asset -> db.assetQueries.selectDirty().executeAsList().map {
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
        EntityKind.AssetValuation -> db.assetValuationQueries.selectDirty().executeAsList().map {
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "asset_id" to it.asset_id, "date" to it.date, "value" to it.value_,
                    "note" to it.note, "created_at" to it.created_at,
                ),
            )
        }
        EntityKind.Category -> db.categoryQueries.selectDirty().executeAsList().map {
            RemoteRow(
                it.id, it.updated_at, it.is_deleted == 1L, it.deleted_at,
                mapOf(
                    "name" to it.name, "color" to it.color, "icon" to it.icon,
                    "order_index" to it.order_index, "created_at" to it.created_at,
                ),
            )
        }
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
        EntityKind.MindMap, EntityKind.MindMapNode, EntityKind.MindMapNodeNote ->
            MindMapSyncOps.selectDirty(entity, db)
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
        EntityKind.Task -> db.taskQueries.selectDirty().executeAsList().map {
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
}
